/*
 * Shows the role cards of one role in the current game. tryAutoLogin wires a RoleCardAdapter over
 * roleList, then isAppInForeground reads roleName and roleId from the intent and requests the
 * cards with RoleCardNetScene, whose reply goes to RoleCardNetCallback. roleList, adapter and
 * progressBar are package-visible so other classes in this package can reach them.
 */
package com.tencent.gamehelper.ui.information;

import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.RoleCardNetScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.adapter.RoleCardAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommentRoleCardActivity extends BaseActivity
{
    private AdapterView.OnItemClickListener itemClickListener = new RoleCardItemClickListener(this);
    RoleCardAdapter adapter;
    private int gameId;
    List roleList = new ArrayList();
    ProgressBar progressBar;
    private long roleId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_role_card);
        tryAutoLogin();
        // tryAutoLogin leaves adapter null only when there is no current game and finish() was
        // called, so the request is skipped in that case.
        if (this.adapter == null) {
            return;
        }
        isAppInForeground();
    }

    private void tryAutoLogin()
    {
        ListView listView = (ListView)findViewById(R.id.listview);
        this.progressBar = ((ProgressBar)findViewById(R.id.progress));
        GameItem tCurrentGameInfo = AccountMgr.getInstance().getCurrentGameInfo();
        if (tCurrentGameInfo == null)
        {
            finish();
            return;
        }
        // gameId is kept for the card request made in isAppInForeground.
        this.gameId = tCurrentGameInfo.f_gameId;
        this.adapter = new RoleCardAdapter(getApplicationContext(), this.gameId, this.roleList);
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(this.itemClickListener);
    }

    private void isAppInForeground()
    {
        Intent inPut = getIntent();
        setTitle(inPut.getStringExtra("roleName"));
        // A missing roleId gives -1.
        this.roleId = inPut.getLongExtra("roleId", -1L);
        // Cards become selectable only for a role that RoleManager does not hold.
        if (!RoleManager.getInstance().containsRole(this.roleId)) {
            this.adapter.setSelectable(true);
        }
        RoleCardNetScene roleCardNetScene = new RoleCardNetScene(this.gameId, this.roleId, false);
        roleCardNetScene.setCallback(new RoleCardNetCallback(this));
        SceneCenter.getInstance().send(roleCardNetScene);
    }
}
