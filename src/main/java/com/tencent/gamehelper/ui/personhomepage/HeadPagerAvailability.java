/*
 * Declares a single boolean readiness check that implementers answer through isReady.
 */
package com.tencent.gamehelper.ui.personhomepage;

public interface HeadPagerAvailability {
    boolean isReady();
}
