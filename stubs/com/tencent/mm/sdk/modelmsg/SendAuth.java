// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelmsg): WeChat authorization.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

/** Resp is WeChat's answer to an authorization: code is the grant the app's server exchanges. */
public class SendAuth {

    public static class Resp extends BaseResp {
        public String code;
    }
}
