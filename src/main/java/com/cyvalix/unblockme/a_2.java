package com.cyvalix.unblockme;

/** Hands the solver's pointer back to native code on the GL thread. */
final class a_2 implements Runnable {
	private final BasicSolverTask task;

	a_2(BasicSolverTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.didFinishSolvePuzzleNative(task.solverPtr);
	}
}
