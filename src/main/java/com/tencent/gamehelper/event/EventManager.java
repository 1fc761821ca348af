/*
 * Keeps a process-wide map from EventId ordinal to a set of callbacks and delivers events
 * asynchronously. sendEvent posts a message to an EventHandler on the DeviceInfo game looper,
 * which then calls whichever listeners are registered for that event when the message is handled.
 * The handler is built when the singleton is first created, so DeviceInfo.init must already have
 * run by then. addListener, removeListener and EventHandler all synchronize on the map itself.
 */
package com.tencent.gamehelper.event;

import android.os.Handler;
import android.os.Message;

import com.tencent.gamehelper.device.DeviceInfo;

import java.util.HashMap;
import java.util.HashSet;

public class EventManager {
	private volatile static EventManager instance = null;
	/**
	 * Package-visible so that EventHandler can read it; every access synchronizes on this map.
	 */
	HashMap<Integer, HashSet<EventCallback>> listenersByEvent = new HashMap<Integer, HashSet<EventCallback>>();
	private Handler handler = new EventHandler(this,DeviceInfo.getInstance().getGameLooper());
	public static EventManager getInstance(){
		if(instance == null){
			synchronized(EventManager.class){
				if(instance == null){
					instance = new EventManager();
				}
			}
		}
		return instance;
	}
	
	private EventManager(){}
	
	/**
	 * Returns false for a null listener or for one already registered for this event, so
	 * EventRegistrar records each pairing only once.
	 */
	public boolean addListener(EventId eventEmun, EventCallback listener){
		if(listener == null){
			return false;
		}
		int eventId = eventEmun.ordinal();
		boolean rc = true;
		synchronized(listenersByEvent) {
			if (listenersByEvent.containsKey(eventId)) {
				HashSet<EventCallback> listeners = listenersByEvent.get(eventId);
				if (listeners.contains(listener)) {
					rc = false;
				}
				else {
					listeners.add(listener);
				}
			}
			else {
				HashSet<EventCallback> listeners = new HashSet<EventCallback>();
				listeners.add(listener);
				listenersByEvent.put(eventId, listeners);
			}
		}
		return rc;
	}
	
	/**
	 * A set emptied by removal stays in the map under its key.
	 */
	public boolean removeListener(EventId eventId, EventCallback listener) {
		if (listener == null) {
			return false;
		}
		int event = eventId.ordinal();
		synchronized (listenersByEvent) {
			if (listenersByEvent.containsKey(event)) {
				HashSet<EventCallback> listeners = listenersByEvent.get(event);
				if (listeners.contains(listener)) {
					listeners.remove(listener);
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Delivery happens later on the game looper, so listeners added or removed before then decide
	 * who receives the event.
	 */
	public void sendEvent(EventId eventId, Object arg) {
		Message msg = handler.obtainMessage();
		msg.what = eventId.ordinal();
		msg.obj = arg;
		handler.sendMessage(msg);
	}

}
