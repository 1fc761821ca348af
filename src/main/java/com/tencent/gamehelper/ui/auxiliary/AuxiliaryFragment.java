/*
 * Shows a grid of six call, SMS, notification and in-game helper features and guides the user
 * through turning on the app's accessibility service and then a device-specific permission screen.
 * When the fragment becomes visible, setUserVisibleHint runs per-ROM checks to see whether
 * permission is still missing. If so, it shows a dialog whose positive button either opens
 * accessibility settings with request code 99 or calls launchPermissionSettings. onActivityResult
 * then routes each returned request code: 99 leads back into launchPermissionSettings once the
 * service is on, and 200 and the 4xx codes call the static open* helpers, which refresh the
 * adapter from an AccessibilityResultCallback. The adapter is created in onCreate and the views
 * and PermissionGuideHelper in onCreateView; an AccessibilityServiceEvent listener, registered
 * from onCreate to onDestroy, replays back presses through the service.
 */
package com.tencent.gamehelper.ui.auxiliary;

import android.accessibilityservice.AccessibilityService;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.base.notification.NotificationCenter;
import com.tencent.base.notification.NotificationListener;
import com.tencent.base.ui.WrapContentGridView;
import com.tencent.common.util.MainThreadPoster;
import com.tencent.common.util.SystemPropertyReader;
import com.tencent.common.util.TaskExecutor;
import com.tencent.gamehelper.util.Logger;
import com.tencent.common.ui.ListEmptyView;
import com.tencent.game.pluginmanager.PluginManager;
import com.tencent.game.pluginmanager.dialog.LoadingDialogHelper;
import com.tencent.game.pluginmanager.accessibility.AccessibilityConfig;
import com.tencent.game.pluginmanager.accessibility.AccessibilityServiceEvent;
import com.tencent.game.pluginmanager.accessibility.AccessibilityResultCallback;
import com.tencent.game.pluginmanager.accessibility.AccessibilityStatusChecker;
import com.tencent.game.pluginmanager.accessibility.MyAccessibilityService;
import com.tencent.game.pluginmanager.accessibility.rom.AccessibilityBrandChecker;
import com.tencent.game.pluginmanager.accessibility.rom.AccessibilityPermissionHelper;
import com.tencent.game.pluginmanager.accessibility.rom.CallShieldHelper;
import com.tencent.game.pluginmanager.accessibility.rom.HuaweiAccessibilityHelper;
import com.tencent.game.pluginmanager.accessibility.rom.NotificationShieldHelper;
import com.tencent.game.pluginmanager.accessibility.rom.OppoAccessibilityHelper;
import com.tencent.game.pluginmanager.accessibility.rom.OppoPermissionHelper;
import com.tencent.game.pluginmanager.accessibility.rom.SmsAccessibilityHelper;
import com.tencent.game.pluginmanager.accessibility.rom.SmsShieldHelper;
import com.tencent.game.pluginmanager.accessibility.rom.VivoAccessibilityHelper;
import com.tencent.game.pluginmanager.accessibility.rom.VivoAccessibilitySettings;
import com.tencent.game.pluginmanager.notification.NotificationPermissionHelper;
import com.tencent.game.pluginmanager.accessibility.v2.RomDetector;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.Constants;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.util.CommonUtils;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.ToastUtil;
import com.tencent.gamehelper.webview.WebViewActivity;
import com.tencent.honor_img.AuxiliaryAdapter;
import com.tencent.honor_img.AuxiliaryItem;
import com.tencent.honor_img.AuxiliarySwitches;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * A pull to refresh rebuilds the item list through onRefresh; each clickable view gets its own
 * anonymous listener in onCreateView or onViewCreated.
 */
public class AuxiliaryFragment extends BaseContentFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private View rootView;
    /**
     * Bound to functionAdapter once, in onCreateView.
     */
    private WrapContentGridView functionGrid;
    /**
     * Created in onCreate, before onCreateView binds it to the grid; it is shared with the
     * start-game button and with the static open* helpers, which notify it when a setting result
     * arrives.
     */
    private AuxiliaryAdapter functionAdapter;
    /**
     * Set to state 0 in onCreateView, then set to state 1 and hidden at the end of every
     * buildItems call.
     */
    private ListEmptyView loadingView;
    /**
     * Null until onCreateView; onResume, onStop and onDestroyView call it without a check, so they
     * need the view to have been created first.
     */
    private PermissionGuideHelper permissionGuideHelper;
    /**
     * Bound and made visible in onViewCreated; loadAvatar fills it.
     */
    private CircleImageView smallAvatarView;

    @Override
    public void refreshData() {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        // Rebuilds the six items from the current AuxiliarySwitches statuses.
        refreshItems();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // permissionGuideHelper is only assigned in onCreateView, so this call is skipped until the
        // view has been created.
        if (permissionGuideHelper != null) {
            permissionGuideHelper.setUserVisible(isVisibleToUser);
        }
        // Outside debug builds, a guide that VivoAccessibilityHelper records as already shown
        // suppresses the dialog; with Constants.DEBUG the check runs every time the fragment
        // becomes visible.
        boolean hasShownPermissionGuide = false;
        if (!Constants.DEBUG && VivoAccessibilityHelper.hasShownPermissionGuide()) {
            hasShownPermissionGuide = true;
        }
        Logger.logDebug("AuxiliaryFragment", "visible:" + isVisibleToUser + ", hasShownPermissionGuid:" + hasShownPermissionGuide);
        if (isVisibleToUser && !hasShownPermissionGuide) {
            // Starts true and is cleared when the branch for the detected ROM finds its permission
            // granted; a device matching none of the checks and not accepted by
            // AccessibilityBrandChecker never gets the dialog.
            boolean needShowDialog = true;
            // The OppoAccessibilityHelper checks come first, so a device that would also pass
            // isVivoAdapted or isHuawei is judged only by AccessibilityPermissionHelper.
            if (OppoAccessibilityHelper.isOppoRom() || OppoAccessibilityHelper.isOppoDevice(getActivity())) {
                if (AccessibilityPermissionHelper.isPermissionGranted(getActivity())) {
                    needShowDialog = false;
                }
            } else if (RomDetector.isVivoAdapted()) {// vivo
                if (VivoAccessibilityHelper.isPermissionGranted(getActivity())) {
                    needShowDialog = false;
                }
            } else if (RomDetector.isHuawei()) {
                if (HuaweiAccessibilityHelper.isPermissionGranted(getActivity())) {
                    needShowDialog = false;
                }
            } else  {
                // Fallback for all other devices: a brand accepted by AccessibilityBrandChecker is
                // judged by OppoPermissionHelper, and any other brand gets no dialog.
                if (AccessibilityBrandChecker.isSupportedBrand(getActivity())) {
                    if (OppoPermissionHelper.isPermissionGranted(getActivity())) {
                        needShowDialog = false;
                    }
                } else {
                    needShowDialog = false;
                }
            }
            Logger.logInfo("AuxiliaryFragment", "needshowdialig:" + needShowDialog + ", vivo adapted:" + RomDetector.isVivoAdapted() + " bind startUpEnabel:" + AccessibilityStatusChecker.isStartUpEnabled() + ", phonePermissionEnable:" + AccessibilityStatusChecker.isPhonePermissionEnabled());
            if (needShowDialog) {
                // Before the dialog appears, the ROM info is reported and the show time is stored
                // under perm_dialog_show_time.
                saveRomInfo();
                UserConfigManager.getInstance().putLong("perm_dialog_show_time", System.currentTimeMillis());
                // One listener serves both buttons and tells them apart by the which argument.
                DialogInterface.OnClickListener choice = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            GameStatReporter.reportEvent("DO_AUXILIARY_SETTING", null);
                            // With the service off, the user is sent to accessibility settings
                            // with request code 99; onActivityResult sees that code and continues
                            // with launchPermissionSettings once the service is on.
                            if (!MyAccessibilityService.isServiceEnabled(AppEnv.getInstance().getContext())) {
                                // 启用辅助服务
                                RomDetector.openAccessibilitySettings(AuxiliaryFragment.this.getActivity(), 99);
                            } else {
                                Logger.logDebug("AuxiliaryFragment", "launch from dialog");
                                launchPermissionSettings(AuxiliaryFragment.this.getActivity());
                            }
                        } else {
                            GameStatReporter.reportEvent("CANCEL_AUXILIARY_SETTING", null);
                        }
                    }
                };
                // A new dialog is built each time the fragment becomes visible while permission is
                // still missing, so switching away and back can show it again.
                new AlertDialog.Builder(getActivity()).setTitle("辅助权限授权").setMessage("开启辅助功能，确保助手屏蔽、对局先知等功能正常使用")
                        .setPositiveButton("去设置", choice).setNegativeButton("取消", choice).show();
            }
        }
    }

    /**
     * Reports a ROM_INFO event only for ROMs matched by RomDetector.isOppo or isVivo; for any
     * other ROM romInfo stays null and nothing is sent.
     */
    private void saveRomInfo() {
        // 上报ROM信息
        String romVersion = null;
        String romInfo = null;
        if (RomDetector.isOppo()) {
            romVersion = OppoAccessibilityHelper.getRomVersion();
            // The prefix is joined to the version string; for example, a version "X" gives romInfo
            // "oppo_X" while romVersion stays "X".
            romInfo = "oppo_" + romVersion;
        } else if (RomDetector.isVivo()) {
            romVersion = SystemPropertyReader.get("ro.vivo.rom.version");
            romInfo = "vivo_" + romVersion;
        }
        if (romInfo != null) {
            Properties properties = new Properties();
            properties.setProperty("romInfo", romInfo);
            properties.setProperty("romVersion", romVersion);
            GameStatReporter.reportEvent("ROM_INFO", properties);
        }
    }

    /**
     * The outer condition is true unless the device matches the OppoAccessibilityHelper checks and
     * AccessibilityPermissionHelper reports the permission missing; only that case reaches the
     * last two branches. In every branch, when the service is off, accessibility settings are
     * opened with code 99, so the next onActivityResult calls this method again and reaches the
     * brand screen.
     */
    private void launchPermissionSettings(Activity activity) {
        // 按机型打开对应的权限设置，辅助服务未开启时先开启辅助服务
        if ((!OppoAccessibilityHelper.isOppoRom() && !OppoAccessibilityHelper.isOppoDevice(activity)) || AccessibilityPermissionHelper.isPermissionGranted(getActivity())) {
            // The isVivoAdapted branch is taken only while its permission is still missing; once
            // it is granted, control falls through to the isHuawei and supported-brand checks.
            if (RomDetector.isVivoAdapted() && !VivoAccessibilityHelper.isPermissionGranted(getActivity())) {// vivo
                if (!MyAccessibilityService.isServiceEnabled(getActivity())) {
                    // 启用辅助服务
                    RomDetector.openAccessibilitySettings(getActivity(), 99);
                } else {
                    VivoAccessibilityHelper.openPermissionSettings(getActivity());
                }
            } else if (RomDetector.isHuawei()) {
                if (!MyAccessibilityService.isServiceEnabled(getActivity())) {
                    RomDetector.openAccessibilitySettings(getActivity(), 99);
                } else {
                    HuaweiAccessibilityHelper.openPermissionSettings(getActivity());
                }
            } else if (AccessibilityBrandChecker.isSupportedBrand(getActivity())) {
                if (!MyAccessibilityService.isServiceEnabled(getActivity())) {
                    // 启用辅助服务
                    RomDetector.openAccessibilitySettings(getActivity(), 99);
                } else {
                    OppoPermissionHelper.openPermissionSettings(activity);
                }
            }
        } else if (!MyAccessibilityService.isServiceEnabled(AppEnv.getInstance().getContext())) {
            // 启用辅助服务
            RomDetector.openAccessibilitySettings(getActivity(), 99);
        } else {
            // Reached only when the OppoAccessibilityHelper checks match, that permission is
            // missing and the service is already on.
            AccessibilityPermissionHelper.openPermissionSettings(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logDebug("AuxiliaryFragment", "onResume, isBackground:" + PluginManager.isBackground());
        // Passes the current visibility hint to the guide helper, then rebuilds the items and
        // notifies the adapter, so switch or permission changes made in a settings screen show on
        // return.
        permissionGuideHelper.onResume(getUserVisibleHint());
        refreshItems();
        functionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
        permissionGuideHelper.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be created here, before onCreateView, which binds it to the grid and calls
        // refreshItems, which calls setItems on it.
        functionAdapter = new AuxiliaryAdapter(getActivity());

        // The notification permission check runs on TaskExecutor; getActivity() is read only when
        // the task runs, not when it is queued.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (!NotificationPermissionHelper.isPermissionGranted(AppEnv.getInstance().getContext())) {
                    NotificationPermissionHelper.requestPermission(getActivity());
                }
            }
        });
        // Registered here and removed in onDestroy, so the listener spans the whole fragment
        // lifetime, including any recreation of its view.
        NotificationCenter.getInstance().register(AccessibilityServiceEvent.class, this.accessibilityEventListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter.getInstance().unregister(AccessibilityServiceEvent.class, this.accessibilityEventListener);
    }


    /**
     * Same lookup that initSwitches makes; the result can be null, as initSwitches' own check
     * shows.
     */
    Role getRole() {
        return AccountMgr.getInstance().getCurrentRole();
    }

    /**
     * Passes the current role's f_openId, or the empty string when there is no role; onCreateView
     * calls this before its first refreshItems, which reads the AuxiliarySwitches status fields.
     */
    private void initSwitches() {
        Role role = AccountMgr.getInstance().getCurrentRole();
        String openId = role != null ? role.f_openId : "";
        AuxiliarySwitches.init(AppEnv.getInstance().getContext(), openId);
    }

    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    private void adjustStatusBar(View view) {
        // KITKAT is the same threshold as isKitKatOrLater. The status bar holder is visible
        // only from that level up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View statusBarHolder = view.findViewById(R.id.status_bar_holder);
            statusBarHolder.setVisibility(View.VISIBLE);
        } else {
            View statusBarHolder = view.findViewById(R.id.status_bar_holder);
            statusBarHolder.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The returned root holds every view looked up below.
        rootView = inflater.inflate(R.layout.fragment_auxiliary_v2, container, false);
        adjustStatusBar(rootView);
        loadingView = (ListEmptyView) rootView.findViewById(R.id.loading_layout);

        // Runs before refreshItems so that buildItems reads statuses initialized for the current
        // role.
        initSwitches();

        rootView.findViewById(R.id.start_game).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                PluginManager.startGame(getActivity(), functionAdapter, null);
            }
        });

        rootView.findViewById(R.id.auxliary_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while building the address or launching the web view is swallowed,
                // so the tap then has no visible effect.
                try {
                    Uri.Builder builder = Uri.parse("http://help.example/app/fuchuanggl/help/").buildUpon();
                    builder.appendQueryParameter("brand", Build.MANUFACTURER);
                    builder.appendQueryParameter("gameid", "20001");
                    builder.appendQueryParameter("model", Build.MODEL);
                    // The int values are turned into strings by concatenation with an empty
                    // string, because appendQueryParameter takes strings.
                    builder.appendQueryParameter("os_ver_code", "" + Build.VERSION.SDK_INT);
                    builder.appendQueryParameter("os_ver_name", Build.VERSION.RELEASE);
                    builder.appendQueryParameter("app_ver_code", "" + DeviceInfo.getInstance().getVersionCode());
                    builder.appendQueryParameter("systemid", "android" + Build.VERSION.RELEASE);
                    builder.appendQueryParameter("sec_mgr_ver", RomDetector.getSecurityManagerVersion(getActivity()));
                    WebViewActivity.launch(getActivity(), builder.build().toString());
                } catch (Exception e) {
                    // ignore
                }
            }
        });
        functionGrid = (WrapContentGridView) rootView.findViewById(R.id.function_grid);
        functionGrid.setAdapter(functionAdapter);

        // State 0 is short-lived: refreshItems on the next line runs buildItems synchronously,
        // which sets state 1 and hides the view before onCreateView returns.
        loadingView.setState(0);
        refreshItems();

        // Created last, from the inflated rootView; from this point setUserVisibleHint forwards
        // visibility to it. initViews, initPermissionState and initListeners are called in that
        // order.
        permissionGuideHelper = new PermissionGuideHelper(this, rootView);
        permissionGuideHelper.initViews();
        permissionGuideHelper.initPermissionState();
        permissionGuideHelper.initListeners();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().hide();
        smallAvatarView = (CircleImageView) view.findViewById(R.id.tgt_id_main_small_avatar);
        smallAvatarView.setVisibility(View.VISIBLE);
        smallAvatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer toggle and the 20903 report happen only when the host is a
                // MainActivity; in any other host the avatar click does nothing.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity)getActivity()).toggleDrawer();
                    GameStatReporter.reportEvent20903();
                }
            }
        });
        loadAvatar();
    }

    /**
     * With platform account info, the image comes from the AppContact found by the parsed userId
     * and is shown only if that contact has a non-empty f_avatar; without account info, the
     * "avatar" string from SpManager is displayed.
     */
    private void loadAvatar() {
        AccountMgr.PlatformAccountInfo inf = AccountMgr.getInstance().getPlatformAccountInfo();
        if (inf != null) {
            AppContact contact = AppContactManager.getInstance().getAppContact(CommonUtils.parseLong(inf.userId));
            if (contact != null && !TextUtils.isEmpty(contact.f_avatar)) {
                ImageLoader.getInstance().displayImage(contact.f_avatar, smallAvatarView);
            }
        } else {
            ImageLoader.getInstance().displayImage(SpManager.getInstance().getString("avatar"), smallAvatarView);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The helper instance stays assigned until the next onCreateView replaces it.
        permissionGuideHelper.onDestroyView();
    }

    /**
     * Replaces the adapter's list with a new build; called from onCreateView, onResume and
     * onRefresh.
     */
    private void refreshItems() {
        functionAdapter.setItems(buildItems());
    }

    /**
     * Builds six items in a fixed order, each with count 0 and a user switch status read from a
     * static AuxiliarySwitches field at call time, so a change to those fields shows only after
     * the next rebuild. sysOk is derived from the SDK level for two items, set true for two and
     * not set for the first two.
     */
    private List<AuxiliaryItem> buildItems() {
        List<AuxiliaryItem> items = new ArrayList<>();
        AuxiliaryItem item = new AuxiliaryItem();
        item.type = 2;
        item.count = 0;
        item.desc = "屏蔽来电";
        item.userSwitchStatus = AuxiliarySwitches.shieldCallStatus;
        items.add(item);

        item = new AuxiliaryItem();
        item.type = 4;
        item.count = 0;
        item.desc = "屏蔽短信";
        item.userSwitchStatus = AuxiliarySwitches.shieldSmsStatus;
        items.add(item);

        item = new AuxiliaryItem();
        item.type = 3;
        item.count = 0;
        item.desc = "屏蔽通知";
        item.userSwitchStatus = AuxiliarySwitches.shieldNotificationStatus;
        // JELLY_BEAN_MR2 is API 18, so on API 17 and below this item gets sysOk false.
        item.sysOk = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
        items.add(item);

        item = new AuxiliaryItem();
        item.type = 5;
        item.count = 0;
        item.desc = "对局先知";
        item.userSwitchStatus = AuxiliarySwitches.gameForecastStatus;
        item.sysOk = true;
        items.add(item);

        item = new AuxiliaryItem();
        item.type = 0;
        item.count = 0;
        item.desc = "荣誉截图";
        item.userSwitchStatus = AuxiliarySwitches.honorScreenshotStatus;
        // LOLLIPOP is API 21; on API 20 and below this item gets sysOk false.
        item.sysOk = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        items.add(item);

        item = new AuxiliaryItem();
        item.type = 6;
        item.count = 0;
        item.desc = "对局技巧";
        item.userSwitchStatus = AuxiliarySwitches.gameTipStatus;
        item.sysOk = true;
        items.add(item);
        // Every rebuild, including those from onResume and onRefresh, sets the loading view to
        // state 1 and hides it.
        loadingView.setState(1);
        loadingView.setVisibility(View.GONE);
        return items;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 100 handles only the screenshot permission. Every other code first rechecks the
        // accessibility service, and the per-feature follow-ups run only while the service is on.
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logInfo("AuxiliaryFragment", "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
        if (100 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // The honor screenshot status comes from PluginManager.hasScreenshotPermission,
                // not from the result code alone; when it is false the status is cleared and a
                // toast is shown, but the adapter is not notified here.
                if (PluginManager.hasScreenshotPermission(getActivity())) {
                    Logger.logInfo("AuxiliaryFragment", "onActivityResult setHonorPicStatus");
                    functionAdapter.setHonorPicStatus(true);
                    functionAdapter.notifyDataSetChanged();
                } else {
                    functionAdapter.setHonorPicStatus(false);
                    ToastUtil.showToast(getActivity(), "请按照提示给游戏截图授权", 0);
                }
            } else if (Activity.RESULT_CANCELED == resultCode) {
                ToastUtil.showToast(getActivity(), "请按照提示给游戏截图授权", 0);
            }
        } else {
            // After refreshing the grid, code 300 still goes through the accessibility check
            // below, so a disabled service also brings up the toast for this code.
            if (300 == requestCode) {
                if (NotificationPermissionHelper.isPermissionGranted(getActivity())) {
                    functionAdapter.notifyDataSetChanged();
                }
            }
            if (!MyAccessibilityService.isServiceEnabled(getActivity())) {
                Logger.logWarn("AuxiliaryFragment", "accessibility not enable");
                ToastUtil.showToast(getActivity(), "请按照提示打开王者荣耀辅助权限", 0);
                // A 99 result with the service still off is reported as PERM_CHECK_CANCEL.
                if (requestCode == 99) {
                    GameStatReporter.reportEvent("PERM_CHECK_CANCEL", null);
                }
            } else {
                // Code 99 with the service on resumes the dialog flow by opening the brand
                // permission screen.
                if (requestCode == 99) {
                    // 启用所有需要的权限
                    Logger.logDebug("AuxiliaryFragment", "launch from onActivityResult");
                    GameStatReporter.reportEvent("PERM_CHECK_OK", null);
                    launchPermissionSettings(getActivity());
                } else if (200 == requestCode) {
                    // Codes 200, 400 and 401 call the static helpers with this fragment's adapter
                    // and activity.
                    openSmsAccessibility(functionAdapter, getActivity());
                } else if (400 == requestCode) {
                    openCallShield(functionAdapter, getActivity());
                } else if (401 == requestCode) {
                    openSmsShield(functionAdapter, getActivity());
                } else if(402 == requestCode) {
                    if (RomDetector.isVivoAdapted()) {
                        VivoAccessibilitySettings.openCallSettings(getActivity(), callSettingsListener);
                    } else if(RomDetector.isCallSettingSupported()) {

                    }
                } else if (requestCode == 404) {
                    // For 404 the isOppoRom check takes precedence over the others; each branch
                    // receives settingsListener, which dismisses the shared loading dialog when a
                    // result arrives.
                    if (OppoAccessibilityHelper.isOppoRom()) {
                        NotificationShieldHelper.openNotificationSettings(getActivity(), settingsListener);
                    } else if (RomDetector.isVivoAdapted()) {
                        VivoAccessibilitySettings.openNotificationSettings(getActivity(), settingsListener);
                    } else if (RomDetector.isHuawei()) {
                        CallShieldHelper.openNotificationSettings(getActivity(), settingsListener);
                    }
                } else if (requestCode == 405) {
                    if (OppoAccessibilityHelper.isOppoRom()) {
                        // The loading dialog is shown before the SMS settings call, and
                        // notificationListener dismisses it in the callback.
                        LoadingDialogHelper.getInstance(getActivity()).show();
                        NotificationShieldHelper.openSmsSettings(getActivity(), notificationListener);
                    } else if (RomDetector.isVivoAdapted()) {

                    }

                }
            }
        }
    }

    /**
     * Ignores both result and settingsVersion; it only dismisses the loading dialog for the
     * current activity.
     */
    private AccessibilityResultCallback notificationListener = new AccessibilityResultCallback() {
        @Override
        public void onResult(boolean result, int settingsVersion) {
            LoadingDialogHelper.getInstance(getActivity()).dismiss();
        }
    };

    /**
     * Passed for request code 404; like the other two listeners, it only dismisses the loading
     * dialog.
     */
    private AccessibilityResultCallback settingsListener = new AccessibilityResultCallback() {
        @Override
        public void onResult(boolean result, int settingsVersion) {
            LoadingDialogHelper.getInstance(getActivity()).dismiss();
        }
    };

    /**
     * Passed to VivoAccessibilitySettings.openCallSettings for request code 402.
     */
    private AccessibilityResultCallback callSettingsListener = new AccessibilityResultCallback() {
        @Override
        public void onResult(boolean result, int settingsVersion) {
            LoadingDialogHelper.getInstance(getActivity()).dismiss();
        }
    };

    /**
     * Uses only its arguments. The loading dialog is shown before the shield call starts; the
     * callback then notifies the adapter, dismisses the dialog and reports the result, in that
     * order. isVivoAdapted devices use openShieldSettings, and all others use
     * SmsAccessibilityHelper.enableCallShield.
     */
    public static void openCallShield(final AuxiliaryAdapter adapter, final Activity activity) {
        LoadingDialogHelper.getInstance(activity).show();
        AccessibilityResultCallback callback = new AccessibilityResultCallback() {
            @Override
            public void onResult(boolean result, int newVal) {
                adapter.notifyDataSetChanged();
                LoadingDialogHelper.getInstance(activity).dismiss();
                GameStatReporter.reportCallShield(result);
            }
        };
        if (RomDetector.isVivoAdapted()) {
            VivoAccessibilitySettings.openShieldSettings(activity, callback);
        } else {
            SmsAccessibilityHelper.enableCallShield(callback);
        }
    }

    /**
     * Unlike openCallShield, the loading dialog is shown only inside a matched branch, so a device
     * matching none of the branches gets no dialog and no callback. Checks run in this order:
     * isVivoAdapted, isOppoDevice, then AccessibilityBrandChecker.
     */
    public static void openSmsShield(final AuxiliaryAdapter adapter, final Activity activity) {
        AccessibilityResultCallback callback = new AccessibilityResultCallback() {
            @Override
            public void onResult(boolean result, int newVal) {
                adapter.notifyDataSetChanged();
                LoadingDialogHelper.getInstance(activity).dismiss();
            }
        };
        if (RomDetector.isVivoAdapted()) {
            LoadingDialogHelper.getInstance(activity).show();
            VivoAccessibilitySettings.openSmsShieldSettings(activity, callback);
        } else if (OppoAccessibilityHelper.isOppoDevice(activity)) {
            LoadingDialogHelper.getInstance(activity).show();
            NotificationShieldHelper.openSmsShieldSettings(activity, callback);
        } else if (AccessibilityBrandChecker.isSupportedBrand(activity)) {
            LoadingDialogHelper.getInstance(activity).show();
            SmsShieldHelper.openSmsShieldSettings(activity, callback);
        } else if (RomDetector.isHuawei()) {
        }
    }

    /**
     * Does nothing unless AccessibilityConfig.isSmsShieldEnabled returns true. The callback
     * reports MANUAL_SHIELD_SMS with the result as "true" or "false" and stores newVal; for
     * example, a callback with (true, 3) reports result=true and saves 3 under shield_sms_version.
     */
    public static void openSmsAccessibility(final AuxiliaryAdapter adapter, final Activity activity) {
        if (AccessibilityConfig.isSmsShieldEnabled()) {
            LoadingDialogHelper.getInstance(activity).show();
            AccessibilityResultCallback callback = new AccessibilityResultCallback() {
                @Override
                public void onResult(boolean result, int newVal) {
                    adapter.notifyDataSetChanged();
                    LoadingDialogHelper.getInstance(activity).dismiss();
                    Properties properties = new Properties();
                    properties.setProperty("result", Boolean.toString(result));
                    GameStatReporter.reportEvent("MANUAL_SHIELD_SMS", properties);
                    UserConfigManager.getInstance().putInt("shield_sms_version", newVal);
                }
            };
            if (RomDetector.isVivoAdapted()) {
                VivoAccessibilitySettings.openShieldSettings(activity, callback);
            } else {
                SmsAccessibilityHelper.enableSmsShield(callback);
            }
        }
    }

    /**
     * Issues one global back action through the accessibility service carried by the event;
     * GLOBAL_ACTION_BACK needs API 16, which is why the caller checks the SDK level first.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private  void performBack(AccessibilityServiceEvent event) {
        Logger.logInfo("AuxiliaryFragment", "performback");
        event.service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
    }

    /**
     * Registered in onCreate; an event without shouldGoBack is only logged.
     */
    private NotificationListener<AccessibilityServiceEvent> accessibilityEventListener = new NotificationListener<AccessibilityServiceEvent>() {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onNotify(final AccessibilityServiceEvent event) {

            Logger.logInfo("AuxiliaryFragment", "accevent:" + event);

            if (event.shouldGoBack) {
                // On API 16 and up, a back action is performed at once and again 800 ms later on
                // the main-thread handler, so each such event yields two back actions; the delayed
                // task holds the event and this fragment until it runs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    performBack(event);
                    MainThreadPoster.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            performBack(event);
                        }
                    }, 800);
                }
            }
        }
    };

}
