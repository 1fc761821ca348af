/*
 * Drives the connection status bar that already exists in the host Activity's layout. It switches
 * between connecting, failed and success states, and refreshes the state line during a connection.
 * Each show or update method posts its work through runOnUiThread, so callers may be on any
 * thread. The cancel link either opens a disconnect confirmation through DialogFactory or calls
 * presenter.restore directly. registerPresenter must run before onResume or any click, because
 * those paths dereference presenter.
 */
package com.raltara.ui.view.connectionview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltara.ui.ResManager;
import com.raltara.ui.view.IAdapter;
import com.raltara.ui.view.animation.ProcessAnimation;
import com.raltara.ui.view.dialog.DialogFactory;
import com.raltara.ui.view.dialog.IDialog;

import tmsdkobf.cb;
import tmsdkobf.cg;
import tmsdkobf.cj;
import tmsdkobf.cl;
import tmsdkobf.cr;
import tmsdkobf.cs;
import tmsdkobf.cy;

/**
 * 显示连接状态视图
 */
public class WifiConnectionAdapter implements IAdapter {
	/**
	 * Set only by registerPresenter, which casts the incoming cj to cs.
	 */
	private cs presenter;
	private Context mContext;
	private View mView;
	private TextView stateView, ssidView, speedView, cancelView;
	private ImageView iconView;

	/**
	 * These strings are static, so every instance shares them. Each initViews call overwrites the
	 * defaults with the localized resources.
	 */
	private static String speedText = "网络测速", successText = "连接成功", failText = "连接失败", connectingText = "正在连接……";

	public WifiConnectionAdapter(Context context) {
		initViews(context);
	}
	
	private void initViews(Context context){
		mContext = context;
		speedText = mContext.getString(ResManager.string("tmsdk_wifi_default_speed_word"));
		successText = mContext.getString(ResManager.string("tmsdk_wifi_connection_success"));
		failText = mContext.getString(ResManager.string("tmsdk_wifi_connection_fail"));
		connectingText = mContext.getString(ResManager.string("tmsdk_wifi_connection_connecting"));

		// The cast requires the context to be an Activity whose layout contains connection_bar.
		// Otherwise this line fails.
		mView = ((Activity)mContext).findViewById(ResManager.id("connection_bar"));

		ssidView = (TextView) mView.findViewById(ResManager.id("ssid"));
		stateView = (TextView) mView.findViewById(ResManager.id("state"));

		cancelView = (TextView) mView.findViewById(ResManager.id("cancel"));
		// setFlags replaces all paint flags with the underline flag alone. The show methods set it
		// again after changing the text.
		cancelView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		cancelView.setOnClickListener(cancelListener);

		speedView = (TextView) mView.findViewById(ResManager.id("speed"));
		speedView.setText(cl.E(speedText));
		speedView.setOnClickListener(speedListener);

		iconView = (ImageView) mView.findViewById(ResManager.id("wifi_icon"));
	}

	// 根据信号强度和连接结果选择图标
	private int getIconResource(int state, int type) {
		// With the default state, type 1 gives tmsdk_wifi_wifi_3_2 and any other type gives
		// tmsdk_wifi_wifi_2_2. Example: state 0 with type 1 ends at tmsdk_wifi_wifi_3_1. State 2
		// with type 2 ends at tmsdk_wifi_wifi_2.
		int resId = ResManager.drawable("tmsdk_wifi_wifi_2_2");

		if (type == 1) {
			resId = ResManager.drawable("tmsdk_wifi_wifi_3_2");
		}

		switch (state) {
		case 0:
			resId = (type == 1) ? ResManager.drawable("tmsdk_wifi_wifi_3_1")
					: ResManager.drawable("tmsdk_wifi_wifi_2_1");
			break;
		case 2:
			resId = (type == 1) ? ResManager.drawable("tmsdk_wifi_wifi_3") : ResManager.drawable("tmsdk_wifi_wifi_2");
			break;
		default:
			break;
		}

		return resId;
	}

	private View.OnClickListener cancelListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 已连接时先弹出断开确认对话框
			if (presenter.ao() == 1) {
				// The ssid argument is empty because showDisconnectDialog never reads it.
				DialogFactory.startDialog(DialogFactory.TYPE_DISCONNECT, dialogListener, "");
			} else {
				presenter.restore();
			}
		}
	};

	// 对话框监听
	private IDialog dialogListener = new IDialog() {

		// restore runs only after the user confirms in the disconnect dialog. Dismissing the
		// dialog reaches onNagtive, which does nothing.
		@Override
		public void onPositive(Object[] objs) {
			// 点击确定
			presenter.restore();
		}

		@Override
		public void onNagtive(Object[] objs) {
		}
	};
	
	private View.OnClickListener speedListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			cy.r(cb.fj);
			new cr().start();
		}
	};

	@Override
	public void onResume(Context context) {
		// Rebinds every view reference and string to the given context before the presenter is
		// told to resume.
		initViews(context);
		presenter.onResume();
	}

	@Override
	public void registerPresenter(cj p) {
		// Any cj that is not a cs throws ClassCastException here.
		presenter = (cs) p;
	}

	public void setViewGone() {
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mView.setVisibility(View.GONE);
			}
		});
	}

	public void showConnectingView(final cg info) {
		((Activity) mContext).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mView.setVisibility(View.VISIBLE);
				// 连接中图标
				iconView.setBackgroundResource(ResManager.drawable("tmsdk_wifi_connecting"));
				// The connecting icon spins until showFailedView or showSuccessView calls
				// clearAnimation.
				iconView.startAnimation(new ProcessAnimation(mContext));

				speedView.setVisibility(View.GONE);

				cancelView.setText(mContext.getString(ResManager.string("tmsdk_wifi_cancel")));
				// The underline is reapplied after the text changes, the same as in
				// showSuccessView.
				cancelView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				// 正在连接文字提示
				stateView.setText(connectingText);
				//SSID
				ssidView.setText(info.SSID);
			}
		});
	}
	
	public void showFailedView(final cg info) {
		((Activity) mContext).runOnUiThread(new Runnable() {
			// 连接失败
			@Override
			public void run() {
				mView.setVisibility(View.VISIBLE);
				// info.level is passed as the state argument. For example, level 0 gives
				// tmsdk_wifi_wifi_2_1, and level 1 falls to the default tmsdk_wifi_wifi_2_2.
				iconView.setBackgroundResource(getIconResource(info.level, 2));// 2代表图标是失败的状态
				iconView.clearAnimation();
				
				speedView.setVisibility(View.GONE);

				cancelView.setText(mContext.getString(ResManager.string("tmsdk_wifi_cancel")));
				//连接失败文字提示
				stateView.setText(failText);
				//SSID
				ssidView.setText(info.SSID);
			}
		});
	}
	
	public void showSuccessView(final cg info) {
		((Activity) mContext).runOnUiThread(new Runnable() {
			// 连接成功
			@Override
			public void run() {
				mView.setVisibility(View.VISIBLE);
				// For example, level 2 with type 1 gives tmsdk_wifi_wifi_3.
				iconView.setBackgroundResource(getIconResource(info.level, 1));// 1代表图标是成功的状态
				iconView.clearAnimation();

				// The speed-test link is shown only in the success state. The connecting and
				// failed views hide it.
				speedView.setVisibility(View.VISIBLE);
				cy.r(cb.fi);
				
				// Once connected, the cancel link shows the interrupt text. In that state a click
				// goes through the disconnect confirmation when presenter.ao() returns 1.
				cancelView.setText(mContext.getString(ResManager.string("tmsdk_wifi_interupt")));
				cancelView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				// 连接成功的文字提示
				stateView.setText(successText);
				//SSID
				ssidView.setText(info.SSID);
			}
		});
	}
	
	public void updateDetailState(final int state) {
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only 1 (authenticating) and 2 (obtaining IP) have their own text. Every other
				// value shows the generic connecting string.
				switch (state) {
                   case 1:
                	    //连接中详细信息-认证
                	    stateView.setText(mContext.getString(ResManager.string("tmsdk_wifi_connection_authenticating")));
                	    break;
                   case 2:
                	    //连接中详细信息-获取IP
                	    stateView.setText(mContext.getString(ResManager.string("tmsdk_wifi_connection_ip")));
                	    break;
                   default:
                	    //连接中状态提示
                	    stateView.setText(mContext.getString(ResManager.string("tmsdk_wifi_connection_connecting")));
				}
			}
		});
	}
}
