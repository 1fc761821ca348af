/*
 * Shows the details of one red packet: its amount, message and ping flag come from a JSON string
 * in the launching intent, and the header shows the current account's role. `onCreate` first
 * injects views and reads the current game and role, then parses the intent and sends a
 * `PkgLuckyDetailScene` keyed by role id, game id and the packet's `moneyId`. The network callback
 * moves to the UI thread, writes the claimed-count summary, appends one `PkgLuckyItem` per entry
 * of the returned list to the adapter's list, and switches between the list and the empty view.
 * Tapping the record, sent-tips or resend views opens `PkgRecordActivity`, and back closes the
 * screen.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.PkgLuckyDetailScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.utils.ViewInjector;
import com.tencent.gamehelper.utils.ViewId;
import com.tencent.gamehelper.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包详情
 */
public class PkgLuckyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Hidden by the network callback whatever the result code; nothing else in this class changes
     * it.
     */
    @ViewId(id = R.id.pkg_progres_bar)
    private ProgressBar progressBar;
    @ViewId(id = R.id.lv_pkg_sent)
    private ListView listView;
    private PkgLuckyAdapter adapter;
    /**
     * Backing list handed to the adapter; the callback appends to this same instance, so it must
     * not be replaced after the adapter is built.
     */
    private List<PkgLuckyItem> items;
    @ViewId(id = R.id.pkg_empty_view)
    private View emptyView;
    @ViewId(id = R.id.tv_pkg_tips_sent)
    private TextView tipsSentView;
    @ViewId(id = R.id.tv_pkg_distribute)
    private TextView distributeView;
    @ViewId(id = R.id.tv_pkg_money)
    private TextView moneyView;
    @ViewId(id = R.id.tv_pkg_msg)
    private TextView msgView;
    @ViewId(id = R.id.tv_pkg_rolename)
    private TextView roleNameView;
    @ViewId(id = R.id.tv_pkg_server)
    private TextView serverView;
    @ViewId(id = R.id.tv_pkg_area)
    private TextView areaView;
    @ViewId(id = R.id.tv_pkg_level)
    private TextView levelView;
    @ViewId(id = R.id.tv_pkg_job)
    private TextView jobView;
    @ViewId(id = R.id.iv_pkg_ping)
    private ImageView pingView;
    @ViewId(id = R.id.iv_pkg_avatar)
    private ImageView avatarView;
    private GameItem currentGame;
    private Role currentRole;
    /**
     * Packet id read from the intent JSON and sent in the detail request; `optString` leaves it
     * empty when the key is missing.
     */
    private String moneyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pkg_lucky_detail);

        initActionBarAndRole();
        // Needs `currentGame` and `currentRole`, which the previous call sets, because it sends
        // the detail request at its end.
        loadPacketFromIntent();
    }

    private void initActionBarAndRole() {
        // The @ViewId fields stay null until this runs, so it must come before any view access
        // here and before loadPacketFromIntent in onCreate.
        ViewInjector.with(this).inject();
        // The custom action bar layout supplies the title, record and back views that are looked
        // up by id next.
        getSupportActionBar().setCustomView(R.layout.pkg_action_bar_layout);
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(getString(R.string.pkg_mine));
        View recordView = findViewById(R.id.tv_pkg_record);
        recordView.setOnClickListener(this);
        View backView = findViewById(R.id.back);
        backView.setOnClickListener(this);

        tipsSentView.setOnClickListener(this);
        findViewById(R.id.tv_pkg_tips_resend).setOnClickListener(this);

        currentGame = AccountMgr.getInstance().getCurrentGameInfo();
        currentRole = AccountMgr.getInstance().getCurrentRole();
        // With no current role the header keeps its layout defaults, and `requestPacketDetail`
        // later sends nothing.
        if (currentRole != null) {
            roleNameView.setText(currentRole.f_roleName);
            serverView.setText(currentRole.f_serverName);
            areaView.setText(currentRole.f_areaName);
            // The level is prefixed, so "30" shows as "Lv30".
            levelView.setText("Lv" + currentRole.f_stringLevel);
            jobView.setText(currentRole.f_roleJob);
            ImageLoader.getInstance().displayImage(currentRole.f_roleIcon, avatarView);
        }
    }

    private void loadPacketFromIntent() {
        items = new ArrayList<>();
        adapter = new PkgLuckyAdapter(getApplicationContext(), items);
        listView.setAdapter(adapter);

        Intent intent = getIntent();
        String pkg_msg_json = intent.getStringExtra("PKG_MSG_JSON");
        try {
            JSONObject root = new JSONObject(pkg_msg_json);
            // `optInt` returns 0 for a missing or non-numeric key, so the amount then shows "0"; a
            // value of 88 shows "88".
            int packet = root.optInt("packet");
            moneyView.setText(packet + "");
            String message = root.optString("message");
            msgView.setText(message);
            int receiverType = root.optInt("receiverType");
            // Only receiver type 3 shows the ping icon; every other value, including a missing key
            // (0), hides it.
            if (receiverType == 3) {
                pingView.setVisibility(View.VISIBLE);
            } else {
                pingView.setVisibility(View.GONE);
            }
            moneyId = root.optString("moneyId");
            // Reached only when the extra parses as JSON; on a `JSONException` no request is sent,
            // and nothing in this class hides the progress bar.
            requestPacketDetail();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestPacketDetail() {

        // Without both a game and a role no request is sent, so the callback never runs and the
        // list and empty views keep their layout state.
        if (currentGame == null || currentRole == null)
            return;

        PkgLuckyDetailScene scene = new PkgLuckyDetailScene(
                currentRole.f_roleId, currentGame.f_gameId, moneyId);
        scene.setCallback(netCallback);
        NetSceneQueue.getInstance().send(scene);
    }

    /**
     * Does all of its work inside `runOnUiThread`, so views are touched on the main thread
     * whichever thread reports the result.
     */
    private NetSceneCallback netCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(final int code, final int subCode, final String errMsg,
                             final JSONObject data, final Object extra) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);

                    if (code == 0 && subCode == 0) {
                        if (data != null) {
                            JSONObject mainData = data.optJSONObject("data");
                            if (mainData != null) {
                                JSONObject info = mainData.optJSONObject("info");
                                JSONArray list = mainData.optJSONArray("list");
                                if (info != null) {
                                    int number = info.optInt("number");
                                    int leftNum = info.optInt("leftNum");
                                    // Claimed count is total minus remaining: number 10 and
                                    // leftNum 3 give 7, formatted with 10, the remaining currency
                                    // and the currency name.
                                    int realNum = number - leftNum;
                                    String distributeText = getString(R.string.pkg_distribute_info,
                                            realNum,
                                            number,
                                            info.optInt("leftCurrency"),
                                            PkgUtil.getCurrencyName());
                                    distributeView.setText(distributeText);
                                }
                                if (list != null && list.length() > 0) {
                                    // Each list entry becomes a `PkgLuckyItem` appended after any
                                    // existing items, and the adapter is notified once after the
                                    // loop.
                                    for (int i = 0; i < list.length(); i++) {
                                        JSONObject itemJson = list.optJSONObject(i);
                                        PkgLuckyItem item = new PkgLuckyItem(itemJson);
                                        items.add(item);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }

                    } else {
                        // The failure toast shows the server message followed by the raw response
                        // JSON when there is one.
                        ToastUtil.showToast(getApplicationContext(), "err: " + errMsg + "\n" +
                                (data == null ? "" : data.toString()), 0);
                    }

                    // Runs for success and failure alike; an empty list, including after an error,
                    // shows the empty view instead of the list.
                    if (items.size() > 0) {
                        listView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        listView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back:
                finish();
                break;
            // The record, sent-tips and resend views open the record screen.
            case R.id.tv_pkg_record:
            case R.id.tv_pkg_tips_sent:
            case R.id.tv_pkg_tips_resend:
                Intent sentIntent = new Intent(this, PkgRecordActivity.class);
                startActivity(sentIntent);
                break;
            default:
                break;
        }
    }
}
