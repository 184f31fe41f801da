/*
 * Waits on a snapshot coordinator's latch inside an AsyncTask's background work, then completes
 * the given task source with whatever result the wait returned, which keeps the blocking wait off
 * the thread that executes the task.
 */
package com.cyvalix.gc.googleplay;

import android.os.AsyncTask;

import java.util.concurrent.CountDownLatch;

class BlockingSnapshotTask
	extends AsyncTask<Void, Void, Void>
{
	final SnapshotCoordinator coordinator;
	final CountDownLatch latch;
	final com.google.android.gms.tasks.TaskCompletionSource source;

	BlockingSnapshotTask(SnapshotCoordinator coordinator, CountDownLatch latch, com.google.android.gms.tasks.TaskCompletionSource source)
	{
		this.coordinator = coordinator;
		this.latch = latch;
		this.source = source;
	}

	@Override
	protected Void doInBackground(Void... args)
	{
		// This blocks the worker thread until LatchWaiter returns; setResult then completes the
		// source's task and its listeners.
		com.google.android.gms.common.api.Result result = coordinator.new LatchWaiter(latch).waitForResult();
		source.setResult(result);
		return null;
	}
}
