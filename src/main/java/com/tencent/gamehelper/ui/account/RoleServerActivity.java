/*
 * Lets the user pick the zone and server a role is on, with zones in the left list and servers in
 * the right. onCreate takes the account id from the intent and chooses the game from
 * RoleManageActivity.selectedGameId, or the current game when none was chosen. It then hides both
 * lists, shows a progress message and sends a GameServerScene whose reply goes to
 * ZoneListNetCallback. Taps on the lists go to ZoneItemClickListener and ServerItemClickListener.
 */
package com.tencent.gamehelper.ui.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.GameServerScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.stat.GameStatReporter;

public class RoleServerActivity extends BaseActivity {

    ListView leftListView;
    ListView rightListView;

    ZoneStateAdapter leftAdapter;
    ServerAdapter rightAdapter;

    /**游戏id **/
    private int gameId;
    long accountId;
    LayoutInflater layoutInflater;
    int selectedPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.zone_select_state_main);
        this.layoutInflater = LayoutInflater.from(this.getApplicationContext());
        // Defaults to -1 when the caller passes no account.
        this.accountId = this.getIntent().getLongExtra("account", -1L);

        // Any value of 0 or below, including the initial -1, means role management chose no game.
        if (RoleManageActivity.selectedGameId <= 0) {
            GameItem currentGameInfo = AccountMgr.getInstance().getCurrentGameInfo();
            if (currentGameInfo == null) {
                finish();
                // Finishes without fetching servers or beginning the stat event.
                return;
            }
            this.gameId = currentGameInfo.f_gameId;
        } else {
            this.gameId = RoleManageActivity.selectedGameId;
        }
        this.tryAutoLogin();
        this.isAppInForeground();
        GameStatReporter.beginEvent20401(this.gameId);
    }

    private void tryAutoLogin() {
        this.setTitle("选择角色所在区服");
        this.findViewById(R.id.bottom).setVisibility(View.GONE);

        this.leftListView = (ListView)this.findViewById(R.id.id_list_left);
        this.rightListView = (ListView)this.findViewById(R.id.id_list_right);
        // Both lists start hidden while the zone data loads.
        this.leftListView.setVisibility(View.GONE);
        this.rightListView.setVisibility(View.GONE);

        this.leftListView.setOnItemClickListener(new ZoneItemClickListener(this));
        this.rightListView.setOnItemClickListener(new ServerItemClickListener(this));
    }

    private void isAppInForeground() {
        this.showProgress("加载中……");
        GameServerScene scene = new GameServerScene(this.gameId);
        scene.setCallback(new ZoneListNetCallback(this));
        SceneCenter.getInstance().send(scene);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GameStatReporter.endEvent20401();
    }
}
