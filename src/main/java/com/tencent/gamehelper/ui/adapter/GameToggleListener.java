/*
 * Toggles one game's subscription when its row is tapped. A selected game is sent as a
 * GameSubscribeScene with action 2 and a DeleteCallback. An unselected game is sent with the
 * scene's default action and an AddCallback. A progress dialog shows while the request runs, and
 * the callback's runnable changes f_isSelected only after the server replies.
 */
package com.tencent.gamehelper.ui.adapter;

import android.view.View;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.GameSubscribeScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.view.ToastUtil;

import java.util.ArrayList;

/**
 * 游戏切换监听
 */
class GameToggleListener implements View.OnClickListener
{
    // 适配器
    final AddGameAdapter adapter;
    // 游戏对象
    private final GameItem item;
    
    /**
     * 游戏切换监听
     * 
     * @param adapter
     * @param item
     */
    GameToggleListener(AddGameAdapter adapter, GameItem item)
    {
        this.adapter = adapter;
        this.item = item;
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.tgt_id_addgame_content:
            // The only selected game cannot be deselected: tapping it shows a toast, sends nothing
            // and skips the refresh below.
            if (item.f_isSelected && adapter.getSelectedCount() == 1)
            {
                ToastUtil.showShortToast(adapter.activity, "至少要选中一款游戏", 0);
                break;
            }
            
            ArrayList list = new ArrayList();
            list.add(item.f_gameId);
            
            if (item.f_isSelected)
            {
                adapter.activity.showProgress("正在删除游戏...");
                GameSubscribeScene scene = new GameSubscribeScene(list);
                // The action is set only on this removal path; the add path below leaves it at the
                // scene's default.
                scene.setAction(2);
                scene.setCallback(new DeleteCallback(this, item));
                SceneCenter.getInstance().send(scene);
            }
            else
            {
                adapter.activity.showProgress("正在添加游戏...");
                GameSubscribeScene scene = new GameSubscribeScene(list);
                scene.setCallback(new AddCallback(this, item));
                SceneCenter.getInstance().send(scene);
            }
            
            // There is no break after the report, so control falls through to default and the
            // adapter is refreshed.
            GameStatReporter.reportListEvent20801(adapter.games);
        default:
            adapter.notifyDataSetChanged();
            break;
        }
    }
}
