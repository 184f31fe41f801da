package com.cyvalix.unblockme;

/** Hands the score update's pointer back to native code on the GL thread. */
final class DidFinishUpdateScoresRunnable implements Runnable {
	private final UpdateScoresTask task;

	DidFinishUpdateScoresRunnable(UpdateScoresTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		// classPtr is read when this runs, not when it was queued.
		task.didFinishUpdateScoresNative(task.classPtr);
	}
}
