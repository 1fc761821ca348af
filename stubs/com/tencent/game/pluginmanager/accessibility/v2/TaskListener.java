// Stand-in for the game helper's ROM settings automation (steps an accessibility service clicks
// through in a ROM's settings pages): the listener of one automation task.
package com.tencent.game.pluginmanager.accessibility.v2;

/**
 * Told about an automation task.
 */
public interface TaskListener {
}
