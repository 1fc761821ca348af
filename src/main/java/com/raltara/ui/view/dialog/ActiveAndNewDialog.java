/*
 * Dialog with a title, message, one action button and a close control, built from the shared
 * wifi_sdk_dialog layout. Only the active_and_new section of that layout is made visible. The
 * button notifies listeners positively and passes the context. Close notifies them negatively with
 * null.
 */
package com.raltara.ui.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.raltara.ui.ResManager;

/**
 * Extends WifiDialog, so clicks reach every listener registered through registerListener.
 */
public class ActiveAndNewDialog extends WifiDialog {

	private Context mContext;
	private View mView;
	private TextView titleView, mMessage, buttonView;
	private View closeView;
	
	public ActiveAndNewDialog(Context context) {
		// All three dialogs use the same style and layout. Each one reveals only its own section.
		super(context, ResManager.style("tmsdk_wifi_wifiDialog"));
		mContext = context;
		mView = LayoutInflater.from(mContext).inflate(ResManager.layout("wifi_sdk_dialog"), null);

		// Without this line the active_and_new section keeps the visibility set in the layout.
		mView.findViewById(ResManager.id("active_and_new")).setVisibility(View.VISIBLE);
		titleView = (TextView) mView.findViewById(ResManager.id("title"));
		mMessage = (TextView) mView.findViewById(ResManager.id("message"));
		buttonView = (TextView) mView.findViewById(ResManager.id("button"));
		buttonView.setOnClickListener(confirmListener);
		closeView = mView.findViewById(ResManager.id("close"));
		closeView.setOnClickListener(closeListener);
		setContentView(mView);
	}

	private View.OnClickListener confirmListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The dialog is dismissed before listeners run. A listener that opens another dialog
			// therefore does not stack it on this one.
			dismiss();
			// Listeners receive the context as the only element, objs[0].
			notifyPositive(new Object[] { mContext });
		}
	};
	
	private View.OnClickListener closeListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dismiss();
			// A close gives listeners null rather than an empty array.
			notifyNegative(null);
		}
	};
	/**
	 * If no text is set, the button keeps whatever text the layout gives it.
	 */
	public void setButton(String message){
		buttonView.setText(message);
	}
	public void setMessage(String message){
		mMessage.setText(message);
	}
	public void setTitle(String title){
		titleView.setText(title);
	}
}
