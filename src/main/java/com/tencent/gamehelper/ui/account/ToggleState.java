/*
 * Interface for views that have a checked state and an enabled state.
 */
package com.tencent.gamehelper.ui.account;

public interface ToggleState {
	public boolean isChecked();

	public void setChecked(boolean checked);

	public void setEnabledState(boolean enabled);
}
