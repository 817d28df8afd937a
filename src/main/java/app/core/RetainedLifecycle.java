/*
 * Collects listeners in the order they were added and runs them when the owner dispatches the
 * clear. Both add and dispatch must run on the main thread, and adding a listener after the clear
 * throws.
 */
package app.core;

import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Lifecycle of a retained scope (an activity's retained component, or one view model): its
 * listeners run once, on the main thread, when the scope is cleared.
 */
public class RetainedLifecycle {
    public interface OnClearedListener {
        void onCleared();
    }

    /**
     * The LinkedHashSet keeps insertion order and ignores a listener added twice, so each listener
     * runs once per dispatch.
     */
    private final Set<OnClearedListener> listeners = new LinkedHashSet<>();
    private boolean cleared = false;

    public void addOnClearedListener(OnClearedListener listener) {
        // The thread check runs first, so a call from a background thread fails on the thread rule
        // even after the clear.
        checkMainThread();
        checkNotCleared();
        listeners.add(listener);
    }

    /**
     * Called by the owner of the scope when it is cleared; after this no listener may be added.
     */
    public void dispatchOnCleared() {
        checkMainThread();
        // The flag is set before the loop, so a listener that tries to add another listener during
        // dispatch throws instead of changing the set while it is being iterated.
        cleared = true;
        for (OnClearedListener listener : listeners) {
            listener.onCleared();
        }
    }

    private void checkNotCleared() {
        if (cleared) {
            throw new IllegalStateException("There was a race between the call to add/remove an OnClearedListener and "
                    + "onCleared(). This can happen when posting to the Main thread from a background thread, which is "
                    + "not supported.");
        }
    }

    private static void checkMainThread() {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException("Must be called on the Main thread.");
        }
    }
}
