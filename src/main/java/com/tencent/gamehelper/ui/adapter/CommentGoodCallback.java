/*
 * Receives the result of the praise request sent by CommentClickListener and works on the comment,
 * target id and praise view that the listener left in the adapter. On success it keeps the praised
 * state, records the praise through the adapter's CommentDbHelper, stores the server count and
 * reports a statistic. On failure it restores the row's icon and count and shows a toast.
 */
package com.tencent.gamehelper.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.device.DeviceInfoListener;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.storage.InfoCommentStorage;
import com.tencent.gamehelper.view.ToastUtil;

import org.json.JSONObject;

class CommentGoodCallback implements DeviceInfoListener {
    final CommentListAdapter adapter;
    CommentGoodCallback(CommentListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void notifyData(int code, Object result, Object extra) {
        // Every data notification is handled as a successful praise.
        onPraiseSuccess(code, (JSONObject) result, extra);
    }

    public synchronized void onPraiseSuccess(int unused, JSONObject object, Object unusedFooBar) {
        adapter.praisedComment.f_isGood = true;

        // Without a data object, the database insert and the count update are skipped, but the
        // stored comment and the statistic are still updated.
        JSONObject json = object.optJSONObject("data");
        if (json != null) {
            String commentId = json.optString("commentid");
            String eid = SpManager.getInstance().getString2(
                    "account_name");
            adapter.informationManager.insertComment(adapter.targetId, commentId, true,
                    eid);

            // A missing or zero up count becomes 1, since the comment was just praised; getView
            // likewise shows "1" for a praised comment whose count is zero.
            int up = json.optInt("up");
            if(up==0)
                up=1;
            adapter.praisedComment.f_goodAmount = up;
        }

        InfoCommentStorage.getInstance().update(adapter.praisedComment);

        GameStatReporter.reportComment(adapter.targetId,
                adapter.praisedComment.f_commentId,
                adapter.statBase + 34,adapter.pageSource);

    }

    @Override
    public synchronized void notifyStatus(int unused, int errorCode, String errorMsg) {
        adapter.praisedComment.f_isGood = false;
        View goodIcon = adapter.goodView
                .findViewById(R.id.tgt_comment_iv_good);
        goodIcon.setBackgroundResource(R.drawable.comment_good_normal);
        TextView goodAmountText = (TextView) adapter.goodView
                .findViewById(R.id.tgt_comment_tv_good_amount);
        try {
            // Undoes the tap's increment, e.g. "8" goes back to "7"; text that does not parse is
            // set to "1".
            int goodAmount = Integer.valueOf(
                    goodAmountText.getText().toString()).intValue();
            goodAmount--;
            goodAmountText.setText(goodAmount + "");
        } catch (NumberFormatException e) {

            goodAmountText.setText("1");
            e.printStackTrace();
        }

        // Error code 12 only shows its own toast. Any other code shows the general failure toast
        // and is also reported with the stat id statBase + 35.
        switch (errorCode) {
        case 12:
            ToastUtil
                    .showShortToast(
                            AppEnv.getInstance().getContext(),
                            "不能频繁点赞哦，休息一下吧", 0);
            break;
        default:
            ToastUtil.showShortToast(
                    AppEnv.getInstance().getContext(),
                    "点赞失败了，请稍后再试吧", 0);
            GameStatReporter.reportCommentResult(adapter.targetId,
                    adapter.praisedComment.f_commentId, errorCode, errorMsg,
                    adapter.statBase + 35,adapter.pageSource);
            break;
        }

    }
}
