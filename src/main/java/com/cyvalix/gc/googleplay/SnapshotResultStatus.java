/*
 * Wraps a StatusHolder as a Result. It always returns primaryStatus and ignores usePrimaryStatus
 * and fallbackStatus, unlike SnapshotConflictResultStatus.
 */
package com.cyvalix.gc.googleplay;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

class SnapshotResultStatus implements Result {

  final SnapshotCoordinator.StatusHolder result;

  SnapshotResultStatus(SnapshotCoordinator.StatusHolder result) {
    this.result = result;
  }

  @Override
  public Status getStatus() {
    return this.result.primaryStatus;
  }

}
