/*
 * Counts down RoleRefreshThread's latch when its request ends and ignores every result.
 * RoleRefreshThread attaches it to the button-config request, so that request always uses up one
 * of the three counts.
 */
package com.tencent.gamehelper.ui.main;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

import com.tencent.gamehelper.netscene.NetSceneCallback;

class RoleListCountdownCallback
    implements NetSceneCallback
{
    final RoleRefreshThread owner;
    private final CountDownLatch latch;

    RoleListCountdownCallback(RoleRefreshThread refreshThread, CountDownLatch countDownLatch)
    {
        owner = refreshThread;
        latch = countDownLatch;
    }

    public void onNetEnd(int errCode, int retCode, String msg, JSONObject root, Object extra)
    {
        latch.countDown();
    }
}
