/*
 * Delivers each event synchronously, on the posting thread, to the listeners registered for its
 * exact runtime class. register and unregister edit the map under the instance lock. post copies
 * the listener list under that lock and calls the listeners outside it, so a listener may register
 * or unregister during a delivery without disturbing it.
 */
package com.tencent.base.notification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An in-process event bus keyed by event class: post hands an event, on the posting thread, to
 * every listener registered for its class.
 */
public class NotificationCenter {
    private static final NotificationCenter instance = new NotificationCenter();

    private final Map<Class<?>, List<NotificationListener<?>>> listeners = new HashMap<>();

    public static NotificationCenter getInstance() {
        return instance;
    }

    public synchronized <T> void register(Class<T> type, NotificationListener<T> listener) {
        List<NotificationListener<?>> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(type, list);
        }
        // A listener added twice stays in the list twice and is notified twice; unregister removes
        // one occurrence.
        list.add(listener);
    }

    public synchronized <T> void unregister(Class<T> type, NotificationListener<T> listener) {
        List<NotificationListener<?>> list = listeners.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }

    @SuppressWarnings("unchecked")
    public void post(Object event) {
        List<NotificationListener<?>> list;
        synchronized (this) {
            // Lookup uses the event's exact class, so listeners registered for a superclass or an
            // interface do not hear it.
            list = listeners.get(event.getClass());
            if (list == null) {
                return;
            }
            list = new ArrayList<>(list);
        }
        for (NotificationListener<?> listener : list) {
            ((NotificationListener<Object>) listener).onNotify(event);
        }
    }
}
