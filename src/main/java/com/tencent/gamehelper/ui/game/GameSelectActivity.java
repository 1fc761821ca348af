/*
 * Lets the user pick games, filling the list synchronously from GameManager. If Constants.gameId
 * matches a listed game, that id is sent at once in a GameSubscribeScene. Its reply goes through
 * GameSelectNetCallback, which waits until 1.5 seconds after startTime before GameSelectFinishTask
 * closes the screen. The 完成 button and the back key instead decide the result from the adapter's
 * selected count.
 */
package com.tencent.gamehelper.ui.game;

import android.view.View;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.Constants;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.GameSubscribeScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.adapter.AddGameAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GameSelectActivity extends BaseActivity
{
    private ListView listView;
    AddGameAdapter adapter;
    private List gameList = new ArrayList();
    /**
     * Set when the activity object is created; GameSelectNetCallback measures the minimum progress
     * time from this moment.
     */
    long startTime = System.currentTimeMillis();
    /**
     * Main-thread handler that GameSelectNetCallback uses to post the delayed finish task.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_select_main);
        tryAutoLogin();
    }

    private void tryAutoLogin()
    {
        setTitle("选择游戏");
        this.listView = ((ListView)findViewById(R.id.game_tools_gs_gv_games));
        this.adapter = new AddGameAdapter(this, this.gameList);
        this.listView.setAdapter(this.adapter);
        TextView funcation = (TextView)findViewById(R.id.funcation);
        funcation.setVisibility(View.VISIBLE);
        funcation.setText("完成");
        funcation.setOnClickListener(new GameSelectClickListener(this));
        isAppInForeground();
    }

    private void isAppInForeground()
    {
        // The adapter was built on gameList, so it is told to refresh after the items are added.
        this.gameList.addAll(GameManager.getInstance().getAllGameByOrder());
        this.adapter.notifyDataSetChanged();
        selectCurrentGame();
    }

    private void selectCurrentGame()
    {
        // Nothing is submitted when the list is empty or Constants.gameId is 0.
        if ((this.gameList == null) || (this.gameList.isEmpty()) || (Constants.gameId == 0))
        {
            return;
        }
        Iterator iterator = this.gameList.iterator();
        while (iterator.hasNext()) {
            GameItem gameItem = (GameItem)iterator.next();
            // Each matching item triggers its own single-id subscribe request, because the loop
            // does not stop at the first match.
            if (Constants.gameId == gameItem.f_gameId)
            {
                ArrayList arr = new ArrayList();
                arr.add(Integer.valueOf(gameItem.f_gameId));
                submitSelectedGames(arr);
            }
        }
    }

    /**
     * Shows the wait message and sends the ids; the activity finishes once the reply is handled,
     * whatever its result.
     */
    public void submitSelectedGames(ArrayList gameIds)
    {
        showProgress("请稍候……");
        GameSubscribeScene scene = new GameSubscribeScene(gameIds);
        scene.setCallback(new GameSelectNetCallback(this));
        SceneCenter.getInstance().send(scene);
    }

    @Override
    public void onBackPressed()
    {
        int count = this.adapter.getSelectedCount();
        if (count > 0)
        {
            // Going back with at least one game selected counts as success; otherwise no result
            // is set.
            setResult(RESULT_OK);
            super.onBackPressed();
        }
        else
        {
            super.onBackPressed();
        }
    }
}
