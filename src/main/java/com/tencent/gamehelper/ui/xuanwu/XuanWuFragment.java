/*
 * Shows an entry screen for a downloadable game component and launches that component once it is
 * installed. The per-game XuanWuDownloadAPKManager instance for gameId reports through
 * downloadCallback, and updateDownloadState turns each state into one visible panel on the main
 * thread. The enter button calls launchGame or launchX52Game, depending on gameId. Each of these
 * checks role binding and the installed version, builds launch parameters, and calls the launcher
 * only after a NetSceneComponentCheck succeeds. The static flags isGameLaunched and needRestart
 * are shared by every instance in the process, and a download that finishes after a launch
 * replaces the enter button with a restart prompt. initViews attaches the download listener, and
 * refreshData and onDestroyView detach it.
 */
package com.tencent.gamehelper.ui.xuanwu;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.actionbarsherlock.app.ActionBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qqx5.supportjar.LaunchHelper;
import com.qqx5.supportjar.helperCallBack.IGetTencentTickCallBack;
import com.qqx52.supportjar.X52LaunchHelper;
import com.qqx52.supportjar.helperCallBack.IX52GetTencentTickCallBack;
import com.qqx52.supportjar.plugin.X52ProxyBundle;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.entity.GameBannerInfo;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneComponentCheck;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.MainBannerManager;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.ui.main.SlideMenuContentFragment;
import com.tencent.gamehelper.ui.skin.GameSkinManager;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class XuanWuFragment extends BaseContentFragment implements EventCallback {
    /**
     * Created in onCreateView and cleared with unregisterAll in onDestroyView, so eventProc only
     * runs while a view exists.
     */
    private EventRegistrar eventManager;
    /**
     * Static, so it holds for the whole process rather than one fragment. It is set after a
     * successful launcher call and cleared only by refreshData.
     */
    private static boolean isGameLaunched = false;
    /**
     * Copied from isGameLaunched when a download succeeds. Together with isGameLaunched it decides
     * whether the finished state shows the restart prompt instead of the enter button.
     */
    private static boolean needRestart = false;

    /**
     * Selects which download manager instance, banner and role list this fragment uses. It stays 0
     * if the constructor found no current game.
     */
    private int gameId;
    /**
     * Read only inside initViews, so a value set after the view is built has no effect until
     * refreshData or the next view creation.
     */
    private String backgroundUrl;
    /**
     * Bound to the main looper, so runnables posted here touch views on the UI thread even when
     * download callbacks arrive on other threads.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private TextView versionText;
    private Button enterButton;
    private Button downloadOrUpdateButton;
    private View downloadProgressLayout;
    private ProgressBar downloadProgressBar;
    private TextView downloadProgressText;
    private View redownloadLayout;
    private Button retryDownloadButton;
    private View recheckLayout;
    private Button retryCheckButton;
    private View checkingUpdateLayout;
    private View restartAppLayout;

    /**
     * Caches on disk but not in memory. The xuanwu_bg drawable stands in while loading, for an
     * empty URL and on failure.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisc(true)
            .showImageForEmptyUri(R.drawable.xuanwu_bg)
            .showImageOnFail(R.drawable.xuanwu_bg)
            .showImageOnLoading(R.drawable.xuanwu_bg).build();

    /**
     * Takes the game id from the account's current game at construction time. Later game switches
     * reach this fragment only through refreshData.
     */
    public XuanWuFragment() {
        GameItem currentGameInfo = AccountMgr.getInstance().getCurrentGameInfo();
        if (currentGameInfo != null) {
            gameId = currentGameInfo.f_gameId;
        }
    }

    /**
     * Must be called before the view is created to take effect.
     */
    public void setBackgroundUrl(String bganim) {
        backgroundUrl = bganim;
    }

    /**
     * Inflates the layout and binds all widgets through initViews, then subscribes to game-change
     * and contact-change events. onDestroyView undoes the subscription.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.xuanwu_fragment_layout, parent, false);
        initViews(root);
        eventManager = new EventRegistrar();
        eventManager.register(EventId.ON_GAME_SELECT_CHANGED, this);
        eventManager.register(EventId.ON_STG_APPCONTACT_MOD, this);
        return root;
    }

    /**
     * Hides the host's action bar because the layout draws its own title bar. The cast assumes the
     * host activity extends BaseActivity.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ActionBar supportActionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
    }

    /**
     * Binds widget fields, syncs them with the manager's current state, and attaches the download
     * listener. It also fills the background, title and title-bar buttons. It runs on first
     * inflation and again from refreshData, so each step must tolerate being repeated on the same
     * view.
     */
    private void initViews(View root) {
        versionText = (TextView) root.findViewById(R.id.version);
        enterButton = (Button) root.findViewById(R.id.enter);
        downloadOrUpdateButton = (Button) root.findViewById(R.id.downloadorupdate);
        downloadProgressLayout = root.findViewById(R.id.download_progress_layout);
        downloadProgressBar = (ProgressBar) root.findViewById(R.id.pbwebDownload);
        downloadProgressText = (TextView) root.findViewById(R.id.download_progress_text);
        redownloadLayout = root.findViewById(R.id.redownload);
        retryDownloadButton = (Button) root.findViewById(R.id.retrydownload);
        recheckLayout = root.findViewById(R.id.recheck);
        retryCheckButton = (Button) root.findViewById(R.id.retrycheck);
        checkingUpdateLayout = root.findViewById(R.id.checkingupdate);
        restartAppLayout = root.findViewById(R.id.restartapplayout);

        // Draws the current state immediately, without waiting for the next callback, with a
        // percent of 0.
        updateDownloadState(XuanWuDownloadAPKManager.getInstance(gameId).getState(), 0);
        updateVersionText();

        // Registers the fragment's callback on the manager for the current gameId. refreshData and
        // onDestroyView clear it again with null.
        XuanWuDownloadAPKManager.getInstance(gameId).setDownloadListener(downloadCallback);
        // If the state is already finished but no installed version is recorded, a fresh update
        // check runs. This check is what replaces the enter button with the checking panel.
        if (XuanWuDownloadAPKManager.getInstance(gameId).getState() == XuanWuDownloadAPKManager.State.DOWNLOADFINISH && XuanWuDownloadAPKManager.getInstance(gameId).getInstalledVersion() <= 0) {
            XuanWuDownloadAPKManager.getInstance(gameId).checkForUpdate();
        }

        // An explicit background URL wins. Otherwise the banner image for this gameId and tabIndex
        // is used, and if there is neither, the ImageView keeps whatever it had.
        ImageView bg = (ImageView) root.findViewById(R.id.bg);
        if (bg != null) {
            if (!TextUtils.isEmpty(backgroundUrl)) {
                ImageLoader.getInstance().displayImage(backgroundUrl, bg, imageOptions);
            } else {
                GameBannerInfo gameBannerInfo = MainBannerManager.getInstance().getBannerInfo(gameId, tabIndex);
                if (gameBannerInfo != null && bg != null) {
                    ImageLoader.getInstance().displayImage(gameBannerInfo.imageUrl, bg, imageOptions);
                }
            }
        }

        // The function button is always hidden here.
        View btnFuncation = root.findViewById(R.id.funcation);
        btnFuncation.setVisibility(View.GONE);
        // The banner title fills the title text; without a banner or title the text is cleared, so
        // a repeated initViews after a game switch does not leave the old title.
        GameBannerInfo gameBannerInfo = MainBannerManager.getInstance().getBannerInfo(gameId, tabIndex);
        if (gameBannerInfo != null && !TextUtils.isEmpty(gameBannerInfo.title)) {
            ((TextView) root.findViewById(R.id.title)).setText(gameBannerInfo.title);
        } else {
            ((TextView) root.findViewById(R.id.title)).setText("");
        }

        // Inside MainActivity the avatar opens the drawer and the back arrow is hidden. In any
        // other host the back arrow finishes the activity and the avatar is hidden.
        if (getActivity() instanceof MainActivity) {
            root.findViewById(R.id.back).setVisibility(View.GONE);
            CircleImageView tbuser = (CircleImageView) root.findViewById(R.id.tb_user_icon);
            initUserIcon(tbuser, AppContactManager.getInstance().getMySelfContact());
            tbuser.setVisibility(View.VISIBLE);
            tbuser.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) getActivity()).toggleDrawer();
                    GameStatReporter.reportEvent20903();
                }
            });
        } else {
            root.findViewById(R.id.back).setVisibility(View.VISIBLE);
            root.findViewById(R.id.tb_user_icon).setVisibility(View.GONE);
            root.findViewById(R.id.back).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }

        // Applied last, so the skin sees the final visibility of every view set above.
        GameSkinManager.getInstance().applySkin(R.layout.xuanwu_fragment_layout, root);
    }

    /**
     * Posts the work to mainHandler, so callers on any thread may use it. Each branch sets every
     * panel's visibility, so after it runs only the group for the given state is shown. A state
     * matching none of the branches changes nothing. percent is read only in the DOWNLOADING
     * branch.
     */
    private void updateDownloadState(final XuanWuDownloadAPKManager.State state, final int percent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // While a check runs, only the checking panel is visible and no button can be
                // pressed.
                if (state == XuanWuDownloadAPKManager.State.CHECKINGFORUPDATES) {
                    enterButton.setVisibility(View.GONE);
                    restartAppLayout.setVisibility(View.GONE);
                    downloadOrUpdateButton.setVisibility(View.GONE);
                    downloadProgressLayout.setVisibility(View.GONE);
                    redownloadLayout.setVisibility(View.GONE);
                    retryDownloadButton.setVisibility(View.GONE);
                    recheckLayout.setVisibility(View.GONE);
                    retryCheckButton.setVisibility(View.GONE);
                    checkingUpdateLayout.setVisibility(View.VISIBLE);
                } else if (state == XuanWuDownloadAPKManager.State.CHECKFORUPDATESUCCESS) {
                    enterButton.setVisibility(View.GONE);
                    restartAppLayout.setVisibility(View.GONE);
                    // After a successful check the only action offered is starting the download.
                    // The listener is replaced each time this branch runs, so repeated calls do
                    // not stack handlers.
                    downloadOrUpdateButton.setVisibility(View.VISIBLE);
                    downloadOrUpdateButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            XuanWuDownloadAPKManager.getInstance(gameId).startDownload();
                        }
                    });
                    downloadProgressLayout.setVisibility(View.GONE);
                    redownloadLayout.setVisibility(View.GONE);
                    retryDownloadButton.setVisibility(View.GONE);
                    recheckLayout.setVisibility(View.GONE);
                    retryCheckButton.setVisibility(View.GONE);
                    checkingUpdateLayout.setVisibility(View.GONE);
                } else if (state == XuanWuDownloadAPKManager.State.CHECKFORUPDATESFAIL) {
                    enterButton.setVisibility(View.GONE);
                    restartAppLayout.setVisibility(View.GONE);
                    downloadOrUpdateButton.setVisibility(View.GONE);
                    downloadProgressLayout.setVisibility(View.GONE);
                    redownloadLayout.setVisibility(View.GONE);
                    retryDownloadButton.setVisibility(View.GONE);
                    // The recheck panel and its button appear together. The button triggers a new
                    // checkForUpdate, which moves the screen back to the checking state through
                    // the callback.
                    recheckLayout.setVisibility(View.VISIBLE);
                    retryCheckButton.setVisibility(View.VISIBLE);
                    retryCheckButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            XuanWuDownloadAPKManager.getInstance(gameId).checkForUpdate();
                        }
                    });
                    checkingUpdateLayout.setVisibility(View.GONE);
                } else if (state == XuanWuDownloadAPKManager.State.DOWNLOADING) {
                    enterButton.setVisibility(View.GONE);
                    restartAppLayout.setVisibility(View.GONE);
                    downloadOrUpdateButton.setVisibility(View.GONE);
                    downloadProgressLayout.setVisibility(View.VISIBLE);
                    // The bar and the text both take the same integer percent, for example 42
                    // gives a bar at 42 and the text 42%.
                    downloadProgressBar.setProgress(percent);
                    downloadProgressText.setText(percent + "%");
                    redownloadLayout.setVisibility(View.GONE);
                    retryDownloadButton.setVisibility(View.GONE);
                    recheckLayout.setVisibility(View.GONE);
                    retryCheckButton.setVisibility(View.GONE);
                    checkingUpdateLayout.setVisibility(View.GONE);
                } else if (state == XuanWuDownloadAPKManager.State.DOWNLOADFAIL) {
                    enterButton.setVisibility(View.GONE);
                    restartAppLayout.setVisibility(View.GONE);
                    downloadOrUpdateButton.setVisibility(View.GONE);
                    downloadProgressLayout.setVisibility(View.GONE);
                    // The retry button calls retryDownload rather than startDownload.
                    redownloadLayout.setVisibility(View.VISIBLE);
                    retryDownloadButton.setVisibility(View.VISIBLE);
                    retryDownloadButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            XuanWuDownloadAPKManager.getInstance(gameId).retryDownload();
                        }
                    });
                    recheckLayout.setVisibility(View.GONE);
                    retryCheckButton.setVisibility(View.GONE);
                    checkingUpdateLayout.setVisibility(View.GONE);
                } else if (state == XuanWuDownloadAPKManager.State.DOWNLOADFINISH) {
                    // The restart prompt needs both flags: a launch earlier in this process and a
                    // download that finished after it. Otherwise the enter button is shown.
                    if (isGameLaunched && needRestart) {
                        enterButton.setVisibility(View.GONE);
                        restartAppLayout.setVisibility(View.VISIBLE);
                        restartAppLayout.findViewById(R.id.restartapp).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                restartApp();
                            }
                        });
                    } else {
                        enterButton.setVisibility(View.VISIBLE);
                        restartAppLayout.setVisibility(View.GONE);
                        enterButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only these two game ids lead to a launch. For any other id the
                                // enter button does nothing.
                                if (gameId == 10020) {
                                    launchGame(false);
                                } else if (gameId == 10021) {
                                    launchX52Game();
                                }
                            }
                        });
                    }
                    downloadOrUpdateButton.setVisibility(View.GONE);
                    downloadProgressLayout.setVisibility(View.GONE);
                    redownloadLayout.setVisibility(View.GONE);
                    retryDownloadButton.setVisibility(View.GONE);
                    recheckLayout.setVisibility(View.GONE);
                    retryCheckButton.setVisibility(View.GONE);
                    checkingUpdateLayout.setVisibility(View.GONE);
                    // Refreshes the version label from the APK that has just finished downloading.
                    updateVersionText();
                }
            }
        });
    }

    /**
     * Used when the selected game changes. It resets both static flags and the background URL,
     * switches gameId, and rebuilds the view state if a view exists.
     */
    @Override
    public void refreshData() {
        isGameLaunched = false;
        needRestart = false;
        backgroundUrl = "";
        // Must run before gameId is reassigned. Otherwise the old game's manager keeps calling
        // this fragment.
        XuanWuDownloadAPKManager.getInstance(gameId).setDownloadListener(null);
        // This dereferences the current game directly, unlike the constructor, which checks for
        // null.
        gameId = AccountMgr.getInstance().getCurrentGameInfo().f_gameId;
        if (getView() != null) {
            initViews(getView());
        }
    }

    /**
     * Reads the version straight from the APK file at the manager's path. If the file is missing
     * or cannot be parsed, the label becomes INVISIBLE, which keeps its layout space.
     */
    private void updateVersionText() {
        PackageInfo packageInfo = AppEnv.getInstance().getContext().getPackageManager().getPackageArchiveInfo(XuanWuDownloadAPKManager.getInstance(gameId).getApkPath(), PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            // For example, a versionName of 1.2.3 is shown as 版本V1.2.3.
            versionText.setText("版本V" + packageInfo.versionName);
            versionText.setVisibility(View.VISIBLE);
        } else {
            versionText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the contact's avatar in view; a missing contact leaves the view as it is.
     */
    private static void initUserIcon(ImageView view, AppContact contact) {
        if (contact != null) {
            ImageLoader.getInstance().displayImage(contact.f_avatar, view);
        }
    }

    /**
     * Launches the game for gameId 10020. It returns early if the role binding check fails,
     * triggers an update check instead of launching when nothing is installed, and otherwise picks
     * a role allowed by the game's server filter. The launcher is called only after the component
     * check succeeds on the network. autoLoad only suppresses the toast when no role qualifies,
     * and the one call shown passes false.
     */
    private void launchGame(final boolean autoLoad) {
        GameItem item = GameManager.getInstance().getGameItemById(gameId);
        // A null item skips this check. The missing game is reported further down by the toast for
        // a null gameItem.
        if (item != null && !SlideMenuContentFragment.hasRoleBinding(item, getActivity())) {
            return;
        }
        // With no installed version recorded there is nothing to launch, so an update check runs,
        // and its callbacks change the visible panel.
        if (XuanWuDownloadAPKManager.getInstance(gameId).getInstalledVersion() <= 0) {
            XuanWuDownloadAPKManager.getInstance(gameId).checkForUpdate();
            return;
        }

        // flag records that the game's f_param has an enableServerId key, and serverIds holds the
        // ids parsed from it. If f_param is not valid JSON, the catch leaves flag false and no
        // filtering is applied.
        List<Integer> serverIds = new ArrayList<Integer>();
        boolean flag = false;
        try {
            GameItem gameItem = GameManager.getInstance().getGameItemById(gameId);
            if (gameItem == null) {
                showToast("请稍后再试");
                return;
            }

            JSONObject param = new JSONObject(gameItem.f_param);
            if (param.has("enableServerId")) {
                // flag is set before the array is read. If enableServerId is present but empty or
                // unreadable, filtering stays on with no allowed ids, so no role can match.
                flag = true;// 存在支持进入的大区
                JSONArray jsonArray = param.getJSONArray("enableServerId");
                if (jsonArray != null && jsonArray.length() > 0) {
                    // Entries may be JSON numbers or digit strings. For example [3, "5", "x"]
                    // gives [3, 5]. A digit string too large for int throws inside valueOf, and
                    // the outer catch then leaves later entries unparsed.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Object o = jsonArray.get(i);
                        if (o instanceof Integer) {
                            serverIds.add((Integer) o);
                        } else if (o instanceof String) {
                            String serverId = (String) o;
                            if (TextUtils.isDigitsOnly(serverId)) {
                                serverIds.add(Integer.valueOf(serverId));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Role defaultRole = null;
        int serverId = 0;

        // Without the filter, the first main role wins. With the filter, every role in an allowed
        // server is taken in turn and the loop stops at the first one that is a main role. For
        // example, with allowed servers [3, 5] and roles A (server 5), B (server 7, main) and C
        // (server 3), the result is C with server 3. If no allowed role is main, the last allowed
        // one is used.
        for (Role role : RoleManager.getInstance().getRolesByGameId(gameId)) {
            if (role.f_isMainRole && !flag) {// 为默认角色，且未设置大区过滤，确定为默认角色
                defaultRole = role;
                serverId = role.f_serverId;
                break;
            } else if (flag) {// 需判断所有大区，找出符合的默认角色
                if (serverIds.contains(role.f_serverId)) {// 符合大区
                    defaultRole = role;
                    serverId = role.f_serverId;
                    if (role.f_isMainRole) {// 找到默认角色，终结
                        break;
                    }
                }
            }
        }

        // This branch reads item.f_chatText, which holds a configured message for the toast, and
        // otherwise shows a fixed message.
        if (defaultRole == null) {// 无符合要求的角色
            if (!autoLoad) {// 自动加载直接退出，不给提示
                if (!TextUtils.isEmpty(item.f_chatText)) {
                    showToast(item.f_chatText);
                } else {
                    showToast("角色所在的大区还未开放体验，敬请期待！");
                }
            }
            return;
        }

        // These keys and values are handed to LaunchHelper.launchX5Game together with the APK
        // path. The callback lets the launched component look up stored login info and two kinds
        // of locally stored tickets for a uin.
        final ArrayMap<String, Object> params = new ArrayMap<String, Object>();
        IGetTencentTickCallBack tencentTickCallBack = new IGetTencentTickCallBack() {

            @Override
            public WloginSimpleInfo getWloginSimpleInfo(String uin) {
                return SpManager.getInstance().getLoginInfo(uin);
            }

            @Override
            public Ticket getUserPayTicket(String uin) {
                return SpManager.getInstance().getLocalTicket(uin, 4096);
            }

            @Override
            public Ticket getUserSigInfoTicket(String uin) {
                return SpManager.getInstance().getLocalTicket(uin, 64);
            }
        };
        params.put("tencent_tick_callBack", tencentTickCallBack);
        // serverId is the role's numeric server id here, and the uin is passed as a string.
        params.put("bundle_server_key", serverId);
        params.put("_uid", "" + defaultRole.f_uin);
        // Six resource ids for the notification, added in a fixed order.
        List<Integer> notify_res = new ArrayList<Integer>();
        notify_res.add(R.drawable.app_logo);
        notify_res.add(R.layout.x5_system_notify);
        notify_res.add(R.id.notification_image);
        notify_res.add(R.id.notification_title);
        notify_res.add(R.id.notification_text);
        notify_res.add(R.id.notification_time);
        params.put("notify_res_key", notify_res);
        params.put("diamond_resource", R.drawable.icon_hall_chongzhi);

        // The progress dialog shown here is dismissed on the error path, on a launch exception, or
        // 3500 ms after a successful launch.
        showProgress("正在初始化组件，请稍后...");
        NetSceneComponentCheck scene = new NetSceneComponentCheck();
        scene.setCallback(new NetSceneCallback() {

            @Override
            public void onNetEnd(int flag, final int errCode, final String errMsg, JSONObject param, Object extra) {
                // The launcher is only called when both the scene flag and the error code are 0.
                // The launch itself is moved onto the UI thread and is skipped if the fragment is
                // no longer attached.
                if (flag == 0 && errCode == 0) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    LaunchHelper instance = LaunchHelper.ins();
                                    // Both flags are set only after this call returns without
                                    // throwing, so a failed launch never leads to the restart
                                    // prompt.
                                    instance.launchX5Game(XuanWuDownloadAPKManager.getInstance(gameId).getApkPath(), params);
                                    isGameLaunched = true;
                                    if (getView() != null) {
                                        // The dialog stays up for 3500 ms after a successful
                                        // launch call, and this delay is only scheduled while a
                                        // view exists.
                                        getView().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                dismissProgress();
                                            }
                                        }, 3500);
                                    }
                                } catch (Exception e) {
                                    dismissProgress();
                                    e.printStackTrace();
                                    ToastUtil.showToast(AppEnv.getInstance().getContext(), "启动失败，重新下载游戏组件", Toast.LENGTH_SHORT);
                                    XuanWuDownloadAPKManager.getInstance(gameId).setInstalledVersion(0);
                                    // Only the direct children of the APK's parent directory are
                                    // deleted, one File.delete call each.
                                    File parentFile = new File(XuanWuDownloadAPKManager.getInstance(gameId).getApkPath()).getParentFile();
                                    if (parentFile != null) {
                                        File[] children = parentFile.listFiles();
                                        if (children != null && children.length > 0) {
                                            for (File child : children) {
                                                child.delete();
                                            }
                                        }
                                    }
                                    XuanWuDownloadAPKManager.getInstance(gameId).checkForUpdate();
                                }
                            }
                        });
                    }
                } else {
                    dismissProgress();
                    // These two error codes close the dialog without a toast. Every other failure
                    // shows the server's message.
                    if (errCode != -30002 && errCode != -30003) {
                        showToast(errMsg);
                    }
                }
            }
        });
        NetSceneQueue.getInstance().send(scene);
    }

    /**
     * Launches the game for gameId 10021, with the same guards and component check as launchGame.
     * It differs in several ways: a missing item returns at once, there is no server filtering,
     * and the account's main role fills the parameters. The parameters go into an X52ProxyBundle
     * passed to X52LaunchHelper.
     */
    private void launchX52Game() {
        GameItem item = GameManager.getInstance().getGameItemById(gameId);
        // Unlike launchGame, a null item stops the launch here without any message.
        if (item == null || !SlideMenuContentFragment.hasRoleBinding(item, getActivity())) {
            return;
        }
        if (XuanWuDownloadAPKManager.getInstance(gameId).getInstalledVersion() <= 0) {
            XuanWuDownloadAPKManager.getInstance(gameId).checkForUpdate();
            return;
        }

        // Uses the same three ticket lookups as launchGame, plus a role list method.
        final X52ProxyBundle params = new X52ProxyBundle();
        IX52GetTencentTickCallBack tencentTickCallBack = new IX52GetTencentTickCallBack() {

            @Override
            public WloginSimpleInfo getWloginSimpleInfo(String uin) {
                return SpManager.getInstance().getLoginInfo(uin);
            }

            @Override
            public Ticket getUserPayTicket(String uin) {
                return SpManager.getInstance().getLocalTicket(uin, 4096);
            }

            @Override
            public Ticket getUserSigInfoTicket(String uin) {
                return SpManager.getInstance().getLocalTicket(uin, 64);
            }

            @Override
            public List<Role> getRoleList() {
                // The callback supplies no role list. The role is passed only through the bundle
                // keys below.
                return null;
            }
        };
        params.put("tencent_tick_callBack", tencentTickCallBack);
        // If there is no main role, the server and uid keys stay unset and the launch still
        // proceeds. Here bundle_server_key carries the server name as a string, not the numeric id
        // used in launchGame.
        Role role = RoleManager.getInstance().getMainRoleByGameId(gameId);
        if (role != null) {
            params.put("bundle_server_key", role.f_serverName + "");
            params.put("_uid", role.f_uin + "");
        }

        showProgress("正在初始化组件，请稍后...");
        NetSceneComponentCheck scene = new NetSceneComponentCheck();
        scene.setCallback(new NetSceneCallback() {

            @Override
            public void onNetEnd(int flag, final int errCode, final String errMsg, JSONObject param, Object extra) {
                // The success and failure handling here matches launchGame: launch on the UI
                // thread, delayed dismissal, file cleanup and recheck after an exception, and no
                // toast for two error codes.
                if (flag == 0 && errCode == 0) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    X52LaunchHelper instance = X52LaunchHelper.ins();
                                    instance.launchX5Game(XuanWuDownloadAPKManager.getInstance(gameId).getApkPath(), params);
                                    isGameLaunched = true;
                                    if (getView() != null) {
                                        getView().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                dismissProgress();
                                            }
                                        }, 3500);
                                    }
                                } catch (Exception e) {
                                    dismissProgress();
                                    e.printStackTrace();
                                    ToastUtil.showToast(AppEnv.getInstance().getContext(), "启动失败，重新下载游戏组件", Toast.LENGTH_SHORT);
                                    XuanWuDownloadAPKManager.getInstance(gameId).setInstalledVersion(0);
                                    File parentFile = new File(XuanWuDownloadAPKManager.getInstance(gameId).getApkPath()).getParentFile();
                                    if (parentFile != null) {
                                        File[] children = parentFile.listFiles();
                                        if (children != null && children.length > 0) {
                                            for (File child : children) {
                                                child.delete();
                                            }
                                        }
                                    }
                                    XuanWuDownloadAPKManager.getInstance(gameId).checkForUpdate();
                                }
                            }
                        });
                    }
                } else {
                    dismissProgress();
                    if (errCode != -30002 && errCode != -30003) {
                        showToast(errMsg);
                    }
                }
            }
        });
        NetSceneQueue.getInstance().send(scene);
    }

    /**
     * Every event re-reads the manager's current state instead of deriving one from the event, so
     * the screen always follows the manager. Each event is then routed through
     * updateDownloadState.
     */
    private XuanWuDownloadAPKManager.DownloadCallback downloadCallback = new XuanWuDownloadAPKManager.DownloadCallback() {
        @Override
        public void onDownloadStop() {
            updateDownloadState(XuanWuDownloadAPKManager.getInstance(gameId).getState(), 0);
        }

        @Override
        public void onDownloadSuccess() {
            // Marks that a new component arrived after a launch. The restart prompt appears only
            // if a game was already launched in this process.
            needRestart = isGameLaunched;
            updateDownloadState(XuanWuDownloadAPKManager.getInstance(gameId).getState(), 0);
        }

        @Override
        public void onProgress(double progress, double total) {
            // total is ignored and progress is scaled by 100 and truncated. For example, 0.425
            // becomes 42.
            updateDownloadState(XuanWuDownloadAPKManager.getInstance(gameId).getState(), (int) (progress * 100));
        }

        @Override
        public void onDownloadFail(int status) {
            updateDownloadState(XuanWuDownloadAPKManager.getInstance(gameId).getState(), 0);
        }

        @Override
        public void onDownloadStart() {
            updateDownloadState(XuanWuDownloadAPKManager.getInstance(gameId).getState(), 0);
        }

        @Override
        public void onCheckUpdateFail() {
            updateDownloadState(XuanWuDownloadAPKManager.getInstance(gameId).getState(), 0);
        }
    };

    // Schedules the welcome screen to open in one second, then kills the current process.
    private void restartApp() {
        Intent intent = new Intent(AppEnv.getInstance().getContext(), WelcomeActivity.class);
        PendingIntent restartIntent = PendingIntent.getActivity(AppEnv.getInstance().getContext(), 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
        AlarmManager mgr = (AlarmManager) AppEnv.getInstance().getContext().getSystemService(Context.ALARM_SERVICE);
        // An RTC alarm uses wall-clock time, here now plus 1000 ms, and does not wake the device.
        // The alarm must be set before the process is killed on the next line.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    /**
     * Detaches from events and from the download manager before the view goes away, so no callback
     * tries to update widgets that no longer exist.
     */
    @Override
    public void onDestroyView() {
        eventManager.unregisterAll();
        XuanWuDownloadAPKManager.getInstance(gameId).setDownloadListener(null);
        super.onDestroyView();
    }

    @Override
    public void eventProc(EventId id, final Object param) {
        switch (id) {
            case ON_GAME_SELECT_CHANGED:
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The skin of the newly selected game is applied only while the view
                        // exists.
                        if (getView() != null) {
                            getView().findViewById(R.id.tb_gradient).setVisibility(View.VISIBLE);
                            GameSkinManager.getInstance().applySkin(R.layout.xuanwu_fragment_layout, getView());
                        }
                    }
                });
                break;
            // The payload may be one AppContact or a List of them, and only the first element of a
            // list is used. Any exception in this branch is swallowed, so a bad payload simply
            // changes nothing.
            case ON_STG_APPCONTACT_MOD:
                try {
                    if (param != null) {
                        AppContact contact = null;
                        if (param instanceof AppContact) {
                            contact = (AppContact) param;
                        } else if (param instanceof List) {
                            contact = ((List<AppContact>) param).get(0);
                        }
                        if (contact != null && getActivity() != null) {
                            // Only a change to the signed-in user's own contact refreshes the
                            // avatar. The numeric userId is turned into a string to compare it
                            // with the account's userId.
                            if (TextUtils.equals("" + contact.f_userId, AccountMgr.getInstance().getPlatformAccountInfo().userId)) {
                                final AppContact _contact = contact;
                                // The avatar is updated on the UI thread and only when the
                                // title-bar icon still exists and is an ImageView.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getView() != null
                                                && getView().findViewById(R.id.tb_user_icon) != null
                                                && getView().findViewById(R.id.tb_user_icon) instanceof ImageView) {
                                            initUserIcon((ImageView) getView().findViewById(R.id.tb_user_icon), _contact);
                                        }
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
    }

}
