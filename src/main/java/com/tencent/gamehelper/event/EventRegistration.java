/*
 * Pairs an event with its listener so that EventRegistrar can remove the listener later.
 */
package com.tencent.gamehelper.event;

public class EventRegistration {
	EventId eventId;
	EventCallback listener;
	
	public EventRegistration(EventId eventId, EventCallback listener) {
		this.eventId = eventId;
		this.listener = listener;
	}
}
