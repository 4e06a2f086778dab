/*
 * Process-wide singleton that relays Action values and string messages through two separate
 * LiveData channels. postValue works from any thread and delivers on the main thread; if several
 * posts land before delivery, observers see only the last. Observers receive the current value
 * when their lifecycle becomes active and are removed when it is destroyed.
 */
package com.cyneria.iq.mobil.provider.manager.action;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public final class ActionManager {
    private static ActionManager actionManager;
    private final MutableLiveData<Action> actionLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> messageLiveData = new MutableLiveData<>();


    private ActionManager() {
        // Empty constructor
    }

    /**
     * synchronized keeps concurrent first calls from creating two instances.
     */
    public static synchronized ActionManager getInstance() {
        if (actionManager == null) {
            actionManager = new ActionManager();
        }

        return actionManager;
    }

    public void registerObserver(LifecycleOwner owner, Observer<Action> observer) {
        actionLiveData.observe(owner, observer);
    }

    public void postAction(Action action) {
        actionLiveData.postValue(action);
    }

    public void registerObserverWithMessage(LifecycleOwner owner, Observer<String> observer) {
        messageLiveData.observe(owner, observer);
    }

    public void postMessage(String message) {
        messageLiveData.postValue(message);
    }
}
