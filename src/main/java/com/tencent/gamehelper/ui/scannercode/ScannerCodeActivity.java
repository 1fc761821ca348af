/*
 * Runs the camera scanner for one game and for the account selected in a pager, and turns a
 * scanned login code into a wtlogin verification. onCreate registers for role add, modify and
 * delete events, reads the game and its accounts, and builds the views. onResume sets the shared
 * GameLogin's network callback again each time the screen returns. onScanResult extracts the code
 * after '?k=', and requestVerify either verifies it through wtlogin or first sends the user to
 * LoginActivity. onActivityResult resumes that path or adds accounts via AddGameUinNetScene, and
 * role events reload the list.
 */
package com.tencent.gamehelper.ui.scannercode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.Result;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.AddGameUinNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.ui.adapter.AccountAdapter;
import com.tencent.gamehelper.ui.login.LoginActivity;
import com.tencent.gamehelper.view.ViewfinderView;
import com.tencent.gamehelper.zxing.decoding.BaseScannerActivity;

import gameloginsdk.GameLogin;

import java.util.List;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.sharemem.WloginLoginInfo;
import oicq.wlogin_sdk.tools.util;

import org.json.JSONObject;

public class ScannerCodeActivity extends BaseScannerActivity implements EventCallback {

	private SurfaceView previewView;
	private ViewfinderView viewfinderView;
	/** 游戏对象 */
	GameItem gameItem;
	/** game_ID */
	int gameId;
	/**
	 * Request codes matched in onActivityResult. requestLogin finishes the screen on success,
	 * requestAddAccount resumes verification or adds the account, and requestAddSmallUin adds a
	 * sub-account.
	 */
	int requestLogin = 100;
	/** 添加账号请求code */
	int requestAddAccount = 1002;
	/** 添加小号请求code */
	int requestAddSmallUin = 200;
	String pendingAccount;
	/** 点击事件监听器*/
	private View.OnClickListener addAccountClick = new AddAccountClickListener(this);
	private ViewPager accountPager;
	private AccountAdapter accountAdapter;
	private OnPageChangeListener pageChangeListener = new AccountPageChangeListener(this);
	List accounts;
	String unusedText;
	/**
	 * Full text of the last scan, kept so requestVerify can read the appid from it.
	 */
	String scannedText;
	/**
	 * Decoded code of the last scan, kept so verification can run again after LoginActivity
	 * returns.
	 */
	byte[] codeBytes;
	List loginInfos;
	/**
	 * Pager position of the selected account. readIntent points it at the account passed in, and
	 * it stays 0 when no role matches.
	 */
	int accountIndex = 0;
	GameLogin gameLogin;
	long appid;
	private EventRegistrar eventCenter;
	private Handler handler;
	private WtloginListener loginListener = new ScannerWtloginListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scanner_code_main);

		// 注册事件
		eventCenter = new EventRegistrar();
		eventCenter.register(EventId.ON_STG_ROLE_ADD, this);
		eventCenter.register(EventId.ON_STG_ROLE_MOD, this);
		eventCenter.register(EventId.ON_STG_ROLE_DEL, this);
		// Created on the UI thread in onCreate, so the reload tasks that eventProc posts run
		// there.
		handler = new Handler();

		readIntent();
		initViews();
		GameStatReporter.beginGameEvent21100(gameId);
		initGameLogin();
	}

	private void initGameLogin(){
		// 网络回调监听
		gameLogin = GameLoginManager.getInstance(this).getGameLogin();
		gameLogin.setNetworkCallback(new ScannerGameLoginCallback(this));
	}

	@Override
	protected void onDestroy() {
		// 注销事件监听
		eventCenter.unregisterAll();
		GameStatReporter.endGameEvent21100();
		super.onDestroy();
	}

	/** 从intent里读入需要的对象 */
	private void readIntent() {
		Intent intent = getIntent();
		gameId = intent.getIntExtra("game_ID", 0);
		long accountId = intent.getLongExtra("account", 0);
		gameItem = GameStorage.getInstance().getItemByGameId(gameId);
		accounts = RoleManager.getInstance().getAccountsByGameId(gameId);
		// Compares the 'account' extra with each role's f_uin; a missing extra reads as 0.
		for (int i = 0; i < accounts.size(); i++) {
			if (((Role) accounts.get(i)).f_uin == accountId) {
				accountIndex = i;
				break;
			}
		}
	}

	/** 初始化界面视图 */
	private void initViews() {
		getSupportActionBar().setTitle("扫码安全登录");
		previewView = (SurfaceView) findViewById(R.id.tgt_id_sv_preview_view);
		viewfinderView = (ViewfinderView) findViewById(R.id.tgt_id_vv_viewfinder_view);
		boolean hasScan = true;
		// hasScan stays true unless the parsed value differs from 1, so a value of 0 gives false;
		// bad JSON or a missing key leaves it true.
		try {
			JSONObject gameParam = new JSONObject(gameItem.f_param);
			hasScan = (gameParam.getInt("hasScan") == 1);
		} catch (Exception e) {
			;
		}
		viewfinderView.setHasScan(hasScan);

		// 添加账号
		View addAccountBtn = findViewById(R.id.tgt_id_scanner_add_account);
		accountPager = (ViewPager) findViewById(R.id.tgt_id_scanner_account_viewpager);

		setupAdapter();
		accountPager.setOnPageChangeListener(pageChangeListener);
		addAccountBtn.setOnClickListener(addAccountClick);
	}

	/** 装配账号适配器 */
	final void setupAdapter() {
		if (accounts != null) {
			accountAdapter = new AccountAdapter(this, accounts);
			accountAdapter.setTextColor(0xFF333333);
			accountPager.setAdapter(accountAdapter);
			// The remembered account is selected only when its index lies inside the list.
			if (accountIndex < accounts.size()) {
				accountPager.setCurrentItem(accountIndex);
			}
		}
	}

	@Override
	protected void onResume() {
		// The confirmation screens set their own callback on the shared GameLogin; take it back.
		initGameLogin();
		prepareScanner();
		super.onResume();
	}

	@Override
	protected SurfaceView getPreviewView() {
		return previewView;
	}

	@Override
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	@Override
	public void onScanResult(Result rawResult, Bitmap barcode) {
		System.out.println("result:"+rawResult.getText());
		scannedText = rawResult.getText().toString();
		if(TextUtils.isEmpty(rawResult.getText())){
			showTip("暂不支持此游戏的扫码登录");
			restartScan();
		}else {
			// indexOf gives -1 when '?k=' is absent, so start is 2 in that case. For example,
			// '?k=' at index 20 gives start 23, which needs at least 55 characters to hold the
			// 32-character code.
			int start = rawResult.getText().indexOf("?k=")+3;
			if (start != 2 && rawResult.getText().length() >= start + 32) {// 扫描结果含有 ?k= 参数
				// Verification runs only when accountIndex lies inside accounts.
				if (accounts != null && accounts.size() > accountIndex) {
					Role account = (Role) accounts.get(accountIndex);
					String codeStr = rawResult.getText().substring(start,start+32);
					System.out.println("code:"+codeStr);
					// The 32 characters are URL-safe base64 and are decoded to raw bytes for
					// wtlogin.
					byte code[] = util.base64_decode_url(codeStr.getBytes(), codeStr.length());
					requestVerify(account.f_uin+"", code);
				}
			} else {
				showTip("暂不支持此游戏的扫码登录");
				restartScan();
			}
		}
		// Reached in every branch after the result has been handled.
		super.onScanResult(rawResult, barcode);
	}

	private void requestVerify(String account, byte[] code) {
		// Stored before the ticket check because the login path picks the code up later in
		// onActivityResult from this field.
		this.codeBytes = code;
		WtloginHelper wtloginHelper = new WtloginHelper(getApplicationContext());
		appid = wtloginHelper.GetAppidFromUrl(scannedText);
		Ticket ticketValues = SpManager.getInstance().getLocalTicket(account,64);
		// Without a local ticket of type 64, the account must log in first; LoginActivity returns
		// under requestAddAccount, where verification continues.
		if (ticketValues == null) {
			//走登陆的界面
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("login_type", 1);
			intent.putExtra("login_account", account);
			startActivityForResult(intent, requestAddAccount);
		}else {
			wtloginHelper.SetListener(loginListener);
			wtloginHelper.VerifyCode(account, 1600000018L, true, code,
					new int[] { 3, 5 }, 1, null);
		}
	}

	final void restartScan() {
		if (!isFinishing()) {
			try {
				// Restarts scanning by running the pause and resume path, which calls
				// prepareScanner again. It is skipped while finishing, and an
				// IllegalStateException is ignored.
				onPause();
				onResume();
			} catch (IllegalStateException e) {
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == requestLogin && resultCode == RESULT_OK) {
			finish();
		}
		if (requestCode == requestAddAccount && resultCode == RESULT_OK){
			String account = data.getStringExtra("account_name");
			long uin = Long.valueOf(account);
			if (accounts != null && !accounts.isEmpty()) {
				boolean isSignUsed = false;
				// A role with this uin is verified directly with the saved codeBytes. Otherwise
				// the uin is added to the game, but only while the list holds fewer than
				// max_small_uin_num accounts. Nothing runs when accounts is null or empty.
				for (Role account2 : (List<Role>)accounts) {
					if (account2.f_uin == uin) {
						isSignUsed = true;
						WtloginHelper wtloginHelper = new WtloginHelper(getApplicationContext());
						wtloginHelper.SetListener(loginListener);
						wtloginHelper.VerifyCode(account2.f_uin+"", 1600000018L, true, codeBytes,
								new int[] { 3, 5 }, 1, null);
						break;
					}
				}
				if (!isSignUsed) {
					System.out.println("需要添加的账号："+uin);
					int maxFriends = SpManager.getInstance().getInt2("max_small_uin_num");
					if(accounts.size() >= maxFriends) {
						showToast("小号已达最大数量");
						return;
					}
					Ticket ticket = SpManager.getInstance().getLocalTicket(uin+"",64);
					// Sends the ticket signature as a string, or an empty string when no local
					// ticket exists; replies go to sceneCallback.
					AddGameUinNetScene scene = new AddGameUinNetScene(gameItem.f_gameId, uin, ticket==null?"":util.buf_to_string(ticket._sig), false);
					scene.setCallback(sceneCallback);
					SceneCenter.getInstance().send(scene);
				}
			}
		}
		if (requestCode == requestAddSmallUin) {
			if (resultCode == RESULT_OK && data != null) {
				String account = data.getStringExtra("account_name");
				System.out.println("需要添加的账号："+account);
				Ticket ticket = SpManager.getInstance().getLocalTicket(account,64);
				WtloginHelper wtloginHelper = new WtloginHelper(getApplicationContext());
				// Finds the uin for account_name among wtlogin's saved logins, and the last
				// matching entry wins. If nothing matches, the name itself is parsed as the uin.
				List<WloginLoginInfo> infos = wtloginHelper.GetAllLoginInfo();
				long uin = 0L;
				if(infos!=null){
					for(WloginLoginInfo info : infos){
						if(account.equals(info.mAccount))
							uin = info.mUin;
					}
				}
				if(uin == 0L)
					uin = Long.valueOf(account);
				AddGameUinNetScene scene = new AddGameUinNetScene(gameItem.f_gameId, uin, ticket==null?"":util.buf_to_string(ticket._sig), false);
				scene.setCallback(sceneCallback);
				SceneCenter.getInstance().send(scene);
			} else {
				showToast("添加小号失败");
			}
		}
	}

	@Override
	public void eventProc(EventId id, Object udata) {
		switch (id) {
			// 角色增删改
			case ON_STG_ROLE_ADD:
			case ON_STG_ROLE_MOD:
			case ON_STG_ROLE_DEL:
				// Any role change reloads the accounts on the handler's thread.
				handler.post(new AccountReloadTask(this));
				break;
		}
	}

	/** 回调 */
	NetSceneCallback sceneCallback = new AddAccountCallback(this);

}
