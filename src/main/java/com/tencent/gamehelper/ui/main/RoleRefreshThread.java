/*
 * Background thread behind the refresh button. It sends up to three request groups for the current
 * game and waits on a CountDownLatch of 3. Each skipped group counts down at once, so only the
 * sent requests' callbacks are awaited. It then posts a ClearAnimationRunnable timed to stop the
 * spinner at a whole turn. For example, with 2300 ms elapsed the delay is 1000 − 2300 % 1000 = 700
 * ms, so the spinner stops at 3000 ms.
 */
package com.tencent.gamehelper.ui.main;

import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.ChatSubscribeScene;
import com.tencent.gamehelper.netscene.GameButtonConfigScene;
import com.tencent.gamehelper.netscene.RoleCardNetScene;
import com.tencent.gamehelper.netscene.RoleListNetScene;
import com.tencent.gamehelper.netscene.SceneCenter;

import java.util.List;
import java.util.concurrent.CountDownLatch;

class RoleRefreshThread extends Thread
{
    final SlideMenuClickListener listener;
    private final long startTime;

    RoleRefreshThread(SlideMenuClickListener clickListener, long startMillis)
    {
        listener = clickListener;
        startTime = startMillis;
    }

    public void run()
    {
        // With no game, the spinner is stopped on the handler's thread and nothing is sent.
        if (listener.fragment.currentGame == null)
        {
            listener.fragment.mainHandler.post(new ClearAnimationRunnable(this));
            return;
        }
        // one count per request group: button config, chat or role list, main role card
        CountDownLatch latch = new CountDownLatch(3);
        GameButtonConfigScene buttonConfigScene = new GameButtonConfigScene(listener.fragment.currentGame.f_gameId, listener.fragment.tabIndex);
        buttonConfigScene.setCallback(new RoleListCountdownCallback(this, latch));
        SceneCenter.getInstance().send(buttonConfigScene);
        // Chat takes precedence over the role list: a game with both flags sends only the
        // subscribe request.
        if (listener.fragment.currentGame.f_chat)
        {
            ChatSubscribeScene subscribeScene = new ChatSubscribeScene(listener.fragment.currentGame.f_gameId, false);
            subscribeScene.setCallback(new ChatCountdownCallback(this, latch));
            SceneCenter.getInstance().send(subscribeScene);
        } else
        if (listener.fragment.currentGame.f_role)
        {
            RoleListNetScene roleListScene = new RoleListNetScene(listener.fragment.currentGame.f_gameId, listener.fragment.currentGame.f_gameName);
            roleListScene.setCallback(new RoleRequestCountdownCallback(this, latch));
            SceneCenter.getInstance().send(roleListScene);
        } else
        {
            // Neither request applies, so this group's count is released here.
            latch.countDown();
        }
        List list = RoleManager.getInstance().getRolesByGameId(listener.fragment.currentGame.f_gameId);
        Role role = null;
        if (list != null)
        {
            // There is no break, so when several roles are flagged as main, the last one in the
            // list is used.
            for (Role candidate : (List<Role>) list)
            {
                if (candidate.f_isMainRole)
                {
                    role = candidate;
                }
            }
        }
        if (role == null)
        {
            latch.countDown();
        } else
        {
            RoleCardNetScene roleCardScene = new RoleCardNetScene(role.f_gameId, role.f_roleId);
            // The game id travels as the extra so MainRoleCountdownCallback can drop a card for a
            // game that is no longer selected.
            roleCardScene.setExtra(Integer.valueOf(role.f_gameId));
            roleCardScene.setCallback(new MainRoleCountdownCallback(this, latch));
            SceneCenter.getInstance().send(roleCardScene);
        }
        try
        {
            latch.await();
        }
        catch (InterruptedException e)
        {
            // If the thread is interrupted, the wait ends early and the spinner is still scheduled
            // to stop below.
            e.printStackTrace();
        }
        // stop the spinner at the end of its current full turn
        listener.fragment.mainHandler.postDelayed(new ClearAnimationRunnable(this), 1000L - (System.currentTimeMillis() - startTime) % 1000L);
    }
}
