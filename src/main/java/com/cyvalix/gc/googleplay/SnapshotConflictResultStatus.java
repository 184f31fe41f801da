/*
 * Wraps a shared StatusHolder as a Result. getStatus returns primaryStatus when usePrimaryStatus
 * is set and fallbackStatus otherwise, reading the flag on each call rather than at construction.
 */
package com.cyvalix.gc.googleplay;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

class SnapshotConflictResultStatus implements Result {

  final SnapshotCoordinator.StatusHolder result;

  SnapshotConflictResultStatus(SnapshotCoordinator.StatusHolder result) {
    this.result = result;
  }

  @Override
  public Status getStatus() {
    if (this.result.usePrimaryStatus) {
      return this.result.primaryStatus;
    }
    return this.result.fallbackStatus;
  }

}
