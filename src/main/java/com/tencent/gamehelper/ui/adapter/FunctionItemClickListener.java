/*
 * Routes taps on a function grid to the menu action handler. It looks up the tapped ButtonInfo
 * through the grid's MainFunctionAdapter and passes it on, with the activity and current game read
 * from the owning HomeAdapter.
 */
package com.tencent.gamehelper.ui.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.gamehelper.model2.ButtonInfo;
import com.tencent.gamehelper.ui.main.SlideMenuContentFragment;

class FunctionItemClickListener implements AdapterView.OnItemClickListener {
    
	final HomeAdapter adapter;

	FunctionItemClickListener(HomeAdapter adapter) {
        this.adapter = adapter;
    }

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (null != parent.getAdapter() && parent.getAdapter() instanceof MainFunctionAdapter) {
			ButtonInfo info = ((MainFunctionAdapter) parent.getAdapter()).getItemAt(position);
			if (null != info) {
				SlideMenuContentFragment.handleMenuAction(adapter.activity, adapter.currentGame, info);
			}
		}
	}
}
