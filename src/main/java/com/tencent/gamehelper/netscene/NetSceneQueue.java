package com.tencent.gamehelper.netscene;

import android.content.Context;

import com.tencent.gamehelper.MainApplication;

/**
 * 网络运行队列
 */
public class NetSceneQueue {

    private Context context;
    private static volatile NetSceneQueue instance;

    public static NetSceneQueue getInstance() {
        if (instance == null) {
            synchronized (NetSceneQueue.class) {
                if (instance == null) {
                    instance = new NetSceneQueue();
                }
            }
        }
        return instance;
    }

    public NetSceneQueue() {
        context = MainApplication.getAppContext();
    }

    /**
     * Sent as SceneCenter.send sends it: a form POST to the scene's getUrl, so overrides that
     * append a query string or choose the base URL apply here.
     */
    public void send(BaseNetScene scene) {
        SceneCenter.getInstance().send(scene);
    }

    /**
     * 取消请求
     * @param requestId 请求id
     */
    public void cancel(int requestId) {
        SceneCenter.getInstance().cancel(requestId);
    }
}
