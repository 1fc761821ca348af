// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelbase): a request to WeChat.
package com.tencent.mm.sdk.modelbase;

/** transaction names the request. */
public abstract class BaseReq {
    public String transaction;
}
