/*
 * Renders the same tip rows and makes the same visible-again request as SmobaBattleHiddenView, but
 * inflates the smoba_battle_hiden_view_v2 layout. bindItem looks up the BattleTipItem in rootView,
 * and the clickable suffix calls setMatchVisible. That method sends a SetMatchHiddenScene and then
 * handles the result on hostView's UI thread. On success it refreshes rootView and broadcasts
 * ON_MATCH_VISIBLE_CHANGE; on failure it shows a toast.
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

public class SmobaBattleHiddenViewV2 extends BaseBattleHiddenView {
    public SmobaBattleHiddenViewV2(Context context, int index, ViewGroup rootView) {
        super(context, index, rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.smoba_battle_hiden_view_v2;
    }

    @Override
    public void bindItem(int position, View convertView) {
        BattleTipItem item = (BattleTipItem) rootView.getItem(position);
        int tipType = item.getType();
        String tip = item.getTip();

        TextView textView = (TextView) ViewFinder.findViewCached(convertView, R.id.battle_hidden_tip);
        // Only tip types 1 and 2 change the TextView; other types leave a reused row's old content
        // in place.
        if (tipType == 1) {
            textView.setText(tip);
        } else if (tipType == 2) {
            // The span starts right after the two spaces, so only the appended phrase is
            // clickable. For tip "ab", the span runs from 4 to 10.
            String smsTip = tip + "  ";
            String portrayal = smsTip + "开启战绩查看";
            SpannableString spannableString = new SpannableString(portrayal);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // The role id comes from rootView at click time, not from the bound item.
                    PersonHomeData personHomeData = rootView.getPersonHomeData();
                    setMatchVisible(personHomeData.roleId);
                }
            };
            // With exclusive edges, text inserted next to the link never extends it.
            spannableString.setSpan(clickableSpan, smsTip.length(), portrayal.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            textView.setText(spannableString);
            // The ClickableSpan receives taps only after a LinkMovementMethod is set.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     *  开启战绩查看
     */
    private void setMatchVisible(long roleId) {
        // The loader stays up until the posted callback dismisses it, on either outcome.
        rootView.showLoading("设置中...");
        GameItem game = AccountMgr.getInstance().getCurrentGameInfo();
        // A null current game sends gameId 0.
        int gameId = null != game ? game.f_gameId : 0;
        SetMatchHiddenScene scene = new SetMatchHiddenScene(roleId, gameId, 0, 1);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int errorType, final int errorCode, final String errorMsg, final JSONObject responseJson, final Object extraData) {
                // Posting to hostView moves all view updates onto the UI thread.
                hostView.post(new Runnable() {
                    @Override
                    public void run() {
                        rootView.dismissLoading();
                        // Success requires both error values to be zero.
                        if (errorType == 0 && errorCode == 0) {
                            rootView.refreshPage();

                            // 隐身状态改变
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("FROM_OTHERS", true);
                            // The broadcast reports the role as no longer hidden, using the same
                            // keys as the MatchSettingActivity extras.
                            bundle.putBoolean("IS_MATCH_HIDDEN", false);
                            bundle.putLong("ROLE_ID", roleId);
                            EventManager.getInstance().sendEvent(EventId.ON_MATCH_VISIBLE_CHANGE, bundle);
                        } else {
                            // A null errorMsg is shown as the text "null".
                            ToastUtil.showToast("" + errorMsg);
                        }
                    }
                });
            }
        });
        NetSceneQueue.getInstance().send(scene);
    }
}
