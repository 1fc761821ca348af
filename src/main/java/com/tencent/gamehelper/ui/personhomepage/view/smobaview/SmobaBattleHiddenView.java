/*
 * Shows one tip row in the hidden-match area. For a tip of type 2, it adds link text that asks the
 * server to make the role's matches visible again. bindItem reads a BattleTipItem from rootView by
 * position, and a click on the span passes the role id from rootView's PersonHomeData to
 * setMatchVisible. setMatchVisible shows a loading indicator and queues a SetMatchHiddenScene on
 * NetSceneQueue. Its callback posts to hostView, so dismissing the loader, refreshing the page,
 * broadcasting the change or showing a toast all run on the UI thread.
 */
package com.tencent.gamehelper.ui.personhomepage.view.smobaview;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventManager;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.SetMatchHiddenScene;
import com.tencent.gamehelper.ui.personhomepage.entity.BattleTipItem;
import com.tencent.gamehelper.ui.personhomepage.entity.PersonHomeData;
import com.tencent.gamehelper.ui.personhomepage.view.BaseBattleHiddenView;
import com.tencent.gamehelper.util.ViewFinder;
import com.tencent.gamehelper.view.ToastUtil;

import org.json.JSONObject;

public class SmobaBattleHiddenView extends BaseBattleHiddenView {
    public SmobaBattleHiddenView(Context context, int index, ViewGroup rootView) {
        super(context, index, rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.smoba_battle_hiden_view;
    }

    @Override
    public void bindItem(int position, View convertView) {
        BattleTipItem item = (BattleTipItem) rootView.getItem(position);
        int tipType = item.getType();
        String tip = item.getTip();

        TextView textView = (TextView) ViewFinder.findViewCached(convertView, R.id.battle_hidden_tip);
        // Type 1 shows the tip as plain text and type 2 adds a clickable suffix. Any other type
        // leaves the TextView as it was, so a recycled convertView keeps the text it had before.
        if (tipType == 1) {
            textView.setText(tip);
        } else if (tipType == 2) {
            // The two trailing spaces separate the tip from the link, and smsTip.length() becomes
            // the start of the span. For example, tip "abc" gives a span from 5 to 11, which
            // covers only the six appended characters.
            String smsTip = tip + "  ";
            String portrayal = smsTip + "开启战绩查看";
            SpannableString spannableString = new SpannableString(portrayal);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // PersonHomeData is read when the click happens, not when the row is bound, so
                    // the role id is the one current at tap time.
                    PersonHomeData personHomeData = rootView.getPersonHomeData();
                    setMatchVisible(personHomeData.roleId);
                }
            };
            // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the span does not
            // become part of the link.
            spannableString.setSpan(clickableSpan, smsTip.length(), portrayal.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            textView.setText(spannableString);
            // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, and
            // onClick would never run.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     *  开启战绩查看
     */
    private void setMatchVisible(long roleId) {
        // The loader shown here is dismissed in the callback on both success and failure.
        rootView.showLoading("设置中...");
        GameItem game = AccountMgr.getInstance().getCurrentGameInfo();
        // When there is no current game, gameId 0 is sent.
        int gameId = null != game ? game.f_gameId : 0;
        SetMatchHiddenScene scene = new SetMatchHiddenScene(roleId, gameId, 0, 1);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int errorType, final int errorCode, final String errorMsg, final JSONObject responseJson, final Object extraData) {
                // View.post puts the UI work on the main thread, whichever thread delivers
                // onNetEnd.
                hostView.post(new Runnable() {
                    @Override
                    public void run() {
                        rootView.dismissLoading();
                        // The request counts as a success only when errorType and errorCode are
                        // both zero.
                        if (errorType == 0 && errorCode == 0) {
                            rootView.refreshPage();

                            // 隐身状态改变
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("FROM_OTHERS", true);
                            // Setting IS_MATCH_HIDDEN to false announces that the matches are now
                            // visible. These keys match the extras SmobaBattleTitleView puts into
                            // its MatchSettingActivity intent.
                            bundle.putBoolean("IS_MATCH_HIDDEN", false);
                            bundle.putLong("ROLE_ID", roleId);
                            EventManager.getInstance().sendEvent(EventId.ON_MATCH_VISIBLE_CHANGE, bundle);
                        } else {
                            // Concatenating with "" turns a null errorMsg into the text "null"
                            // instead of passing null to the toast.
                            ToastUtil.showToast("" + errorMsg);
                        }
                    }
                });
            }
        });
        NetSceneQueue.getInstance().send(scene);
    }
}
