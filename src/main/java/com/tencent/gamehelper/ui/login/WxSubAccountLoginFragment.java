/*
 * Handles re-login of a WeChat-bound sub-account inside `LoginActivity`, plus an option to unbind
 * it. The login button shows progress, sets `waitingWxAuth` and asks `LoginSigUtil` for WeChat
 * authorisation; on success the auth code and the uin of the role from the host intent's
 * `KEY_RELOGIN_ROLE` extra go to the server in a `WxLoginScene`. A successful reply copies the
 * nickname and icon into the role, stores the WeChat tokens in `SpManager` under uin-suffixed
 * keys, and saves the role to `RoleStorage`. It then finishes the host with `RESULT_OK` and the
 * uin as `account_name`. A clickable phrase in the tips text opens a confirm dialog that sends an
 * `UnbindAccountScene` and ends the host the same way on success.
 */
package com.tencent.gamehelper.ui.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.WxLoginScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.UnbindAccountScene;
import com.tencent.gamehelper.storage.RoleStorage;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.utils.LoginSigUtil;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.json.JSONObject;

public class WxSubAccountLoginFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set only when the host is a `LoginActivity`; while it is null a successful authorisation
     * does nothing further.
     */
    private LoginActivity loginActivity;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wx_subaccount_login, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentActivity activity = getActivity();
        if (activity instanceof LoginActivity) {
            loginActivity = (LoginActivity) activity;
        }
        // Looks its views up through `getView()` and skips all setup when that is null; it also
        // attaches the login button's click listener.
        setupUnbindTips();
        initViews();
    }

    /**
     * True from the auth request until either auth callback runs. If the fragment resumes while it
     * is still set, `onResume` drops the progress dialog and hides the keyboard.
     */
    private boolean waitingWxAuth;

    @Override
    public void onResume() {
        super.onResume();
        if (waitingWxAuth) {
            hideProgress();
            waitingWxAuth = false;
            KeyboardUtil.hideKeyboard(getView());
        }
    }

    private void setupUnbindTips() {
        View rootView = getView();
        if (rootView != null) {
            View wxLoginBtn = rootView.findViewById(R.id.btn_wx_login);
            wxLoginBtn.setOnClickListener(this);

            TextView unbindTipsView = (TextView) rootView.findViewById(R.id.tv_unbind_tips);
            String clickHere = getString(R.string.click_here);
            String wx = getString(R.string.wx);
            // The format receives the WeChat name, the click-here phrase and the WeChat name
            // again, in that order.
            String tips = getString(R.string.sub_account_unbind_tips, wx, clickHere, wx);
            SpannableString spannableString = new SpannableString(tips);

            ClickableSpan clickableSpan = new ClickableSpan() {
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

            // The span starts at the first occurrence of the phrase and covers its length; found
            // at index 12 with length 4, it covers characters 12 to 15.
            int start = tips.indexOf(clickHere);
            // `INCLUSIVE_EXCLUSIVE` extends the span over text inserted at its start but not at
            // its end.
            spannableString.setSpan(clickableSpan, start, start + clickHere.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)),
                    start, start + clickHere.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            unbindTipsView.setText(spannableString);
            // `LinkMovementMethod` is what delivers taps to the `ClickableSpan`; the transparent
            // highlight keeps a tapped link from getting a coloured background.
            unbindTipsView.setMovementMethod(LinkMovementMethod.getInstance());
            unbindTipsView.setHighlightColor(getResources().getColor(R.color.transparent));
        }
    }

    private void initViews() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_wx_login:
                startWxLogin();
                break;
        }
    }

    private void startWxLogin() {
        showProgress(getString(R.string.login_loading));

        // Set before the request so that `onResume` can tell an authorisation is still
        // outstanding.
        waitingWxAuth = true;
        LoginSigUtil.requestWxAuth(wxAuthCallback);
    }

    private WxAuthListener wxAuthCallback = new WxAuthListener() {
        @Override
        public void onAuthSuccess(final SendAuth.Resp resp) {
            waitingWxAuth = false;

            if (loginActivity != null) {
                Intent intent = loginActivity.getIntent();
                // The role to log in again comes from the launching intent; without it the progress
                // dialog is dropped and an expiry toast is shown.
                final Role role = (Role) intent.getSerializableExtra("KEY_RELOGIN_ROLE");
                // Without a role there is no uin to log in, so the progress dialog is closed and
                // an expiry toast is shown instead.
                if (role == null) {
                    hideProgress();
                    ToastUtil.showToast(loginActivity.getApplicationContext(), getString(R.string.login_exp), 0);
                } else {
                    // The auth code is sent as a string together with the uin of the role being
                    // logged in again.
                    final WxLoginScene wxLoginScene = new WxLoginScene(resp.code + "", role.f_uin);
                    wxLoginScene.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(final int code, final int subCode, final String errMsg, final JSONObject data, final Object extra) {
                            loginActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgress();

                                    if (code == 0 && subCode == 0) {
                                        if (data != null) {
                                            JSONObject jsonObject = data.optJSONObject("data");
                                            role.f_roleName = jsonObject.optString("nickname");
                                            role.f_roleIcon = jsonObject.optString("icon");
                                            // Keys are suffixed with the uin, so uin 12345 stores
                                            // its access token under `WX_ACCESS_TOKEN_12345`,
                                            // keeping accounts apart.
                                            SpManager.getInstance().putString2("WX_REFRESH_TOKEN_" + role.f_uin, jsonObject.optString("refreshToken"));
                                            SpManager.getInstance().putString2("WX_ACCESS_TOKEN_" + role.f_uin, jsonObject.optString("accessToken"));
                                            SpManager.getInstance().putString2("WX_OPENID_" + role.f_uin, jsonObject.optString("appOpenid"));
                                            RoleStorage.getInstance().update(role, false);
                                        }
                                        // Success finishes the host with `RESULT_OK` even when the
                                        // reply has no data, in which case the role and tokens are
                                        // left unchanged.
                                        Intent result = new Intent();
                                        result.putExtra("account_name", role.f_uin + "");
                                        loginActivity.setResult(Activity.RESULT_OK, result);
                                        loginActivity.finish();
                                    } else {
                                        showToast(errMsg + "");
                                    }
                                }
                            });
                        }
                    });
                    NetSceneQueue.getInstance().send(wxLoginScene);
                }
            }
        }

        @Override
        public void onAuthFailed(SendAuth.Resp resp) {
            waitingWxAuth = false;
            hideProgress();

            // A null response and any error code other than denied or cancelled both show the
            // generic unknown-error message.
            if (resp == null) {
                showToast(AppEnv.getInstance().getContext().getResources().getString(R.string.login_unknown));
            } else {
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        showToast(AppEnv.getInstance().getContext().getResources().getString(R.string.login_auth_failed));
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        showToast(AppEnv.getInstance().getContext().getResources().getString(R.string.login_auth_cancel));
                        break;
                    default:
                        showToast(AppEnv.getInstance().getContext().getResources().getString(R.string.login_unknown));
                        break;
                }
            }
        }
    };

    /**
     * Builds a confirm dialog; confirming dismisses it, and when the host intent has no
     * `KEY_RELOGIN_ROLE` extra nothing else happens.
     */
    private void showUnbindDialog() {
        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitleText(getString(R.string.tips));
        dialog.setContentText(getString(R.string.login_unbind_tips));
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent extraIntent = loginActivity.getIntent();
                if (extraIntent != null && extraIntent.hasExtra("KEY_RELOGIN_ROLE")) {
                    final Role role = (Role) extraIntent.getSerializableExtra("KEY_RELOGIN_ROLE");
                    showProgress(getString(R.string.login_unbinding));
                    // The stats calls bracket the request: 20113 before sending, 20115 after a
                    // successful unbind, and 20114 with the codes, message and data on failure.
                    GameStatReporter.reportLogin20113(role.f_uin + "");
                    final UnbindAccountScene scene = new UnbindAccountScene(role.f_uin);
                    scene.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(int code, int subCode, String errMsg, JSONObject data, Object extra) {
                            hideProgress();
                            // 成功
                            if (code == 0 && subCode == 0) {
                                // On success the host gets the same `RESULT_OK` and `account_name`
                                // result as after a successful WeChat login.
                                Intent result = new Intent();
                                result.putExtra("account_name", role.f_uin + "");
                                loginActivity.setResult(Activity.RESULT_OK, result);
                                loginActivity.finish();
                                GameStatReporter.reportLogin20115(role.f_uin + "");
                            } else {
                                showToast(errMsg + "");
                                GameStatReporter.reportLogin20114(role.f_uin + "", code, subCode, errMsg, data);
                            }
                        }
                    });
                    NetSceneQueue.getInstance().send(scene);
                }
            }
        });
        dialog.show(getFragmentManager(), "unbind_sub_account");
    }
}
