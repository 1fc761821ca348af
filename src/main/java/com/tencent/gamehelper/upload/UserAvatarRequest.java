/*
 * The picture is read and Base64-encoded in the constructor on the calling thread, and submit
 * passes the request to SceneCenter. The base scene takes the path and params from the overrides,
 * then reports the reply to parseResponse, which tells the listener. A subclass adds its own
 * fields to params and changes only the path.
 */
package com.tencent.gamehelper.upload;

import android.app.Activity;
import android.util.Base64;

import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.view.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Uploads a cropped picture as a new avatar of the signed-in user: the JPEG goes Base64-encoded in
 * the "image" field of /user/uploadavatar, and the server adds it to the user's avatars.
 */
public class UserAvatarRequest extends BaseNetScene {
    protected final Activity activity;
    /**
     * Raw map shared with subclasses, which add their fields in their constructors before submit.
     */
    protected final Map params = new HashMap();
    private UploadCallback listener;

    public UserAvatarRequest(Activity activity, String filePath) {
        this.activity = activity;
        // The file's contents are fixed here; changing the file afterwards does not change what is
        // sent.
        params.put("image", readBase64(filePath));
    }

    /**
     * The file as Base64; an unreadable file gives "" and the server refuses it.
     */
    static String readBase64(String filePath) {
        File file = new File(filePath);
        // A missing file has length 0, so the array is empty; opening it then throws and the
        // method returns "".
        byte[] bytes = new byte[(int) file.length()];
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                int read = 0;
                // A single read may return fewer bytes than asked for, so the loop keeps reading
                // until the array is full or the stream ends.
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
            } finally {
                // Closing in finally releases the file even when a read throws.
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        // NO_WRAP keeps the encoding on one line with no line breaks.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public void setListener(UploadCallback listener) {
        this.listener = listener;
    }

    public void submit() {
        SceneCenter.getInstance().send(this);
    }

    @Override
    protected String getPath() {
        return "/user/uploadavatar";
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int errCode, int tipCode, String tips, JSONObject root) {
        // Success needs both codes to be zero; the listener gets the whole reply before onSuccess.
        if (errCode == 0 && tipCode == 0) {
            if (listener != null) {
                listener.onResponse(root);
                listener.onSuccess();
            }
        } else {
            // The server's tip is shown even when no listener is set.
            ToastUtil.showShortToast(activity, tips, 0);
            if (listener != null) {
                listener.onFailure();
            }
        }
        return 0;
    }
}
