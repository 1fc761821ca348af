// Stand-in for the QQX52 game plug-in SDK (com.qqx52.supportjar): the parameters handed to the
// plug-in, by name.
package com.qqx52.supportjar.plugin;

import java.util.HashMap;

/**
 * Named parameters for the plug-in.
 */
public class X52ProxyBundle extends HashMap<String, Object> {
}
