package com.cyvalix.unblockme;

/** Hands the upgrade's pointer back to native code on the GL thread. */
final class DidFinishUpdateStatsRunnable implements Runnable {
	private final UpgradeAppTask task;

	DidFinishUpdateStatsRunnable(UpgradeAppTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		// classPtr is read when this runs, not when it was queued.
		task.didFinishUpdateStatsNative(task.classPtr);
	}
}
