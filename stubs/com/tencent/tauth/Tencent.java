// Stand-in for QQ Connect (com.tencent.tauth.Tencent): shares to QQ and Qzone through the QQ app.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * A share opens the QQ app (package com.tencent.mobileqq, action ACTION_SHARE) for a result, with
 * the request's keys (title, summary, targetUrl, imageUrl, appName, req_type) as extras plus
 * "appId" and "target" ("qq" or "qzone"). The QQ app answers the activity that shared; its
 * onActivityResult hands the answer to onActivityResultData: RESULT_CANCELED is a cancel, an
 * answer with the extra "errorCode" an error, any other a completed share.
 */
public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String ACTION_SHARE = "com.tencent.mobileqq.action.SHARE";
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** The outcome comes through onActivityResultData, not through listener. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, "qq", REQUEST_QQ_SHARE);
    }

    /** The outcome comes through onActivityResultData, not through listener. */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, "qzone", REQUEST_QZONE_SHARE);
    }

    private void share(Activity activity, Bundle params, String target, int requestCode) {
        Intent intent = new Intent(ACTION_SHARE).setPackage(QQ_PACKAGE).putExtras(params)
                .putExtra("appId", appId).putExtra("target", target);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Tells listener the QQ app's answer to a share; false for a result that is not one. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else if (data != null && data.hasExtra("errorCode")) {
            listener.onError(new UiError(data.getIntExtra("errorCode", -1), data.getStringExtra("errorMsg"), null));
        } else {
            listener.onComplete(new JSONObject());
        }
        return true;
    }
}
