/*
 * Base class for wheel adapters that keeps a lazily created list of data-set observers and
 * supplies no view for slots outside the item range.
 */
package com.tencent.gamehelper.feedback;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * Abstract Wheel adapter.
 */
public abstract class AbstractWheelAdapter implements WheelViewAdapter {
	
	// Observers
	private List observers;

	@Override
	public View createItemView(View cachedView, ViewGroup parent) {
		// WheelView.addItem treats a null view as a failure and adds nothing, so out-of-range
		// slots stay empty.
		return null;
	}

	@Override
	public void registerObserver(DataSetObserver observer) {
		if (observers == null) {
			// The list is created on the first registration; registering the same observer twice
			// adds it twice.
			observers = new LinkedList();
		}
		observers.add(observer);
	}

	@Override
	public void unregisterObserver(DataSetObserver observer) {
		if (observers != null) {
			observers.remove(observer);
		}
	}
}
