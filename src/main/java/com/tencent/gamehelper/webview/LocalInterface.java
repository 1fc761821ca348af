/*
 * Exposes app functions to page JavaScript through methods marked @JavascriptInterface. Apart from
 * the two version getters, each call first asks the owning WebViewFragment whether its current
 * page passes isTrustedUrl, either directly or through the overload it delegates to, and does
 * nothing if it fails. Bridge calls arrive on a WebView background thread, so anything that
 * touches views is wrapped in a task object and posted with runOnUiThread on the fragment's
 * activity. Such calls are dropped when the fragment has no activity. refreshTicket reads the
 * fragment's game, account and role fields to choose an account number before asking the login
 * helper for new tickets.
 */
package com.tencent.gamehelper.webview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;

import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.util.LoginUtil;
import com.tencent.gamehelper.view.ToastUtil;

import java.util.List;

import oicq.wlogin_sdk.request.WtloginHelper;

public class LocalInterface {
    /**
     * Owning fragment, fixed at construction; every bridge call reads its current URL, activity or
     * account state through this reference.
     */
    final WebViewFragment fragment;

    public LocalInterface(WebViewFragment aCaller) {
        fragment = aCaller;
    }

    @JavascriptInterface
    public void relogin() {
        if (fragment.isTrustedUrl()) {
            // Uses the application context rather than the fragment's activity, so the toast and
            // login-expiry handling still run when the fragment is detached.
            ToastUtil.showShortToast(AppEnv.getInstance().getContext(), "登录态失效，请重新登录", 0);
            LoginUtil.handleLoginExpired(AppEnv.getInstance().getContext());
        }
    }

    @JavascriptInterface
    public void refreshTicket(String url) {
        Log.e("test", "refreshTicket url = " + url);
        if (fragment.isTrustedUrl()) {
            // Without a current game there is no way to look up accounts, so the call is ignored.
            if (fragment.currentGame != null) {
                // The account number is chosen in this order: mainAccount when set, else the
                // game's main account when no role is selected, else the selected role's number.
                // With mainAccount null and currentRole holding 123, uin becomes "123"; when the
                // lookup finds no main account, uin stays empty.
                String uin = "";
                if (fragment.mainAccount != null) {
                    uin = fragment.mainAccount.f_uin + "";
                } else if (fragment.currentRole == null) {
                    List accounts = RoleManager.getInstance().getAccountsByGameId(fragment.currentGame.f_gameId);
                    for (Object item : accounts) {
                        Role account = (Role) item;
                        if (account.f_main) {
                            uin = account.f_uin + "";
                            break;
                        }
                    }
                } else {
                    uin = fragment.currentRole.f_uin + "";
                }
                WtloginHelper wtLogHelper = new WtloginHelper(AppEnv.getInstance().getContext());
                // The listener gets this bridge, the page's url and the chosen uin, so the ticket
                // reply can be tied back to the request that asked for it.
                wtLogHelper.SetListener(new LoginStListener(this, url, uin));
                // A password-less ticket request is sent only when the helper reports a stored A1
                // for this uin; otherwise no request is made.
                if (wtLogHelper.IsUserHaveA1(uin, 1600000018L)) {
                    wtLogHelper.GetStWithoutPasswd(uin, 1600000018L, 1600000018L, 1L, 9965600,
                            LoginUtil.buildUserSigInfo());
                }
            }
        }
    }

    @JavascriptInterface
    public void showFunctionButton(String btnText, String clickUrl) {
        if (fragment.isTrustedUrl() && fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new ShowFunctionButtonTask(this, btnText, clickUrl));
        }
    }

    @JavascriptInterface
    public void hideFunctionButton() {
        if (fragment.isTrustedUrl() && fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new HideFunctionButtonTask(this));
        }
    }

    @JavascriptInterface
    public void showZoomImage(String imageUrl) {
        if (fragment.isTrustedUrl()) {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new OpenImageTask(this, activity, imageUrl));
            }
        }
    }

    @JavascriptInterface
    public void showKeyboard() {
        if (fragment.isTrustedUrl() && fragment.getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // This toggles rather than forces the keyboard, so calling it while the keyboard is
            // already open hides it again.
            imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 1);
        }
    }

    @JavascriptInterface
    public void setPageTitle(String title) {
        if (fragment.isTrustedUrl()) {
            Activity activity = fragment.getActivity();
            // An empty or null title is ignored, which keeps the toolbar title already shown.
            if (!TextUtils.isEmpty(title) && activity != null) {
                activity.runOnUiThread(new SetTitleTask(this, title));
            }
        }
    }

    @JavascriptInterface
    public void openNewPage(String url) {
        if (fragment.isTrustedUrl() && !TextUtils.isEmpty(url)) {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new ShareWebPageTask(this, activity, url));
            }
        }
    }

    /**
     * Same checks as the one-argument openNewPage, but isBack is passed on to ShareDirectTask.
     */
    @JavascriptInterface
    public void openNewPage(String url, int isBack) {
        if (fragment.isTrustedUrl() && !TextUtils.isEmpty(url)) {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new ShareDirectTask(this, activity, url, isBack));
            }
        }
    }

    @JavascriptInterface
    public void openLocalNewPage(String url, int isBack) {
        // Honoured only when the fragment's cacheType is non-zero, that is, when its page is set
        // up to run from the offline cache.
        if (fragment.isTrustedUrl() && fragment.cacheType != 0 && !TextUtils.isEmpty(url)) {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new ShareFullTask(this, activity, url, isBack));
            }
        }
    }

    @JavascriptInterface
    public void shareWebPageDIY(String title, String content, String image, String url, String descType, int isBack) {
        // Delegates with funType 0, so the trust and URL checks live in one place.
        shareWebPageWithFuntionDIY(title, content, image, url, descType, 0, isBack);
    }

    @JavascriptInterface
    public void shareWebPageWithFuntionDIY(String title, String content, String image, String url, String descType, int funType, int isBack) {
        if (fragment.isTrustedUrl()) {
            Activity activity = fragment.getActivity();
            if (activity != null && !TextUtils.isEmpty(url)) {
                activity.runOnUiThread(new ShareDiyTask(this, funType, isBack, descType, activity, image, title, content, url));
            }
        }
    }

    @JavascriptInterface
    public void shareWebPage(String title, String content, String image, String url, String descType) {
        // Plain share entry point; funType is fixed at 0 and all checks happen in
        // shareWebPageWithFuntion.
        shareWebPageWithFuntion(title, content, image, url, descType, 0);
    }

    @JavascriptInterface
    public void shareWebPageWithFuntion(String title, String content, String image, String url, String descType, int funType) {
        if (fragment.isTrustedUrl()) {
            Activity activity = fragment.getActivity();
            if (activity != null && !TextUtils.isEmpty(url)) {
                activity.runOnUiThread(new ShareTask(this, funType, descType, activity, image, title, content, url));
            }
        }
    }

    @JavascriptInterface
    public String getAppVersionName() {
        // The version getters skip isTrustedUrl, so any loaded page can read them.
        return DeviceInfo.getInstance().getVersionName();
    }

    @JavascriptInterface
    public String getAppVersionCode() {
        return DeviceInfo.getInstance().getVersionCode() + "";
    }
}
