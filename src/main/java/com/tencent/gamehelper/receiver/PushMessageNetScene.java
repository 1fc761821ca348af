/*
 * Request for a single push message: path /game/getpushmessage with one messageId parameter.
 * MessageReceiver creates one per sysNotification, sets its callback and hands it to SceneCenter.
 */
package com.tencent.gamehelper.receiver;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description: 推送消息的网络请求
 */
public class PushMessageNetScene extends BaseNetScene {

    private Map params = new HashMap();

    public PushMessageNetScene(int messageId) {
        params.put("messageId", messageId);
    }

    @Override
    protected String getPath() {
        return "/game/getpushmessage";
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int flag, int errCode, String errMsg, JSONObject response) {
        return 0;
    }
}
