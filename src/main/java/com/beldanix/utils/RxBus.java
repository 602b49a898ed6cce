package com.beldanix.utils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Event bus: subscribers get only the objects sent after they subscribe.
 */
public class RxBus {

    private final PublishSubject<Object> bus = PublishSubject.create();

    public void send(Object o) {
        bus.onNext(o);
    }

    public Observable<Object> toObservable() {
        return bus;
    }
}
