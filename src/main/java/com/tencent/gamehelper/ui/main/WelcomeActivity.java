/*
 * Runs the app's startup screen: it decides between silent login, the login screen and game
 * selection, then enters the main screen. onCreate registers for five game and role init events,
 * sets the firstStart and versionChanged flags, starts the X5 init service on the first run only,
 * and calls showWelcomeLogo, which ends in autoLogin. Results come back through onActivityResult
 * and eventProc. These chain network fetches and events until ON_INIT_GAME_AND_ROLE_SUCCESS sets
 * up push and security user info and enterMainAfterDelay moves on. On failure paths the activity
 * toasts, finishes and reports stat events, with extra reports when firstStart or versionChanged
 * is set.
 */
package com.tencent.gamehelper.ui.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tencent.android.tpush.ClearXGCachedMessages;
import com.tencent.android.tpush.TCloudPushCenter;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.config.Constants;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventManager;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.netscene.LoginNetScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.services.InitWebViewService;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.storage.RoleStorage;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.ui.game.GameSelectActivity;
import com.tencent.gamehelper.ui.login.LoginActivity;
import com.tencent.gamehelper.util.FileUtils;
import com.tencent.gamehelper.util.Logger;
import com.tencent.gamehelper.util.TimeUtils;
import com.tencent.gamehelper.view.ToastUtil;
import com.tencent.mid.api.MidService;
import com.tencent.tp.TssSdk;
import com.tencent.tp.TssSdkUserInfoEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WtloginHelper;

public class WelcomeActivity extends BaseActivity implements EventCallback
{
    /**
     * The two request codes let onActivityResult tell a GameSelectActivity result from a
     * LoginActivity result.
     */
    private static int gameSelectRequestCode = 1126;
    private static int loginRequestCode = 1127;
    public static boolean welcomeActive = false;
    /**
     * Set before GameSelectActivity is launched, so a second empty game list ends the activity
     * instead of opening selection again.
     */
    private boolean gameSelectLaunched;
    private EventRegistrar eventCenter;
    /**
     * Taken when the instance is built; enterMainAfterDelay measures the three-second minimum from
     * this point.
     */
    private long startTimeMillis;
    /**
     * True only when this instance started InitWebViewService, so onDestroy stops only a service
     * it started itself.
     */
    private boolean x5CoreStarted;
    /**
     * Both flags are set in onCreate and only add extra stat reports on the failure paths.
     */
    boolean firstStart;
    boolean versionChanged;

    public WelcomeActivity()
    {
        startTimeMillis = System.currentTimeMillis();
        gameSelectLaunched = false;
    }

    /**
     * Falls back to launchLogin when the token, user_id or account_name is empty, when no local
     * ticket is stored, when the helper has no A1 for the account, or when the per-account failure
     * flag is set; only if every check passes does it send a LoginNetScene silently.
     */
    private void autoLogin()
    {
        String token;
        String userId;
        String accountName;
        boolean result = true;
        token = SpManager.getInstance().getString2("token");
        userId = SpManager.getInstance().getString2("user_id");
        accountName = SpManager.getInstance().getString2("account_name");
        Ticket skey = null;
        // The ticket is looked up only when an account name is stored; a null name leaves skey
        // null.
        if (accountName != null)
            skey = SpManager.getInstance().getLocalTicket(accountName, 64);

        WtloginHelper mWtloginHelper = new WtloginHelper(this);
        if (!TextUtils.isEmpty(token) &&
                !TextUtils.isEmpty(userId) &&
                !TextUtils.isEmpty(accountName)) {

            if (skey == null || !mWtloginHelper.IsUserHaveA1(accountName, 1600000018L)) {

                launchLogin();

            } else {

                // The key is LOGIN_STATE_FAILURE_ followed by the stored account name, which is
                // the same value as accountName; a missing entry counts as false.
                result = SpManager.getInstance().getBooleanOrDefault(
                        "LOGIN_STATE_FAILURE_" + SpManager.getInstance()
                                .getString2("account_name"), false);
                if (result) {
                    launchLogin();
                } else {
                    LoginNetScene scene = new LoginNetScene(false);
                    // The callback is given this activity and the account name so the network
                    // result can be tied back to this screen.
                    PlatformLoginNetCallback callback = new PlatformLoginNetCallback(this, accountName);
                    scene.setCallback(callback);
                    SceneCenter.getInstance().send(scene);
                }
            }

        } else {

            launchLogin();

        }
    }

    /**
     * Sets CHATROOM_OFFLINE_MESSAGE_<roleId> to true for every chat room relationship; a null list
     * leaves all flags as they are.
     */
    private void clearChatRoomOfflineFlags()
    {
        List list = RoleFriendShipManager.getInstance().getAllChatRoomShip();
        if (list != null)
        {
            RoleFriendShip item;
            for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                item = (RoleFriendShip)iterator.next();
                SpManager.getInstance().putBoolean2("CHATROOM_OFFLINE_MESSAGE_" + item.f_roleId, true);
            }
        }
    }

    /**
     * Keeps the splash visible for at least 3000 ms after construction. If init finishes 1200 ms
     * in, delta is 1200 and the runnable is posted with an 1800 ms delay; at 3500 ms it runs at
     * once. Posting to the main looper keeps the transition on the UI thread.
     */
    private void enterMainAfterDelay()
    {
        final Runnable run1 = new WelcomeToMainRunnable(this);

        long endTimeMillis = System.currentTimeMillis();
        long delta = endTimeMillis - this.startTimeMillis;
        long requireDelta = 3000L;
        if (delta >= requireDelta)
            run1.run();
        else {
            new Handler(Looper.getMainLooper()).postDelayed(run1, requireDelta - delta);
        }
    }

    private void initX5Core()
    {
        // The key is written right after startService, so later launches skip the service even if
        // this run's initialisation did not finish.
        if (!SpManager.getInstance().contains2("KEY_X5_CORE_INIT")) {
            Intent element = new Intent(this, InitWebViewService.class);
            startService(element);
            SpManager.getInstance().putBoolean2("KEY_X5_CORE_INIT", true);
            this.x5CoreStarted = true;
            Logger.logDebug("init x5 core", "init x5 core");
        }
    }

    private void launchGameSelect()
    {
        this.gameSelectLaunched = true;
        Intent Element = new Intent(this, GameSelectActivity.class);
        startActivityForResult(Element, gameSelectRequestCode);
    }

    final void launchLogin() {
        Intent Element = new Intent(this, LoginActivity.class);
        startActivityForResult(Element, loginRequestCode);
    }

    /**
     * A one-time cleanup guarded by KEY_CLEAR_HISTORY_DUPLICATESESSION. Sessions are keyed as
     * belongRoleId_roleId, the first one with each key is kept, and later ones are deleted. For
     * A(1_2), B(3_4), C(1_2), only C is removed. The flag is written only when the list is
     * non-null, so a null list means the cleanup is tried again next launch.
     */
    private void removeDuplicateSessions()
    {
        if (!SpManager.getInstance().getBoolean2("KEY_CLEAR_HISTORY_DUPLICATESESSION")) {
            List sessions = SessionStorage.getInstance().getAllItem();
            if (sessions != null)
            {
                Session session;
                String ssId;
                Map ssMap = new HashMap();
                List deleteList = new ArrayList();

                for (Iterator iterator = sessions.iterator(); iterator.hasNext(); ) {
                    session = (Session)iterator.next();
                    ssId = session.f_belongRoleId + "_" + session.f_roleId;

                    if (ssMap.containsKey(ssId))
                    {
                        deleteList.add(session);
                    }
                    else
                    {
                        ssMap.put(ssId, session);
                    }
                }

                if (deleteList.size() > 0) {
                    SessionStorage.getInstance().delList(deleteList, false);
                }

                SpManager.getInstance().putBoolean2("KEY_CLEAR_HISTORY_DUPLICATESESSION", true);
            }
        }
    }

    private void showWelcomeLogo()
    {
        // The splash bitmap is read from the cache directory plus the configured file name; the
        // logo becomes clickable only when both the bitmap and its JSON exist, and otherwise the
        // layout's own image stays.
        Bitmap bitmap = FileUtils.loadBitmap(AppEnv.getInstance().getContext().getCacheDir().getAbsolutePath() + Constants.splashFileName);
        String json = SpManager.getInstance().getString2(SpManager.splashScreenJsonKey);

        if (bitmap != null && !TextUtils.isEmpty(json)) {
            ImageView logo = (ImageView)findViewById(R.id.tgt_id_welcome_logo);
            logo.setImageBitmap(bitmap);
            logo.setOnClickListener(new WelcomeEnterClickListener(this, json));
        }

        // Login starts whether or not a custom splash was shown.
        autoLogin();
    }

    private void showToastAndFinish(String tips)
    {
        ToastUtil.showShortToast(this, tips, 1);
        finish();
    }

    private void stopX5CoreService()
    {
        if (this.x5CoreStarted) {
            Intent temp = new Intent(this, InitWebViewService.class);
            stopService(temp);
            Logger.logDebug("init x5 core", "stop x5 core init service");
        }
    }

    /**
     * Each case handles one step of the init chain; the SUCCESS event for game data sends
     * ON_INIT_GAME_AND_ROLE_SUCCESS, which comes back here and leads to entering the main screen.
     */
    @Override
    public void eventProc(EventId id, Object data) {

        switch (id) {
            case ON_UPDATE_GAME_AND_ROLE:
                RoleManager.getInstance().updateInitDataFromNet();
                return;

            case ON_INIT_GAME_AND_ROLE_SUCCESS:
                // Local cleanup comes first, then cached push messages are cleared and push is set
                // up with the platform user id, all before the delayed transition.
                removeDuplicateSessions();
                clearChatRoomOfflineFlags();
                ClearXGCachedMessages.clear(getApplicationContext());
                AppEnv.getInstance().initXGPush(getApplication(), AccountMgr.getInstance().getPlatformAccountInfo().userId);
                TCloudPushCenter.getInstance().regAndLoginTCloudPush(getApplicationContext());
                TssSdkUserInfoEx user = new TssSdkUserInfoEx();
                user.app_id_type = 2;
                user.app_id_str = "";
                user.entry_id = 1;
                user.uin_type = 2;
                // The security SDK gets the platform user id as a string; the other fields are
                // fixed values.
                user.uin_str = ""+AccountMgr.getInstance().getPlatformAccountInfo().userId;
                user.world_id = 0;
                user.role_id = "";
                TssSdk.setuserinfoex(user);

                enterMainAfterDelay();
                return;

            case ON_INIT_GAME_AND_ROLE_FAILS:
                // When init from storage fails, stored roles and games are wiped before
                // refetching, so stale local data cannot mix with the fresh copy.
                RoleStorage.getInstance().delAll();
                GameStorage.getInstance().delAll();
                RoleManager.getInstance().getInitDataFromNet();
                return;

            case ON_GET_INIT_DATA_FROM_NET_SUCCESS: {
                List<GameItem> selectedGames = GameManager.getInstance().getSelectedGameList();
                if (selectedGames != null && selectedGames.size() > 0) {
                    // The first selected game becomes the current game.
                    AccountMgr.getInstance().setCurrentGame((selectedGames.get(0)).f_gameId, false);
                    Role defaultRole = null;

                    // A default role is looked for only when that game has chat enabled. For roles
                    // [R1 receive=1, R2 main receive=1, R3 main receive=1], the first loop picks
                    // R1 and the second ends on R3. With no receiving role, null is set as the
                    // current role.
                    if ((selectedGames.get(0)).f_chat == true) {
                        List<Role> roles = RoleManager.getInstance().getRolesByGameId((selectedGames.get(0)).f_gameId);
                        if (roles != null && roles.size() > 0) {
                            for (Role role : roles) {
                                if (role.f_receive == 1) {
                                    defaultRole = role;
                                    break;
                                }
                            }
                            // the last receiving main role wins over the first receiving role
                            for (Role role : roles) {
                                if (role.f_isMainRole && role.f_receive == 1) {
                                    defaultRole = role;
                                }
                            }
                        }
                    }
                    AccountMgr.getInstance().setCurrentRole(defaultRole, false);
                    EventManager.getInstance().sendEvent(EventId.ON_INIT_GAME_AND_ROLE_SUCCESS, null);

                } else {

                    // On the first empty list the user is sent to game selection; if the list is
                    // still empty after a selection, the activity gives up.
                    if (gameSelectLaunched)
                    {
                        showToastAndFinish("游戏添加失败，请稍后再打开app尝试");
                    }
                    else
                    {
                        launchGameSelect();
                    }
                }
                break;
            }
            case ON_GET_INIT_DATA_FROM_NET_ERROR: {
                // The toast and finish happen first; the stat reports are still sent after finish
                // is called.
                showToastAndFinish("拉取初始化信息失败，请稍后再打开app尝试");
                GameStatReporter.reportResult20001(0, 0, "拉取初始化信息失败", null);
                if (firstStart) {
                    GameStatReporter.reportResult20003(0, 0, "拉取初始化信息失败", null);
                }
                if (versionChanged){
                    GameStatReporter.reportResult20005(0, 0, "拉取初始化信息失败", null);
                }
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Only a successful selection refetches init data; any other result code ends the activity
        // as a failed first game add.
        if (requestCode == WelcomeActivity.gameSelectRequestCode) {
            // The refetch leads back to ON_GET_INIT_DATA_FROM_NET_SUCCESS, now
            // with gameSelectLaunched true.
            if (resultCode == RESULT_OK)
            {
                RoleManager.getInstance().getInitDataFromNet();
            }
            else
            {
                showToastAndFinish("游戏添加失败，请稍后再打开app尝试");
                GameStatReporter.reportResult20001(0, 0, "用户首次游戏添加失败", null);
                if (firstStart) {
                    GameStatReporter.reportResult20003(0, 0, "用户首次游戏添加失败", null);
                }
                if (versionChanged){
                    GameStatReporter.reportResult20005(0, 0, "用户首次游戏添加失败", null);
                }
            }

        } else if (requestCode == WelcomeActivity.loginRequestCode) {

            if (resultCode == RESULT_OK) {
                // Copies token, uin and userId from the login result's extras into a fresh account
                // info marked as logged in, then broadcasts ON_PLATFORM_ACCOUNT_LOGIN.
                AccountMgr.PlatformAccountInfo info = new AccountMgr.PlatformAccountInfo();
                info.isLogin = true;
                info.token = result.getStringExtra("token");
                info.uin = result.getStringExtra("uin");
                info.userId = result.getStringExtra("userId");
                AccountMgr.getInstance().setPlatformAccountInfo(info);
                EventManager.getInstance().sendEvent(EventId.ON_PLATFORM_ACCOUNT_LOGIN, null);
            } else if (resultCode == 0) {
                finish();
                GameStatReporter.reportResult20001(0, 0, "用户登录失败", null);
                if (firstStart) {
                    GameStatReporter.reportResult20003(0, 0, "用户登录失败", null);
                }
                if (versionChanged){
                    GameStatReporter.reportResult20005(0, 0, "用户登录失败", null);
                }
            } else {
                showToastAndFinish("登陆失败，请稍后重试");
                GameStatReporter.reportResult20001(0, 0, "用户登录失败", null);
                if (firstStart) {
                    GameStatReporter.reportResult20003(0, 0, "用户登录失败", null);
                }
                if (versionChanged){
                    GameStatReporter.reportResult20005(0, 0, "用户登录失败", null);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, result);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The action bar is hidden before super.onCreate runs.
        getSupportActionBar().hide();
        super.onCreate(bundle);

        Logger.logWarn("mid:" + MidService.getMid(this));
        welcomeActive = true;

        // The registrar keeps all five registrations, so onDestroy can drop them in a single
        // unregisterAll call.
        eventCenter = new EventRegistrar();

        eventCenter.register(EventId.ON_UPDATE_GAME_AND_ROLE, this);
        eventCenter.register(EventId.ON_INIT_GAME_AND_ROLE_FAILS, this);
        eventCenter.register(EventId.ON_INIT_GAME_AND_ROLE_SUCCESS, this);
        eventCenter.register(EventId.ON_GET_INIT_DATA_FROM_NET_SUCCESS, this);
        eventCenter.register(EventId.ON_GET_INIT_DATA_FROM_NET_ERROR, this);

        this.setContentView(R.layout.welcome);
        initX5Core();
        // The flag defaults to true and is cleared right away, so it is true only on a launch
        // where FIRST_START has never been written.
        firstStart = SpManager.getInstance().getBooleanOrDefault("FIRST_START", true);
        SpManager.getInstance().putBoolean2("FIRST_START", false);
        String startAppTime = SpManager.getInstance().getString2("STARTAPP_TIME");
        String now = TimeUtils.getDateKey();
        // versionChanged becomes true whenever the stored STARTAPP_TIME differs from today's date
        // key, including when nothing is stored, since equals(null) is false.
        if (!now.equals(startAppTime)) {
            versionChanged = true;
        }
        GameStatReporter.beginStartupEvent();
        if (firstStart) {
            GameStatReporter.beginEvent20002();
        }
        // Called last, because autoLogin can lead to events that need the registrations and flags
        // above to be in place.
        this.showWelcomeLogo();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops events from reaching an activity that is being destroyed.
        eventCenter.unregisterAll();
        stopX5CoreService();
        super.onDestroy();
    }
}
