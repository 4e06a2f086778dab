/*
 * Event bus for passing objects between parts of the app through one shared RxJava PublishSubject.
 * Anything given to publish reaches only subscribers already listening at that moment, filtered by
 * class.
 */
package com.cyneria.iq.mobil.provider.util;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class BusRx<T> {

    private PublishSubject<T> publishSubject = PublishSubject.create();
    private static BusRx instance;

    /**
     * Creates the shared bus lazily on first call; there is no locking, so this relies on callers
     * sharing one thread.
     */
    public static BusRx getInstance() {

        if (instance == null) {
            instance = new BusRx();
        }

        return instance;
    }

    public void publish(T object) {
        publishSubject.onNext(object);
    }

    public Observable<T> listen(Class<T> type) {
        // ofType passes on only published objects that are instances of the given class and casts
        // them to it.
        return publishSubject.ofType(type);
    }
}
