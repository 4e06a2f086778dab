/*
 * Singleton that relays Event values to lifecycle-bound observers through one LiveData; postAction
 * uses postValue, so it works from any thread, keeps only the latest pending value and replays the
 * current one to newly active observers.
 */
package com.cyneria.iq.mobil.provider.manager.action.event;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public class EventManager {
    private static EventManager eventManager;
    private final MutableLiveData<Event> eventLiveData = new MutableLiveData<>();

    private EventManager() {
        // Empty constructor
    }

    public static synchronized EventManager getInstance() {
        if (eventManager == null) {
            eventManager = new EventManager();
        }

        return eventManager;
    }

    public void registerObserver(LifecycleOwner owner, Observer<Event> observer) {
        eventLiveData.observe(owner, observer);
    }

    public void postAction(Event event) {
        eventLiveData.postValue(event);
    }
}
