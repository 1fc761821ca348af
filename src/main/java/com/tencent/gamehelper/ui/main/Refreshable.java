/*
 * Declares one method, isReady, through which implementers report a boolean readiness state.
 */
package com.tencent.gamehelper.ui.main;

public interface Refreshable{
	
	public boolean isReady();
}
