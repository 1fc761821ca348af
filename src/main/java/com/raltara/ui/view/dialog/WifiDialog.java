/*
 * Base dialog that keeps a list of IDialog listeners and lets subclasses broadcast positive or
 * negative outcomes to them in registration order.
 */
package com.raltara.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class WifiDialog extends Dialog {

	/**
	 * Each dialog instance has its own list. Listeners are never removed.
	 */
	private List<IDialog> listeners = new ArrayList<IDialog>();

	public WifiDialog(Context context, int style) {
		super(context, style);
	}

	protected void notifyPositive(Object[] params) {
		for (IDialog listener : listeners) {
			listener.onPositive(params);
		}
	}

	protected void notifyNegative(Object[] params) {
		for (IDialog listener : listeners) {
			listener.onNagtive(params);
		}
	}

	public void registerListener(IDialog listener) {
		// Null listeners are ignored. Registering the same listener twice makes it fire twice.
		if (listener != null) {
			listeners.add(listener);
		}
	}
}
