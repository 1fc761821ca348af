/*
 * Base activity for the app's screens. When a screen is opened without the welcome screen having
 * run, onCreate tries an auto-login, or else restarts the process at WelcomeActivity. Otherwise it
 * installs a custom action-bar title bar and keeps its title text in step with setTitle. It
 * registers one LogoutReceiver that finishes the activity or calls onAccountSwitched, and
 * unregisters it in onDestroy. The progressDialog field is shared with ShowProgressTask and
 * DismissProgressTask, which touch it only on the UI thread. Resumes report a once-a-day start
 * event, which onDestroy ends, and report a status to TssSdk when the app's package is not the top
 * task.
 */
package com.tencent.gamehelper;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.tencent.android.tpush.TCloudPushCenter;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.util.Logger;
import com.tencent.gamehelper.util.TimeUtils;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.LoginNetScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.storage.StorageManager;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.ui.skin.GameSkinManager;
import com.tencent.gamehelper.view.ToastUtil;
import com.tencent.tp.TssSdk;
import com.tencent.tp.TssSdkGameStatusInfo;

import java.util.List;

public class BaseActivity extends SherlockFragmentActivity {
	/**
	 * False by default, so onSaveInstanceState saves nothing unless a subclass has called
	 * allowStateSave.
	 */
	private boolean saveStateAllowed = false;
	private View.OnClickListener backClickListener = new BackClickListener(this);

	private TextView functionView;

	private TextView titleView;

	private BroadcastReceiver logoutReceiver;

	/**
	 * Package-private so the progress tasks can read and replace it; it stays null until
	 * showProgress first runs.
	 */
	ProgressDialog progressDialog;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState)
	{
		// 如果绕过了主页，直接启动了当前类的，需要跳回首页。
		if (!(this instanceof WelcomeActivity)&&!WelcomeActivity.welcomeActive)
		{
			// Reached only when this activity is not the welcome screen and
			// WelcomeActivity.welcomeActive is still false.
			boolean autologin = tryAutoLogin();

			if (autologin)
			{
				// Marking the welcome screen active makes later activities created in this process
				// skip the auto-login check.
				WelcomeActivity.welcomeActive = true;
			}
			else
			{
				finish();
				try
				{
					// finishAffinity is wrapped because it can throw where it is unavailable; any
					// Throwable is ignored, since finish has already been called.
					finishAffinity();
					
				}
				catch(Throwable t)
				{
					
				}
				
				Intent welcomeIntent= new Intent(getApplicationContext(), WelcomeActivity.class);  
				// The alarm relaunches WelcomeActivity about 500 ms from now, after the process
				// has been killed; FLAG_CANCEL_CURRENT replaces any earlier pending restart
				// intent.
				PendingIntent restartIntent = PendingIntent.getActivity(
						getApplicationContext(), 0, welcomeIntent,
						PendingIntent.FLAG_CANCEL_CURRENT);  
				AlarmManager mgr = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);  
				mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500, restartIntent); 
			
				android.os.Process.killProcess(android.os.Process.myPid());  
				System.exit(0);
				
				// Keeps the rest of onCreate, including super.onCreate, from running in this
				// branch.
				return;

			}

			
		}
		// The theme has to be set before super.onCreate so that views created from then on use it.
		setTheme(R.style.Holo_Theme_Slider_Light);
		super.onCreate(savedInstanceState);

		registerLogoutReceiver();

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		View customView = LayoutInflater.from(this).inflate(R.layout.title_bar_custom_view, null);
		// Inflated without a parent, the view would otherwise be only as wide as its content.
		actionBar.setCustomView(customView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		View back = customView.findViewById(R.id.back);
		titleView = (TextView) customView.findViewById(R.id.title);
		functionView = (TextView) customView.findViewById(R.id.funcation);

		back.setOnClickListener(backClickListener);

		View customTitlebar = customView.findViewById(R.id.tgt_custom_title_view);

		GameSkinManager.getInstance().setBackgroundSkin(customTitlebar, "base_title_bar_drawable_bg");
	}

	/**
	 * 如果满足自动登录条件，尝试登录。（本地帐户、token、曾经保存过登录状态）
	 */
	private boolean tryAutoLogin()
	{
		// Returns true only when a token, user id and account name are all stored, no failure flag
		// is stored for that account, getLocalTicket(uin, 64) is non-null, and a game can be
		// chosen.
		boolean login = false;

		String token = SpManager.getInstance().getString2("token");
		String userId = SpManager.getInstance().getString2("user_id");
		String uin = SpManager.getInstance().getString2("account_name");

		if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(uin))
		{
			login = false;
		}
		else
		{
			boolean isFailure = SpManager.getInstance().getBooleanOrDefault("LOGIN_STATE_FAILURE_"+ SpManager.getInstance().getString2("account_name"), false);
			if(isFailure)
			{
				login = false;
			}
			else
			{

				if (SpManager.getInstance().getLocalTicket(uin, 64) == null)
				{
					login = false;
				}
				else
				{
					// From here on there are side effects: the account info is set and the login
					// request is sent before any game is known, and a later false return does not
					// undo them.
					AccountMgr.PlatformAccountInfo info = new AccountMgr.PlatformAccountInfo();
					info.isLogin = true;
					info.token = token;
					info.uin = uin;
					info.userId = userId;
					AccountMgr.getInstance().setPlatformAccountInfo(info);

					final LoginNetScene loginNetScene = new LoginNetScene(false);
					SceneCenter.getInstance().send(loginNetScene);

					StorageManager.getInstance().initManual();

					GameItem gameItem = null;
					int currentGameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
					gameItem = GameStorage.getInstance().getItemByGameId(currentGameId);

					// When the saved game id matches no stored game, the first game of the ordered
					// selected list is used instead.
					if (gameItem == null)
					{
						List<GameItem> list = GameManager.getInstance().getSelectedGameListByOrder();
						if (list != null && list.size() > 0)
						{
							gameItem = list.get(0);
						}
					}
					if(gameItem == null)
					{
						login = false;
					}
					else
					{

						AccountMgr.getInstance().setCurrentGame(gameItem.f_gameId, false);

						Role role = null;
						// Roles are looked up only for games with f_chat; for any other game role
						// stays null and setCurrentRole receives null.
						if (gameItem.f_chat)
						{
							long roleId = UserConfigManager.getInstance().getLong(
									"key_current_selected_roleid_"
											+ gameItem.f_gameId);
							List<Role> roleList = RoleManager.getInstance().getRolesByGameId(gameItem.f_gameId);
							if (roleList != null && roleList.size() > 0)
							{
								// Takes a receiving role whose id equals the saved one; if several
								// match, the last one wins.
								for (Role r : roleList)
								{
									if (r.f_roleId == roleId && r.f_receive == 1)
									{
										role = r;
									}
								}

								// Fallback: take the first receiving role, then replace it with
								// the last receiving main role, if there is one. For example, A
								// (receiving), B (receiving, main) and C (not receiving) give A
								// after the first loop and B after the second.
								if (role == null)
								{
									for (Role r : roleList)
									{
										if ((role == null) && r.f_receive == 1)
										{
											role = r;
											break;
										}
									}
									for (Role r : roleList)
									{
										if ((r.f_isMainRole) && r.f_receive == 1)
										{
											role = r;
										}
									}
								}
							}
						}

						AccountMgr.getInstance().setCurrentRole(role, false);

						AppEnv.getInstance().initXGPush(getApplication(),
								AccountMgr.getInstance().getPlatformAccountInfo().userId);

						TCloudPushCenter.getInstance().regAndLoginTCloudPush(getApplicationContext());

						login = true;
					}
				}
			}
		}

		return login;
	}


	@Override
	public void setTitle(CharSequence title) {
		// titleView is assigned in onCreate, so both overrides need onCreate to have run; both
		// also pass the title to super, and onResume reads it back from the action bar.
		titleView.setText(title);
		super.setTitle(title);
	}

	@Override
	public void setTitle(int titleId) {
		titleView.setText(titleId);
		super.setTitle(titleId);
	}

	@Override
	protected void onResume() {
		// Copies the action bar title into the custom view again, since the title may have been
		// set through the action bar rather than through setTitle.
		CharSequence title = getSupportActionBar().getTitle();
		titleView.setText(title);

		recordAppStart();
		super.onResume();
		
		// Status 1 is reported on resume and 2 on stop, each only when the app's package is not
		// the top task at that moment.
		if(!isAppInForeground())
		{
			TssSdkGameStatusInfo info = new TssSdkGameStatusInfo();
			info.game_status = 1;
			
			TssSdk.setgamestatus(info);		
		}
	
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		if(!isAppInForeground())
		{
			TssSdkGameStatusInfo info = new TssSdkGameStatusInfo();
			info.game_status = 2;
			
			TssSdk.setgamestatus(info);		
		}
	}

	private boolean isAppInForeground()
	{
        // Only the topmost task is fetched; a null or empty list counts as background, and the
        // task's base activity decides the result, not its top activity.
        ActivityManager am = (ActivityManager) AppEnv.getInstance().getContext()
        .getSystemService(Context.ACTIVITY_SERVICE);
      
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && tasks.size() > 0) {

        	if (tasks.get(0).baseActivity.getPackageName().equals(AppEnv.getInstance().getContext().getPackageName())) {
        		Logger.logError("test", "isAppRunning true");
        		return true;
        	} else {
        		Logger.logError("test", "isAppRunning false");
        		return false;
        	}
        } else {
        	return false;
        }
	}
    public void showProgress(String msg)
	{
		// Both methods post to the UI thread so they can be called from any thread; when already
		// on the UI thread, runOnUiThread runs the task at once.
		runOnUiThread(new ShowProgressTask(this, msg));
	}

	public void dismissProgress()
	{
		runOnUiThread(new DismissProgressTask(this));
	}

	/**
	 * Runs listener when the progress dialog now showing is dismissed, by dismissProgress or by
	 * the user.
	 */
	public void setOnProgressDismissListener(android.content.DialogInterface.OnDismissListener listener)
	{
		if (progressDialog != null) {
			progressDialog.setOnDismissListener(listener);
		}
	}
	
	public void showToast(String message) {
		ToastUtil.showShortToast(this, message, 0);
	}

	public void showLongToast(String message) {
		ToastUtil.showLongToast(this, message, 1);
	}
	
	public void registerLogoutReceiver() {
		// The null check stops repeat calls from registering twice; the same receiver gets all
		// three actions and tells them apart by action.
		if(logoutReceiver == null) {
			logoutReceiver = new LogoutReceiver(this);
			registerReceiver(logoutReceiver, new IntentFilter("action_tencent_game_tool_logout"));
			registerReceiver(logoutReceiver, new IntentFilter("action_tencent_game_tool_switch_account_update"));
			registerReceiver(logoutReceiver, new IntentFilter("ACTION_30003"));
		}
	}

	/**
	 * Empty hook, called by LogoutReceiver on the account-switch broadcast; subclasses override it
	 * to react.
	 */
	public void onAccountSwitched() {
		
	}
	
	@Override
	protected void onDestroy() {
		if(logoutReceiver != null) {
			unregisterReceiver(logoutReceiver);
		}
		
		// Only the instance that began the daily event ends it.
		if(this.startedToday)
		{
			GameStatReporter.endEvent20004();			
		}
		
		super.onDestroy();
	}

	  @Override
      public boolean onOptionsItemSelected(MenuItem item) {
	        // Home acts as back and is still passed on to super, whose result is returned.
	        if(item.getItemId()==android.R.id.home){
	        	onBackPressed();
	        	
	        }
	        return super.onOptionsItemSelected(item);
    }
	  
	  protected void allowStateSave()
	  {
		  saveStateAllowed = true;
	  }
	  
	  @Override
	  protected void onSaveInstanceState(Bundle outState)
	  {
		  // Skipping super means neither fragment nor view state is saved for this activity unless
		  // allowStateSave was called.
		  if (saveStateAllowed) {
			  super.onSaveInstanceState(outState);
		  }
		  
	  }
	  
	  /**
	   * Set only in recordAppStart and never cleared. Once true, later resumes of this
	   * instance do not send beginEvent20004 again.
	   */
	  private boolean startedToday;
	  
	  public void recordAppStart(){

		  // Compares the stored date key with today's. On the first resume of a new day the keys
		  // differ, so this instance begins the event and sets startedToday. The key is then
		  // stored, so later resumes that day, in this instance or any other, see equal keys and
		  // begin nothing. For example, with yesterday's key stored, two resumes today send one
		  // beginEvent20004.
		  String lastTime=SpManager.getInstance().getString2("STARTAPP_TIME");
		  boolean beginNow = false;
		  if(!TimeUtils.getDateKey().equals(lastTime))
		  {
			beginNow = !startedToday;
			startedToday=true;
		  }
		  SpManager.getInstance().putString2("STARTAPP_TIME", TimeUtils.getDateKey());
		  
		  if(beginNow)
		  {
			  GameStatReporter.beginEvent20004();
		  }
	}

	 
}
