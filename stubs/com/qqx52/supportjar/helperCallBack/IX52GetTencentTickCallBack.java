// Stand-in for the QQX52 game plug-in SDK (com.qqx52.supportjar): the callback through which the
// plug-in asks the host for the QQ sign-in tickets and the roles.
package com.qqx52.supportjar.helperCallBack;

import java.util.List;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;

/**
 * Gives the plug-in the signed-in account's basic info, tickets and roles.
 */
public interface IX52GetTencentTickCallBack {
    WloginSimpleInfo getWloginSimpleInfo(String uin);

    Ticket getUserPayTicket(String uin);

    Ticket getUserSigInfoTicket(String uin);

    List<?> getRoleList();
}
