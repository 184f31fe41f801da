/*
 * Keeps a manager reference, but run() does nothing when posted.
 */
package com.cyvalix.gc;

class SignInNoopRunnable implements Runnable {

  final GCManager manager;

  SignInNoopRunnable(GCManager manager) {
    this.manager = manager;
  }

  @Override
  public void run() {
    // Intentionally does nothing.
  }

}
