/*
 * Tracks whether a screen is started or destroyed and passes each start, stop and destroy event to
 * registered listeners in the order they were added.
 */
package com.velrelor.core.manager;

import java.util.ArrayList;
import java.util.List;

public class Lifecycle {
    private final List<LifecycleListener> listeners = new ArrayList<>();
    private boolean isStarted;
    private boolean isDestroyed;

    /**
     * A listener added after destroy gets only onDestroy; one added while started gets onStart;
     * otherwise it waits for the next event. Adding the same listener twice registers it twice.
     */
    public void addListener(LifecycleListener listener) {
        listeners.add(listener);
        // Catch a late listener up with the current state.
        if (isDestroyed) {
            listener.onDestroy();
        } else if (isStarted) {
            listener.onStart();
        }
    }

    public void onStart() {
        isStarted = true;
        for (LifecycleListener listener : listeners) {
            listener.onStart();
        }
    }

    public void onStop() {
        isStarted = false;
        for (LifecycleListener listener : listeners) {
            listener.onStop();
        }
    }

    public void onDestroy() {
        isDestroyed = true;
        for (LifecycleListener listener : listeners) {
            listener.onDestroy();
        }
    }
}
