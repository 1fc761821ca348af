/*
 * Records each listener pairing that EventManager accepted, so its owner can remove all of them
 * with one unregisterAll call.
 */
package com.tencent.gamehelper.event;

import java.util.ArrayList;
import java.util.List;

public class EventRegistrar {
	List registrations = new ArrayList();
	
	public void register(EventId eventId, EventCallback listener) {
		if(EventManager.getInstance().addListener(eventId, listener)) {
			EventRegistration reg = new EventRegistration(eventId, listener);
			registrations.add(reg);
		}
	}
	
	/**
	 * The records are not cleared, so a second call repeats the removals, which then return false.
	 */
	public void unregisterAll() {
		for (EventRegistration reg:(List<EventRegistration>)registrations)
			EventManager.getInstance().removeListener(reg.eventId, reg.listener);
	}
}
