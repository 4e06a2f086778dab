/*
 * Forwards events from the Lifecycle this observer is registered with to a listener: ON_START
 * calls onForeground and ON_STOP calls onBackground, while ON_CREATE and ON_DESTROY do nothing.
 */
package com.obsalio;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class ObsalioLifeCycleObserver implements LifecycleObserver {

    public ObsalioLifeCycleManager.Listener listener;

    /**
     * The listener must be non-null before ON_START or ON_STOP arrives, since both handlers call
     * it without a check.
     */
    public ObsalioLifeCycleObserver(ObsalioLifeCycleManager.Listener listener) {
        this.listener = listener;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void startSomething() {
        listener.onForeground();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stopSomething() {
        listener.onBackground();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void createSomething() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroyLifecycle() {

    }
}
