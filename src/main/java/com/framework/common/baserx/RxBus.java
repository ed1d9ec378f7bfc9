/*
 * Process-wide event bus. register gives each caller its own PublishSubject under a tag, post
 * sends a value to every subject of that tag, and unregister removes one subject and drops the tag
 * once its list is empty. The instance lock guards the map; post copies the list under the lock
 * and emits outside it.
 */
package com.framework.common.baserx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;

/** Events by tag; post delivers synchronously on the posting thread. */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    private final Map<Object, List<PublishSubject<Object>>> mSubjects = new HashMap<>();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public synchronized Observable<Object> register(Object tag) {
        List<PublishSubject<Object>> list = mSubjects.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            mSubjects.put(tag, list);
        }
        PublishSubject<Object> subject = PublishSubject.create();
        list.add(subject);
        return subject;
    }

    public synchronized void unregister(Object tag, Observable<Object> observable) {
        List<PublishSubject<Object>> list = mSubjects.get(tag);
        if (list != null && list.remove(observable) && list.isEmpty()) {
            mSubjects.remove(tag);
        }
    }

    public void post(Object tag, Object content) {
        List<PublishSubject<Object>> list;
        synchronized (this) {
            list = mSubjects.get(tag);
            if (list == null) {
                // With no subscribers for the tag, the content is dropped.
                return;
            }
            // Emitting from a copy lets a subscriber register or unregister during delivery
            // without a ConcurrentModificationException and without holding the lock.
            list = new ArrayList<>(list);
        }
        for (PublishSubject<Object> subject : list) {
            subject.onNext(content);
        }
    }
}
