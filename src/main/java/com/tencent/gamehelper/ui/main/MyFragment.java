/*
 * Inflates my_layout and calls refreshData through loadContent while creating its view.
 * refreshData is empty, so nothing is loaded beyond the layout.
 */
package com.tencent.gamehelper.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.R;

public class MyFragment extends BaseContentFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_layout, container, false);
		loadContent();
		return view;
	}
	
	protected void loadContent(){
		refreshData();
	}

	@Override
	public void refreshData() {}
}
