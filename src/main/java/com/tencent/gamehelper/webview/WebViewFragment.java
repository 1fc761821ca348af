/*
 * Hosts a web page either inside the main screen or in a standalone activity. It loads in one of
 * three modes: a plain URL, a URL signed for a chosen account, or a URL signed for a chosen game
 * role. refreshData drives setup by resetting all page state, filling it from the saved menu
 * config or the launching intent, and downgrading account and role modes to a plain URL when the
 * game has no such entries. It then configures the WebView and loads the remote page, a local
 * offline copy, or starts an offline-cache version check and download. Switching account or role
 * goes through a popup list whose choice is remembered per base URL in SpManager, rewrites the
 * login cookies and reloads; isTrustedUrl gates the LocalInterface bridge registered in
 * initWebView.
 */
package com.tencent.gamehelper.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model2.ButtonInfo;
import com.tencent.gamehelper.netscene.GetButtonCacheScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.ui.information.PageStateController;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.MainFragmentFactory;
import com.tencent.gamehelper.ui.share.ShareHelper;
import com.tencent.gamehelper.ui.signin.adapter.RoleListAdapter;
import com.tencent.gamehelper.ui.skin.GameSkinManager;
import com.tencent.gamehelper.utils.DensityUtils;
import com.tencent.gamehelper.util.LoginUtil;
import com.tencent.gamehelper.util.Logger;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.PictureSelectDialog;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class WebViewFragment extends BaseContentFragment implements EventCallback, DownloadCancelCheck {
    protected WebView webView;
    /**
     * Holds MODE_URL, MODE_ACCOUNT or MODE_ROLE once setup succeeds. refreshData resets it to 0,
     * which matches none of them, so no load branch runs until an init method sets it.
     */
    int loadMode = MODE_URL;
    String folderName = "";
    /**
     * Non-zero means the page is served from a downloaded offline folder rather than loaded
     * remotely; LocalInterface.openLocalNewPage also checks it.
     */
    int cacheType;
    /**
     * Start page path relative to folderName. It may carry a query string, which hasLocalCache
     * strips before checking the file.
     */
    String pageUrlPath;
    /**
     * Absolute path of the offline start page; it must be filled before loadLocalPage runs or
     * before hasLocalCache takes its no-query branch.
     */
    String localFilePath;
    /**
     * When true, cached pages load straight from disk and skip the server version check in
     * downloadOfflinePage.
     */
    private boolean loadLocalDirect = false;
    String openUrl;
    /**
     * In MODE_URL, decides whether prepareAccounts appends account and role parameters to openUrl;
     * refreshData restores it to true.
     */
    private boolean needAddParam = true;
    /**
     * Unsigned page URL for account and role modes. It is also appended to the SpManager keys that
     * remember the last chosen account or role, so each page keeps its own selection.
     */
    String baseUrl;
    String pageTitle;
    /**
     * Account shown in MODE_ACCOUNT; applyAccountList reloads only when the newly chosen account's
     * number differs from this one.
     */
    Role mainAccount;
    /**
     * Role shown in MODE_ROLE; applyRoleList reloads only when the chosen role id differs from
     * this one.
     */
    Role currentRole;
    String offlineVersion;
    private List roleList;
    DownloadManager offlineDownloader;
    private boolean switchGameOnResume = true;
    private TextView cacheButton;
    ProgressBar pbLoading;

    PictureSelectDialog imagePicker;
    ValueCallback uploadCallback;

    protected GameItem currentGame;
    private int parentId = 0;

    PopupWindow switchPopup;

    RoleListAdapter accountAdapter;
    HorizontalListView horizontalList;
    ImageView leftImage;
    ImageView rightImage;
    /**
     * Position of the shown account or role within displayList, matched by f_roleId.
     */
    int selectedIndex = 0;
    /**
     * Copy of the list shown in the switch popup; applyAccountList and applyRoleList clear and
     * refill it in place.
     */
    List displayList = new ArrayList();
    private AdapterView.OnItemClickListener onItemClickListener = new RoleItemClickListener(this);
    private boolean firstRoleLoad = true;
    boolean pageLoaded = false;

    String offlineRootDir = AppEnv.getInstance().getContext().getFilesDir().getPath()
            + "/offlineWeb/";
    int downloadFlag;
    private EventRegistrar eventCenter;
    /**
     * Size of the pending offline download in bytes; showDataUsageDialog converts it to megabytes.
     */
    double cacheSize;
    PageStateController tipsController;

    private List accountList;
    RelativeLayout loadingLayout;
    TextView progressText;
    ProgressBar downloadProgress;
    View toolbarView;
    private View.OnClickListener onClickListener = new ToolbarClickListener(this);
    /**
     * Version of the offline folder last stored in SpManager under folderName; it is sent with the
     * version check.
     */
    int cacheVersion;
    public int eventId;
    String buttonName;
    private TextView loadingTips;
    public int modId = 0;

    /**
     * The three mode values are only ever compared with loadMode.
     */
    public static int MODE_URL = 10001;
    public static int MODE_ACCOUNT = 10002;
    public static int MODE_ROLE = 10003;

    /**
     * Reports whether the offline start page exists on disk. With a query string, only the part
     * before the first '?' names the file: pageUrlPath "index.html?a=1" with folderName "news"
     * checks offlineRootDir + "news/index.html". Without a query it relies on localFilePath having
     * already been set.
     */
    final boolean hasLocalCache() {
        File localFile = null;
        boolean result = false;
        // 有参数的页面，特殊处理
        if (pageUrlPath.contains("?")) {
            int endIndex = pageUrlPath.indexOf("?", 0);
            String localResName = pageUrlPath.substring(0, endIndex);
            String localResPath = offlineRootDir + folderName + "/" + localResName;
            localFile = new File(localResPath);
        } else {
            localFile = new File(localFilePath);
        }
        if (localFile != null) {
            result = localFile.exists();
        }
        return result;
    }

    /**
     * Loads the remote page for the current mode. MODE_URL uses openUrl unchanged, while role and
     * account modes first write login cookies for that number and then sign baseUrl with it. When
     * the needed field is empty or null nothing loads, yet the cache button is still shown.
     */
    final void loadByMode() {
        if ((loadMode == MODE_URL) && !TextUtils.isEmpty(openUrl)) {
            webView.loadUrl(openUrl);
        } else if (loadMode == MODE_ROLE && currentRole != null) {
            setCookies(currentRole.f_uin + "");
            String targetUrl = WebUrlUtils.buildShareUrl(getActivity(), currentGame, baseUrl, currentRole.f_uin + "",
                    currentRole.f_uin + "", currentRole);
            webView.loadUrl(targetUrl);
        } else if ((loadMode == MODE_ACCOUNT) && mainAccount != null) {
            setCookies(mainAccount.f_uin + "");
            String targetUrl = WebUrlUtils.buildShareUrl(getActivity(), currentGame, baseUrl, mainAccount.f_uin + "",
                    mainAccount.f_uin + "", null);
            webView.loadUrl(targetUrl);
        }
        cacheButton.setVisibility(View.VISIBLE);
    }

    final void loadLocalPage() {
        String targetUrl = "file://" + localFilePath;
        String uin = "";
        Role showRole = null;
        if (loadMode == MODE_ROLE) {
            targetUrl = WebUrlUtils.buildShareUrl(getActivity(), currentGame, targetUrl, currentRole.f_uin + "",
                    currentRole.f_uin + "", currentRole);
        } else if (loadMode == MODE_ACCOUNT) {
            targetUrl = WebUrlUtils.buildShareUrl(getActivity(), currentGame, targetUrl, mainAccount.f_uin + "",
                    mainAccount.f_uin + "", null);
        } else if (currentGame != null) {
            List accounts = RoleManager.getInstance().getAccountsByGameId(currentGame.f_gameId);
            for (Object item : accounts) {
                Role account = (Role) item;
                if (account.f_main) {
                    uin = account.f_uin + "";
                    break;
                }
            }

            List rs = RoleManager.getInstance().getRolesByGameId(currentGame.f_gameId);
            // No break here, so when several roles carry f_isMainRole the last one in the list
            // wins.
            for (Object item : rs) {
                Role role = (Role) item;
                if (role.f_isMainRole) {
                    showRole = role;
                }
            }
            if (!TextUtils.isEmpty(uin)) {
                targetUrl = WebUrlUtils.buildShareUrl(getActivity(), currentGame, targetUrl, uin, uin, showRole);
            }
        }

        webView.loadUrl(targetUrl);
        cacheButton.setVisibility(View.GONE);
    }

    @SuppressLint("InlinedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers for role add, change and delete and for game switches; onDestroyView
        // unregisters them all. parentId from the arguments is later handed to MainFragmentFactory
        // in initFromSavedConfig.
        View root = inflater.inflate(R.layout.webview_main, null);
        Bundle arguments = getArguments();
        if (arguments != null) {
            parentId = arguments.getInt("parentId");
        }
        eventCenter = new EventRegistrar();
        eventCenter.register(EventId.ON_STG_ROLE_ADD, this);
        eventCenter.register(EventId.ON_STG_ROLE_MOD, this);
        eventCenter.register(EventId.ON_STG_ROLE_DEL, this);
        eventCenter.register(EventId.ON_GAME_SELECT_CHANGED, this);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The window is made translucent and, on API level 11 or later, hardware accelerated. The
        // level is parsed from the string Build.VERSION.SDK, so the check sits in a try block.
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        try {
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((BaseActivity) getActivity()).getSupportActionBar().hide();

        downloadProgress = (ProgressBar) getView().findViewById(R.id.pbwebDownload);

        loadingLayout = (RelativeLayout) getView().findViewById(R.id.rl_loading);
        loadingTips = (TextView) getView().findViewById(R.id.tv_loding_tips);

        cacheButton = (TextView) getView().findViewById(R.id.tv_cache);
        cacheButton.setOnClickListener(onClickListener);
        progressText = (TextView) getView().findViewById(R.id.tv_progress);

        toolbarView = getView().findViewById(R.id.toolbar_view);
        pbLoading = (ProgressBar) getView().findViewById(R.id.tgt_webview_loading_progress);

        tipsController = new PageStateController(getActivity(),
                (LinearLayout) getView().findViewById(R.id.tips_layout), getView()
                        .findViewById(R.id.tgt_id_webview));

        // Inside MainActivity the back arrow is hidden and the small avatar opens
        // StatClickListener. In a standalone activity the avatar is hidden and the button shows a
        // back arrow or, by default, a close icon with 14 dp padding, depending on the intent's
        // isBack flag.
        if (MainActivity.class.isInstance(getActivity())) {
            ImageView backView = (ImageView) toolbarView.findViewById(R.id.back);
            backView.setVisibility(View.GONE);
            View avatarView = getView().findViewById(R.id.tgt_id_main_small_avatar);
            avatarView.setOnClickListener(new StatClickListener(this));
        } else {
            getView().findViewById(R.id.tgt_id_main_small_avatar).setVisibility(View.GONE);
            ImageView backView = (ImageView) toolbarView.findViewById(R.id.back);
            Intent intent = getActivity().getIntent();
            boolean isBack = intent.getBooleanExtra("isBack", false);
            if (isBack) {
                backView.setImageResource(R.drawable.base_title_bar_back_src);
            } else {
                backView.setImageResource(R.drawable.base_title_bar_webview_close_src);
                int backBtnPadding = DensityUtils.dpToPx(getActivity().getApplicationContext(), 14);
                backView.setPadding(backBtnPadding, backBtnPadding, backBtnPadding, backBtnPadding);
            }
            if (backView != null) {
                backView.setOnClickListener(new CloseClickListener(this));
            }
        }

        // The QbSdk runtime is pre-initialised before the first page load.
        QbSdk.preInit(getActivity());

        // The first page setup is deferred by 10 ms through uiHandler, so it runs after the views
        // above are bound.
        uiHandler.postDelayed(new RefreshTask(this), 10);
    }

    /**
     * Bound to the main looper, so the tasks it runs may touch views.
     */
    protected Handler uiHandler = new WebViewHandler(this, Looper.getMainLooper());

    /**
     * Shows a one-time guide per modId. The preference defaults to true, meaning not yet seen, and
     * is flipped to false before anything is inflated, so if the stub is absent from the activity
     * the guide is not tried again. The background image is decoded twice: first with
     * inJustDecodeBounds to read its natural size, then for real in RGB_565. The drawer is locked
     * closed while the guide is up, and DrawerSwitchClickListener gets both the guide view and the
     * drawer.
     */
    private void showGuide() {
        boolean bViewed = SpManager.getInstance().getBooleanOrDefault("webview_fragment_guide_" + modId, true);
        if (bViewed) {
            SpManager.getInstance().putBoolean2("webview_fragment_guide_" + modId, false);
            ViewStub pagerStub = (ViewStub) getActivity().findViewById(R.id.stub_guide_frame);
            if (pagerStub != null) {
                pagerStub.setLayoutResource(R.layout.guide_message_fragment);
                View view = pagerStub.inflate();
                ImageView imageView = (ImageView) getActivity().findViewById(R.id.top);
                imageView.setVisibility(View.VISIBLE);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.guide_background, options);
                options.outHeight = getResources().getDisplayMetrics().widthPixels / options.outWidth * options.outHeight;
                options.outWidth = getResources().getDisplayMetrics().widthPixels;
                options.inJustDecodeBounds = false;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.guide_background, options);
                imageView.setImageBitmap(bitmap);
                TextView getItButton = (TextView) getActivity().findViewById(R.id.get_it_btn);
                DrawerLayout drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
                view.setVisibility(View.VISIBLE);
                if (drawerLayout != null)
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                getItButton.setOnClickListener(new DrawerSwitchClickListener(this, view, drawerLayout));
            }
        }
    }

    /**
     * Clearing the WebView is posted to the UI thread; nothing runs when the fragment is detached.
     */
    public void refreshOnUi() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new ClearWebViewTask(this));
        }
    }

    /**
     * Rebuilds the page from scratch. Every per-page field is reset first, so the previous page's
     * mode, account, role and cache settings cannot carry over. Tickets are then refreshed and the
     * configuration is read from the saved menu when hosted in MainActivity, or from the launching
     * intent otherwise. Only on success are accounts prepared and the WebView loaded; on failure
     * an error state is shown instead.
     */
    @Override
    public void refreshData() {
        if (getActivity() != null) {
            View titleView = getActivity().findViewById(R.id.toolbar_view);
            GameSkinManager.getInstance().setBackgroundSkin(titleView, "base_title_bar_drawable_bg");

            refreshOnUi();

            tipsController.showLoading();
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.GONE);
            }
            needAddParam = true;
            openUrl = "";
            baseUrl = "";
            loadMode = 0;
            eventId = 0;
            modId = 0;
            pageTitle = "";
            currentGame = null;
            accountList = null;
            roleList = null;
            mainAccount = null;
            currentRole = null;
            switchPopup = null;
            accountAdapter = null;
            downloadFlag = 0;

            cacheVersion = 0;
            folderName = "";
            pageUrlPath = "";
            loadLocalDirect = false;
            offlineVersion = "";
            localFilePath = "";

            cacheSize = 0;
            LoginUtil.refreshTickets(getActivity().getApplicationContext(), 9965600);

            boolean success;

            if (MainActivity.class.isInstance(getActivity())) {
                success = initFromSavedConfig();
            } else {
                success = initFromIntent();
            }

            if (success) {
                prepareAccounts();

                initWebViewAndLoad();

                // The guide is shown only for role pages.
                if (loadMode == MODE_ROLE) {
                    showGuide();
                }
            } else {
                tipsController.showError(new NoopClickListener(this));
            }

            // Other screens are told about this page's game through a broadcast carrying its id,
            // unless the intent's switchGame extra turned this off. It runs even when setup
            // failed, as long as a game was found.
            if (currentGame != null && switchGameOnResume) {
                Intent intent = new Intent("change_game_broadcast_action");
                intent.putExtra("key_change_current_game", currentGame.f_gameId);
                getActivity().sendBroadcast(intent);
            }
        }
    }

    /**
     * Restores the page from the menu item that MainFragmentFactory holds for the saved game and
     * this tab. Item type 10003 selects MODE_URL with its uri as openUrl, 10004 selects
     * MODE_ACCOUNT and 10009 selects MODE_ROLE, both with the uri as baseUrl. Any other type
     * leaves loadMode at 0 but still copies the title, tracking ids and cache fields and returns
     * true. It returns false only when no menu item is found.
     */
    public boolean initFromSavedConfig() {
        boolean result = true;
        // 恢复当前游戏
        int savedGameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
        currentGame = GameStorage.getInstance().getItemByGameId(savedGameId);
        // 恢复当前模块
        ButtonInfo mi = null;
        MainFragmentFactory.getInstance().setParentId(parentId);
        mi = MainFragmentFactory.getInstance().findMenuItem(savedGameId, tabIndex, 3);
        if (mi != null) {
            switch (mi.type) {
            case 10003: {
                loadMode = MODE_URL;
                openUrl = mi.uri;
            }
                break;
            case 10004: {
                loadMode = MODE_ACCOUNT;
                baseUrl = mi.uri;
            }
                break;
            case 10009: {
                loadMode = MODE_ROLE;
                baseUrl = mi.uri;
            }
                break;
            default:
                break;
            }
            pageTitle = mi.name;
            eventId = mi.eventId;
            modId = mi.modId;
            cacheType = mi.cache;
            folderName = mi.folder;
            pageUrlPath = mi.start;
            buttonName = mi.name;
            loadLocalDirect = false;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Reads the page setup from the launching activity's intent and returns false only when the
     * fragment is detached. The game comes from the game_ID extra, falling back to the saved
     * selected game when that id is unknown. The three URL extras are tested in order and the
     * first one present wins, so a plain open_url overrides the signed variants; with none
     * present, loadMode stays 0.
     */
    private boolean initFromIntent() {
        boolean result = true;
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }
        Intent intent = activity.getIntent();
        int gameId = intent.getIntExtra("game_ID", 0);
        currentGame = GameStorage.getInstance().getItemByGameId(gameId);

        if (currentGame == null) {
            gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
            currentGame = GameStorage.getInstance().getItemByGameId(gameId);
        }

        // 先搜索URL类型
        if (intent != null && intent.hasExtra("open_url")) {
            openUrl = intent.getStringExtra("open_url");
            loadMode = MODE_URL;
        } else if (intent != null && intent.hasExtra("open_url_with_sig")) {
            baseUrl = intent.getStringExtra("open_url_with_sig");
            loadMode = MODE_ACCOUNT;
        } else if (intent != null && intent.hasExtra("key_open_url_with_role")) {
            baseUrl = intent.getStringExtra("key_open_url_with_role");
            loadMode = MODE_ROLE;
        }

        if (intent != null && intent.hasExtra("key_webview_title")) {
            pageTitle = intent.getStringExtra("key_webview_title");
        }

        if (intent != null) {
            eventId = intent.getIntExtra("eventId", 0);
            modId = intent.getIntExtra("modId", 0);
            cacheType = intent.getIntExtra("cache", 0);
            // These string extras are null when absent, replacing the empty strings refreshData
            // assigned.
            folderName = intent.getStringExtra("folder");
            pageUrlPath = intent.getStringExtra("start");
            loadLocalDirect = intent.getBooleanExtra("loadLocalUrlDirect", false);
            buttonName = intent.getStringExtra("buttonName");
            needAddParam = intent.getBooleanExtra("needToAddParamForNormal", true);
            switchGameOnResume = intent.getBooleanExtra("switchGame", true);
        }

        // 特殊处理需要分享的页面
        if (intent != null && intent.getBooleanExtra("KEY_WEBVIEW_FROM_INFORMATION", false)) {
            // Pages opened from the information feed get a share button in the toolbar when the
            // current game has f_chat set; its clicks go to the shared toolbar listener.
            GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
            if (item != null && item.f_chat) {
                TextView textView = (TextView) toolbarView.findViewById(R.id.funcation);
                textView.setVisibility(View.VISIBLE);
                textView.setText(getString(R.string.share));
                textView.setOnClickListener(onClickListener);
            }
        }
        return result;
    }

    /**
     * Runs after a successful init and before the WebView loads. Cookies are wiped unless the
     * intent carries KEY_OPEN_WEBVIEW_WITH_COOKIE set to true. Account and role modes fall back to
     * MODE_URL with baseUrl as openUrl when the game has no entries of that kind. Stat tracking
     * starts only when both eventId and modId are non-zero, and onDestroyView ends it.
     */
    private void prepareAccounts() {
        // 设置页面cookie
        boolean needClearCookie = false;
        Activity activity = getActivity();
        if (activity == null) {
            needClearCookie = true;
        } else {
            Intent intent = activity.getIntent();
            boolean clearCookie = intent.getBooleanExtra("KEY_OPEN_WEBVIEW_WITH_COOKIE", false);
            if (!clearCookie) {
                needClearCookie = true;
            }
        }
        if (needClearCookie) {
            setCookies("");
        }

        // 检查账户数
        if (loadMode == MODE_ACCOUNT) {
            // This branch and the role branch read currentGame.f_gameId directly, so they need a
            // game to have been resolved.
            accountList = RoleManager.getInstance().getAccountsByGameId(currentGame.f_gameId);
            if (accountList == null || accountList.size() <= 0) {
                loadMode = MODE_URL;
                openUrl = baseUrl;
            }
        } else if (loadMode == MODE_ROLE) {
            roleList = RoleManager.getInstance().getRolesByGameId(currentGame.f_gameId);
            if (roleList == null || roleList.size() <= 0) {
                loadMode = MODE_URL;
                openUrl = baseUrl;
            }
        } else if (loadMode == MODE_URL) {
            // With a main account 111 and a main role present, openUrl is replaced by
            // buildShareUrl's signed form for 111 and that role; without a main account the URL is
            // left as given.
            if (currentGame != null && needAddParam) {
                String uin = "";
                List accounts = RoleManager.getInstance().getAccountsByGameId(currentGame.f_gameId);
                for (Object item : accounts) {
                    Role account = (Role) item;
                    if (account.f_main) {
                        uin = account.f_uin + "";
                        break;
                    }
                }

                Role showRole = null;
                List rs = RoleManager.getInstance().getRolesByGameId(currentGame.f_gameId);
                for (Object item : rs) {
                    Role role = (Role) item;
                    if (role.f_isMainRole) {
                        showRole = role;
                    }
                }
                if (!TextUtils.isEmpty(uin)) {
                    openUrl = WebUrlUtils.buildShareUrl(activity, currentGame, openUrl, uin, uin,
                            showRole);
                }
            }
        }

        if (!TextUtils.isEmpty(pageTitle)) {
            TextView textView = (TextView) toolbarView.findViewById(R.id.title);
            textView.setText(pageTitle);
        }
        // 开始打点，结束点在onDestroyView()中
        if (eventId != 0 && modId != 0)
            GameStatReporter.beginDynamicTrackEvent(eventId, modId);
    }

    /**
     * All cookies are removed first, so an empty uin leaves the WebView with no cookies at all.
     * For a number, uin and skey cookies are written for both the bare and the leading-dot form of
     * the same domain. p_skey and p_uin are added for each domain in the login sig info that has a
     * pskey. The number is prefixed with "o0", so 12345 becomes "uin=o012345". Any exception is
     * printed and the remaining steps are skipped.
     */
    @SuppressWarnings("deprecation")
    protected void setCookies(String uin) {
        try {
            CookieSyncManager.createInstance(getActivity());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.setAcceptCookie(true);
            if (!TextUtils.isEmpty(uin)) {
                cookieManager.setCookie("qq.com", "skey=" + WebUrlUtils.getSig(uin) + ";domain=qq.com");
                cookieManager.setCookie("qq.com", "uin=o0" + uin + ";domain=qq.com");
                cookieManager.setCookie(".qq.com", "uin=o0" + uin + ";domain=.qq.com");
                cookieManager.setCookie(".qq.com", "skey=" + WebUrlUtils.getSig(uin) + ";domain=.qq.com");
                for (String domain : LoginUtil.buildUserSigInfo()._domains) {
                    String pskey = WebUrlUtils.getPskey(uin, domain);
                    if (!TextUtils.isEmpty(pskey)) {
                        cookieManager.setCookie(domain, "p_skey=" + pskey + ";domain=" + domain);
                        cookieManager.setCookie(domain, "p_uin=o0" + uin + ";domain=" + domain);
                    }
                }
            }
            // Pushes the in-memory cookie changes through CookieSyncManager so the next page load
            // sends them.
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds and configures the WebView, then loads by mode. MODE_URL hides the switcher and sets
     * cookies for the game's main account, or clears them when there is none. It then loads
     * openUrl remotely when cacheType is 0, from disk when loadLocalDirect is set, and otherwise
     * starts the offline version check; an empty openUrl loads nothing. Account and role modes
     * build the switch popup first because applyAccountList and applyRoleList use its adapter, and
     * those methods perform the load.
     */
    private void initWebViewAndLoad() {
        webView = (WebView) getView().findViewById(R.id.tgt_id_webview);

        // 设置WebView
        initWebView();

        if (loadMode == MODE_URL) {
            toolbarView.findViewById(R.id.switch_account).setVisibility(View.GONE);
            String uin = "";
            List accounts = currentGame != null
                    ? RoleManager.getInstance().getAccountsByGameId(currentGame.f_gameId) : new ArrayList();
            for (Object item : accounts) {
                Role account = (Role) item;
                if (account.f_main) {
                    uin = account.f_uin + "";
                    break;
                }
            }
            setCookies(uin + "");
            if (!TextUtils.isEmpty(openUrl)) {
                if (cacheType == 0) {
                    webView.loadUrl(openUrl);
                } else {
                    if (loadLocalDirect) {
                        // The path is offlineRootDir + folder + "/" + start page, so folder "news"
                        // with "index.html" gives ".../offlineWeb/news/index.html".
                        localFilePath = offlineRootDir + folderName + "/" + pageUrlPath;
                        loadLocalPage();
                    } else {
                        downloadOfflinePage();
                    }
                }
            }
        } else if (loadMode == MODE_ACCOUNT) {
            setupAccountSwitch();
            applyAccountList(accountList);
        } else if (loadMode == MODE_ROLE) {
            setupRoleSwitch();
            applyRoleList(roleList);
        }
    }

    /**
     * Builds the account or role switch popup behind the toolbar's switch view; the layout and
     * adapter type differ by mode, with 1 for accounts and 2 for roles. When the adapter is empty,
     * a toast asks the user to bind a role. In that case the list gets no adapter or click
     * listener and displayList is left as it was.
     */
    private void initSwitchPopup() {
        toolbarView.findViewById(R.id.funcation).setVisibility(View.GONE);
        View switchBmpView = toolbarView.findViewById(R.id.switch_account);
        switchBmpView.setVisibility(View.VISIBLE);
        switchBmpView.setOnClickListener(new PopupClickListener(this));

        View windowsView = null;

        if (loadMode == MODE_ACCOUNT) {
            windowsView = getActivity().getLayoutInflater().inflate(R.layout.account_popup_windows, null);
        } else {
            windowsView = getActivity().getLayoutInflater().inflate(R.layout.popup_windows, null);
        }
        leftImage = (ImageView) windowsView.findViewById(R.id.imgLeft);
        rightImage = (ImageView) windowsView.findViewById(R.id.imgRight);
        TextView accountView = (TextView) windowsView.findViewById(R.id.setting_text);
        accountView.setText("大小号管理");
        accountView.setOnClickListener(onClickListener);
        switchPopup = new PopupWindow(windowsView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        horizontalList = (HorizontalListView) windowsView.findViewById(R.id.horizontal_listview);

        if (loadMode == MODE_ACCOUNT) {
            accountAdapter = new RoleListAdapter(getActivity(), 1);
        } else {
            accountAdapter = new RoleListAdapter(getActivity(), 2);
        }
        if (accountAdapter.getCount() <= 0) {
            Toast.makeText(getActivity(), "请先绑定角色！", Toast.LENGTH_SHORT).show();
        } else {
            if (loadMode == MODE_ACCOUNT) {
                accountAdapter.setTitle("大小号管理");
            } else if (loadMode == MODE_ROLE) {
                accountAdapter.setTitle("大小号管理");
            }

            horizontalList.setAdapter(accountAdapter);
            horizontalList.setOnItemClickListener(onItemClickListener);

            setupPopupList();

            // measure(0, 0) passes two UNSPECIFIED specs, letting the list compute its natural
            // size before the popup is shown.
            horizontalList.measure(0, 0);
            switchPopup.setTouchable(true);
            switchPopup.setOutsideTouchable(true);
            switchPopup.setFocusable(true);
            // A background drawable, even an empty one, is set so that touches outside the popup
            // can dismiss it.
            ColorDrawable dw = new ColorDrawable();
            switchPopup.setBackgroundDrawable(dw);
            displayList = accountAdapter.getRoles();
        }
    }

    /**
     * Does nothing before the popup has been built or after refreshData has cleared it.
     */
    public void dismissPopup() {
        if (switchPopup != null) {
            switchPopup.dismiss();
        }
    }

    /**
     * The popup spans the full width, and scroll state changes are forwarded to
     * ScrollStateListener.
     */
    private void setupPopupList() {
        switchPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        horizontalList.setOnScrollStateChangedListener(new ScrollStateListener(this));

    }

    /**
     * Builds the popup only when a game is known; otherwise the switch view is hidden.
     */
    @SuppressLint("InflateParams")
    private void setupAccountSwitch() {
        if (loadMode == MODE_ACCOUNT && currentGame != null) {
            initSwitchPopup();
        } else {
            toolbarView.findViewById(R.id.switch_account).setVisibility(View.GONE);
        }
    }

    /**
     * Applies a fresh account list and picks the account to show. The choice is, in order, the
     * account last saved for this baseUrl, the main account, or the first entry; saved "111" with
     * list [222 (main), 111] shows 111. Cookies are rewritten and the page reloaded only when that
     * account's number differs from mainAccount, so re-applying the same list after a storage
     * event keeps the page. The choice is then saved and the avatar updated.
     */
    void applyAccountList(List rs) {
        if (loadMode != MODE_ACCOUNT || rs == null) {
            return;
        }

        // When rs is already accountList itself, clearing it would empty both, so the copy is
        // skipped.
        if (accountList != rs) {
            if (accountList == null) {
                accountList = rs;
            } else {
                accountList.clear();
                accountList.addAll(rs);
            }
        }

        accountAdapter.setRoles(accountList, 1);
        displayList.clear();
        displayList.addAll(accountList);

        String lastUin = SpManager.getInstance().getString2("webview_current_account" + baseUrl);
        Role showRole = null;
        Role lastRole = null;
        for (Object item : rs) {
            Role st = (Role) item;
            if (("" + st.f_uin).equals(lastUin)) {
                lastRole = st;
            }
            if (st.f_main) {
                showRole = st;
            }
        }
        // 上次选择的账号优先于主账号
        if (lastRole != null) {
            showRole = lastRole;
        }
        // Falls back to the first entry only when neither a saved nor a main account matched; an
        // empty list returns just below without saving anything.
        if (showRole == null && !rs.isEmpty()) {
            showRole = (Role) rs.get(0);
        }
        if (showRole == null) {
            return;
        }

        if (showRole != null) {
            int count = displayList.size();
            for (int i = 0; i < count; i++) {
                Role cur = (Role) displayList.get(i);
                if (showRole.f_roleId == cur.f_roleId) {
                    selectedIndex = i;
                    break;
                }
            }
        }

        if (accountAdapter != null) {
            accountAdapter.selectRole(showRole);
        }

        if (mainAccount == null || !(mainAccount.f_uin + "").equals(showRole.f_uin + "")) {
            setCookies(showRole.f_uin + "");

            mainAccount = showRole;
            String options = "";

            if (cacheType == 0) {
                options = WebUrlUtils.buildShareUrl(getActivity(), currentGame, baseUrl, showRole.f_uin + "",
                        showRole.f_uin + "", null);
                webView.loadUrl(options);
            } else {
                if (loadLocalDirect) {
                    localFilePath = offlineRootDir + folderName + "/" + pageUrlPath;
                    loadLocalPage();
                } else {
                    downloadOfflinePage();
                }
            }
            // openUrl keeps the first signed URL. In cache mode options stays empty, so openUrl is
            // left unchanged.
            if (TextUtils.isEmpty(openUrl)) {
                openUrl = options;
            }
        }

        SpManager.getInstance().putString2("webview_current_account" + baseUrl,
                mainAccount.f_uin + "");

        updateAccountAvatar();
    }

    /**
     * Acts only in MODE_ACCOUNT. It shows the account's role icon through ImageLoader, or the
     * default avatar when there is no account or no icon.
     */
    final void updateAccountAvatar() {
        if (loadMode == MODE_ACCOUNT) {
            CircleImageView iconView = (CircleImageView) toolbarView.findViewById(R.id.switch_account_image);
            if (mainAccount != null) {
                if (mainAccount.f_roleIcon != null) {
                    ImageLoader.getInstance().displayImage(mainAccount.f_roleIcon, iconView);
                } else {
                    iconView.setImageResource(R.drawable.default_avatar_icon);
                }

            } else {
                iconView.setImageResource(R.drawable.default_avatar_icon);
            }
        }
    }

    /**
     * Same guard as setupAccountSwitch, applied to role pages.
     */
    private void setupRoleSwitch() {
        if (loadMode == MODE_ROLE && currentGame != null) {
            initSwitchPopup();
        } else {
            toolbarView.findViewById(R.id.switch_account).setVisibility(View.GONE);
        }
    }

    /**
     * Applies a fresh role list and picks the role to show. The incoming list is first filtered in
     * place to roles with f_common equal to 1 or flagged as main, so the caller's list changes
     * too. The role is chosen from the intent's roleId on the first load only, then the role id
     * saved for this baseUrl, then the main role, then the first entry. The page reloads only when
     * the chosen role id differs from currentRole.
     */
    void applyRoleList(List rs) {
        if (loadMode != MODE_ROLE || rs == null || getActivity() == null) {
            return;
        }

        List shownList = new ArrayList();
        for (Object item : rs) {
            Role role = (Role) item;
            if (role.f_common == 1 || role.f_isMainRole) {
                shownList.add(role);
            }
        }

        rs.clear();
        rs.addAll(shownList);

        if (roleList != rs) {
            if (roleList == null) {
                roleList = rs;
            } else {
                roleList.clear();
                roleList.addAll(rs);
            }
        }

        accountAdapter.setRoles(roleList, 2);
        displayList.clear();
        displayList.addAll(roleList);

        String specifiedRoleId = getActivity().getIntent().getStringExtra("roleId");

        Role specifiedRole = null;

        // The intent's roleId is used once: firstRoleLoad is cleared even when no role matches, so
        // later refreshes fall back to the saved choice.
        if (firstRoleLoad && specifiedRoleId != null) {
            firstRoleLoad = false;
            for (Object item : rs) {
                Role role = (Role) item;
                String rid = role.f_roleId + "";
                if (rid.equals(specifiedRoleId)) {
                    specifiedRole = role;
                }
            }
        }

        String lastRoleId = null;
        Role showRole = null;
        if (specifiedRole == null) {
            Role lastRole = null;
            lastRoleId = SpManager.getInstance().getString2("webview_current_role" + baseUrl);
            for (Object item : rs) {
                Role role = (Role) item;
                String rid = role.f_roleId + "";
                if (rid.equals(lastRoleId)) {
                    lastRole = role;
                }

                if (role.f_isMainRole) {
                    showRole = role;
                }
            }
            // 上次选择的角色优先于主角色
            if (lastRole != null) {
                showRole = lastRole;
            }
        } else {
            showRole = specifiedRole;
        }
        if (showRole == null && !rs.isEmpty()) {
            showRole = (Role) rs.get(0);
        }
        // An empty filtered list returns here, leaving currentRole and the saved choice untouched.
        if (showRole == null) {
            return;
        }

        if (showRole != null) {
            int count = displayList.size();
            for (int i = 0; i < count; i++) {
                Role cur = (Role) displayList.get(i);
                if (showRole.f_roleId == cur.f_roleId) {
                    selectedIndex = i;
                    break;
                }
            }
        }

        if (accountAdapter != null) {
            accountAdapter.selectRoleById(showRole.f_roleId + "");
        }

        if (currentRole == null || currentRole.f_roleId != showRole.f_roleId) {
            setCookies(showRole.f_uin + "");

            currentRole = showRole;
            String options = "";

            if (cacheType == 0) {
                options = WebUrlUtils.buildShareUrl(getActivity(), currentGame, baseUrl, showRole.f_uin + "",
                        showRole.f_uin + "", showRole);
                webView.loadUrl(options);
            } else {
                if (loadLocalDirect) {
                    localFilePath = offlineRootDir + folderName + "/" + pageUrlPath;
                    loadLocalPage();
                } else {
                    downloadOfflinePage();
                }
            }
            if (TextUtils.isEmpty(openUrl)) {
                openUrl = options;
            }

        }

        // The key combines a fixed prefix with baseUrl, so role pages with different URLs keep
        // separate selections.
        SpManager.getInstance().putString2("webview_current_role" + baseUrl,
                currentRole.f_roleId + "");

        updateRoleAvatar();
    }

    /**
     * Warns about mobile data use before an offline-cache download; nothing is shown when
     * detached. The size appears in megabytes rounded half-up to two places: cacheSize 1,234,567
     * bytes gives 1.177... and shows as "name(1.18M)". The negative button reads as a visit-page
     * option when isNeedContinueLoad is true and as cancel otherwise. DialogCallbackImpl receives
     * the same flag.
     */
    void showDataUsageDialog(boolean isNeedContinueLoad) {
        if (getActivity() != null) {
            DownloadDialog dialog = new DownloadDialog(getActivity());
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            if (isNeedContinueLoad) {
                dialog.setNegativeText("访问网页");
            } else {
                dialog.setNegativeText("取消");
            }

            dialog.setInfoText("您当前正在使用非WIFI网络，更新缓存将会消耗您的流量");
            float cacheMb = (float) (cacheSize / (1024 * 1024));
            float floatInfo = new BigDecimal(cacheMb).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            dialog.setFileSizeText(buttonName + "(" + floatInfo + "M)");
            dialog.setListener(new DialogCallbackImpl(this, isNeedContinueLoad, dialog));
        }
    }

    /**
     * Acts only in MODE_ROLE. Besides the icon, it shows the role name in grey on a transparent
     * background, or blanks both when no role is chosen.
     */
    final void updateRoleAvatar() {
        if (loadMode == MODE_ROLE) {
            CircleImageView iconView = (CircleImageView) toolbarView.findViewById(R.id.switch_account_image);
            TextView nameView = (TextView) toolbarView.findViewById(R.id.switch_account_text);
            nameView.setBackgroundColor(0);
            nameView.setTextColor(0xFF808080);
            if (currentRole != null) {
                if (currentRole.f_roleIcon != null) {
                    ImageLoader.getInstance().displayImage(currentRole.f_roleIcon, iconView);
                } else {
                    iconView.setImageResource(R.drawable.default_avatar_icon);
                }
                nameView.setText(currentRole.f_roleName);

            } else {
                iconView.setImageResource(R.drawable.default_avatar_icon);
                nameView.setText("");
            }
        }
    }

    /**
     * Answers the page's pending file-chooser callback. Request code 2 returns a gallery pick and
     * 1 a camera capture; both are compressed through imagePicker before being passed back. Any
     * other code, or a cancelled result, passes null. The callback is cleared after use so each
     * request is answered once.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (uploadCallback != null) {
                Uri result;
                if (requestCode == 2) {
                    // 从相册选择
                    Uri selectedUri = data != null && resultCode == Activity.RESULT_OK ? data.getData() : null;
                    String path = imagePicker.getPathFromUri(selectedUri);
                    result = imagePicker.compressImage(path, 1048576);
                } else if (requestCode == 1) {
                    // 拍照
                    if (imagePicker == null) {
                        return;
                    }
                    Uri captureUri = imagePicker.getImageUri();
                    result = imagePicker.compressImage(captureUri.getPath(), 1048576);
                } else {
                    result = null;
                }
                uploadCallback.onReceiveValue(result);
                uploadCallback = null;
            }
        } else if (uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
            uploadCallback = null;
        }
    }

    /**
     * Starts the offline path: the folder's stored version is sent with GetButtonCacheScene, and
     * VersionCheckCallback decides what happens next.
     */
    private void downloadOfflinePage() {
        cacheVersion = SpManager.getInstance().getInt2(folderName);
        GetButtonCacheScene scene = new GetButtonCacheScene(folderName, cacheVersion);
        scene.setCallback(new VersionCheckCallback(this));
        SceneCenter.getInstance().send(scene);
    }

    /**
     * Shows the loading overlay with the button name in bold and starts a DownloadManager for
     * offlineVersion of folderName, reporting progress to DownloadProgressCallback. It reads
     * offlineVersion and downloadFlag as they stand, so both must be set before this call.
     */
    final void startOfflineCache() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingTips.setText(Html.fromHtml("<b><font color=#333333>" + buttonName
                + "</font></b> 功能正在缓存，请稍等"));
        offlineDownloader = new DownloadManager(getActivity(), 1, offlineVersion, folderName, downloadFlag);
        offlineDownloader.setListener(new DownloadProgressCallback(this));
        offlineDownloader.startDownload();
    }

    /**
     * Attaches the fragment's chrome, page and download clients and removes three built-in
     * JavaScript interfaces on API 11 and later. It enables JavaScript, file access, DOM storage,
     * databases, app cache and geolocation, with their storage paths under the app's private
     * directories. Finally it registers LocalInterface under the name GameHelper.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView.setWebChromeClient(new ChromeClient(this));
        webView.setWebViewClient(new FragmentWebViewClient(this));
        webView.setDownloadListener(new DownloadStartListener(this));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        WebSettings settings = webView.getSettings();
        // -1 is WebSettings.LOAD_DEFAULT.
        settings.setCacheMode(-1);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setDisplayZoomControls(false);
        }
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setAppCachePath(getActivity().getDir("appcache", 0).getPath());
        settings.setDatabasePath(getActivity().getDir("databases", 0).getPath());
        settings.setGeolocationDatabasePath(getActivity().getDir("geolocation", 0).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 替换UA中的机型标识
        String userAgent = settings.getUserAgentString();
        // A brand token in the user agent is replaced in three letter-case forms, and then
        // ";GameHelper" is appended to whatever user agent results.
        if (userAgent.contains("CoolPad")) {
            settings.setUserAgent(userAgent.replaceAll("CoolPad", "Xiaomi"));
        }
        if (userAgent.contains("coolpad")) {
            settings.setUserAgent(userAgent.replaceAll("coolpad", "xiaomi"));
        }
        if (userAgent.contains("COOLPAD")) {
            settings.setUserAgent(userAgent.replaceAll("COOLPAD", "XIAOMI"));
        }
        String currentUserAgent = settings.getUserAgentString();
        settings.setUserAgent(currentUserAgent + ";GameHelper");
        // Logs which browser core is active: the extension's version when getX5WebViewExtension
        // returns one, otherwise a failure note.
        if (webView.getX5WebViewExtension() != null) {
            Logger.logInfo("TGT", "CoreVersion_FromSDK::" + webView.getX5WebViewExtension().getQQBrowserVersion());
        } else {
            Logger.logInfo("TGT", "CoreVersion");
            Logger.logInfo("x5 fail");
        }
        try {
            CookieSyncManager.createInstance(getActivity());
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView.addJavascriptInterface(new LocalInterface(this), "GameHelper");
    }

    /**
     * Handles back navigation inside the page, returning true when it moved back and false when
     * there is no earlier page. Entries whose URL is about:blank are skipped. With history [A,
     * about:blank, current], step -1 hits the blank entry, step -2 finds A, and the view goes back
     * two steps. Running out of history before finding a real page returns false.
     */
    @Override
    public boolean isReady() {
        boolean ret = false;
        if (webView != null && webView.canGoBack()) {
            ret = true;
            WebBackForwardList webBackForwardList = webView.copyBackForwardList();
            String nextUrl = null;
            int step = -1;
            do {
                if (webView.canGoBackOrForward(step)) {
                    WebHistoryItem historyItem = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex() + step);
                    String url = historyItem.getUrl();
                    if (url.equals("about:blank")) {
                        --step;
                    } else {
                        nextUrl = webBackForwardList.getItemAtIndex(-step).getUrl();
                        webView.goBackOrForward(step);
                        break;
                    }
                } else {
                    ret = false;
                    break;
                }
            } while (true);

            if (nextUrl == null) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Valid only when hosted in MainActivity; the cast fails otherwise.
     */
    final MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    /**
     * The WebView is detached from its parent before being destroyed, so the view tree no longer
     * holds it. Event listeners are unregistered, and any offline download is paused and released
     * before the base class tears down the view.
     */
    @Override
    public void onDestroyView() {
        GameStatReporter.endDynamicTrackEvent(eventId);
        if (webView != null) {
            webView.stopLoading();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
        // 清除事件通知
        eventCenter.unregisterAll();
        if (offlineDownloader != null) {
            offlineDownloader.pauseDownload();
            offlineDownloader.release();
        }
        super.onDestroyView();
    }

    /**
     * Role storage changes refresh the account or role list on the UI thread, but only while
     * visibleEnabled is set and an activity exists. A game change re-skins the toolbar only when
     * the newly selected game is this page's game.
     */
    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
        case ON_STG_ROLE_ADD:
        case ON_STG_ROLE_MOD:
        case ON_STG_ROLE_DEL: {
            if (visibleEnabled) {
                if (getActivity() == null) {
                    break;
                }
                getActivity().runOnUiThread(new RefreshAccountsTask(this));
            }
            break;
        }
        case ON_GAME_SELECT_CHANGED: {
            GameItem info = AccountMgr.getInstance().getCurrentGameInfo();
            if (info != null && currentGame != null && info.f_gameId == currentGame.f_gameId) {
                // 换肤
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new ToolbarSkinTask(this, activity));
                }
            }
            break;
        }
        default:
            break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // With no extension core, the WebView's own onPause is called by reflection; reflection
        // failures are printed and ignored.
        if (webView != null && webView.getX5WebViewExtension() == null) {
            try {
                Method method = webView.getClass().getMethod("onPause");
                method.invoke(webView, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Mirrors onPause: without an extension core, the WebView's onResume is called by
        // reflection.
        if (webView != null && webView.getX5WebViewExtension() == null) {
            try {
                Method method = webView.getClass().getMethod("onResume");
                method.invoke(webView, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final boolean isTrustedUrl() {
        boolean ret = false;
        if (webView != null) {
            String urlString = webView.getUrl();
            try {
                URL target = new URL(urlString);
                String host = target.getHost().toLowerCase();
                ret = host.endsWith(".qq.com")
                        || (urlString.startsWith("file://") && isInOfflineDir(Uri.parse(urlString).getPath()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links, so "offlineWeb/../x" is rejected.
     * The appended separator stops a sibling directory such as "offlineWebX" from matching, and
     * the root directory itself does not count as inside.
     */
    private boolean isInOfflineDir(String path) throws IOException {
        if (path == null) {
            return false;
        }
        String base = new File(offlineRootDir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        return target.startsWith(base + File.separator);
    }

    /**
     * Builds a share from the intent's infoId, title, summary, icon and url extras, with a bundle
     * flagging isRedirect, and hands it to ShareHelper; nothing happens when detached.
     */
    final void shareFromIntent() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        int infoId = intent.getIntExtra("infoId", 0);
        String title = intent.getStringExtra("title");
        String summary = intent.getStringExtra("summary");
        String icon = intent.getStringExtra("icon");
        String url = intent.getStringExtra("url");
        Bundle bundle = new Bundle();
        bundle.putBoolean("isRedirect", true);
        bundle.putInt("infoId", infoId);
        ShareHelper.getInstance().launchShareByType5(activity, title, summary, url, icon, bundle);
    }
}
