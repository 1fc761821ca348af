/*
 * Runs a sign-in screen that either logs the user in (type 0) or adds and binds another account
 * (types 1 and 2), all through a shared static WtloginHelper. onViewCreated reads the launch
 * extras, builds the views and then creates the helper, in that order, because each step reads
 * fields the previous one set. Password, remembered-ticket and quick-login attempts all report
 * back through wtloginListener or onActivityResult and meet in onLoginSuccess. For type 0,
 * onLoginSuccess saves the profile to SpManager and sends a LoginScene, and loginCallback stores
 * the returned token and closes the activity with RESULT_OK. Bind types instead put the account
 * details on the result intent and close at once through finishLogin.
 */
package com.tencent.gamehelper.ui.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.Constants;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.LoginScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.UnbindAccountScene;
import com.tencent.gamehelper.ui.chat.longconnection.ClientLongConnectionService;
import com.tencent.gamehelper.ui.skin.SkinManager;
import com.tencent.gamehelper.util.SystemUtils;
import com.tencent.gamehelper.utils.DensityUtils;
import com.tencent.gamehelper.util.LoginUtil;
import com.tencent.gamehelper.util.Logger;
import com.tencent.gamehelper.view.AccountSelectPopup;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.LayoutChangedCallback;
import com.tencent.gamehelper.view.MyLinearLayout;
import com.tencent.gamehelper.view.ToastUtil;

import oicq.wlogin_sdk.devicelock.DevlockInfo;
import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.ErrMsg;
import oicq.wlogin_sdk.tools.util;

import org.json.JSONObject;

public class QLoginFragment extends BaseFragment {

    private BaseActivity activity;
    /**
     * readLoginArguments only accepts 0, 1 or 2 from the intent, so any other value leaves this at
     * 0.
     */
    private int loginType = 0; // 绑定还是登录 0登录 1绑定大区 2绑定子账号
    /**
     * Only read when a login_type extra is present: -1 if game_ID is then absent, 0 if login_type
     * is absent. Only the type 1 stat reports use it.
     */
    private int gameId;
    /**
     * Set once a quick-login result resolves while loginType is not 1 or 2, and never reset. While
     * true, success and failure each send one extra stat report.
     */
    private boolean quickLoginUsed;
    /**
     * Guards against repeated taps on the fast-login view. It is cleared on the tap and set again
     * when the quick-login intent can't be built or started, or when its result returns.
     */
    private boolean canQuickLogin = true;

    /**
     * Filled lazily by getResultIntent. It is the activity's own launch intent, so extras put on
     * it travel back as the activity result.
     */
    private Intent intent = null;
    private String loginAccount;
    private String loginTitle;

    private MyLinearLayout mainLayout;
    private View accountFrame;
    private EditText accountInput;
    private EditText passwordInput;
    private AccountSelectPopup accountSelectPopup;

    /**
     * onActivityResult uses these to tell results apart. The quick-login activity returns with the
     * first; the captcha page and the device-lock page both return with the second.
     */
    private final int quickLoginRequestCode = 0x100;
    private final int loginRequestCode = 2;

    /**
     * Set in onViewCreated and cleared in onDestroy.
     */
    public static QLoginFragment instance = null;
    /**
     * Static and replaced on each initLoginHelper, so every screen shares the most recently
     * created helper. onResume, onDestroy and the listeners all reach it through this field.
     */
    public static WtloginHelper loginHelper = null;

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout_* attributes on the layout's root are not applied when it
        // is inflated.
        View root = inflater.inflate(R.layout.fragment_qq_login, null);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Throws ClassCastException if the host activity is not a BaseActivity.
        activity = (BaseActivity) getActivity();
        instance = this;

        // Order matters. initViews reads loginType and loginAccount, and initLoginHelper writes
        // into the inputs that initViews looks up.
        readLoginArguments();
        initViews();
        initLoginHelper();

        // Paired with GameStatReporter.endEvent20100 in onDestroy, which is guarded by the same
        // loginType check.
        if (loginType == 0) {
            GameStatReporter.beginEvent20100();
        }
    }

    /**
     * Empty account or title strings are ignored, so those fields stay null. Reading game_ID
     * depends on the login_type extra being present.
     */
    private void readLoginArguments() {
        Intent intent = this.activity.getIntent();
        if (intent != null && intent.hasExtra("login_type")) {
            int type = intent.getIntExtra("login_type", 0);
            gameId = intent.getIntExtra("game_ID", -1);
            if (type == 0 || type == 1 || type == 2) {
                loginType = type;
            }
        }
        if (intent != null && intent.hasExtra("login_account")) {
            String account = intent.getStringExtra("login_account");
            if (!TextUtils.isEmpty(account)) {
                loginAccount = account;
            }
        }
        if (intent != null && intent.hasExtra("key_login_title")) {
            String title = intent.getStringExtra("key_login_title");
            if (!TextUtils.isEmpty(title)) {
                loginTitle = title;
            }
        }
    }

    private void initViews() {
        View root = getView();

        mainLayout = (MyLinearLayout) root.findViewById(R.id.tgt_id_logoin_main);
        accountFrame = root.findViewById(R.id.tgt_id_login_account_frame);
        View switchAccountView = root.findViewById(R.id.tgt_id_login_more_account);
        View loginBack = root.findViewById(R.id.tgt_id_login_back);
        accountInput = (EditText) root.findViewById(R.id.game_tools_et_login_account);
        // A preset account is shown as text that can't take focus, and the account switcher is
        // hidden, so the login can only be for that account.
        if(!TextUtils.isEmpty(loginAccount)){
            accountInput.setText(""+loginAccount);
            accountInput.setFocusable(false);
            switchAccountView.setVisibility(View.INVISIBLE);
        }
        passwordInput = (EditText) root.findViewById(R.id.game_tools_et_login_pwd);
        View logoView = root.findViewById(R.id.tgt_id_logo_view);
        View loginBtn = root.findViewById(R.id.game_tools_btn_login);
        View fastLoginView =  root.findViewById(R.id.tgt_id_login_fastlogin);
        View layoutQloginBack = root.findViewById(R.id.iv_qlogin_back);
        layoutQloginBack.setOnClickListener(clickListener);
        //是否安装QQ，若已安装，显示QQ快速登录
        if(!SystemUtils.isPackageInstalled("com.tencent.mobileqq")){
            fastLoginView.setVisibility(View.GONE);
        }
        TextView titleView = (TextView) root.findViewById(R.id.tgt_id_login_title);
        View titleBar = root.findViewById(R.id.tgt_id_login);
        loginBack.setOnClickListener(clickListener);
        loginBtn.setOnClickListener(clickListener);
        switchAccountView.setOnClickListener(clickListener);
        fastLoginView.setOnClickListener(clickListener);
        TextView  unbindTips = (TextView) root.findViewById(R.id.tv_unbind_tips);
        String linkText = getString(R.string.click_here);
        String appName = getString(R.string.qq);
        // The link text is one of the format arguments. Its position in the formatted string gives
        // the range that both spans cover.
        String text = getString(R.string.sub_account_unbind_tips, appName, linkText, appName);
        SpannableString spannableString = new SpannableString(text);
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showUnbindDialog();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.clearShadowLayer();
            }
        };
        int start = text.indexOf(linkText);
        spannableString.setSpan(clickSpan, start, start + linkText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), start, start + linkText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        unbindTips.setText(spannableString);
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod. The
        // transparent highlight stops the tapped range from being painted while it is pressed.
        unbindTips.setMovementMethod(LinkMovementMethod.getInstance());
        unbindTips.setHighlightColor(getResources().getColor(R.color.transparent));

        // Bind modes show a back arrow and a titled, skinned title bar in place of the logo. The
        // title defaults to the fixed text and is replaced by key_login_title when that is given.
        if (loginType == 1 || loginType == 2) {
            logoView.setVisibility(View.GONE);
            loginBack.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText("添加帐号");
            if (!TextUtils.isEmpty(loginTitle)) {
                titleView.setText(loginTitle);
            }
            SkinManager.getInstance().applyBackground(titleBar, "base_title_bar_drawable_bg");
            if(loginType == 2) {
                root.findViewById(R.id.tv_unbind_tips).setVisibility(View.VISIBLE);
                fastLoginView.setVisibility(View.GONE);
            }
        } else {
            logoView.setVisibility(View.VISIBLE);
            loginBack.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            titleBar.setBackgroundColor(Color.TRANSPARENT);
            // In login mode, the top-left back control is hidden while AppEnv reports that a login
            // is already in progress.
            boolean isLogining = AppEnv.getInstance().isLoggingIn();
            if(isLogining) {
                layoutQloginBack.setVisibility(View.GONE);
            } else {
                layoutQloginBack.setVisibility(View.VISIBLE);
            }
        }

        // Reacts when the main layout is resized. If the new height is under 80% of the screen
        // height (index 1 of getScreenSize), the layout counts as shrunk. Example: on a 1920 px
        // tall screen the threshold is 1536, so a height of 1200 hides tgt_id_frame and sets a
        // 20dp top margin, while 1700 shows the frame with 7dp. In type 2, only the unbind tips
        // toggle, and INVISIBLE keeps their space. Type 1 changes nothing.
        mainLayout.setSizeListener(new LayoutChangedCallback() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                if (loginType == 0) {
                    if ((h * 1.0) < DeviceInfo.getInstance().getScreenSize()[1] * 0.8) {
                        root.findViewById(R.id.tgt_id_frame).setVisibility(View.GONE);
                        // The cast fails with ClassCastException if tgt_margin's parent is not a
                        // LinearLayout. That exception is caught and printed, so the frame
                        // visibility still changes.
                        try {
                            ((LinearLayout.LayoutParams) root.findViewById(R.id.tgt_margin)
                                    .getLayoutParams()).topMargin = DensityUtils
                                    .dp2px(activity
                                            .getApplicationContext(),
                                            20);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        root.findViewById(R.id.tgt_id_frame).setVisibility(View.VISIBLE);
                        try {
                            ((LinearLayout.LayoutParams) root.findViewById(R.id.tgt_margin)
                                    .getLayoutParams()).topMargin = DensityUtils
                                    .dp2px(activity
                                            .getApplicationContext(),
                                            7);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } else if(loginType == 2 ) {
                    if ((h * 1.0) < DeviceInfo.getInstance().getScreenSize()[1] * 0.8) {
                        root.findViewById(R.id.tv_unbind_tips).setVisibility(View.INVISIBLE);
                    } else {
                        root.findViewById(R.id.tv_unbind_tips).setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void initLoginHelper() {
        // The SDK log settings are set before the helper is built. Logcat output follows
        // Constants.DEBUG.
        util.LOG_LEVEL = 1;
        util.LOGCAT_OUT = Constants.DEBUG;

        // A new helper is created each time the view is created, and this fragment's listener is
        // attached to it.
        loginHelper = new WtloginHelper(activity.getApplicationContext());
        loginHelper.SetListener(wtloginListener);
        loginHelper.SetImgType(4);

        accountSelectPopup = new AccountSelectPopup(activity);
        // The popup lists the logins the helper already knows. Picking one goes to
        // accountSelectListener.
        accountSelectPopup.setAccounts(loginHelper.GetAllLoginInfo(), accountSelectListener);

        // Type 0 restores the account saved under account_name by an earlier onLoginSuccess. The
        // uin is only shown when positive. Auto-login starts only if the helper holds a stored
        // ticket for that uin and the flag LOGIN_STATE_FAILURE_<uin> is not set (uin 12345 gives
        // key LOGIN_STATE_FAILURE_12345). Auto-login goes straight to the backend LoginScene
        // without a helper call.
        if (loginType == 0) {
            String acc = SpManager.getInstance().getString("account_name");
            if (!TextUtils.isEmpty(acc)) {
                WloginSimpleInfo simpleInfo = new WloginSimpleInfo();
                long appId = 1600000018;
                loginHelper.GetBasicUserInfo(acc, simpleInfo);
                if (simpleInfo != null) {
                    if (simpleInfo._uin > 0) {
                        accountInput.setText("" + simpleInfo._uin);
                        if (loginHelper.IsUserHaveA1("" + simpleInfo._uin, appId)) {
                            // Fills the password box with a fixed non-empty value when a stored
                            // ticket exists, so that the empty-password check in clickListener
                            // passes.
                            passwordInput.setText("123456");
                        } else {
                            passwordInput.setText("");
                        }
                    }
                    if (loginHelper.IsUserHaveA1("" + simpleInfo._uin, appId)
                            && !SpManager.getInstance().getBoolean2("LOGIN_STATE_FAILURE_" + simpleInfo._uin, false)) {
                        showProgress("登录中……");
                        sendAutoLoginRequest();
                    }
                }
            }
        } else {
            // Bind modes prefill the account passed in login_account. The password box is set by
            // the same stored-ticket rule as above.
            if(!TextUtils.isEmpty(loginAccount)){
                accountInput.setText(loginAccount);
                if (loginHelper.IsUserHaveA1(loginAccount, 1600000018)) {
                    passwordInput.setText("123456");
                } else {
                    passwordInput.setText("");
                }
            }
        }
    }

    /**
     * Fills the account and applies the same stored-ticket rule to the password box, so choosing a
     * known account can log in without typing a password.
     */
    private AccountSelectPopup.AccountSelectListener accountSelectListener = new AccountSelectPopup.AccountSelectListener() {
        @Override
        public void onAccountSelected(String account) {
            accountInput.setText(account);
            if (loginHelper.IsUserHaveA1(account, 1600000018)) {
                passwordInput.setText("123456");
            } else {
                passwordInput.setText("");
            }
        }
    };

    /**
     * Receives the helper's results. Any non-zero ret hides the progress dialog. On 0, the dialog
     * stays up until loginCallback or finishLogin hides it.
     */
    private WtloginListener wtloginListener = new WtloginListener() {
        @Override
        public void OnGetStWithPasswd(String account, long appid, int dstAppId, long accpetableVersion, String reserved,
                                      WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
            Logger.log("OnGetStWithPasswd ret:" + ret);
            if (ret != 0) {
                hideProgress();
            }
            switch (ret) {
                case 0:
                    onLoginSuccess(account, userSigInfo);
                    break;
                // Opens CodePageActivity with either the URL carried in errMsg's other-info or the
                // picture bytes and prompt from the helper. Its result comes back to
                // onActivityResult under loginRequestCode. If neither exists, nothing more
                // happens.
                case 2:
                    Intent intent = new Intent();
                    intent.setClass(activity.getApplicationContext(), CodePageActivity.class);
                    intent.putExtra("ACCOUNT", account);
                    String otherinfo = errMsg.getOtherinfo();
                    if (otherinfo != null && otherinfo.length() > 0) {
                        intent.putExtra("URL", otherinfo);
                        // isAdded is checked because startActivityForResult on a fragment that is
                        // not attached throws IllegalStateException.
                        if (isAdded()) {
                            startActivityForResult(intent, loginRequestCode);
                        }
                    } else {
                        byte[] picdata = loginHelper.GetPictureData(account);
                        if (picdata != null && isAdded()) {
                            String promptMessage = loginHelper.GetPicturePromptValue(account);
                            intent.putExtra("CODE", picdata);
                            intent.putExtra("PROMPT", promptMessage);
                            startActivityForResult(intent, loginRequestCode);
                        }
                    }
                    break;
                case 41:
                // Only logs the ticket fetched from userSigInfo. No toast and no navigation
                // follow, so the user stays on this screen.
                case 116: {
                    Ticket lhsig = WtloginHelper.GetUserSigInfoTicket(userSigInfo,
                            4194304);
                    if (lhsig != null) {
                        Logger.log("lhsig:" + util.buf_to_string(lhsig._sig)
                                + " create_time:" + lhsig._create_time
                                + " expire_time:" + lhsig._expire_time);
                    }
                    break;
                }
                // Opens DevProtectActivity with the account and the device-lock details. Its
                // result also returns under loginRequestCode. A null devlockInfo ends the attempt
                // silently.
                case 160:
                    DevlockInfo devlockInfo = loginHelper.GetDevLockInfo(account);
                    if (devlockInfo != null) {
                        Logger.log("DevlockInfo countrycode:" + devlockInfo.CountryCode
                                + " mobile:" + devlockInfo.Mobile
                                + " smscodestatus:" + devlockInfo.MbItemSmsCodeStatus
                                + " availablemsgcnt:" + devlockInfo.AvailableMsgCount
                                + " timelimit:" + devlockInfo.TimeLimit);
                        Intent protectIntent = new Intent();
                        protectIntent.setClass(activity.getApplicationContext(), DevProtectActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("ACCOUNT", account);
                        bundle.putParcelable("DEVLOCKINFO", devlockInfo);
                        protectIntent.putExtras(bundle);
                        startActivityForResult(protectIntent, loginRequestCode);
                    }
                    break;
                // Shows the error, then reports it under the event for the current loginType. A
                // quick-login session adds one more error report.
                default:
                    showToast(errMsg.getMessage());
                    if (loginType == 1) {
                        GameStatReporter.reportTrumpetResult20403(account, errMsg.getMessage(), gameId);
                    } else if (loginType == 0) {
                        GameStatReporter.reportLoginResult20102(account, errMsg.getMessage());
                    } else if (loginType == 2){
                        GameStatReporter.reportLogin20111(account, errMsg.getMessage());
                    }
                    if(quickLoginUsed) {
                        GameStatReporter.reportLoginError20105(errMsg.getMessage());
                    }
                    break;
            }
        }

        // Result of the ticket-only attempt made by startPasswordLogin. Code 15 clears the cached
        // login through LoginUtil. Other failures toast only when errMsg is non-null.
        @Override
        public void OnGetStWithoutPasswd(String account, long appid, long dstAppId, int subDstAppId,
                                         long accpetableVersion, WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
            Logger.log("OnGetStWithoutPasswd ret:" + ret + " errMsg:" + (errMsg == null ? "" : errMsg.getMessage()));
            if (ret != 0) {
                hideProgress();
            }
            switch (ret) {
                case 0:
                    onLoginSuccess(account, userSigInfo);
                    break;
                case 15:
                    ToastUtil.show30003Toast();
                    LoginUtil.clearLoginCache();
                    break;
                default:
                    if (errMsg != null) {
                        showToast(errMsg.getMessage());
                    }
                    break;
            }
        }
    };

    /**
     * Backend login that uses the tokens already in place. Its outcome arrives in loginCallback.
     */
    private void sendAutoLoginRequest() {
        LoginScene scene = new LoginScene(true);
        scene.setCallback(loginCallback);
        NetSceneQueue.getInstance().send(scene);
    }

    /**
     * Same request as sendAutoLoginRequest but with confirm type 1. It is only sent from the
     * dialog that showBindDialog opens after error -30001.
     */
    private void sendRebindRequest() {
        LoginScene scene = new LoginScene(true);
        scene.setConfirmType(1);
        scene.setCallback(loginCallback);
        NetSceneQueue.getInstance().send(scene);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.game_tools_btn_login:
                    // Blank-only input is rejected after trimming, but the untrimmed text is what
                    // goes to the helper.
                    if ("".equals(accountInput.getText().toString().trim())) {
                        showToast("请输入账号");
                        return;
                    }

                    if ("".equals(passwordInput.getText().toString().trim())) {
                        showToast("请输入密码");
                        return;
                    }
                    // The progress dialog is shown before the request starts. startPasswordLogin
                    // hides it again if the helper rejects the call at once.
                    showProgress("登录中……");
                    startPasswordLogin();
                    SystemUtils.toggleSoftKeyboard(activity, false);
                    break;
                // Builds a KEYCODE_BACK key-down event and hands it to LoginActivity.onKeyDown, so
                // the tap is handled like the hardware back key. Other host activities ignore the
                // tap.
                case R.id.iv_qlogin_back:
                    FragmentActivity currentActivity = QLoginFragment.this.getActivity();
                    if(currentActivity instanceof LoginActivity){
                        LoginActivity activity = (LoginActivity) currentActivity;
                        long time = SystemClock.uptimeMillis();
                        KeyEvent event = new KeyEvent(time, time, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0);
                        activity.onKeyDown(KeyEvent.KEYCODE_BACK, event);
                    }
                    break;
                case R.id.tgt_id_login_more_account:
                    // Toggles the account popup, anchored under the account frame.
                    if (!accountSelectPopup.isShowing()) {
                        accountSelectPopup.show(accountFrame);
                    } else {
                        accountSelectPopup.dismiss();
                    }
                    break;
                case R.id.tgt_id_login_back:
                    activity.finish();
                    break;

                case R.id.tgt_id_login_fastlogin:
                    // Clearing the flag before startQuickLogin stops a second tap from launching
                    // another quick-login activity while one is pending.
                    if (canQuickLogin) {
                        canQuickLogin = false;
                        showProgress("登录中……");
                        startQuickLogin();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Reports the attempt for the current loginType, then asks the helper whether a password is
     * needed. If so it calls GetStWithPasswd; otherwise GetStWithoutPasswd uses the stored ticket.
     * Results arrive in wtloginListener. Only a return of -1001 leaves the request running; any
     * other value hides the progress and shows the parameter-error toast.
     */
    private void startPasswordLogin() {
        WUserSigInfo userSigInfo = LoginUtil.buildUserSigInfo();
        long appId = 1600000018;
        long subAppid = 1;
        int bid = 9965600;
        String sub = accountInput.getText().toString();
        if (loginType == 1) {
            GameStatReporter.reportTrumpet20402(sub, gameId);
        } else if (loginType == 0) {
            GameStatReporter.reportLogin20101(sub);
        } else if (loginType == 2) {
            GameStatReporter.reportLogin20110(sub);
        }
        int ret;
        if (loginHelper.IsNeedLoginWithPasswd(accountInput.getText().toString(), appId)) {
            ret = loginHelper.GetStWithPasswd(accountInput.getText().toString(),
                    appId, subAppid, bid, passwordInput.getText().toString(), userSigInfo);
        } else {
            ret = loginHelper.GetStWithoutPasswd(accountInput.getText().toString(),
                    appId, appId, subAppid, bid, userSigInfo);
        }
        if (ret != -1001) {
            hideProgress();
            showToast("输入参数有误，请检查。");
        }
    }

    /**
     * Asks the helper for an intent to start quick login, passing the app version as the token. A
     * null intent means quick login is not supported. Both that case and a failure to start the
     * activity hide progress and re-enable the button. On success, the result returns to
     * onActivityResult under quickLoginRequestCode.
     */
    private void startQuickLogin() {
        long appId = 1600000018;
        long subAppId = 1;
        String token = DeviceInfo.getInstance().getAppVersion();
        Intent quickLoginIntent = loginHelper.PrepareQloginIntent(appId, subAppId, token);
        boolean isSupportQloginIntent = quickLoginIntent != null;
        Logger.log("是否支持快速登录？" + isSupportQloginIntent);
        if (!isSupportQloginIntent) {
            hideProgress();
            showToast("4.6以上版本手Q才能支持快速登录");
            canQuickLogin = true;
            return;
        } else {
            GameStatReporter.reportLogin20104();
            try {
                startActivityForResult(quickLoginIntent, quickLoginRequestCode);
            } catch (Exception e2) {
                hideProgress();
                canQuickLogin = true;
                Logger.log("快速登录失败，请提示用户输入密码登录。");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-enables the fast-login button and hides progress first, so every exit below leaves
        // the screen usable. A null data intent ends the attempt quietly. A sig info that fails to
        // resolve is reported and shown as a toast.
        if (requestCode == quickLoginRequestCode) {
            try {
                hideProgress();
                canQuickLogin = true;
                if (data == null) {
                    Logger.log("用户异常返回");
                    return;
                } else {
                    WUserSigInfo userSigInfo = loginHelper.ResolveQloginIntent(data);
                    if (userSigInfo == null) {
                        GameStatReporter.reportLoginError20105(data.toString());
                        showToast("快速登录失败，请改用普通登录");
                        return;
                    } else {
                        // Copies _domains from the same LoginUtil template that password login
                        // uses, so the resolved sig info asks for the same domain list.
                        WUserSigInfo preSigInfo = LoginUtil.buildUserSigInfo();
                        userSigInfo._domains = preSigInfo._domains;
                        String userAccount = userSigInfo.uin;
                        int tempLoginType = loginType;
                        long appId = 1600000018;
                        accountInput.setText(userAccount);
                        passwordInput.setText("123456");

                        switch (tempLoginType) {
                            case 0:
                                quickLoginUsed = true;
                                break;
                            case 1:
                            case 2:
                                break;
                            default:
                                quickLoginUsed = true;
                                break;
                        }

                        showProgress("登录中……");
                        // Completes quick login with an empty password and the resolved sig info.
                        // The outcome arrives in OnGetStWithPasswd like a normal password login,
                        // and the return value here is not checked.
                        loginHelper.GetStWithPasswd(userAccount, appId, 1, 9965600, "", userSigInfo);
                    }
                }
            } catch (Exception e) {
                util.printException(e);
            }
        }
        else if (requestCode == loginRequestCode) {
            hideProgress();
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String account = bundle.getString("ACCOUNT");
                    ErrMsg errMsg = (ErrMsg) bundle.getParcelable("ERRMSG");
                    WUserSigInfo userSigInfo = (WUserSigInfo) bundle.getParcelable("USERSIG");
                    if (resultCode == 0) {
                        onLoginSuccess(account, userSigInfo);
                    } else if (resultCode == 41 || resultCode == 116) {
                        Ticket lhsig = WtloginHelper.GetUserSigInfoTicket(userSigInfo, 4194304);
                        if (lhsig != null) {
                            Logger.log("lhsig: " + util.buf_to_string(lhsig._sig));
                        }
                        showToast(errMsg.getMessage());
                    } else {
                        showToast(errMsg.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Clears the failure flag for this account, so initLoginHelper's auto-login check can pass
     * next time. It then reads the nickname and avatar from the helper and reports success for the
     * current loginType.
     */
    public void onLoginSuccess(String userAccount, WUserSigInfo userSigInfo) {
        SpManager.getInstance().putBoolean2("LOGIN_STATE_FAILURE_" + userAccount, false);
        WloginSimpleInfo info = new WloginSimpleInfo();
        loginHelper.GetBasicUserInfo(userAccount, info);
        Logger.log("userAccount:" + userAccount + " 头像：" + util.buf_to_string(info._face) + ", " + new String(info._img_url));
        if (loginType == 1) {
            GameStatReporter.reportTrumpet20404(userAccount, gameId);
        } else if (loginType == 0) {
            GameStatReporter.reportLogin20103(userAccount);
        } else if(loginType == 2) {
            GameStatReporter.reportLogin20112(userAccount);
        }
        if(quickLoginUsed) {
            GameStatReporter.reportLogin20106();
        }

        // For plain login the profile is saved first, because loginCallback reads account_name and
        // nickname back from SpManager when it builds the result. Bind flows skip the
        // backend login and return straight to the caller.
        if (loginType == 0) {
            // 更新配置信息
            SpManager.getInstance().putString2("account_name", userAccount);
            SpManager.getInstance().putString2("avatar", new String(info._img_url));
            SpManager.getInstance().putString2("nickname", new String(info._nick));
            sendAutoLoginRequest();
        } else {
            // getResultIntent returns the launch intent, so these extras go back to the caller
            // through finishLogin. Bind flows always set REQUEST_TYPE to 1.
            getResultIntent().putExtra("account_name", userAccount);
            getResultIntent().putExtra("avatar", new String(info._img_url));
            getResultIntent().putExtra("nickname", new String(info._nick));
            getResultIntent().putExtra("REQUEST_TYPE", 1);
            finishLogin();
        }
    }

    /**
     * The dialog body is the backend's error text for -30001. Confirming sends sendRebindRequest,
     * and its result comes back through loginCallback again.
     */
    private void showBindDialog(String url) {
        CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitle("绑定提醒");
        dialog.setContent(url);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRebindRequest();
            }
        });
        dialog.show(getChildFragmentManager(), "unbind_dialog");
    }

    /**
     * Work is posted to the UI thread because it touches views and finishes the activity. On
     * success, it stores token and user_id from data and returns them together with account_name
     * and nickname read back from SpManager. The long-connection service starts after finish.
     * -30001 opens the bind dialog, -30002 and -30003 end silently, and other codes or a non-zero
     * flag show errMsg.
     */
    private NetSceneCallback loginCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(final int flag, final int errCode, final String errMsg, final JSONObject responseJson, Object reqCookie) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    hideProgress();
                    if (flag == 0) {
                        if (errCode == 0) {
                            JSONObject dataJson = responseJson.optJSONObject("data");
                            String token = dataJson.optString("token");
                            String userId = dataJson.optString("userId");
                            SpManager.getInstance().putString2("token", token);
                            SpManager.getInstance().putString2("user_id", userId);
                            Intent data = new Intent();
                            data.putExtra("token", token);
                            data.putExtra("userId", userId);
                            data.putExtra("uin", SpManager.getInstance().getString("account_name"));
                            data.putExtra("nickName", SpManager.getInstance().getString("nickname"));
                            if (activity instanceof LoginActivity) {
                                int type = ((LoginActivity) activity).getLoginType();
                                // The host's login type decides REQUEST_TYPE. Here types 3 and 1
                                // set it, while finishLogin checks 3 and 4.
                                if (type == 3 || type == 1) {
                                    data.putExtra("REQUEST_TYPE", 1);
                                }
                            }
                            activity.setResult(Activity.RESULT_OK, data);
                            activity.finish();
                            ClientLongConnectionService.start(AppEnv.getInstance().getContext());
                        } else if (errCode == -30001) {
                            showBindDialog(errMsg);
                        } else if (errCode != -30002 && errCode != -30003) {
                            hideProgress();
                            showToast("" + errMsg);
                        }
                    } else {
                        showToast(errMsg);
                    }
                }
            });
        }
    };

    /**
     * Cached after the first call. A fresh Intent is used only when the activity has none.
     */
    private Intent getResultIntent() {
        if (intent == null) {
            intent = activity.getIntent();
            if (intent == null)
                intent = new Intent();
        }

        return intent;
    }

    /**
     * Always closes with RESULT_OK. REQUEST_TYPE 1 is added when the host LoginActivity's login
     * type is 3 or 4.
     */
    protected void finishLogin() {
        hideProgress();
        Intent resultIntent = getResultIntent();
        if (activity instanceof LoginActivity) {
            int type = ((LoginActivity) activity).getLoginType();
            if (type == 3 || type == 4) {
                resultIntent.putExtra("REQUEST_TYPE", 1);
            }
        }
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
    }

    /**
     * Clears the static instance and closes the stat event opened in onViewCreated. Detaching the
     * listener from the shared helper stops later SDK callbacks from reaching this destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        instance = null;
        if(loginType == 0) {
            GameStatReporter.endEvent20100();
        }
        super.onDestroy();
        wtloginListener = null;
        loginHelper.SetListener(null);
    }

    /**
     * Opened from the link in the unbind tips. Confirming only unbinds when the activity was
     * started with KEY_RELOGIN_ROLE; otherwise the dialog simply closes.
     */
    private void showUnbindDialog() {
        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitle(getString(R.string.tips));
        dialog.setContent(getString(R.string.login_unbind_tips));
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = activity.getIntent();
                if (intent != null && intent.hasExtra("KEY_RELOGIN_ROLE")) {
                    final Role role = (Role) intent.getSerializableExtra("KEY_RELOGIN_ROLE");
                    showProgress("解绑中...");
                    GameStatReporter.reportLogin20113("" + role.f_uin);
                    // Unbinds role.f_uin. Success returns that uin as account_name through
                    // finishLogin; failure shows errMsg and reports flag, errCode and the
                    // response.
                    UnbindAccountScene scene = new UnbindAccountScene(role.f_uin);
                    scene.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object reqCookie) {
                            hideProgress();
                            if (flag == 0 && errCode == 0) {
                                // 解绑成功
                                getResultIntent().putExtra("account_name", "" + role.f_uin);
                                finishLogin();
                                GameStatReporter.reportLogin20115("" + role.f_uin);
                            } else {
                                // 失败
                                showToast("" + errMsg);
                                GameStatReporter.reportLogin20114("" + role.f_uin, flag, errCode, errMsg, responseJson);
                            }
                        }
                    });
                    NetSceneQueue.getInstance().send(scene);
                }
            }
        });
        dialog.show(getFragmentManager(), "unbind_account");
    }

    /**
     * Re-attaches this fragment's listener to the static helper each time the fragment resumes,
     * since every created helper is shared through the static field.
     */
    @Override
    public void onResume() {
        super.onResume();
        loginHelper.SetListener(wtloginListener);
    }
}
