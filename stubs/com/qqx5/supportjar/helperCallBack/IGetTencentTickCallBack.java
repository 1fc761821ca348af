// Stand-in for the QQX5 game plug-in SDK (com.qqx5.supportjar): the callback through which the
// plug-in asks the host for the QQ sign-in tickets.
package com.qqx5.supportjar.helperCallBack;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;

/**
 * Gives the plug-in the signed-in account's basic info and tickets.
 */
public interface IGetTencentTickCallBack {
    WloginSimpleInfo getWloginSimpleInfo(String uin);

    Ticket getUserPayTicket(String uin);

    Ticket getUserSigInfoTicket(String uin);
}
