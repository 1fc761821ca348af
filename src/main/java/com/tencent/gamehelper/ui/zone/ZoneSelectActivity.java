/*
 * Lets the user pick an area on the left and see its servers on the right. onCreate reads intent
 * extras, binds the two lists, then requests the server list for the current game.
 * ZoneSelectNetCallback and ZoneSelectResultTask fill the adapters on the UI thread, and
 * SelectItemClickListener swaps the right-hand adapter on taps. Those helper classes read and
 * write the package-private fields below.
 */
package com.tencent.gamehelper.ui.zone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.GameServerScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.adapter.ZoneAdapter;
import com.tencent.gamehelper.ui.adapter.ZoneListAdapter;

public class ZoneSelectActivity extends BaseActivity {

    ListView areaListView;
    protected ZoneListAdapter areaAdapter;
    ListView roleListView;
    protected ZoneAdapter roleAdapter;
    /**
     * Ids passed in by ZoneStateActivity; null when the intent has no "zone_server_ids" extra, and
     * handed as is to AreaInfo.parseList.
     */
    int[] serverIds;
    int selectedAreaIndex = 0;
    private int gameId;
    private GameItem currentGame;

    private AdapterView.OnItemClickListener itemClickListener = new SelectItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zone_select_state_main);
        tryAutoLogin();
        isAppInForeground();
        // Runs after the views are bound, because the result task sets adapters on both lists.
        loadZones();
    }

    private void tryAutoLogin() {
        Intent intent = getIntent();
        currentGame = AccountMgr.getInstance().getCurrentGameInfo();
        if (intent != null && intent.hasExtra("zone_server_ids")) {
            serverIds = intent.getIntArrayExtra("zone_server_ids");
            // gameId defaults to -1; the request in loadZones uses currentGame's id, not this
            // field.
            gameId = intent.getIntExtra("game_ID", -1);
        }
    }


    private void isAppInForeground() {
        getSupportActionBar().setTitle("查看区服状态");
        areaListView = (ListView) findViewById(R.id.id_list_left);
        roleListView = (ListView) findViewById(R.id.id_list_right);
        areaListView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Used when the first area has no servers: the area list gets a background plus equal margins
     * and side padding from list_layout_margin, and the server list is hidden.
     */
    final void styleAreaList() {
        areaListView.setBackgroundResource(R.drawable.addgame_shape_item_bg);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) areaListView.getLayoutParams();
        int padding = getResources().getDimensionPixelSize(R.dimen.list_layout_margin);
        layoutParams.leftMargin = padding;
        layoutParams.rightMargin = padding;
        layoutParams.topMargin = padding;
        layoutParams.bottomMargin = padding;
        areaListView.setLayoutParams(layoutParams);
        areaListView.setPadding(padding, 0, padding, 0);
        if (roleListView != null) {
            roleListView.setVisibility(View.GONE);
        }
    }

    private void loadZones() {
        // Without a current game no request is sent and no progress is shown, so both lists stay
        // empty.
        if (currentGame == null) {
            return;
        }
        showProgress("加载中……");
        GameServerScene scene = new GameServerScene(currentGame.f_gameId);
        scene.setCallback(new ZoneSelectNetCallback(this));
        SceneCenter.getInstance().send(scene);
    }

}
