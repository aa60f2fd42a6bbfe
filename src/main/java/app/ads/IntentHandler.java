package app.ads;

import android.content.Intent;

/** Handles an intent. */
public interface IntentHandler {
    void handleIntent(Intent intent);
}
