package com.tencent.gamehelper.netscene;

import android.content.Context;

import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.net.HttpClient2;

/**
 * 网络运行队列
 */
public class NetSceneQueue {

    private Context context;
    private HttpClient2 client;

    public NetSceneQueue() {
        context = MainApplication.getAppContext();
        client = new HttpClient2();
    }

    /**
     * The full URL comes from the scene's getUrl, so overrides that append a query string or
     * choose the base URL apply here.
     */
    public void send(BaseNetScene scene) {
        client.send(scene.getUrl(), scene);
    }

    /**
     * 取消请求
     * @param requestId 请求id
     */
    public void cancel(int requestId) {
        if (client != null)
            client.cancel(requestId);
    }
}
