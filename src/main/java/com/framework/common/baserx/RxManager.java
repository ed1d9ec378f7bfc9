/*
 * Tracks one owner's bus registrations and subscriptions so that clear() can undo them together.
 * on registers with the bus and subscribes the action, add collects other subscriptions, and post
 * forwards to the shared bus.
 */
package com.framework.common.baserx;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/** A presenter's subscriptions and RxBus registrations, all dropped by clear(). */
public class RxManager {

    private final RxBus mRxBus = RxBus.getInstance();
    // registered observable -> its tag
    private final Map<Observable<Object>, Object> mObservables = new HashMap<>();
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public void on(Object eventName, Action1<Object> action1) {
        Observable<Object> observable = mRxBus.register(eventName);
        mObservables.put(observable, eventName);
        mSubscriptions.add(observable.subscribe(action1));
    }

    public void add(Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    public void post(Object tag, Object content) {
        mRxBus.post(tag, content);
    }

    public void clear() {
        // Unsubscribing first stops delivery before the subjects leave the bus. After clear, the
        // CompositeSubscription still accepts new subscriptions.
        mSubscriptions.clear();
        for (Map.Entry<Observable<Object>, Object> entry : mObservables.entrySet()) {
            mRxBus.unregister(entry.getValue(), entry.getKey());
        }
        mObservables.clear();
    }
}
