/*
 * Lists sub-functions passed in the intent. The "key_function" extra is parsed as a JSON array,
 * and each element's string becomes a ButtonInfo shown through a HomeAdapter. The activity closes
 * itself when the array cannot be parsed.
 */
package com.tencent.gamehelper.ui.main;

import android.os.Bundle;
import android.widget.ListView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model2.ButtonInfo;
import com.tencent.gamehelper.ui.adapter.HomeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ChildrenFunctionActivity extends BaseActivity{
	private ListView listView;
	private HomeAdapter functionAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.childrenfunction);
		
		listView = (ListView)this.findViewById(R.id.listview);
		
		String buttonListStr = this.getIntent().getStringExtra("key_function");
		String title = this.getIntent().getStringExtra("key_webview_title");
		
		JSONArray buttonListJson = null;
		// A parse failure leaves the array null, which leads to finish() below without a title
		// being set.
		try {
			buttonListJson = new JSONArray(buttonListStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(buttonListJson != null){
			this.setTitle(title);
			List<ButtonInfo> buttons = new ArrayList<ButtonInfo>();
			for(int i = 0; i < buttonListJson.length(); i++){
				// A bad element is logged and skipped, so the list can hold fewer items than the
				// array.
				try {
					buttons.add(new ButtonInfo(buttonListJson.getString(i)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			functionAdapter = new HomeAdapter(this);
			listView.setAdapter(functionAdapter);
			functionAdapter.setItems(buttons);
		}else{
			this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		// The adapter exists only if parsing succeeded, and its items are cleared before the
		// superclass teardown.
		if (functionAdapter != null) {
			functionAdapter.setItems(null);
		}
		super.onDestroy();
	}

}
