// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelmsg): sending a message to WeChat.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Req shares message to a chat (WXSceneSession) or to the moments (WXSceneTimeline). */
public class SendMessageToWX {

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
