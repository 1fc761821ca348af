/*
 * Shows a confirmation screen for a scanned login code. onCreate reads the scan results from the
 * intent, fills in the account's avatar and nickname from wtlogin and shows a trimmed prompt, then
 * sets a network callback on the shared GameLogin. closeCode closes the code through wtlogin, with
 * replies going to loginListener; for appidType 1 it first sends game login info through
 * GameLogin. onDestroy clears gameLogin and ends the scan stat event begun in onCreate.
 */
package com.tencent.gamehelper.ui.scannercode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.util.Logger;

import gameloginsdk.GameLogin;

import java.util.List;

import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;

public class ConfirmationActivity extends BaseActivity {

	private ImageView avatarView;
	private TextView nameView;
	private TextView gameTextView;
	byte[] scannerCode;
	String account;
	List scannerData;
	private String contentMsg;
	GameLogin gameLogin;
	/** 扫描的QrCode内容*/
	private String qrcodeContent;
	/** 游戏ID*/
	int gameId;
	/** id类型 */
	int appidType;
	/**wtlogin 分配的guid */
	byte[] guid;
	/** 游戏名称 */
	private String appName;
	int requestCode = 1002;
	private View.OnClickListener clickListener = new ConfirmLoginClickListener(this);

	private WtloginListener loginListener = new ConfirmWtloginListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scanner_code_confirmation);
		// Intent values are read first because showUserInfo needs account and contentMsg, and the
		// stat event needs account, appName and gameId.
		isAppInForeground(); // 取出intent

		initViews();
		showUserInfo();
		tryAutoLogin(); // 初始化GameLogin
		GameStatReporter.beginScanEvent21101(account, appName, gameId);
	}

	/** 取得GameLogin并设置网络回调 */
	private void tryAutoLogin() {
		gameLogin = GameLoginManager.getInstance(this).getGameLogin();
		gameLogin.setNetworkCallback(new ConfirmGameLoginCallback(this));
	}

	/** 取得intent里传入的数值 */
	private void isAppInForeground() {
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra gives 2, which keeps closeCode off the GameLogin path that only runs
			// for 1.
			appidType = intent.getIntExtra("appidType", 2);
			gameId = intent.getIntExtra("gameId", 0);
			scannerCode = intent.getByteArrayExtra("scanner_code");
			account = intent.getStringExtra("account");
			scannerData = (List) intent.getSerializableExtra("scanner_data");
			qrcodeContent = intent.getStringExtra("qrcodeContent");
			appName = intent.getStringExtra("scannerAppName");
			if(scannerData!=null&&scannerData.size()>0){
				try{
					// The first element's bytes become the prompt in the default charset. Only the
					// part before the first full-width comma is kept, and when '将' occurs
					// everything before it is dropped. A non-byte[] element throws and is
					// swallowed, which leaves contentMsg null.
					contentMsg = new String((byte[])scannerData.get(0));
					contentMsg = contentMsg.split("，")[0];
					System.out.println("mContentMsg:"+contentMsg);
					int index = contentMsg.indexOf("将");
					if(index!=-1)
						contentMsg = contentMsg.substring(index);
				}catch (Exception e){
				}
			}
		}
	}

	/** 初始化视图 */
	private void initViews() {
		getSupportActionBar().setTitle("扫码确认");
		avatarView = (ImageView) findViewById(R.id.tgt_id_scanner_avatar);
		nameView = (TextView) findViewById(R.id.tgt_id_scanner_name);
		gameTextView = (TextView) findViewById(R.id.tgt_id_scanner_gametext);

		// 确认按钮
		View confirmBtn = findViewById(R.id.tgt_id_scanner_conform);
		confirmBtn.setOnClickListener(clickListener);
	}

	/** 显示用户信息 */
	private void showUserInfo() {
		WtloginHelper wtloginHelper = new WtloginHelper(getApplicationContext());
		WloginSimpleInfo info = new WloginSimpleInfo();
		// Fills info from wtlogin's stored data for account; the avatar URL and nickname come back
		// as byte arrays.
		wtloginHelper.GetBasicUserInfo(account, info);

		ImageLoader.getInstance().displayImage(new String(info._img_url), avatarView);
		nameView.setText(new String(info._nick));

		gameTextView.setText(contentMsg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 关闭二维码 */
	final void closeCode(String account, byte[] code, List data) {
		WtloginHelper wtloginHelper = new WtloginHelper(getApplicationContext());
		wtloginHelper.SetListener(loginListener);
		// Only type 1 also sends the wtlogin guid and the scanned QR content through GameLogin,
		// and the send is skipped once onDestroy has nulled gameLogin.
		if(appidType == 1){
			guid = wtloginHelper.GetGuid();
			Logger.logWarn("mGameLogin===="+(gameLogin==null));
			if(gameLogin != null){
				gameLogin.sendGameLoginInfo(account,guid,qrcodeContent);
			}
		}
		// Runs for every type, and the result arrives on loginListener set above.
		wtloginHelper.CloseCode(account, 1600000018L, code, 1, data, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing gameLogin makes ConfirmGameLoginCallback ignore pushes that arrive after this.
		gameLogin = null;
		GameStatReporter.endScanEvent21101();
	}
}
