/*
 * Two-button confirmation dialog built from the speed section of the shared layout. DialogFactory
 * uses it for disconnect prompts. The confirm button dismisses and notifies listeners positively
 * with the context. Cancel and close both dismiss and notify negatively with null.
 */
package com.raltara.ui.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.raltara.ui.ResManager;

public class SpeedDialog extends WifiDialog {

	private Context mContext;
	private View mView, closeView, cancelView;
	private TextView titleView, mMessage, okView;

	public SpeedDialog(Context context) {
		super(context, ResManager.style("tmsdk_wifi_wifiDialog"));
		mContext = context;
		mView = LayoutInflater.from(mContext).inflate(ResManager.layout("wifi_sdk_dialog"), null);

		// Message and buttons come from the speed_ ids, not the ids used by ActiveAndNewDialog.
		mView.findViewById(ResManager.id("speed")).setVisibility(View.VISIBLE);
		
		titleView = (TextView) mView.findViewById(ResManager.id("title"));
		mMessage = (TextView) mView.findViewById(ResManager.id("speed_message"));
		okView = (TextView) mView.findViewById(ResManager.id("speed_ok"));
		okView.setOnClickListener(confirmListener);
		closeView = mView.findViewById(ResManager.id("close"));
		closeView.setOnClickListener(closeListener);
		cancelView = mView.findViewById(ResManager.id("speed_cancel"));
		// Cancel shares the close listener, so listeners see the same negative call for both.
		cancelView.setOnClickListener(closeListener);
		setContentView(mView);
	}

	private View.OnClickListener confirmListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismiss();
			notifyPositive(new Object[] { mContext });
		}
	};
	
	private View.OnClickListener closeListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dismiss();
			notifyNegative(null);
		}
	};
	
	/**
	 * DialogFactory never calls this, so the confirm button shows the layout's text.
	 */
	public void setButton(String message){
		okView.setText(message);
	}
	public void setMessage(String message){
		mMessage.setText(message);
	}

	public void setTitle(String title){
		titleView.setText(title);
	}
}
