/*
 * Runs the handler on one intent and then completes the task with a null result. The finally block
 * completes it even when handleIntent throws, and the exception still propagates.
 */
package app.ads;

import android.content.Intent;

public final class IntentRunnable implements Runnable {
  public final IntentHandler service;
  public final Intent intent;
  public final TaskCompleter completer;

  public IntentRunnable(IntentHandler service, Intent intent, TaskCompleter completer) {
    this.service = service;
    this.intent = intent;
    this.completer = completer;
  }

  @Override
  public final void run() {
    try {
      service.handleIntent(intent);
    } finally {
      completer.setResult(null);
    }
  }
}
