/*
 * Receives an event identifier and its payload; EventHandler calls it on the looper that
 * EventManager gives it.
 */
package com.tencent.gamehelper.event;

public interface EventCallback {
	void eventProc(EventId event, Object data);
}
