package com.cyvalix.unblockme;

/** Hands the upgrade's pointer back to native code on the GL thread. */
final class w implements Runnable {
	private final UpgradeAppTask task;

	w(UpgradeAppTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.didFinishUpdateStatsNative(task.classPtr);
	}
}
