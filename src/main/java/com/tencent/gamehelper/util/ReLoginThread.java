/*
 * Runs on its own thread to refresh tickets for accounts that still hold A1, then waits until each
 * has been counted down. It shares reloginAccounts with RefreshTicketListener, which adds roles
 * whose refresh failed. If any account ends up needing a relogin, ReLoginActivity is started with
 * that list.
 */
package com.tencent.gamehelper.util;

import android.content.Context;
import android.content.Intent;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.login.ReLoginActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import oicq.wlogin_sdk.request.WtloginHelper;

class ReLoginThread extends Thread
{
    private final List accounts;
    private final WtloginHelper helper;
    private final ArrayList reloginAccounts;
    private final Context context;
    private final Map accountMap;

    ReLoginThread(List accounts, WtloginHelper helper, ArrayList reloginAccounts, Context context, Map accountMap)
    {
        this.accounts = accounts;
        this.helper = helper;
        this.reloginAccounts = reloginAccounts;
        this.context = context;
        this.accountMap = accountMap;
    }

    @Override
    public void run()
    {
        // One count per account. A request result other than -1001 counts down here; a -1001
        // result leaves its count to the listener callback.
        CountDownLatch countDownLatch = new CountDownLatch(accounts.size());
        helper.SetListener(new RefreshTicketListener(this, accountMap, reloginAccounts, countDownLatch));
        for (Iterator iterator = accounts.iterator(); iterator.hasNext(); )
        {
            Role role = (Role) iterator.next();
            int result = helper.GetStWithoutPasswd(role.f_uin + "", 1600000018, 1600000018, 1, 9965600, LoginUtil.buildUserSigInfo());
            if (result != -1001)
            {
                countDownLatch.countDown();
            }

        }

        try
        {
            // Blocks until every count is released. On interrupt it prints and carries on with
            // whatever reloginAccounts holds.
            countDownLatch.await();
        } catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        if (reloginAccounts.size() > 0)
        {
            Intent intent = new Intent(context, ReLoginActivity.class);
            intent.putExtra("KEY_RELOGIN_ACCOUNT", reloginAccounts);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
