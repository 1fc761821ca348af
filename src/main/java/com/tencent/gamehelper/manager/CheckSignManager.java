package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.UploadFile;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.SceneCenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Gets from the server the signature that lets a list of files be stored under their destPaths.
 */
public class CheckSignManager {
    private static volatile CheckSignManager instance;

    public interface UpdateSignListener {
        void Success(List<UploadFile> list, String sign);

        void onFailed(String msg);
    }

    public static CheckSignManager getInstance() {
        if (instance == null) {
            synchronized (CheckSignManager.class) {
                if (instance == null) {
                    instance = new CheckSignManager();
                }
            }
        }
        return instance;
    }

    /**
     * type 2 asks for a first signature, type 1 for a new one after the last expired. The
     * listener is called on the main thread with the same list.
     */
    public void updateListSign(List<UploadFile> list, String userId, int gameId, int type, UpdateSignListener listener) {
        StringBuilder paths = new StringBuilder();
        for (UploadFile file : list) {
            if (paths.length() > 0) {
                paths.append('|');
            }
            paths.append(file.destPath);
        }
        SceneCenter.getInstance().send(new SignScene(list, userId, gameId, type, paths.toString(), listener));
    }

    /**
     * POST /moment/sign; data.sign is the signature, and a reply without one is a failure.
     */
    private static class SignScene extends BaseNetScene {
        private final Map params = new HashMap();
        private final List<UploadFile> list;
        private final UpdateSignListener listener;

        SignScene(List<UploadFile> list, String userId, int gameId, int type, String paths, UpdateSignListener listener) {
            this.list = list;
            this.listener = listener;
            params.put("userId", userId);
            params.put("gameId", gameId);
            params.put("type", type);
            params.put("paths", paths);
        }

        @Override
        protected String getPath() {
            return "/moment/sign";
        }

        @Override
        protected Map getParams() {
            return params;
        }

        @Override
        protected int parseResponse(int errCode, int tipCode, String tips, JSONObject root) {
            JSONObject data = root == null ? null : root.optJSONObject("data");
            String sign = data == null ? "" : data.optString("sign");
            if (errCode == 0 && tipCode == 0 && sign.length() > 0) {
                listener.Success(list, sign);
            } else {
                listener.onFailed(tips);
            }
            return 0;
        }
    }
}
