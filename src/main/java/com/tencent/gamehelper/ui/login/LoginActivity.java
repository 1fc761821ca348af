/*
 * Runs the main account login screen and creates the shared login helper that the code,
 * device-lock and SMS pages reach through static fields. onCreate reads the login type, preset
 * account and title from the intent, lays out the screen for that type, then creates the helper,
 * loads known accounts and may start an automatic login. Results from password, quick-login and
 * sub-page logins lead to onLoginSuccess. For type 0 it stores the profile and sends a network
 * login scene; for other types it writes the profile into the result intent and finishes. onResume
 * re-installs this screen's listener because other pages replace it.
 */
package com.tencent.gamehelper.ui.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.netscene.LoginNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.ui.skin.GameSkinManager;
import com.tencent.gamehelper.util.LoginUtil;
import com.tencent.gamehelper.util.SystemUtils;
import com.tencent.gamehelper.view.AccountListView;
import com.tencent.gamehelper.view.MyLinearLayout;
import com.tencent.gamehelper.view.AccountSelectListener;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.ErrMsg;
import oicq.wlogin_sdk.tools.util;

public class LoginActivity extends BaseActivity {

    /**
     * Replaced on every initLogin, so each new LoginActivity swaps the helper that the other login
     * pages read.
     */
    public static WtloginHelper loginHelper;

    /**
     * Points at the most recent LoginActivity. onDestroy clears it only while it still points at
     * the instance being destroyed, so an older screen closing cannot clear a newer one.
     */
    public static LoginActivity instance;

    /**
     * 0 is the main login. 1 and 2 use the titled add-account layout, and 2 also shows the unbind
     * frame and hides quick login. A login_type outside 0 to 2 leaves this at 0.
     */
    int loginType = 0;

    /**
     * Request code for the quick-login activity started in qloginAction, matched again in
     * onActivityResult.
     */
    final private int qloginRequestCode = 256;

    final private int accountRequestCode = 2;

    /**
     * Set only by a successful quick-login result on the main type, so that onLoginSuccess reports
     * the extra quick-login event.
     */
    boolean fastLoginFlag = false;

    boolean qloginPending = true;

    EditText accountInput, pwdInput;

    View accountFrame;

    AccountListView accountListView;

    private MyLinearLayout mainLayout;

    private Intent intent;

    int gameId;

    private String presetAccount;

    private String loginTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        getSupportActionBar().hide();

        setContentView(R.layout.login_main);

        // The extras must be read first, because initViews and initLogin both branch on loginType
        // and presetAccount.
        isAppInForeground();
        initViews();
        initLogin();

        if (loginType == 0)
            GameStatReporter.beginEvent20100();
    }

    /**
     * gameId is read only when login_type is present. It is -1 if game_ID is missing alongside
     * login_type, and stays 0 if login_type itself is absent.
     */
    private void isAppInForeground() {
        Intent intent = getIntent();
        if (null != intent && intent.hasExtra("login_type")) {
            int param = intent.getIntExtra("login_type", 0);
            gameId = intent.getIntExtra("game_ID", -1);
            if (param == 0 || param == 1 || param == 2) {
                loginType = param;
            }
        }
        if (null != intent && intent.hasExtra("login_account")) {
            String param = intent.getStringExtra("login_account");
            if (!TextUtils.isEmpty(param)) {
                presetAccount = param;
            }
        }
        if (null != intent && intent.hasExtra("key_login_title")) {
            String param = intent.getStringExtra("key_login_title");
            if (!TextUtils.isEmpty(param)) {
                loginTitle = param;
            }
        }
    }

    private void initViews() {
        mainLayout = (MyLinearLayout) findViewById(R.id.tgt_id_logoin_main);
        accountFrame = findViewById(R.id.tgt_id_login_account_frame);
        View moreAccount = findViewById(R.id.tgt_id_login_more_account);
        View back = findViewById(R.id.tgt_id_login_back);
        accountInput = (EditText) findViewById(R.id.game_tools_et_login_account);
        // A preset account locks the account field and hides the account-list button, so the user
        // can only log in as that account.
        if (!TextUtils.isEmpty(presetAccount)) {
            accountInput.setText("" + presetAccount);
            accountInput.setFocusable(false);
            moreAccount.setVisibility(View.INVISIBLE);
        }
        pwdInput = (EditText) findViewById(R.id.game_tools_et_login_pwd);
        View logo = findViewById(R.id.tgt_id_iv_logo);
        View login = findViewById(R.id.game_tools_btn_login);
        View fastLogin = findViewById(R.id.tgt_id_login_fastlogin);
        // Quick login is hidden whenever the package checked here is not installed.
        if (!SystemUtils.isPackageInstalled("com.tencent.mobileqq")) {
            fastLogin.setVisibility(View.GONE);
        }
        TextView loginTitleView = (TextView) findViewById(R.id.tgt_id_login_title);
        View loginBar = findViewById(R.id.tgt_id_login);
        View unbind = findViewById(R.id.unbind);
        back.setOnClickListener(clickListener);
        login.setOnClickListener(clickListener);
        moreAccount.setOnClickListener(clickListener);
        fastLogin.setOnClickListener(clickListener);
        unbind.setOnClickListener(clickListener);

        // Types 1 and 2 show a back button and a title, and a non-empty key_login_title extra
        // replaces the default title text.
        if (loginType == 1 || loginType == 2) {
            logo.setVisibility(View.GONE);
            back.setVisibility(View.VISIBLE);
            loginTitleView.setVisibility(View.VISIBLE);
            loginTitleView.setText("添加小号");
            if (!TextUtils.isEmpty(loginTitle)) {
                loginTitleView.setText(loginTitle);
            }
            GameSkinManager.getInstance().setBackgroundSkin(loginBar, "base_title_bar_drawable_bg");

            if (loginType == 2) {
                findViewById(R.id.unbind_frame).setVisibility(View.VISIBLE);
                fastLogin.setVisibility(View.GONE);
            }
        } else {
            logo.setVisibility(View.VISIBLE);
            back.setVisibility(View.GONE);
            loginTitleView.setVisibility(View.GONE);
            // Colour 0 makes the bar fully transparent on the main login.
            loginBar.setBackgroundColor(0);
        }

        mainLayout.setSizeListener(new LayoutChangeListener(this));
    }

    private void initLogin() {
        util.LOG_LEVEL = 1;
        util.LOGCAT_OUT = true;
        // A new helper is built each time and given this screen's listener. The account list is
        // then filled with every login the helper reports.
        loginHelper = new WtloginHelper(getApplicationContext());
        loginHelper.SetListener(wtloginListener);
        loginHelper.SetImgType(4);

        accountListView = new AccountListView(this);
        accountListView.setAccounts(loginHelper.GetAllLoginInfo(), accountSelectListener);

        // On the main type, the saved account_name is looked up in the helper. If the returned uin
        // is 0 or less, the saved text is shown unchanged.
        if (loginType == 0) {
            String account = SpManager.getInstance().getString2("account_name");
            if (!TextUtils.isEmpty(account)) {
                WloginSimpleInfo simpleInfo = new WloginSimpleInfo();
                loginHelper.GetBasicUserInfo(account, simpleInfo);
                if (simpleInfo._uin <= 0) {
                    accountInput.setText(account);
                } else {
                    accountInput.setText(simpleInfo._uin + "");
                    if (simpleInfo._uin > 0) {
                        boolean ha1 = loginHelper.IsUserHaveA1(simpleInfo._uin + "", 1600000018L);
                        if (ha1) {
                            pwdInput.setText("123456"); // 本地有A1的，显示6个密码字符
                        } else {
                            pwdInput.setText("");
                        }
                    }

                    // Auto-login starts only when the helper reports A1 for this uin and no
                    // LOGIN_STATE_FAILURE_ flag is saved for it. A success from the account pages
                    // writes that flag back to false.
                    if (loginHelper.IsUserHaveA1(simpleInfo._uin + "", 1600000018L)
                            && !SpManager.getInstance().getBoolean2("LOGIN_STATE_FAILURE_" + simpleInfo._uin, false)) {
                        showProgress("登录中……");
                        startAutoLogin();
                    }
                }
            }
        } else {
            // Other types only prefill the preset account and never start auto-login here.
            if (!TextUtils.isEmpty(presetAccount)) {
                accountInput.setText(presetAccount);
                boolean ha1 = loginHelper.IsUserHaveA1(presetAccount, 1600000018L);
                if (ha1) {
                    pwdInput.setText("123456"); // 本地有A1的，显示6个密码字符
                } else {
                    pwdInput.setText("");
                }
            }
        }
    }

    /* 登录信息回调 */
    private WtloginListener wtloginListener = new LoginWtloginListener(this);

    /**
     * Sends a network login scene whose result comes back through sceneCallback. startSmsLogin
     * differs only in setting login type 1 on the scene.
     */
    private void startAutoLogin() {
        LoginNetScene loginNetScene = new LoginNetScene(true);
        loginNetScene.setCallback(sceneCallback);
        SceneCenter.getInstance().send(loginNetScene);
    }

    final void startSmsLogin() {
        LoginNetScene smsLoginNetScene = new LoginNetScene(true);
        smsLoginNetScene.setLoginType(1);
        smsLoginNetScene.setCallback(sceneCallback);
        SceneCenter.getInstance().send(smsLoginNetScene);
    }

    private NetSceneCallback sceneCallback = new LoginNetListener(this);

    final void showBindDialog(String account) {
        new AlertDialog.Builder(this).setTitle("绑定提醒").setMessage(account + "").setNegativeButton("取消", null)
                .setPositiveButton("确定", new LoginDialogListener(this)).show();
    }

    final void showUnbindDialog() {
        new AlertDialog.Builder(this).setTitle("提示").setMessage("是否解除绑定？")
                .setPositiveButton("确认", new UnbindDialogListener(this))
                .setNegativeButton("取消", new DismissDialogListener(this)).create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loginHelper.SetListener(wtloginListener);
    }

    /**
     * Reports a statistics event for the current loginType, then asks the helper whether a
     * password is needed. If it is, the typed password goes to GetStWithPasswd; otherwise
     * GetStWithoutPasswd is called with the same account and sigInfo.
     */
    final void loginWithPassword() {
        WUserSigInfo sigInfo = LoginUtil.buildUserSigInfo(); // 获取ST
                                                              // 的一些参数。

        String userAccount = accountInput.getText().toString();

        if (loginType == 1) {
            GameStatReporter.reportTrumpet20402(userAccount, gameId);
        } else if (loginType == 0) {
            GameStatReporter.reportLogin20101(userAccount);
        } else if (loginType == 2) {
            GameStatReporter.reportLogin20110(userAccount);
        }

        int ret = loginHelper.IsNeedLoginWithPasswd(accountInput.getText().toString(), 1600000018L).booleanValue() ? loginHelper
                .GetStWithPasswd(accountInput.getText().toString(),
                        1600000018L,
                        1L,
                        9965600,
                        pwdInput.getText().toString(),
                        sigInfo) : loginHelper.GetStWithoutPasswd(accountInput.getText().toString(),
                1600000018L,
                1600000018L,
                1L,
                9965600,
                sigInfo);

        // Any return other than -1001 dismisses the progress and shows an input-error toast right
        // away; a -1001 return leaves the progress showing.
        if (ret != -1001) {
            dismissProgress();
            showToast("输入参数有误，请检查。");
        }
    }

    final void qloginAction() {

        // A null intent from PrepareQloginIntent means quick login cannot start, and the user gets
        // a toast about the required client version.
        Intent intent = loginHelper.PrepareQloginIntent(1600000018L,
                1L,
                DeviceInfo.getInstance().getVersionName());
        boolean flag = null != intent;
        util.LOGI("是否支持快速登录？" + flag);
        if (!flag) {
            showToast("4.6以上版本手Q才能支持快速登录");
            qloginPending = true;
        } else {
            GameStatReporter.reportLogin20104();
            // A failed launch is caught and only logged; the user sees nothing.
            try {
                startActivityForResult(intent, qloginRequestCode);
            } catch (Exception e1) {
                qloginPending = true;
                util.LOGI("快速登录失败，请提示用户输入密码登录。");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent dataIn) {
        super.onActivityResult(requestCode, resultCode, dataIn);
        if (requestCode == qloginRequestCode) {
            try {
                qloginPending = true;
                if (null == dataIn) {
                    util.LOGI("用户异常返回");
                } else {
                    WUserSigInfo sigInfo = loginHelper.ResolveQloginIntent(dataIn);
                    if (null == sigInfo) {
                        GameStatReporter.reportLoginError20105(dataIn.toString());
                        showToast("快速登录失败，请改用普通登录");
                    } else {
                        // Before the ticket request, the resolved signature gets the domain list
                        // of a freshly built default. The request then passes an empty password
                        // along with that signature.
                        sigInfo._domains = LoginUtil.buildUserSigInfo()._domains;
                        String userAccount = sigInfo.uin;
                        accountInput.setText(userAccount);
                        pwdInput.setText("123456");
                        // Only the main type, meaning any value other than 1 or 2, marks this as a
                        // quick login for statistics.
                        switch (loginType) {
                            case 1:
                            case 2:
                                break;

                            default:
                                fastLoginFlag = true;
                                break;
                        }

                        showProgress("登录中……");
                        // 通过快速登录返回的数据获取st
                        loginHelper.GetStWithPasswd(userAccount,
                                1600000018L,
                                1L,
                                9965600,
                                "",
                                sigInfo);
                    }
                }
            } catch (Exception e) {
                util.printException(e);
            }
        } else if (requestCode == accountRequestCode) {
            // For the account pages, resultCode carries the outcome. 0 clears the failure flag and
            // calls onLoginSuccess. 41 and 116 read one ticket from USERSIG and log only whether
            // it exists before toasting ERRMSG. Any other code just toasts ERRMSG.
            if (null != dataIn) {
                Bundle extras = dataIn.getExtras();
                if (null != extras) {
                    String userAccount = extras.getString("ACCOUNT");
                    ErrMsg errMsg = (ErrMsg) extras.getParcelable("ERRMSG");
                    WUserSigInfo userSig = (WUserSigInfo) extras.getParcelable("USERSIG");
                    int action = resultCode;
                    if (action == 0) {
                        SpManager.getInstance().putBoolean2("LOGIN_STATE_FAILURE_" + userAccount, false);
                        onLoginSuccess(userAccount, userSig);
                    } else if (action != 41 && action != 116) {
                        showToast(errMsg.getMessage());
                    } else {
                        byte[] lhsig = WtloginHelper.GetUserSigInfoTicket(userSig, 4194304)._sig;
                        util.LOGI("lhsig received: " + (lhsig != null));
                        showToast(errMsg.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Called on this screen's own successes and from DevVerifyActivity through instance. It reads
     * the cached profile for the account from the helper and reports statistics by type. Type 0
     * then saves the account, avatar and nickname to preferences and sends the auto-login scene.
     * Other types put the same three values into the result intent and finish through
     * tryAutoLogin.
     */
    public void onLoginSuccess(String userAccount, WUserSigInfo si) {
        WloginSimpleInfo simpleInfo = new WloginSimpleInfo();
        loginHelper.GetBasicUserInfo(userAccount, simpleInfo);

        util.LOGI("userAccount:" + userAccount + " 头像：" + util.buf_to_string(simpleInfo._face) + ", "
                + new String(simpleInfo._img_url));

        if (loginType == 1) {
            GameStatReporter.reportTrumpet20404(userAccount, gameId);
        } else if (loginType == 0) {
            GameStatReporter.reportLogin20103(userAccount);
        } else if (loginType == 2) {
            GameStatReporter.reportLogin20112(userAccount);
        }

        if (fastLoginFlag) {
            GameStatReporter.reportLogin20106();
        }

        if (loginType == 0) {
            SpManager.getInstance().putString2("account_name", userAccount);
            SpManager.getInstance().putString2("avatar", new String(simpleInfo._img_url));
            SpManager.getInstance().putString2("nickname", new String(simpleInfo._nick));
            System.out.println("uin:" + simpleInfo._uin);
            System.out.println("age:" + util.buf_to_string(simpleInfo._age));
            System.out.println("gender:" + util.buf_to_string(simpleInfo._gender));
            System.out.println("nick:" + new String(simpleInfo._nick));
            System.out.println("img_url:" + new String(simpleInfo._img_url));

            startAutoLogin();
        } else {
            LoginActivity.this.getResultIntent().putExtra("account_name", userAccount);
            LoginActivity.this.getResultIntent().putExtra("avatar", new String(simpleInfo._img_url));
            LoginActivity.this.getResultIntent().putExtra("nickname", new String(simpleInfo._nick));

            tryAutoLogin();
        }
    }

    @Override
    protected void onDestroy() {
        if (instance == this)
            instance = null;

        if (loginType == 0)
            GameStatReporter.endEvent20100();

        super.onDestroy();
    }

    /**
     * Lazily reuses the launching intent as the result intent, so extras added in onLoginSuccess
     * go back to the caller alongside the original ones. A new Intent is made only if getIntent
     * returns null.
     */
    final Intent getResultIntent() {
        if (intent == null) {
            intent = getIntent();
            if (intent == null)
                intent = new Intent();
        }
        return intent;
    }

    /**
     * Ends this screen: hides the progress, returns RESULT_OK with the result intent and finishes.
     */
    protected void tryAutoLogin() {
        dismissProgress();
        setResult(Activity.RESULT_OK, getResultIntent());
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a repeated back event, with a repeat count of 1 or more from holding the key,
        // cancels and finishes. A single press goes straight to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() >= 1) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private AccountSelectListener accountSelectListener = new LoginAccountSelectListener(this);

    private View.OnClickListener clickListener = new LoginClickListener(this);

}
