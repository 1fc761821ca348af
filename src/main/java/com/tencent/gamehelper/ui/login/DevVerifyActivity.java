/*
 * Holds the SMS verification step of a device-lock login. onCreate inflates the layout, installs
 * this page's listener on the static LoginActivity helper and binds the resend and verify buttons
 * to one shared click listener. It then reads the account, device-lock info, remaining message
 * count and time limit from the extras. returnResult hands a successful signature to the live
 * LoginActivity and closes this page.
 */
package com.tencent.gamehelper.ui.login;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;

import oicq.wlogin_sdk.devicelock.DevlockInfo;
import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginListener;

public class DevVerifyActivity extends BaseActivity {

    static String account;

    /**
     * Filled from the REMAINMSGCNT and TIMELIMIT extras; both are 0 when those extras are absent.
     */
    long remainMsgCount, timeLimit;

    private DevlockInfo devlockInfo;

    private Button resendButton;

    private Button verifyButton;

    private View rootView;

    WtloginListener loginListener = new DevVerifyListener(this);

    private View.OnClickListener clickListener = new DevVerifyClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = getLayoutInflater().inflate(R.layout.login_devlock_verify, null);
        setContentView(rootView);
        LoginActivity.loginHelper.SetListener(loginListener);

        resendButton = (Button) findViewById(R.id.resendSMS);
        verifyButton = (Button) findViewById(R.id.verifySMS);

        resendButton.setOnClickListener(clickListener);
        verifyButton.setOnClickListener(clickListener);

        Bundle bundle = new Bundle();
        bundle = this.getIntent().getExtras();
        account = bundle.getString("ACCOUNT");
        devlockInfo = bundle.getParcelable("DEVLOCKINFO");
        remainMsgCount = bundle.getLong("REMAINMSGCNT");
        timeLimit = bundle.getLong("TIMELIMIT");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LoginActivity.loginHelper.SetListener(loginListener);
    }

    /**
     * Depends on LoginActivity.instance still being set, which LoginActivity clears only in its
     * own onDestroy.
     */
    final void returnResult(String account, WUserSigInfo sig) {
        LoginActivity.instance.onLoginSuccess(account, sig);
        finish();
    }

}
