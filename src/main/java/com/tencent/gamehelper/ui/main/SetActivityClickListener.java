/*
 * Routes clicks on SetActivity's settings rows by view id. Most rows open another activity. The
 * update row acts on the state left by UpdateCheckResultRunnable. The submit button asks for
 * confirmation in an AlertDialog whose buttons are UnbindConfirmListener and UnbindCancelListener.
 */
package com.tencent.gamehelper.ui.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.about.AboutActivity;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.feedback.FeedbackActivity;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.ui.setting.UnBindAccountActivity;

class SetActivityClickListener implements android.view.View.OnClickListener
{
    final SetActivity activity;

    SetActivityClickListener(SetActivity setActivity)
    {
        activity = setActivity;
    }

    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.two_dimensioncode_item:
        {
            Intent intent = new Intent(activity, TwoDimensionCodeActivity.class);
            activity.startActivity(intent);
            break;
        }

        // The login account row opens the unbind screen for the signed-in account.
        case R.id.login_account_item:
        {
            Intent intent = new Intent(activity, UnBindAccountActivity.class);
            // The account name is read from SpManager under "account_name" and passed on as the
            // "login_account" extra.
            intent.putExtra("login_account", SpManager.getInstance().getString2("account_name"));
            activity.startActivity(intent);
            break;
        }

        case R.id.feed_back_item:
        {
            Intent intent = new Intent(activity, FeedbackActivity.class);
            activity.startActivity(intent);
            break;
        }

        case R.id.tgt_setting_update:
            // isLoggingOut is true only after UpdateCheckResultRunnable saw an update flag. The
            // dialog then gets the stored content text, the apk URL and the wifiOnly value, which
            // is true when the update was not forced.
            if (activity.isLoggingOut)
            {
                activity.showUpdateDialog(activity.pendingPath, activity.pendingAccount, activity.wifiOnly);
            } else
            {
                activity.showToast("\u5DF2\u662F\u6700\u65B0\u7248\u672C");
            }
            // Reported whether or not a dialog was shown.
            GameStatReporter.reportEvent20303();
            break;

        case R.id.tgt_setting_about:
        {
            Intent intent = new Intent(activity, AboutActivity.class);
            activity.startActivity(intent);
            break;
        }

        // A new dialog is built and shown on each click. Confirming goes through
        // UnbindConfirmListener; cancelling only closes the dialog.
        case R.id.tgt_btn_set_submit:
            (new AlertDialog.Builder(activity)).setTitle("\u63D0\u793A").setMessage("\u4F7F\u7528\u5927\u5C0F\u53F7\u7BA1\u7406\u529F\u80FD\uff0C\u80FD\u66F4\u5FEB\u901F\u7684\u4F7F\u7528\u5176\u4ED6\u6E38\u620F\u5E10\u53F7\u8FDB\u884C\u64CD\u4F5C\u3002\u60A8\u786E\u5B9A\u8981\u8FDB\u884C\u6CE8\u9500\u64CD\u4F5C\u5417\uff1F").setPositiveButton("\u786E\u8BA4", new UnbindConfirmListener(this)).setNegativeButton("\u53D6\u6D88", new UnbindCancelListener(this)).create().show();
            break;

        default:
            break;
        }
    }
}
