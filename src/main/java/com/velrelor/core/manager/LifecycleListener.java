package com.velrelor.core.manager;

// Told of the start, stop and destroy of the screen a Lifecycle follows.
public interface LifecycleListener {
    void onStart();

    void onStop();

    void onDestroy();
}
