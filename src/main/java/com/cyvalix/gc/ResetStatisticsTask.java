/*
 * Holds bytes, and when run passes them to GCManager.resetStatisticsToCloud on the current thread.
 */
package com.cyvalix.gc;

final class ResetStatisticsTask implements Runnable {

  final byte[] data;

  ResetStatisticsTask(byte[] data) {
    this.data = data;
  }

  @Override
  public void run() {
    GCManager.instance.resetStatisticsToCloud(data);
  }
}
