package com.cyvalix.unblockme;

/** Hands the solver's pointer back to native code on the GL thread. */
final class DidFinishSolvePuzzleRunnable implements Runnable {
	private final BasicSolverTask task;

	DidFinishSolvePuzzleRunnable(BasicSolverTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		// solverPtr is read when this runs, not when it was queued.
		task.didFinishSolvePuzzleNative(task.solverPtr);
	}
}
