/*
 * Listener that ReLoginThread installs for its ticket requests. Each callback releases one latch
 * count. A failing result adds that uin's role from the shared map to the relogin list.
 */
package com.tencent.gamehelper.util;

import com.tencent.gamehelper.model.Role;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.tools.ErrMsg;

class RefreshTicketListener extends WtloginListener
{
    final ReLoginThread owner;
    private final Map roleMap;
    private final ArrayList failedRoles;
    private final CountDownLatch latch;

    RefreshTicketListener(ReLoginThread reloginThread, Map map, ArrayList failedAccounts, CountDownLatch countDownLatch)
    {
        owner = reloginThread;
        roleMap = map;
        failedRoles = failedAccounts;
        latch = countDownLatch;
    }

    @Override
    public void OnGetStWithoutPasswd(String uin, long appId, long dstAppId, int sigMap, long subAppId, WUserSigInfo wUserSigInfo, int ret, ErrMsg errMsg)
    {
        // 0 and -1000 count as success. For any other code the role is looked up by uin text, and
        // a uin not in the map adds nothing.
        if (ret != 0 && ret != -1000)
        {
            Role role = (Role)roleMap.get(uin);
            if (role != null)
            {
                failedRoles.add(role);
            }
        }
        latch.countDown();
    }
}
