package com.cyvalix.gc.googleplay;

import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Keeps each saved game open at most once at a time. A file is marked open before it is opened (or
 * deleted) and closed when its commit, discard or delete finishes, or when the open fails; a file
 * that is open can be waited for.
 */
public class SnapshotCoordinator {

  private static final String TAG = "SnapshotCoordinator";
  /**
   * One instance per process, so every caller shares the same open-file map.
   */
  private static final SnapshotCoordinator instance = new SnapshotCoordinator();

  /** Open files, each with the latch that its closing releases. */
  private final Map<String, CountDownLatch> opened = new HashMap<>();

  /** Which status a waited-for file reports: primaryStatus, or fallbackStatus unless usePrimaryStatus. */
  static class StatusHolder {
    Status primaryStatus;
    Status fallbackStatus;
    boolean usePrimaryStatus;

    StatusHolder(Status primaryStatus, Status fallbackStatus) {
      this.primaryStatus = primaryStatus;
      this.fallbackStatus = fallbackStatus;
    }
  }

  /** Waits, off the UI thread, until the file is closed; success unless the wait is interrupted. */
  class LatchWaiter {
    private final CountDownLatch latch;

    LatchWaiter(CountDownLatch latch) {
      this.latch = latch;
    }

    Result waitForResult() {
      StatusHolder holder = new StatusHolder(Status.RESULT_SUCCESS, Status.RESULT_INTERRUPTED);
      try {
        // No timeout: a file that is never closed keeps this thread waiting.
        latch.await();
        holder.usePrimaryStatus = true;
      } catch (InterruptedException e) {
        Log.w(TAG, "Interrupted while waiting for a file to close");
      }
      return new SnapshotConflictResultStatus(holder);
    }
  }

  public static SnapshotCoordinator getInstance() {
    return instance;
  }

  /**
   * Runs the step once the file is marked open (opening true) or found open (opening false);
   * otherwise fails with an IllegalStateException and the step does not run.
   */
  private <T> Task<T> whenOpen(String fileName, boolean opening, Continuation<Void, Task<T>> step) {
    // The check and the mark share one lock, so two opens of the same name cannot both pass.
    // Opening a file that is open fails; acting on one that is not open fails.
    synchronized (this) {
      if (opened.containsKey(fileName) == opening) {
        return Tasks.forException(new IllegalStateException(fileName + (opening ? " is already open" : " is not open")));
      }
      if (opening) {
        opened.put(fileName, new CountDownLatch(1));
      }
    }
    // The step runs outside the lock, on the main thread, as continueWithTask without an executor
    // does.
    return Tasks.forResult((Void) null).continueWithTask(step);
  }

  void setClosed(String fileName) {
    CountDownLatch latch;
    synchronized (this) {
      // Removed under the lock, then released outside it. An unknown or already closed name does
      // nothing, so closing twice is harmless.
      latch = opened.remove(fileName);
    }
    if (latch != null) {
      latch.countDown();
    }
  }

  /** Closes the file again when its open fails. */
  OnCompleteListener<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>> createOpenListener(String fileName) {
    return task -> {
      // Only a failure closes the file. A successful open stays open until commit, discard or
      // delete.
      if (!task.isSuccessful()) {
        Log.d(TAG, "Open failed, closing " + fileName);
        setClosed(fileName);
      }
    };
  }

  /** Completes at once when the file is not open, else once it is closed. */
  public Task<Result> waitForClosed(String fileName) {
    com.google.android.gms.tasks.TaskCompletionSource<Result> source = new com.google.android.gms.tasks.TaskCompletionSource<>();
    CountDownLatch latch;
    synchronized (this) {
      // If the file closes right after this read, the latch is already released and the wait
      // returns at once.
      latch = opened.get(fileName);
    }
    if (latch == null) {
      source.setResult(new SnapshotResultStatus(new StatusHolder(Status.RESULT_SUCCESS, null)));
    } else {
      new BlockingSnapshotTask(this, latch, source).execute();
    }
    return source.getTask();
  }

  public Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>> open(SnapshotsClient client, String fileName, boolean createIfNotFound) {
    return whenOpen(fileName, true, new OpenSnapshotContinuation(this, client, fileName, createIfNotFound));
  }

  public Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>> open(SnapshotsClient client, String fileName, boolean createIfNotFound, int conflictPolicy) {
    return whenOpen(fileName, true, new OpenSnapshotWithPolicyContinuation(this, client, fileName, createIfNotFound, conflictPolicy));
  }

  public Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>> open(SnapshotsClient client, com.google.android.gms.games.snapshot.SnapshotMetadata metadata) {
    return whenOpen(metadata.getUniqueName(), true, new ResolveConflictContinuation(this, client, metadata, metadata.getUniqueName()));
  }

  public Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>> open(SnapshotsClient client, com.google.android.gms.games.snapshot.SnapshotMetadata metadata, int conflictPolicy) {
    return whenOpen(metadata.getUniqueName(), true, new OpenSnapshotWithPolicyAndIdContinuation(this, client, metadata, conflictPolicy, metadata.getUniqueName()));
  }

  /** The file stays open: the resolved snapshot comes back open. */
  public Task<SnapshotsClient.DataOrConflict<com.google.android.gms.games.snapshot.Snapshot>> resolveConflict(SnapshotsClient client, String conflictId, com.google.android.gms.games.snapshot.Snapshot snapshot) {
    String fileName = snapshot.getMetadata().getUniqueName();
    // Passes false, so the file must already be open; it is not marked again.
    return whenOpen(fileName, false, new SnapshotOpenContinuation(this, client, conflictId, snapshot, fileName));
  }

  public Task<com.google.android.gms.games.snapshot.SnapshotMetadata> commitAndClose(SnapshotsClient client, com.google.android.gms.games.snapshot.Snapshot snapshot,
      com.google.android.gms.games.snapshot.SnapshotMetadataChange metadataChange) {
    String fileName = snapshot.getMetadata().getUniqueName();
    return whenOpen(fileName, false, new CommitAndCloseContinuation(this, client, snapshot, metadataChange, fileName));
  }

  /** Fails when there is no snapshot (a conflict left unresolved). */
  public Task<Void> discardAndClose(SnapshotsClient client, com.google.android.gms.games.snapshot.Snapshot snapshot) {
    if (snapshot == null) {
      return Tasks.forException(new IllegalArgumentException("No snapshot to discard"));
    }
    return whenOpen(snapshot.getMetadata().getUniqueName(), false, new DiscardAndCloseContinuation(this, client, snapshot));
  }

  public Task<String> delete(SnapshotsClient client, com.google.android.gms.games.snapshot.SnapshotMetadata metadata) {
    // Marks the file open like an open does, so a delete fails while the file is open, and waiters
    // wait for the delete.
    return whenOpen(metadata.getUniqueName(), true, new DeleteSnapshotContinuation(this, client, metadata, metadata.getUniqueName()));
  }
}
