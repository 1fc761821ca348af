/*
 * Fetches the news channel configuration for a game and button from /game/newsconfig.
 * parseResponse posts a NewsConfigResultRunnable to a Handler made in the constructor, so the
 * listener runs on the constructing thread's looper. It also reports a timing stat under
 * reportIdBase + 21.
 */
package com.tencent.gamehelper.netscene;

import android.os.Handler;

import com.tencent.gamehelper.device.DeviceInfoListener;
import com.tencent.gamehelper.stat.GameStatReporter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewsConfigNetScene extends BaseNetScene {
    int channelType;
    DeviceInfoListener callback2;
    private Handler handler;
    private int gameId;
    private long startTime;
    int reportIdBase;
    private int buttonId;

    public NewsConfigNetScene(int channelType_, DeviceInfoListener cb, int nid, int buttonId_, int reportIdBase_) {
        channelType = channelType_;
        gameId = nid;
        buttonId = buttonId_;
        this.reportIdBase = reportIdBase_;
        callback2 = cb;
        handler = new Handler();
        // The reported time runs from construction to parseResponse. For example, a scene built at
        // 1000 ms and parsed at 1350 ms reports 350.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected String getPath() {
        return "/game/newsconfig";
    }

    @Override
    protected Map getParams() {
        Map params = new HashMap();
        params.put("gameId", gameId);
        params.put("buttonId", buttonId);
        return params;
    }

    @Override
    protected int parseResponse(int resultCode, int errCode, String errMsg, JSONObject root) {
        handler.post(new NewsConfigResultRunnable(this, resultCode, errCode, root, errMsg));
        GameStatReporter.reportDetailTrack(reportIdBase + 21, "资讯频道信息拉取次数", getUrl(), "InfoActivity", "" + gameId, (int) (System.currentTimeMillis() - startTime));
        return 0;
    }
}
