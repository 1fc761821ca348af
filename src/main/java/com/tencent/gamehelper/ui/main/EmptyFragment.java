/*
 * Inflates the empty-page layout and runs refreshData through loadContent during view creation.
 * refreshData does nothing here, so the page shows just the layout.
 */
package com.tencent.gamehelper.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.R;

public class EmptyFragment extends BaseContentFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_empty, container, false);
		loadContent();
		return view;
	}
	
	protected void loadContent(){
		refreshData();
	}

	@Override
	public void refreshData() {

	}
}
