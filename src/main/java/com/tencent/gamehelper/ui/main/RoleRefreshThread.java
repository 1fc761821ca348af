package com.tencent.gamehelper.ui.main;

import android.view.View;

import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.ChatSubscribeScene;
import com.tencent.gamehelper.netscene.GameButtonConfigScene;
import com.tencent.gamehelper.netscene.RoleCardNetScene;
import com.tencent.gamehelper.netscene.RoleListNetScene;
import com.tencent.gamehelper.netscene.SceneCenter;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Sends the refresh requests for the current game off the UI thread and waits for all of them. It
 * then schedules the spinner to stop.
 */
class RoleRefreshThread extends Thread
{
    final SlideMenuClickListener listener;
    private final View refreshView;
    private final long startTime;

    RoleRefreshThread(SlideMenuClickListener slidemenuclicklistener, View view, long l)
    {
        listener = slidemenuclicklistener;
        refreshView = view;
        startTime = l;
    }

    public void run()
    {
        // With no game, the spinner is stopped and nothing is sent.
        if (listener.fragment.currentGame == null)
        {
            refreshView.clearAnimation();
            return;
        }
        // one count per request group: button config, chat or role list, main role card
        CountDownLatch countdownlatch = new CountDownLatch(3);
        GameButtonConfigScene gamebuttonconfigscene = new GameButtonConfigScene(listener.fragment.currentGame.f_gameId, listener.fragment.tabIndex);
        gamebuttonconfigscene.setCallback(new RoleListCountdownCallback(this, countdownlatch));
        SceneCenter.getInstance().send(gamebuttonconfigscene);
        if (listener.fragment.currentGame.f_chat)
        {
            ChatSubscribeScene chatsubscribescene = new ChatSubscribeScene(listener.fragment.currentGame.f_gameId, false);
            chatsubscribescene.setCallback(new ChatCountdownCallback(this, countdownlatch));
            SceneCenter.getInstance().send(chatsubscribescene);
        } else
        if (listener.fragment.currentGame.f_role)
        {
            RoleListNetScene rolelistnetscene = new RoleListNetScene(listener.fragment.currentGame.f_gameId, listener.fragment.currentGame.f_gameName);
            rolelistnetscene.setCallback(new RoleRequestCountdownCallback(this, countdownlatch));
            SceneCenter.getInstance().send(rolelistnetscene);
        } else
        {
            // Neither chat nor role list applies, so this slot is counted down at once.
            countdownlatch.countDown();
        }
        List list = RoleManager.getInstance().getRolesByGameId(listener.fragment.currentGame.f_gameId);
        Role role = null;
        if (list != null)
        {
            // If several roles are flagged as main, the last one wins.
            for (Role candidate : (List<Role>) list)
            {
                if (candidate.f_isMainRole)
                {
                    role = candidate;
                }
            }
        }
        // Without a main role, its slot is counted down at once, so await never waits on a request
        // that was not sent.
        if (role == null)
        {
            countdownlatch.countDown();
        } else
        {
            RoleCardNetScene rolecardnetscene = new RoleCardNetScene(role.f_gameId, role.f_roleId);
            rolecardnetscene.setExtra(Integer.valueOf(role.f_gameId));
            rolecardnetscene.setCallback(new MainRoleCountdownCallback(this, countdownlatch));
            SceneCenter.getInstance().send(rolecardnetscene);
        }
        // Example for the delay below: 2350 ms after the click, 2350 % 1000 = 350, so the spinner
        // stops 650 ms later, at 3000 ms.
        try
        {
            // Returns only after all three counts. A callback that never fires leaves this thread
            // waiting.
            countdownlatch.await();
        }
        catch (InterruptedException interruptedexception)
        {
            // After an interrupt the spinner is still scheduled to stop.
            interruptedexception.printStackTrace();
        }
        // stop the spinner at the end of its current full turn
        listener.fragment.mainHandler.postDelayed(new ClearAnimationRunnable(this), 1000L - (System.currentTimeMillis() - startTime) % 1000L);
    }
}
