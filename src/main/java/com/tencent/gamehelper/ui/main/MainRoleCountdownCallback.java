/*
 * Handles the main-role card response for RoleRefreshThread. It releases one latch count and, on
 * success, passes the JSON text to the fragment to show the card.
 */
package com.tencent.gamehelper.ui.main;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

import com.tencent.gamehelper.netscene.NetSceneCallback;

class MainRoleCountdownCallback
    implements NetSceneCallback
{
    final RoleRefreshThread owner;
    private final CountDownLatch latch;

    MainRoleCountdownCallback(RoleRefreshThread refreshThread, CountDownLatch countDownLatch)
    {
        owner = refreshThread;
        latch = countDownLatch;
    }

    public void onNetEnd(int errCode, int retCode, String msg, JSONObject root, Object extra)
    {
        // Counted down before any check, so the refresh thread's wait ends even on errors or on a
        // response for another game.
        latch.countDown();
        // only show the card if the request belongs to the game still selected
        if (errCode == 0 && retCode == 0 && root != null && extra != null && (extra instanceof Integer) && owner.listener.fragment.currentGame != null
            && ((Integer)extra).intValue() == owner.listener.fragment.currentGame.f_gameId)
        {
            owner.listener.fragment.showMainRoleData(root.toString());
        }
    }
}
