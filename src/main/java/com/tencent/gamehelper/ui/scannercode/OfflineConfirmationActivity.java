/*
 * Shows a login confirmation screen with a countdown. The intent supplies the wtlogin guid, the
 * account, a game-and-world line and an expiry in seconds, and wtlogin's local data supplies the
 * account's avatar and nickname. The confirm and cancel buttons share one listener, and a Timer
 * runs CountdownTask once a second. onDestroy stops the timer and drops queued handler work, then
 * ends the scan stat event.
 */
package com.tencent.gamehelper.ui.scannercode;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.stat.GameStatReporter;

import gameloginsdk.GameLogin;

import java.util.Timer;

import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;

/**
 * 扫码登录确认页面，带倒计时
 */
public class OfflineConfirmationActivity extends BaseActivity {

	private ImageView avatarView;
	private TextView nameView;
	private TextView gameTextView;
	String account;
	private String contentMsg;
	GameLogin gameLogin;
	/**等待过期时间*/
	int expireTime;
	byte[] guid;
	TextView countTimeView;
	Timer countdownTimer;

	private View.OnClickListener clickListener = new OfflineConfirmClickListener(this);
	Handler countdownHandler = new CountdownHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scanner_code_offlineconfirmation);

		tryAutoLogin(); // 取出intent
		isAppInForeground(); // 初始化视图
		showUserInfo();
		startCountdown();
		// gameLogin is fetched last, and unlike ConfirmationActivity this screen sets no network
		// callback on it.
		gameLogin = GameLoginManager.getInstance(this).getGameLogin();
	}

	/** 取得intent里传入的数值 */
	private void tryAutoLogin() {
		Intent intent = getIntent();
		if (intent != null) {
			guid = intent.getByteArrayExtra("wtloginGuid");
			account = intent.getStringExtra("account");
			contentMsg = "正在登录游戏 "+ intent.getStringExtra("gameName") + "(" + intent.getStringExtra("world") + ")";
			// Read from the 'expirtTime' extra; if that extra is absent, the value is 60.
			expireTime = intent.getIntExtra("expirtTime",60);
		}
	}

	/** 初始化视图 */
	private void isAppInForeground() {
		avatarView = (ImageView) findViewById(R.id.tgt_id_scanner_avatar);
		nameView = (TextView) findViewById(R.id.tgt_id_scanner_name);
		gameTextView = (TextView) findViewById(R.id.tgt_id_scanner_gametext);
		countTimeView = (TextView)findViewById(R.id.tv_countTime);
		// 确认按钮
		View confirmBtn = findViewById(R.id.tgt_id_scanner_conformbtn);
		// 取消按钮
		View cancelBtn = findViewById(R.id.tgt_id_scanner_cancelbtn);
		confirmBtn.setOnClickListener(clickListener);
		cancelBtn.setOnClickListener(clickListener);
	}

	/** 显示用户信息 */
	private void showUserInfo() {
		WtloginHelper wtloginHelper = new WtloginHelper(getApplicationContext());
		WloginSimpleInfo info = new WloginSimpleInfo();
		wtloginHelper.GetBasicUserInfo(account, info);

		// Avatar URL and nickname arrive as byte arrays and are turned into strings in the default
		// charset.
		ImageLoader.getInstance().displayImage(new String(info._img_url), avatarView);
		nameView.setText(new String(info._nick));

		gameTextView.setText(contentMsg);
	}

	/** 开始倒计时 */
	private void startCountdown(){
		countdownTimer = new Timer();
		// With delay 0 and period 1000 ms, the task runs at once and then every second on the
		// Timer's own background thread, not the UI thread.
		countdownTimer.schedule(new CountdownTask(this), 0, 1000);
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further timer runs, and removeCallbacksAndMessages(null) drops
		// everything queued on countdownHandler, both before super.onDestroy.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		countdownHandler.removeCallbacksAndMessages(null);
		GameStatReporter.endScanEvent21101();
		super.onDestroy();
	}
}
