package app.ads;

import android.content.Context;

/** Holds the application context, set once by the application at start. */
public class ContextProvider {
    public static Context context;

    public static void setContext(Context context) {
        ContextProvider.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
