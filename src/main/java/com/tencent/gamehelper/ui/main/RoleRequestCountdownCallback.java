/*
 * Counts down RoleRefreshThread's latch when the role list request ends, success or not, without
 * reading the response. That request then always uses up its one count and never stalls the wait.
 */
package com.tencent.gamehelper.ui.main;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

import com.tencent.gamehelper.netscene.NetSceneCallback;

class RoleRequestCountdownCallback
    implements NetSceneCallback
{
    final RoleRefreshThread owner;
    private final CountDownLatch latch;

    RoleRequestCountdownCallback(RoleRefreshThread refreshThread, CountDownLatch countDownLatch)
    {
        owner = refreshThread;
        latch = countDownLatch;
    }

    public void onNetEnd(int errCode, int retCode, String msg, JSONObject root, Object extra)
    {
        latch.countDown();
    }
}
