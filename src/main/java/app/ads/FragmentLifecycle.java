package app.ads;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/** A Glide lifecycle driven by a fragment's start, stop and destroy callbacks. */
public class FragmentLifecycle implements Lifecycle {
    private final Set<LifecycleListener> listeners = new LinkedHashSet<>();
    private boolean started;
    private boolean destroyed;

    /** The new listener is told the current state at once. */
    @Override
    public void addListener(LifecycleListener listener) {
        listeners.add(listener);
        if (destroyed) {
            listener.onDestroy();
        } else if (started) {
            listener.onStart();
        } else {
            listener.onStop();
        }
    }

    @Override
    public void removeListener(LifecycleListener listener) {
        listeners.remove(listener);
    }

    // Each callback iterates a copy, so listeners may remove themselves while being told.
    public void onStart() {
        started = true;
        for (LifecycleListener listener : new ArrayList<>(listeners)) {
            listener.onStart();
        }
    }

    public void onStop() {
        started = false;
        for (LifecycleListener listener : new ArrayList<>(listeners)) {
            listener.onStop();
        }
    }

    public void onDestroy() {
        destroyed = true;
        for (LifecycleListener listener : new ArrayList<>(listeners)) {
            listener.onDestroy();
        }
    }
}
