/*
 * Settings screen. onCreate looks up the game from the "game_ID" extra, reports stat events and
 * opens event 20300, which onDestroy closes. It then fills the account and version views in
 * tryAutoLogin and sends an "about" AppUpdateScene whose callback holds this activity. The
 * package-visible methods do the heavier actions. isAppInForeground signs out every saved wtlogin
 * account and restarts at WelcomeActivity. The dialog methods cover the update steps: offering the
 * new version, warning on 2G, and running the download behind a progress dialog.
 */
package com.tencent.gamehelper.ui.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.android.tpush.TCloudPushCenter;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.download.DownloadDb;
import com.tencent.gamehelper.download.DownloadDialog;
import com.tencent.gamehelper.download.DownloadManager;
import com.tencent.gamehelper.download.UpdateDialog;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.AppUpdateScene;
import com.tencent.gamehelper.netscene.LogoutNetScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.storage.RoleStorage;
import com.tencent.gamehelper.util.Logger;
import com.tencent.gamehelper.util.LoginUtil;

import java.util.List;

import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.sharemem.WloginLoginInfo;

public class SetActivity extends BaseActivity {
	String pendingAccount, pendingPath;
	private GameItem gameItem;
	boolean wifiOnly, isLoggingOut;
	private String accountName;
	TextView updateVersionView;
	/**
	 * One listener holding this activity handles the logout button and every row wired in
	 * tryAutoLogin.
	 */
	private View.OnClickListener clickListener = new SetActivityClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_set);
		Intent intent = getIntent();
		// A missing extra gives id 0. An unknown id falls back to an empty GameItem, so gameItem
		// is never null after this.
		Integer gameId = intent.getIntExtra("game_ID", 0);
		gameItem = GameStorage.getInstance().getItemByGameId(gameId);
		if (gameItem == null) {
			gameItem = new GameItem();
		}
		GameStatReporter.reportEvent20204();
		// Paired with endEvent20300 in onDestroy, so the event spans the screen's lifetime.
		GameStatReporter.beginEvent20300();
		tryAutoLogin();
		loadAboutInfo();
	}

	private void tryAutoLogin(){
		getSupportActionBar().setTitle("设置");
		TextView title = (TextView) findViewById(R.id.tgt_id_set_account);
		View logout = findViewById(R.id.tgt_btn_set_submit);
		logout.setOnClickListener(clickListener);

		accountName = SpManager.getInstance().getString2("account_name");
		title.setText(getString(R.string.setting_main_account, accountName));
		((TextView) findViewById(R.id.gamehelper_account)).setText(SpManager.getInstance()
				.getString2("user_id"));
		findViewById(R.id.login_account_item).setOnClickListener(clickListener);
		TextView qqAccount = ((TextView) findViewById(R.id.qq_account));
		qqAccount.setText(accountName);
		// 更新当前版本号
		((TextView) findViewById(R.id.version_update)).setText(getString(R.string.setting_current_version,
				DeviceInfo.getInstance().getVersionName()));
		updateVersionView = (TextView) findViewById(R.id.tgt_setting_update_version);
		findViewById(R.id.feed_back_item).setOnClickListener(clickListener);
		findViewById(R.id.two_dimensioncode_item).setOnClickListener(clickListener);
		String bindUin = SpManager.getInstance().getString2("account_name");
		SpManager.getInstance().getBooleanOrDefault("global_message_notification_sound" + bindUin, true);
		SpManager.getInstance().getBooleanOrDefault("global_message_notification" + bindUin, true);
		findViewById(R.id.tgt_setting_update).setOnClickListener(clickListener);
		findViewById(R.id.tgt_setting_about).setOnClickListener(clickListener);
	}
	
	
	final void isAppInForeground(){
		// A helper on the application context reads every login saved on the device.
		WtloginHelper wih = new WtloginHelper(getApplicationContext());
		List<WloginLoginInfo> loginInfos = wih.GetAllLoginInfo();
		// With no saved logins, nothing is cleared, reported or restarted.
		if (loginInfos == null || loginInfos.isEmpty()) {
			return;
		}

		boolean clearFlag = false;
		// The loop keeps going after a success, so every account is tried and each cleared one is
		// reported once.
		for (WloginLoginInfo loginInfo : loginInfos) {
			// clearFlag is set once any account in the list has been cleared, and that decides
			// whether the cleanup below runs.
			boolean cleared = wih.ClearUserLoginData(loginInfo.mAccount, 1600000018L);
			if (cleared) {
				clearFlag = true;
				GameStatReporter.reportLogin20107(loginInfo.mAccount + "");
				System.out.println("注销:" + loginInfo.mAccount);
			}
		}

		// Cleanup runs in this order: server logout request, local login cache, roles and games,
		// the database release, push unregistration, then the logout broadcast and a restart at
		// WelcomeActivity in a new task.
		if (clearFlag) {
			LogoutNetScene scene = new LogoutNetScene();
			SceneCenter.getInstance().send(scene);
			LoginUtil.clearLoginCache();
			RoleStorage.getInstance().delAll();
			GameStorage.getInstance().delAll();
			// Releases the user's database; StorageManager then sends LOGOUT_DB_READY.
			EventManager.getInstance().sendEvent(EventId.ON_PLATFORM_ACCOUNT_LOGOUT, null);
			Logger.logError("test", "logout unregisterPush");
			XGPushManager.unregisterPush(getApplicationContext(), new PushUnregisterCallback(this));
			TCloudPushCenter.getInstance().unRegTCloudPush();
			GameStatReporter.reportEvent20108();
			showToast("注销成功");
			sendBroadcast(new Intent("action_tencent_game_tool_logout").setPackage(getPackageName()));
			Intent intent = new Intent(this, WelcomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}
	
	/**
	 * 获取关于最新的信息
	 */
	private void loadAboutInfo() {
		AppUpdateScene scene = new AppUpdateScene("about");
		scene.setCallback(new LogoutRequestCallback(this));
		SceneCenter.getInstance().send(scene);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GameStatReporter.endEvent20300();
	}

	@Override
	public void finish() {
		super.finish();
		// Android expects this call right after finish(), so the slide-out replaces the default
		// exit animation.
		overridePendingTransition(R.anim.empty, R.anim.slide_out_left_to_right);
	}
	
	
	final void showUpdateDialog(final String newVersion, final String apkUrl, final boolean cancelAble) {
		// Counts as downloaded only when the download record is marked finished and the file is
		// present. If either is missing, the positive button keeps its default label.
		boolean isDownloaded = DownloadDb.getInstance().isFinished(apkUrl) && DownloadManager.isDownloaded(apkUrl);
		final UpdateDialog updateDialog = new UpdateDialog(this);
		// cancelAble decides whether the back key can dismiss the dialog.
		updateDialog.setCancelable(cancelAble);
		updateDialog.setInfo(newVersion);
		TextView negative = (TextView) updateDialog.findViewById(R.id.btnNegative);
		negative.setText("返回");
		if (isDownloaded) {
			TextView positive = (TextView) updateDialog.findViewById(R.id.btnPositive);
			positive.setText("安装");
		}
		// The callback gets the same isDownloaded value that chose the label above.
		updateDialog.setClickListener(new ApkInstallCallback(this, updateDialog, isDownloaded, apkUrl, newVersion));
		updateDialog.show();
	}

	final void showMobileDataWarning(final String url, final String fileName) {
		new AlertDialog.Builder(this).setTitle("提示").setMessage("当前为2G网络，是否继续下载？")
				.setPositiveButton("确定", new UpdateConfirmListener(this, url, fileName))
				.setNegativeButton("取消", new EmptyClickListener(this)).create()
				.show();
	}

	final void showDownloadDialog(String newVersion, String apkUrl) {
		final DownloadManager downloader = new DownloadManager(this, 2, apkUrl);
		final DownloadDialog downloadDialog = new DownloadDialog(this);
		// The back key cannot dismiss this dialog. Its action, retry and dismiss listeners all
		// share the one downloader, so they act on the same download.
		downloadDialog.setCancelable(false);
		downloadDialog.setInfo(newVersion);
		TextView negative = (TextView) downloadDialog.findViewById(R.id.btnNegative);
		negative.setText("返回");
		downloadDialog.setActionListener(new InstallCallback(this, downloader, downloadDialog));
		downloadDialog.setRetryListener(new NetworkCheckCallback(this, downloadDialog, downloader));
		downloadDialog.setOnDismissListener(new DownloadDismissListener(this, downloader));
		downloadDialog.show();
		// The progress listener is attached and the dialog shown before start2, so updates from
		// the very start have a dialog to reach.
		downloader.setListener(new DownloadProgressCallback(this, downloadDialog, apkUrl));
		GameStatReporter.reportEvent20304();
		downloader.start2();
	}

}
