/*
 * Shows maintenance-reminder state for the current game's zones: whether push is on, the list of
 * followed servers and an optional status bar. Every onResume sends an OptPushScene;
 * ZoneStateLoadCallback and ZoneStateLoadTask write pushEnabled, showStatus, serverIds and zones
 * back here and call updateView. Taps go to ZoneStateClickListener, which toggles push through
 * setPushState or opens ZoneSelectActivity with the current server ids. A stat event begun in
 * onCreate when eventId is non-zero is ended in onDestroy.
 */
package com.tencent.gamehelper.ui.zone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.OptPushScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.UpdateOptPushNetScene;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.ui.adapter.ZoneStateAdapter;

import java.util.List;

public class ZoneStateActivity extends BaseActivity {

    ImageView pushSwitch;
    List zones;
    /**
     * Flipped by ZoneStatePushTask after a successful update, and overwritten by each load result.
     */
    boolean pushEnabled;
    private GameItem currentGame;
    private ZoneStateAdapter stateAdapter;
    private ListView zoneListView;
    int[] serverIds;
    int showStatus;
    int gameId;
    /**
     * Cleared after the first load result so showEmptyView runs only once per activity instance.
     */
    boolean firstLoad = true;
    private ViewStub emptyStub;
    private View stateBar;
    int eventId;
    int modId;

    private View.OnClickListener clickListener = new ZoneStateClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zone_state_main);
        tryAutoLogin();
        isAppInForeground();
        if (eventId != 0) {
            GameStatReporter.beginDynamicEvent(eventId, modId, gameId);
        }
    }

    @Override
    protected void onResume() {
        // Reloading on every resume refreshes the list after returning from ZoneSelectActivity.
        loadState();
        super.onResume();
    }

    private void tryAutoLogin() {
        Intent intent = getIntent();
        currentGame = AccountMgr.getInstance().getCurrentGameInfo();
        if (intent != null) {
            if (intent.hasExtra("key_pendingintent_activity_gameid")) {
                gameId = intent.getIntExtra("key_pendingintent_activity_gameid", 0);
                // If several stored items share the id the last one wins; with no match,
                // currentGame stays the account's current game.
                for (GameItem item : (List<GameItem>) GameStorage.getInstance().getAllItem()) {
                    if (item.f_gameId == gameId) {
                        currentGame = item;
                    }
                }
            } else {
                // Without the pending-intent extra, gameId comes from "game_ID", defaulting to 0,
                // and currentGame is not looked up by it.
                gameId = intent.getIntExtra("game_ID", 0);
            }
            eventId = intent.getIntExtra("eventId", 0);
            modId = intent.getIntExtra("modId", 0);
        }
        // Runs whether currentGame came from the account or from storage.
        if (currentGame != null) {
            //切换当前游戏
            Intent changeIntent = new Intent("change_game_broadcast_action");
            changeIntent.putExtra("key_change_current_game", currentGame.f_gameId);
            sendBroadcast(changeIntent);
        }
    }


    private void isAppInForeground() {
        getSupportActionBar().setTitle("区服维护提醒");
        pushSwitch = (ImageView) findViewById(R.id.tv_server_state);
        View addZoneView = findViewById(R.id.tgt_id_add_zone_state);
        zoneListView = (ListView) findViewById(R.id.id_list_left);
        pushSwitch.setOnClickListener(clickListener);
        addZoneView.setOnClickListener(clickListener);
        emptyStub = (ViewStub) findViewById(R.id.empty_view);
        stateBar = findViewById(R.id.zone_state_bar);
    }

    final void updateView() {
        if (pushEnabled) {
            pushSwitch.setImageResource(R.drawable.zone_push_on);
        } else {
            pushSwitch.setImageResource(R.drawable.zone_push_off);
        }
        stateAdapter = new ZoneStateAdapter(this, zones, showStatus);
        zoneListView.setAdapter(stateAdapter);
        // Values other than 0 and 1 leave the bar as it is.
        if (showStatus == 0) {
            stateBar.setVisibility(View.GONE);
        } else if (showStatus == 1) {
            stateBar.setVisibility(View.VISIBLE);
        }
    }

    void setPushState(Boolean enable) {
        showProgress("加载中……");
        // The requested state is sent, but the result task flips pushEnabled instead of reading it
        // back; currentGame must be non-null here.
        UpdateOptPushNetScene scene = new UpdateOptPushNetScene(currentGame.f_gameId
                + "", enable);
        scene.setCallback(new ZoneStatePushCallback(this));
        SceneCenter.getInstance().send(scene);
    }

    private void loadState() {
        if (currentGame == null) {
            return;
        }
        showProgress("加载中……");
        OptPushScene scene = new OptPushScene(currentGame.f_gameId + "");
        scene.setCallback(new ZoneStateLoadCallback(this));
        SceneCenter.getInstance().send(scene);
    }

    final void showEmptyView() {
        if (emptyStub != null) {
            // A ViewStub can be inflated only once, which is why ZoneStateLoadTask calls this just
            // on the first load.
            View emptyView = emptyStub.inflate();
            TextView textView = ((TextView) emptyView.findViewById(R.id.account_manage_btn));
            textView.setOnClickListener(new ZoneStateManageClickListener(this));
            zoneListView.setEmptyView(emptyView);
        }
    }

    @Override
    protected void onDestroy() {
        // Called even when eventId is 0 and no event was begun.
        GameStatReporter.endDynamicEvent(eventId);
        super.onDestroy();
    }
}
