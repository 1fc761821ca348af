/*
 * Lists the roles one account has on one game server so the user can pick a role to add. onCreate
 * resolves the game id and reads the account, area, server and name extras. It then builds the
 * list with its adapter and click listener, and sends a GameAreaRolesScene whose RoleListCallback
 * receives the answer.
 */
package com.tencent.gamehelper.ui.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.GameAreaRolesScene;
import com.tencent.gamehelper.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.List;

public class AddRoleActivity extends BaseActivity {
    ListView roleListView;
    AddRoleListAdapter roleAdapter;
    /**
     * Role entries for the list; the list starts empty.
     */
    List roles;
    int gameId;
    long accountUin;
    int areaId;
    int serverId;
    String areaServerName;
    LayoutInflater inflater;

    public AddRoleActivity() {
        this.roles = new ArrayList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.addrole);
        // A positive id chosen in RoleManageActivity wins. Otherwise the current game is used, and
        // with neither the screen closes before any request is sent.
        if(RoleManageActivity.selectedGameId  > 0) {
            this.gameId = RoleManageActivity.selectedGameId;
        }
        else {
            GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
            if(gameItem == null) {
                this.finish();
                return;
            }
            this.gameId = gameItem.f_gameId;
        }

        this.inflater = LayoutInflater.from(this);
        // Missing extras fall back to -1, which is passed on to the request unchanged.
        this.accountUin = this.getIntent().getLongExtra("account", -1);
        this.areaId = this.getIntent().getIntExtra("KEY_AREA_ID", -1);
        this.serverId = this.getIntent().getIntExtra("KEY_SERVER_ID", -1);
        this.areaServerName = this.getIntent().getStringExtra("KEY_AREASERVER_NAME");
        // The list and adapter are set up before the request goes out.
        this.tryAutoLogin();
        this.isAppInForeground();
    }

    private void tryAutoLogin() {
        this.setTitle("添加角色");
        this.roleListView = (ListView)this.findViewById(R.id.listview);
        this.roleAdapter = new AddRoleListAdapter(this);
        this.roleListView.setAdapter(this.roleAdapter);
        this.roleListView.setOnItemClickListener(new RoleItemClickListener(this));
    }

    private void isAppInForeground() {
        this.showProgress("加载中...");
        GameAreaRolesScene rolesScene = new GameAreaRolesScene(this.gameId, this.accountUin, this.areaId, this.serverId);
        rolesScene.setCallback(new RoleListCallback(this));
        SceneCenter.getInstance().send(rolesScene);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
