package com.tencent.gamehelper.webview;

import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import com.tencent.gamehelper.netscene.NetSceneCallback;

/*
 * Implementation of {@link NetSceneCallback}
 */
class VersionCheckCallback implements NetSceneCallback {
    final WebViewFragment fragment;

    VersionCheckCallback(WebViewFragment fragment)
    {
        this.fragment = fragment;
    }
    public void onNetEnd(int errCode, int retCode, String errMsg, JSONObject body, Object userData)
    {
        // Any non-zero errCode or retCode is treated as a failure and takes the 20033 path.
        if ((errCode != 0) || (retCode != 0)) {
            Message message = new Message();
            message.what = 20033;
            this.fragment.uiHandler.sendMessage(message);
            return;
        }
        try {
            // All fields are written before 20031 is posted, so the handler sees them set. A
            // missing version defaults to 0. A malformed body is logged and takes the 20033 path.
            JSONObject data = body.getJSONObject("data");
            fragment.downloadFlag = data.optInt("version", 0);
            fragment.offlineVersion = data.optString("file");
            fragment.cacheSize = data.optDouble("fileSize");
            fragment.localFilePath = (fragment.offlineRootDir + fragment.folderName + "/" + fragment.pageUrlPath);
            Message message = new Message();
            message.what = 20031;
            fragment.uiHandler.sendMessage(message);
        }
        catch (JSONException e) {
            e.printStackTrace();
            Message message = new Message();
            message.what = 20033;
            fragment.uiHandler.sendMessage(message);
        }
    }
}
