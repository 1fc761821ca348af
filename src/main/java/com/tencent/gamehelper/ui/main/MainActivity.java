/*
 * Runs the app's main screen: a side drawer whose menu fragment is added at startup, and a bottom
 * row of radio-button tabs that switch the content fragment through MainFragmentFactory. onCreate
 * wires everything in a fixed order: event registration, skin, first-run guide, drawer, update
 * check, game subscription, replay of stored intents, network scenes and settings defaults.
 * Event-bus callbacks refresh message-tip badges and pass UI work to the main thread. Update and
 * download dialogs chain into each other through callback objects. Shared state includes tabItems,
 * currentTabId, currentFragment, exitPending and the cached message-button bitmaps.
 */
package com.tencent.gamehelper.ui.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.Constants;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.download.DownloadDb;
import com.tencent.gamehelper.download.DownloadDialog;
import com.tencent.gamehelper.download.DownloadManager;
import com.tencent.gamehelper.download.UpdateDialog;
import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.MessageTipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.model2.ButtonInfo;
import com.tencent.gamehelper.model2.IdNamePair;
import com.tencent.gamehelper.netscene.AppUpdateScene;
import com.tencent.gamehelper.netscene.GameButtonsScene;
import com.tencent.gamehelper.netscene.GameSubscribeScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.ui.account.AvatarResourceMap;
import com.tencent.gamehelper.ui.skin.GameSkinManager;
import com.tencent.gamehelper.util.ImageCache;
import com.tencent.gamehelper.util.LoginUtil;
import com.tencent.gamehelper.util.Logger;
import com.tencent.gamehelper.util.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements EventCallback {            
    /**
     * Assigned in initDrawer, and earlier in initGuide, which runs first and needs the drawer to
     * lock it.
     */
    DrawerLayout drawerLayout;
    ViewGroup menuContentFrame;
    public RadioGroup tabGroup;
    /**
     * Holds ButtonInfo entries for the bottom tabs. refreshTabs and reportTabSelected cast each
     * element to ButtonInfo.
     */
    List tabItems;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * View id of the last tab that switchTab accepted; 0 means no tab has been accepted yet, which
     * checkTabAllowed uses to choose the fallback button.
     */
    private int currentTabId;
    /**
     * Bound to the main looper, so delayed runnables such as the exit reset and first-init work
     * run on the UI thread.
     */
    private Handler handler;
    private RadioGroup.OnCheckedChangeListener tabCheckedListener;
    private Runnable exitRunnable;

    /**
     * Set by the first back press; while it stays set, the next press finishes the activity.
     */
    boolean exitPending;
    /**
     * Fragment shown by the active tab; onBackPressed asks it whether it is ready before running
     * the exit logic.
     */
    Refreshable currentFragment;
    /**
     * Icons of the tab whose bar item is named "msg_btn", kept by cacheMsgButtonIcons and cleared
     * when a default menu is drawn.
     */
    Bitmap msgButtonNormalIcon;
    Bitmap msgButtonCheckedIcon;
    private EventRegistrar eventCenter;

    /**
     * Builds the tab listener and exit runnable here, so they exist before onCreate attaches them.
     */
    public MainActivity() {
        super();
        this.tabItems = new ArrayList<>();
        this.currentTabId = 0;
        this.handler = new Handler(Looper.getMainLooper());
        this.tabCheckedListener = new MainRadioCheckListener(this);
        this.exitRunnable = new ResetCheckingRunnable(this);
    }

    /**
     * Content must be set before initGuide and initDrawer look up views. The stored alarm intent
     * and notification event are each read once and then overwritten with an empty string, so they
     * are replayed only on this launch.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.main_drawer);
        this.eventCenter = new EventRegistrar();
        this.eventCenter.register(EventId.ON_ACCOUNT_SWITCH, this);
        this.eventCenter.register(EventId.ON_GAME_SELECT_CHANGED, this);
        this.eventCenter.register(EventId.ON_STG_SESSION_ADD, this);
        this.eventCenter.register(EventId.ON_STG_SESSION_MOD, this);
        this.eventCenter.register(EventId.ON_STG_SESSION_DEL, this);
        this.eventCenter.register(EventId.ADD_TIP_ON_BOTTOM_BAR, this);
        this.eventCenter.register(EventId.HIDE_TIP_ON_BOTTOM_BAR, this);
        this.eventCenter.register(EventId.ON_STG_ROLE_ADD, this);
        this.eventCenter.register(EventId.ON_STG_ROLE_MOD, this);
        this.eventCenter.register(EventId.ON_STG_ROLE_DEL, this);
        GameSkinManager.getInstance().setThemeSkin(this, "StyledIndicators");
        this.initGuide();
        this.initDrawer();
        this.loadInitData();
        this.addMissingGame();
        // An intent URI stored by another component is parsed with the intent scheme and started
        // if present.
        String strJson1 = SpManager.getInstance().getString2("alarmwebview_intent");
        Logger.logError("MainActivity", "uri = " + strJson1);
        if (!TextUtils.isEmpty(strJson1)) {
            try {
                // Any parse or start failure is only logged.
                Intent intent = Intent.parseUri(strJson1, Intent.URI_INTENT_SCHEME);
                this.startActivity(intent);
            }
            catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // Cleared even when parsing failed, so a bad URI is not retried on every launch.
        SpManager.getInstance().putString2("alarmwebview_intent", "");
        strJson1 = SpManager.getInstance().getString2("handle_notification_event");
        if (!TextUtils.isEmpty(strJson1)) {
            try {
                // A stored JSON button description is replayed as a menu action for the current
                // game. It is skipped when no game is selected, and malformed JSON is only logged.
                final JSONObject jsonObject = new JSONObject(strJson1);
                ButtonInfo buttonInfo = new ButtonInfo(jsonObject);
                GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
                if (gameItem != null) {
                    SlideMenuContentFragment.handleMenuAction(this, gameItem, buttonInfo);
                }
            }
            catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        SpManager.getInstance().putString2("handle_notification_event", "");
        // Limits are written only when the stored value is zero or negative, so a value already
        // saved (for example 8) is kept and only missing or invalid ones become 6 and 4.
        this.initNetScene();
        if (SpManager.getInstance().getInt2("max_small_uin_num") <= 0) {
            SpManager.getInstance().putInt2("max_small_uin_num", 6);
        }
        if (SpManager.getInstance().getInt2("MAX_CHAT_ROLE_NUM") <= 0) {
            SpManager.getInstance().putInt2("MAX_CHAT_ROLE_NUM", 4);
        }
        // Time sync is requested last, after the network scenes are queued.
        TimeUtils.syncTime(true);
    }

    /**
     * Queues the game buttons request and re-logs in the saved accounts with the application
     * context, so the work does not hold this activity.
     */
    private void initNetScene() {
        final GameButtonsScene gameButtonsScene = new GameButtonsScene();
        SceneCenter.getInstance().send(gameButtonsScene);
        LoginUtil.reloginAccounts(this.getApplicationContext());
    }

    /**
     * Concatenates the prefix, version name, version code and game id with no separators; for
     * version name "1.2", code 12 and game 101 it yields the prefix followed by "1.212101". A new
     * app version therefore gets a new key.
     */
    final String buildGuideKey()
    {
        String key = "h_c_ce_g_";
        key = key + DeviceInfo.getInstance().getVersionName();
        key = key + DeviceInfo.getInstance().getVersionCode();
        key = key + Constants.gameId;
        return key;
    }
    
    /**
     * Makes sure the built-in game, Constants.gameId, is subscribed once per app version. The
     * method returns early when there is no built-in game (id 0) or the key from buildGuideKey is
     * already set.
     */
    private void addMissingGame()
    {
        if (Constants.gameId == 0) {
            return;
        }
        if (SpManager.getInstance().getBooleanOrDefault(this.buildGuideKey(), false)) {
            return;
        }
        List<GameItem> selGames = GameStorage.getInstance().querySelectGames();
        // Starts true and becomes false as soon as any selected game has the built-in id. False
        // means the game is already selected, so only the flag is stored.
        boolean contains = true;
        if (selGames != null)
        {
            Iterator<GameItem> iter = selGames.iterator();
            while (iter.hasNext())
            {
                GameItem item = iter.next();
                if (item.f_gameId != Constants.gameId)
                {
                    continue;
                }
                contains = false;
            }
        }
        if (!contains) {
            SpManager.getInstance().putBoolean2(this.buildGuideKey(), true);
            return;
        }
        // The built-in game is looked up in the full game list. If it is absent, nothing is sent
        // and the flag stays unset, so the check runs again next launch.
        List<GameItem> allGames = GameStorage.getInstance().getAllItem();
        Iterator<GameItem> iter = allGames.iterator();
        ArrayList<Integer> gameIds;
        GameSubscribeScene scene;
        GameItem relatedItem = null;
        while (iter.hasNext()) {
            GameItem item = iter.next();
            if (item.f_gameId == Constants.gameId) {
                relatedItem = item;
                break;
            }
        }
        if (relatedItem != null)
        {
            // A progress dialog is shown while the subscribe scene runs; NetEndCallback receives
            // the result, with the matched GameItem attached as extra.
            showProgress("添加游戏，请稍候……");
            gameIds = new ArrayList<Integer>();
            gameIds.add(relatedItem.f_gameId);
            scene = new GameSubscribeScene(gameIds);
            scene.setExtra(relatedItem);
            scene.setCallback(new NetEndCallback(this));
            SceneCenter.getInstance().send(scene);
        }
    }      

    /**
     * The fragment factory is released and event registrations dropped before the base class tears
     * down, so no event reaches a destroyed activity.
     */
    protected void onDestroy() {
        MainFragmentFactory.getInstance().release();
        this.eventCenter.unregisterAll();
        super.onDestroy();
    }

    /**
     * Shows the update prompt. content serves as the key for both download checks; only when the
     * database marks it finished and the file exists does the positive button change to an install
     * label. The negative button label is changed only for cancelable prompts.
     */
    final void confirmDownload(final String title, final String content, final boolean cancelable, final String url) {
        UpdateDialog dialog;
        boolean isDownloaded;
        isDownloaded = false;
        if (DownloadDb.getInstance().isFinished(content) && DownloadManager.isDownloaded(content))
        {
            isDownloaded = true;
        }
        dialog = new UpdateDialog(this);
        dialog.setCancelable(cancelable);
        dialog.setInfo(title);
        if (cancelable) {
            TextView view = (TextView)dialog.findViewById(R.id.btnNegative);
            view.setText("取消");
        }
        if (isDownloaded) {
            TextView view = (TextView)dialog.findViewById(R.id.btnPositive);
            view.setText("安装");
        }
        // The callback receives every argument plus the isDownloaded decision, so it can choose
        // between installing and calling startDownload.
        dialog.setClickListener(new UpdateDialogCallback(this, isDownloaded, content, dialog, title, url, cancelable));
        dialog.show();
    }

    /**
     * Asks before downloading on a slow mobile network. Confirming passes the URL, APK path and
     * file name to DownloadClickListener, and declining uses a listener with no download
     * arguments.
     */
    void confirmMobileDownload(String downloadUrl, String apkPath, String fileName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("\u63D0\u793A").setMessage("\u5F53\u524D\u4E3A2G\u7F51\u7EDC\uFF0C\u662F\u5426\u7EE7\u7EED\u4E0B\u8F7D\uFF1F").setPositiveButton("\u786E\u5B9A", new DownloadClickListener(this, downloadUrl, apkPath, fileName)).setNegativeButton("\u53D6\u6D88", new MainEmptyClickListener(this));
        builder.create().show();
    }

    /**
     * Creates the download manager and a non-cancelable progress dialog, then wires install, retry
     * and dismiss handlers that all share the same manager. The dialog is shown, the progress
     * listener attached and the version-update stat reported before start2 begins the transfer.
     */
    final void startDownload(String title, String target, final String dst) {
        DownloadManager downloadManager;
        DownloadDialog downloadDialog;
        downloadManager = new DownloadManager(this, 2, target);
        downloadDialog = new DownloadDialog(this);
        downloadDialog.setCancelable(false);
        downloadDialog.setInfo(title);
        downloadDialog.setActionListener(new MainInstallCallback(this, dst, downloadManager));
        downloadDialog.setRetryListener(new MainNetworkCallback(this, downloadDialog, downloadManager));
        downloadDialog.setOnDismissListener(new MainDismissListener(this, downloadManager));
        downloadDialog.show();
        downloadManager.setListener(new UpdateDownloadListener(this, downloadDialog, target));
        GameStatReporter.reportVersionUpdate20007(target);
        downloadManager.start2();
    }

    /**
     * Sends the app-update check tagged with this screen's name; UpdateCheckCallback handles the
     * reply off this method.
     */
    private void loadInitData() {
        AppUpdateScene appUpdateScene = new AppUpdateScene("MainActivity");
        appUpdateScene.setCallback(new UpdateCheckCallback(this));
        SceneCenter.getInstance().send(appUpdateScene);
    }

    /**
     * Returns true while a saved delay timestamp is recent: elapsed milliseconds become seconds,
     * and the first field of TimeUtils.splitDuration must be below 3. Once it reaches 3 the key is
     * removed, so later calls return false without reading it.
     */
    final boolean isUpdateDelayed() {
        boolean delayed = false;
        if (SpManager.getInstance().hasKey("KEY_UPDATE_DELAY")) {
            long delayTime = SpManager.getInstance().getLong2("KEY_UPDATE_DELAY");
            if (TimeUtils.splitDuration((System.currentTimeMillis() - delayTime) / 1000L)[0] < 3) {
                delayed = true;
            } else {
                SpManager.getInstance().remove2("KEY_UPDATE_DELAY");
            }
        }
        return delayed;
    }
 
    /**
     * Sets up the drawer, its toggle and the tab group, which stays hidden until tabs are filled
     * in. The first menu fragment is then added into the drawer.
     */
    private void initDrawer() {
        AvatarResourceMap.populate();
        drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        drawerLayout.setClickable(true);
        menuContentFrame = (ViewGroup)findViewById(R.id.draw_menu_content_frame);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams)menuContentFrame.getLayoutParams();
        // The drawer takes two thirds of the screen width; on a 1080-pixel-wide screen that is 720
        // pixels, with integer division rounding down.
        params.width = screenWidth * 2 / 3;
        menuContentFrame.setLayoutParams(params);
        drawerToggle = new MainDrawerToggle(this, this, drawerLayout, R.drawable.ic_drawer_light, R.string.a_number_of, R.string.a_number_of);
        drawerLayout.setDrawerListener(drawerToggle);
        tabGroup = (RadioGroup)findViewById(R.id.main_tab);
        tabGroup.setVisibility(View.GONE);
        tabGroup.setOnCheckedChangeListener(tabCheckedListener);
        addMenuFragment(SlideMenuFirstFragment.class, new Bundle(), "first_menu");
    }

    /**
     * Handles a tab check. The button's tag must be an Integer module id set by refreshTabs; a
     * missing tag fails when unboxed. Nothing changes when the tab is refused or the activity is
     * finishing or destroyed. Otherwise the factory selects the fragment and the stat is reported,
     * and only then are currentTabId and currentFragment updated.
     */
    @SuppressLint({"NewApi"})
    void switchTab(final int tabId) {
        final View checkedButton = findViewById(tabId);
        int modId = (Integer)checkedButton.getTag();
        if (!checkTabAllowed(tabId, modId) || this.isFinishing()) return;
        try {
            if (this.isDestroyed()) {
                return;
            }
        }
        catch (Throwable ignored) {
            // isDestroyed() is not available on older API levels
        }
        BaseContentFragment fragment = MainFragmentFactory.getInstance().selectFragment(modId);
        reportTabSelected(modId);
        this.currentTabId = tabId;
        currentFragment = fragment;
    }

    /**
     * Refuses a tab only when the current game's menu item for this module has one of the three
     * listed types and the game has no role binding; every other case, including no current game
     * or no item, is allowed.
     */
    private boolean checkTabAllowed(int tabId, int modId) {
        List restrictedGroup = Arrays.asList(Integer.valueOf(10009), Integer.valueOf(10011), Integer.valueOf(10012));
        GameItem currentItem = AccountMgr.getInstance().getCurrentGameInfo();
        if(currentItem != null) {
            ButtonInfo selectedItem = MainFragmentFactory.getInstance().findMenuItem(currentItem.f_gameId, modId, 20);
            if (selectedItem != null) {
                if (restrictedGroup.contains(Integer.valueOf(selectedItem.type)) && !SlideMenuContentFragment.hasRoleBinding(currentItem, this)) {
                    // revert the selection to the previous tab
                    int fallbackTabId = (this.currentTabId != 0) ? this.currentTabId : tabId;
                    // Re-checking the fallback button fires the tab listener again. With no
                    // earlier tab it re-checks the same tab, and the role check refuses it again.
                    RadioButton fallbackButton = (RadioButton)this.tabGroup.findViewById(fallbackTabId);
                    fallbackButton.setChecked(true);
                    return false;
                }
                return true;
            }
            return true;
        } else {
            return true;
        }
    }
    
    /**
     * Syncs the toggle indicator after restore, once the drawer state is known.
     */
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.drawerToggle.syncState();
    }

    /**
     * Instantiates the fragment reflectively, so the class needs an accessible no-argument
     * constructor; failures are only printed. commitAllowingStateLoss lets the add go through even
     * after state has been saved.
     */
    public void addMenuFragment(Class<?> fragmentClass, Bundle args, String tag) {
        FragmentManager fm = this.getSupportFragmentManager();
        try {
            Fragment fragment = (Fragment)fragmentClass.newInstance();
            fragment.setArguments(args);
            fm.beginTransaction().add(R.id.menu_content_frame, fragment, tag).commitAllowingStateLoss();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch(InstantiationException e) {
            e.printStackTrace();
        }

    }

    /**
     * Only closes the drawer; no login call is made here.
     */
    public void tryAutoLogin() {
        this.drawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Opens the drawer, then shows the personal homepage guide when it applies.
     */
    public void onFirstInitDone() {
        this.drawerLayout.openDrawer(Gravity.START);
        this.showGuideOverlay();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.drawerToggle.onConfigurationChanged(newConfig);
    }

    public void toggleDrawer() {
        if(this.drawerLayout.isDrawerVisible(Gravity.START))
            this.drawerLayout.closeDrawer(Gravity.START);
        else
            this.drawerLayout.openDrawer(Gravity.START);
    }

    /**
     * The exit logic runs only when there is no current fragment or it reports not ready, and the
     * default back handling is never called here.
     */
    public void onBackPressed() {
        boolean isNotReady = true;
        if(this.currentFragment != null)
            isNotReady = !this.currentFragment.isReady();
        if(isNotReady) {
            System.out.println("点击返回键……");
            this.handleBackPress();
        }
    }

    private void cleanUpBeforeExit()
    {
    }

    /**
     * Two-press exit: the first press sets exitPending, posts exitRunnable after 2000 ms and shows
     * a toast. A press while exitPending is still set finishes the activity.
     */
    final void handleBackPress()
    {
        if (this.exitPending) {
            this.cleanUpBeforeExit();
            this.finish();
        } else {
            this.exitPending = true;
            this.handler.postDelayed(this.exitRunnable, 2000L);
            this.showToast("再次点击退出");
        }
    }

    /**
     * Fills the bottom tab buttons from tabItems. Button i is found by the resource name
     * "content_fragment_" plus i; indexes with no such id are skipped. Each shown button gets its
     * text, icon, a tag holding buttonId for switchTab, and a message-icon cache entry when its
     * bar item exists.
     */
    public void refreshTabs(GameItem info) {
        int count = this.tabGroup.getChildCount();
        // With 5 buttons and 3 items, size is 3, so buttons 0 to 2 are filled and 3 and 4 hidden.
        int size = Math.min(count, this.tabItems.size());
        String packageName = this.getPackageName();
        for (int i = 0; i < count; i++) {
            int id = this.getResources().getIdentifier("content_fragment_" + i, "id", packageName);
            if (id == 0) {continue;}
            RadioButton button = (RadioButton)this.findViewById(id);
            Bitmap normalBitmap = null;
            Bitmap checkedBitmap = null;
            // Buttons past the end of tabItems are hidden, and shown ones made visible. The loop still
            // visits every child so that leftovers from a longer earlier list are hidden.
            if (i < size) {
                ButtonInfo item = (ButtonInfo)this.tabItems.get(i);
                button.setText(item.name);
                // For a non-default menu, both icons load from their URLs at half the scaled
                // density (3.0 gives 1.5), and the normal icon goes under the negated state and
                // the checked icon under the plain one. A default menu uses a drawable resource
                // named by item.icon and clears the cached message icons.
                if (!MainFragmentFactory.getInstance().isDefaultMenu(info.f_gameId)) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    float scale = metrics.scaledDensity * 1.0f / 2.0f;
                    float width = metrics.scaledDensity * 1.0f / 2.0f;
                    List<String> urls = Arrays.asList(new String[] { item.icon, item.icon2 });
                    List<Bitmap> iconBitmaps = ImageCache.getInstance().loadBitmaps(this, urls, scale, width);
                    StateListDrawable dw = new StateListDrawable();
                    dw.addState(new int[] { -16842912 }, new BitmapDrawable(this.getResources(), iconBitmaps.get(0)));
                    dw.addState(new int[] { 16842912 }, new BitmapDrawable(this.getResources(), iconBitmaps.get(1)));
                    button.setCompoundDrawablesWithIntrinsicBounds(null, dw, null, null);
                    normalBitmap = iconBitmaps.get(0);
                    checkedBitmap = iconBitmaps.get(1);
                }
                else {
                    this.msgButtonCheckedIcon = null;
                    this.msgButtonNormalIcon = null;
                    final Drawable icon = ContextCompat.getDrawable(this, this.getResources().getIdentifier(item.icon, "drawable", packageName));
                    button.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
                }
                button.setTag(Integer.valueOf(item.buttonId));
                button.setVisibility(View.VISIBLE);
                // The bitmaps stay null in the default branch, so a message button there caches
                // null icons.
                IdNamePair pair = MainFragmentFactory.getInstance().findBarItem(info.f_gameId, item.buttonId);
                if (pair != null) {
                    this.cacheMsgButtonIcons(pair.name, normalBitmap, checkedBitmap);
                }
            }
            else {
                button.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Stores the icons only when the tag equals "msg_btn"; any other tag leaves the cached icons
     * unchanged.
     */
    public void cacheMsgButtonIcons(String tag , Bitmap normalIcon, Bitmap checkedIcon)
    {
        if (TextUtils.equals(tag, "msg_btn")) {
            this.msgButtonNormalIcon = normalIcon;
            this.msgButtonCheckedIcon = checkedIcon;
        }     
    }

    /**
     * Receives events registered in onCreate. Storage events update message tips directly.
     * Game-change and bottom-bar tip events are forwarded through runOnUiThread, since they touch
     * views. The argument is cast unchecked to the type each event carries.
     */
    @Override
    public void eventProc(final EventId id, final Object arg) {
        switch (id) {
            case ON_STG_SESSION_ADD:
            case ON_STG_SESSION_MOD: {
                // An empty or null session list does nothing; otherwise each session's owning role
                // has its tip updated.
                final List<Session> sessions = (List<Session>)arg;
                if (sessions == null || sessions.size() == 0) {
                    return;
                }
                for (final Session session : sessions) {
                    final Role role = RoleManager.getInstance().getRoleByRoleId(session.f_belongRoleId);
                    MessageTipManager.getInstance().dealMessageTip(role, false);
                }
                break;
            }
            case ON_STG_SESSION_DEL: {
                // A deletion carries no usable sessions here, so the current role's tip is
                // refreshed instead.
                final Role role2 = AccountMgr.getInstance().getCurrentRole();
                if (role2 != null) {
                    MessageTipManager.getInstance().dealMessageTip(role2, false);
                    break;
                }
                break;
            }
            case ON_STG_ROLE_ADD:
            case ON_STG_ROLE_MOD:
            case ON_STG_ROLE_DEL: {
                // Any role change re-runs the tip update for roles of the current game, limited to
                // those with f_receive equal to 1.
                final GameItem currentItem = AccountMgr.getInstance().getCurrentGameInfo();
                if (currentItem != null) {
                    final List<Role> roleList = RoleManager.getInstance().getRolesByGameId(currentItem.f_gameId);
                    for (final Role role3 : roleList) {
                        if (role3.f_receive == 1) {
                            MessageTipManager.getInstance().dealMessageTip(role3, false);
                        }
                    }
                    break;
                }
                break;
            }
            case ON_GAME_SELECT_CHANGED: {
                this.runOnUiThread(new MainInitRunnable(this));
                break;
            }
            case ADD_TIP_ON_BOTTOM_BAR: {
                this.runOnUiThread(new ShowFragmentRunnable(this, arg));
                break;
            }
            case HIDE_TIP_ON_BOTTOM_BAR: {
                this.runOnUiThread(new HideFragmentRunnable(this, arg));
                break;
            }
            default:
                break;
        }    
    }
    /**
     * Shows the homepage guide only when an account exists and the stored flag for its uin is
     * true, which is also the default. The overlay is inflated, added over the window's content
     * view, and the drawer lock mode is changed while it stays up.
     */
    private void showGuideOverlay() {
        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if (accountInfo == null) {
            return;
        }
        final boolean guideShow = this.isGuideShown(accountInfo.uin);
        if (guideShow) {
            this.toggleDrawer();
            final View guideView = LayoutInflater.from(this).inflate(R.layout.guide_message_fragment, null);
            final ImageView imageView = (ImageView)guideView.findViewById(R.id.top);
            imageView.setVisibility(View.VISIBLE);
            int guideWidth;
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(this.getResources(), R.drawable.personal_homepage_guide_background, options);
            // The image is scaled to the screen width: a 720x1200 resource on a 1080-pixel screen
            // gives 1080 / 720 × 1200 = 1800 pixels of height. The first decode reads bounds only,
            // and the second decodes pixels in RGB_565.
            final int guideHeigth = (int)((float)this.getResources().getDisplayMetrics().widthPixels / options.outWidth * options.outHeight);
            guideWidth = this.getResources().getDisplayMetrics().widthPixels;
            options.outHeight = guideHeigth;
            options.outWidth = guideWidth;
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            imageView.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.personal_homepage_guide_background, options));
            final TextView button = (TextView)guideView.findViewById(R.id.get_it_btn);
            button.setBackgroundResource(R.drawable.to_personal_homepage_btn_selector);
            // The click listener is given the inflated view, so it can act on the overlay it
            // belongs to.
            button.setOnClickListener(new PersonalHomeGuideClickListener(this, guideView));
            ((ViewGroup)this.getWindow().getDecorView().findViewById(16908290)).addView(guideView);
            this.drawerLayout.setDrawerLockMode(2);
        }
    }

    /**
     * Reads the per-uin flag, defaulting to true when none is stored, so a new account sees the
     * guide.
     */
    public boolean isGuideShown(final String uin) {
        return SpManager.getInstance().getBooleanOrDefault("personal_homepage_guide_" + uin, true);
    }

    /**
     * Posts the badge change to the UI thread, so it may be called from any thread.
     */
    public void updateTabTip(final RadioButton button, final boolean showTip) {
        this.runOnUiThread(new TabIconUpdater(this, showTip, button));
    }
    
    /**
     * Updates the tip for the current role with the second argument true, unlike the event
     * handlers, which pass false.
     */
    final void dealSelfMessageTip()
    {
        Role role = AccountMgr.getInstance().getCurrentRole();
        MessageTipManager.getInstance().dealMessageTip(role, true);
    }

    /**
     * Changes the tip badge only on the message button, and only when gameId matches the current
     * game. Any failure inside, such as a missing button view, is caught and printed.
     */
    void updateMessageTip(final int gameId, final boolean tip) {
        try {
            final GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
            if (gameItem == null) {
                return;
            }
            if (gameId != gameItem.f_gameId) {
                return;
            }
            final MainFragmentFactory instance = MainFragmentFactory.getInstance();
            // The loop bound is the number of bar items for the game, not the number of buttons in
            // the tab group.
            final int size = instance.getBarItems(gameItem.f_gameId).size();
            final String packageName = this.getPackageName();
            for (int i = 0; i < size; ++i) {
                final int identifier = this.getResources().getIdentifier("content_fragment_" + i, "id", packageName);
                if (identifier == 0) {
                    continue;
                }
                final RadioButton radioButton = (RadioButton)this.findViewById(identifier);
                // Buttons that refreshTabs never tagged are skipped.
                final Integer buttonTag = (Integer)radioButton.getTag();
                if (buttonTag == null) {
                    continue;
                }
                final IdNamePair barItem = instance.findBarItem(gameId, buttonTag.intValue());
                if (barItem == null) {
                    continue;
                }
                if (!TextUtils.equals(barItem.name, "msg_btn")) {
                    continue;
                }
                this.updateTabTip(radioButton, tip);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the module id read from a button tag, which refreshTabs set from buttonId. The
     * first matching item is reported with its event id offset by 97, so an event id of 3 is
     * reported as 100.
     */
    private void reportTabSelected(int buttonId) {
        if(this.tabItems != null && this.tabItems.size() > 0) {
            Iterator iterator = this.tabItems.iterator();
            while (iterator.hasNext()) {
                ButtonInfo tabInfo = (ButtonInfo)iterator.next();
                if (tabInfo.buttonId == buttonId) {
                    GameStatReporter.reportEventTrack(tabInfo.eventId + 97, tabInfo.modId);
                    return;
                }
            }
        }
    }

    /**
     * Shows the first-run guide once per game and version code. Guide images come from an array
     * resource named for the game id, skipping zero ids. In every path that shows no guide,
     * first-init is scheduled after 2000 ms instead.
     */
    private void initGuide() {
        String keyGuideAlreadyCheck = "KEY_GAME_ALREADY_GUIDE" + Constants.gameId + DeviceInfo.getInstance().getVersionCode();
        if (!SpManager.getInstance().getBooleanOrDefault(keyGuideAlreadyCheck, false)) {
            String resName = "game_guide_res_" + Constants.gameId;
            int resId = this.getResources().getIdentifier(resName, "array", this.getPackageName());
            if (resId != 0) {
                TypedArray typedArray = this.getResources().obtainTypedArray(resId);
                List guideList = new ArrayList();
                for (int i = 0; i < typedArray.length(); ++i) {
                    int value = typedArray.getResourceId(i, 0);
                    if (value <= 0) continue;
                    guideList.add(Integer.valueOf(value));
                }
                typedArray.recycle();
                if (guideList.size() == 0) {
                    this.delayedStart(2000L);
                    return;
                }
                // Runs before initDrawer, so the drawer is looked up here to lock it closed while
                // the guide is visible.
                this.findViewById(R.id.main_guide_frame).setVisibility(View.VISIBLE);
                GuideFragment guideFragment = new GuideFragment(guideList);
                FragmentManager fragmentManager = this.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.main_guide_frame, guideFragment);
                fragmentTransaction.commit();
                this.drawerLayout = (DrawerLayout)this.findViewById(R.id.drawer_layout);
                this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                // The flag is stored when the guide is shown, so later launches of this version go
                // straight to delayedStart.
                SpManager.getInstance().putBoolean2(keyGuideAlreadyCheck, true);
                return;
            }
            this.delayedStart(2000L);
        } else {
            this.delayedStart(2000L);
        }
    }

    /**
     * Posts FirstInitRunnable after the delay only while the first-init flag for this version code
     * is unset; once set, the call does nothing.
     */
    public void delayedStart(final long delayInMillis) {
        if (!SpManager.getInstance().getBoolean2("first_init_boolean" + DeviceInfo.getInstance().getVersionCode())) {
            this.handler.postDelayed(new FirstInitRunnable(this), delayInMillis);
        }
    }



}
