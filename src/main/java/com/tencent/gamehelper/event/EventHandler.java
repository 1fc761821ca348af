/*
 * For each message, looks up the listeners registered under msg.what, which holds an EventId
 * ordinal, and calls each one with the matching EventId and the message object.
 */
package com.tencent.gamehelper.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashSet;

class EventHandler extends Handler {
	final EventManager center;

	EventHandler(EventManager ctr, Looper loop) {
		super(loop);
		center = ctr;
	}

	@Override
	public void handleMessage(Message msg) {
		int id = msg.what;
		// 防止有人在回调中 removeListener 时产生异常
		HashSet<EventCallback> localSet = new HashSet<EventCallback>();
		synchronized (center.listenersByEvent) {
			if (center.listenersByEvent.containsKey(id)) {
				localSet.addAll(center.listenersByEvent.get(id));
			}
		}

		if (!localSet.isEmpty()) {
			// Converts the ordinal back to an EventId; this depends on sendEvent storing
			// EventId.ordinal in what.
			EventId eid = EventId.values()[id];
			for (EventCallback callback : localSet) {
				callback.eventProc(eid, msg.obj);
			}
		}
	}
}
