/*
 * Declares getters for a TextDrawableStyleStep and a TextDrawableBuildStep.
 */
package com.tencent.gamehelper.util;

public interface ValueProvider {
	public TextDrawableStyleStep getPrimary();
	public TextDrawableBuildStep getSecondary();
	
}
