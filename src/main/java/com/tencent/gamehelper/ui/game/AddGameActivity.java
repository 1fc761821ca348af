/*
 * Shows the game management screen by looking up the GameItem for the "game_ID" extra and then
 * sending a GameSettingScene whose AddGameNetCallback later fills the list. listView and adapter
 * are package-visible because BindGameListTask assigns them from outside the activity once the
 * request ends.
 */
package com.tencent.gamehelper.ui.game;

import android.os.Bundle;
import android.widget.ListView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.GameSettingScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.ui.adapter.AddGameAdapter;

public class AddGameActivity extends BaseActivity
{
    ListView listView;
    AddGameAdapter adapter;
    private GameItem gameItem;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addgame_main);
        // A missing extra yields 0, and when storage has no item for the id an empty GameItem is
        // used, so gameItem is not null after this block.
        int currentGameId = getIntent().getIntExtra("game_ID", 0);
        this.gameItem = GameStorage.getInstance().getItemByGameId(currentGameId);
        if (this.gameItem == null)
        {
            this.gameItem = new GameItem();
        }
        tryAutoLogin();
    }

    private void tryAutoLogin()
    {
        setTitle("游戏管理");
        showProgress(getString(R.string.loading));
        GameSettingScene s = new GameSettingScene();
        s.setCallback(new AddGameNetCallback(this));
        SceneCenter.getInstance().send(s);
    }

    @Override
    protected void onDestroy()
    {
        // Closes the list stat event that BindGameListTask begins; this call is made even if the
        // list never loaded.
        GameStatReporter.endListEvent20800();
        super.onDestroy();
    }
}
