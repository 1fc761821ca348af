/*
 * Scales a drag delta by baseOffset plus quadraticFactor times offset squared; e.g. 0.3, 0.6,
 * offset 0.5 and delta 10 give 4.5, truncated to 4.
 */
package com.tencent.gamehelper.ui.toolbox;

public class ToolboxOverScrollCurve {

	private float baseOffset; 
	private float quadraticFactor;
	
	public ToolboxOverScrollCurve(float offset, float factor) {
		this.baseOffset = offset;
		this.quadraticFactor = factor;
	}
	
	final int computeOverScroll(float delta, float offset) {
		return (int) ((baseOffset + quadraticFactor* offset * offset) * delta);
	}
}
