/*
 * Central entry for showing the SDK's dialogs. The caller picks a type, and the matching private
 * builder creates the dialog, attaches the listener, fills its text and shows it. The speed and
 * quality builders choose their message, button text and reported event from cl.getState().
 * registerContext must run first, because every builder creates its dialog with the stored
 * mContext.
 */
package com.raltara.ui.view.dialog;

import android.content.Context;

import com.raltara.ui.ResManager;

import tmsdkobf.cb;
import tmsdkobf.cl;
import tmsdkobf.cy;

/**
 * 弹框构造工厂
 */
public class DialogFactory {

	public static final int TYPE_PASSWORD = 0;
	public static final int TYPE_SPEED = 1;
	public static final int TYPE_QUALITY = 2;
	public static final int TYPE_DISCONNECT = 3;
	public static final int TYPE_DISCONNECT_FAIL = 4;
	/**
	 * Static and shared by every builder. It stays null until registerContext is called.
	 */
	private static Context mContext;

	private DialogFactory() {
	}

	/**
	 * Reuses SpeedDialog for the disconnect confirmation. The ssid argument is not read.
	 */
	private static void showDisconnectDialog(IDialog listener, String ssid) {
		// 断开WiFi二次确认对话框
		SpeedDialog dialog = new SpeedDialog(mContext);
		dialog.registerListener(listener);
		dialog.setTitle(mContext.getString(ResManager.string("tmsdk_wifi_warm_message")));
		dialog.setMessage(mContext.getString(ResManager.string("tmsdk_wifi_disconnect_msg")));
		dialog.show();
	}

	private static void showDisconnectFailDialog(IDialog listener, String ssid) {
		// 断开WiFi失败提示对话框
		SpeedDialog dialog = new SpeedDialog(mContext);
		dialog.registerListener(listener);
		dialog.setTitle(mContext.getString(ResManager.string("tmsdk_wifi_disconnect_fail")));
		dialog.setMessage(mContext.getString(ResManager.string("tmsdk_wifi_disconnect_fail_msg")));
		dialog.show();
	}

	private static void showSpeedDialog(IDialog listener, String ssid) {
		// 鼓励下载对话框
		ActiveAndNewDialog dialog = new ActiveAndNewDialog(mContext);
		dialog.registerListener(listener);
		dialog.setTitle(mContext.getString(ResManager.string("tmsdk_wifi_warm_message")));

		// 0: 未下载, 1: 已下载, 2: 已安装
		switch (cl.getState()) {
		case 0:
			dialog.setMessage(mContext.getString(ResManager.string("tmsdk_wifi_speed_null")));
			dialog.setButton(mContext.getString(ResManager.string("tmsdk_wifi_download")));
			cy.r(cb.fk);
			break;
		case 1:
			dialog.setMessage(mContext.getString(ResManager.string("tmsdk_wifi_speed_downloaded")));
			dialog.setButton(mContext.getString(ResManager.string("tmsdk_wifi_install")));
			cy.r(cb.fm);
			break;
		// No button text is set in the installed state, so the button keeps its layout text. No
		// event is reported for this state.
		case 2:
			dialog.setMessage(mContext.getString(ResManager.string("tmsdk_wifi_speed_installed")));
			break;
		}

		dialog.show();
	}

	private static void showActiveDialog(IDialog listener, String ssid) {
		// Active
		ActiveAndNewDialog dialog = new ActiveAndNewDialog(mContext);
		dialog.registerListener(listener);
		// The ssid becomes the title here, while the speed dialog uses a fixed title.
		dialog.setTitle(ssid);

		switch (cl.getState()) {
		case 0:
			dialog.setMessage(mContext.getString(ResManager.string("tmsdk_wifi_quality_null")));
			dialog.setButton(mContext.getString(ResManager.string("tmsdk_wifi_download")));
			cy.r(cb.fr);
			break;
		case 1:
			dialog.setMessage(mContext.getString(ResManager.string("tmsdk_wifi_quality_downloaded")));
			dialog.setButton(mContext.getString(ResManager.string("tmsdk_wifi_install")));
			cy.r(cb.ft);
			break;
		case 2:
			dialog.setMessage(mContext.getString(ResManager.string("tmsdk_wifi_quality_installed")));
			dialog.setButton(mContext.getString(ResManager.string("tmsdk_wifi_open")));
			cy.r(cb.fv);
			break;
		}

		dialog.show();
	}

	private static WifiDialog showPasswordDialog(IDialog listener, String ssid) {
		// 密码对话框
		PasswordDialog dialog = new PasswordDialog(mContext);
		dialog.registerListener(listener);
		dialog.setTitle(ssid);
		dialog.show();
		// Only the password builder returns its dialog. This lets the caller keep a reference to
		// it.
		return dialog;
	}

	public static void registerContext(Context context) {
		mContext = context;
	}

	/**
	 * Returns the dialog only for TYPE_PASSWORD. Every other type, including unknown values,
	 * returns null, and an unknown type shows nothing.
	 */
	public static WifiDialog startDialog(int type, IDialog listener, String ssid) {
		switch (type) {
		case TYPE_PASSWORD:
			return showPasswordDialog(listener, ssid);
		case TYPE_SPEED:
			showSpeedDialog(listener, ssid);
			break;
		case TYPE_DISCONNECT:
			showDisconnectDialog(listener, ssid);
			break;
		case TYPE_QUALITY:
			showActiveDialog(listener, ssid);
			break;
		case TYPE_DISCONNECT_FAIL:
			showDisconnectFailDialog(listener, ssid);
			break;
		}
		return null;
	}
}
