/*
 * Lets the user pick which of two phone numbers a device-lock check uses and then start
 * verification. onCreate installs this page's listener on the static LoginActivity helper and
 * binds the verify button to a separate click listener. It then reads ACCOUNT and DEVLOCKINFO from
 * the extras and shows the main and backup mobile numbers. The two radio buttons route to this
 * activity's own onClick, which sets the helper's mobile type and keeps the pair exclusive by
 * hand.
 */
package com.tencent.gamehelper.ui.login;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.Constants;

import oicq.wlogin_sdk.devicelock.DevlockInfo;
import oicq.wlogin_sdk.request.WtloginListener;

public class DevProtectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so the last account opened here stays readable from other classes in the package
     * after this page is gone.
     */
    static String account;

    private Button verifyButton;

    private TextView mobileText;

    private TextView backupMobileText;

    DevlockInfo devlockInfo;

    private View.OnClickListener verifyClickListener = new DevProtectClickListener(this);

    WtloginListener loginListener = new DevProtectListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_devprotect);
        LoginActivity.loginHelper.SetListener(loginListener);
        mobileText = (TextView) findViewById(R.id.mbMobile);
        backupMobileText = (TextView) findViewById(R.id.bakMobile);
        verifyButton = (Button) findViewById(R.id.startVerify);
        verifyButton.setOnClickListener(verifyClickListener);
        Bundle bundle = new Bundle();
        bundle = this.getIntent().getExtras();
        account = bundle.getString("ACCOUNT");
        devlockInfo = bundle.getParcelable("DEVLOCKINFO");
        // Without a DEVLOCKINFO extra, both number fields keep their layout defaults.
        if (devlockInfo != null) {
            mobileText.setText(devlockInfo.Mobile);
            backupMobileText.setText(devlockInfo.BakMobile);
        }
        RadioButton radioMobile = (RadioButton) findViewById(R.id.radio_mb);
        radioMobile.setOnClickListener(this);
        RadioButton radioBakMobile = (RadioButton) findViewById(R.id.radio_bak);
        radioBakMobile.setOnClickListener(this);
    }

    /**
     * Re-installs this page's listener on return, because other pages call SetListener on the same
     * shared helper while they are in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LoginActivity.loginHelper.SetListener(loginListener);
    }

    @Override
    public void onClick(View view) {
        // Both radio buttons are checked and unchecked here explicitly. The main number maps to
        // mobile type 0 and the backup to type 1. Each choice also writes its own value into the
        // shared Constants.splashDelay.
        RadioButton rb1 = (RadioButton) findViewById(R.id.radio_mb);
        RadioButton rb2 = (RadioButton) findViewById(R.id.radio_bak);
        switch (view.getId()) {
            case R.id.radio_mb:
                LoginActivity.loginHelper.SetDevlockMobileType(0);
                Constants.splashDelay = 9L;
                rb1.setChecked(true);
                rb2.setChecked(false);
                break;
            case R.id.radio_bak:
                LoginActivity.loginHelper.SetDevlockMobileType(1);
                Constants.splashDelay = 11L;
                rb1.setChecked(false);
                rb2.setChecked(true);
                break;
        }
    }
}
