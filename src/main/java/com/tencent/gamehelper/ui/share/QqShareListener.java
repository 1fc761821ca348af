/*
 * Callback for QQ share results: each of the three outcomes shows a toast built from ShareHelper's
 * static context, and only a completed share also sends a stat report. ShareHelper.getInstance
 * must have run first so that the context is set.
 */
package com.tencent.gamehelper.ui.share;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.view.ToastUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QqShareListener implements IUiListener {
    public QqShareListener(ShareHelper shareHelper) {
    }

    @Override
    public void onCancel() {
        ToastUtil.showToast(ShareHelper.context, ShareHelper.context.getString(R.string.share_cancel), 0);
    }

    @Override
    public void onComplete(Object obj) {
        ToastUtil.showToast(ShareHelper.context, ShareHelper.context.getString(R.string.share_succeeded), 0);
        GameStatReporter.reportEvent21706();
    }

    @Override
    public void onError(UiError e) {
        ToastUtil.showToast(ShareHelper.context, ShareHelper.context.getString(R.string.share_failed), 0);
    }
}
