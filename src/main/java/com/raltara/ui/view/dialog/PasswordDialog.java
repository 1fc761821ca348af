/*
 * Password entry dialog that reveals the password section of the shared layout and uses the ssid
 * as its title. OK checks the input length first. Empty input or fewer than 8 characters shows a
 * toast and leaves the dialog open. A valid password is handed to listeners as objs[0] before the
 * dialog is dismissed. Cancel and close share one listener that dismisses and notifies negatively
 * with null.
 */
package com.raltara.ui.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.raltara.ui.ResManager;

public class PasswordDialog extends WifiDialog {
	private View mView, okView, cancelView, closeView;
	private TextView titleView;
	private EditText inputView;
	private Context mContext;

	public PasswordDialog(Context context) {
		super(context, ResManager.style("tmsdk_wifi_wifiDialog"));
		mContext = context;
		mView = LayoutInflater.from(mContext).inflate(ResManager.layout("wifi_sdk_dialog"), null);

		mView.findViewById(ResManager.id("password")).setVisibility(View.VISIBLE);
		inputView = (EditText) mView.findViewById(ResManager.id("input"));
		okView = mView.findViewById(ResManager.id("ok"));
		okView.setOnClickListener(okListener);
		cancelView = mView.findViewById(ResManager.id("cancel"));
		cancelView.setOnClickListener(cancelListener);
		closeView = mView.findViewById(ResManager.id("close"));
		// Close and cancel use the same listener, so listeners cannot tell the two apart.
		closeView.setOnClickListener(cancelListener);
		titleView = (TextView) mView.findViewById(ResManager.id("title"));
		setContentView(mView);
	}

	private View.OnClickListener okListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The checks run in order. For example, a length of 0 gives the first toast, a length
			// of 5 gives the second, and a length of 8 passes. The toast duration 1 is the value
			// of Toast.LENGTH_LONG.
			if (inputView.length() == 0) {
				Toast.makeText(mContext, "请输入密码", 1).show();
			} else if (inputView.length() < 8) {
				Toast.makeText(mContext, "密码长度不小于8", 1).show();
			} else {
				// Unlike the other dialogs, this one notifies before it dismisses.
				notifyPositive(new Object[] { inputView.getEditableText().toString() });
				dismiss();
			}
		}
	};
	
	private View.OnClickListener cancelListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dismiss();
			notifyNegative(null);
		}
	};

	public void setTitle(String text) {
		titleView.setText(text);
	}
}
