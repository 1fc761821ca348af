package com.tencent.gamehelper.netscene;

import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tencent.gamehelper.config.Constants;
import com.tencent.gamehelper.config.SpManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Base of every request to the app's API server. A scene names its path and form parameters and
 * parses the reply; it is also the loopj response handler SceneCenter hands the request to.
 * Replies read {"result":int,"returnCode":int,"returnMsg":String,"data":...}; parseResponse and
 * then the callback get result, returnCode, returnMsg and the whole root, on the main thread.
 */
public abstract class BaseNetScene extends AsyncHttpResponseHandler {
    /**
     * Key of the XXTEA cipher for the chat connection's group packet (PacketBuilder).
     */
    private static final String TEA_KEY = "gamehelper_group";

    private NetSceneCallback callback;
    private Object extra;

    public BaseNetScene() {
        super(Looper.getMainLooper());
    }

    protected abstract String getPath();

    /**
     * The form parameters of the request; null sends only the common ones.
     */
    protected abstract Map getParams();

    protected abstract int parseResponse(int errCode, int tipCode, String tips, JSONObject root);

    public String getUrl() {
        return Constants.apiBaseUrl + getPath();
    }

    /**
     * Sent as the Content-Type of the body buildEncryptedBody makes.
     */
    public String getContentType() {
        return "application/x-www-form-urlencoded";
    }

    /**
     * Adds the signed-in user's userId and token, as stored at login. Returns false, adding
     * nothing, when no token is stored.
     */
    public boolean fillCommonParams(Map params) {
        String token = SpManager.getInstance().getString2("token");
        if (token == null || token.length() == 0) {
            return false;
        }
        params.put("userId", SpManager.getInstance().getString2("user_id"));
        params.put("token", token);
        return true;
    }

    /**
     * The request body. The API takes it unencrypted, so it is the plain form.
     */
    public byte[] buildEncryptedBody() {
        return buildPlainBody();
    }

    /**
     * getParams plus the common parameters, as a UTF-8 url-encoded form ("k=v&k2=v2").
     */
    public byte[] buildPlainBody() {
        Map params = new LinkedHashMap();
        Map own = getParams();
        if (own != null) {
            params.putAll(own);
        }
        fillCommonParams(params);
        StringBuilder builder = new StringBuilder();
        try {
            for (Iterator iterator = params.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iterator.next();
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8"));
                builder.append('=');
                builder.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            return builder.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sent as the Cookie header by SceneCenter.sendInThread.
     */
    public String getExtraParam() {
        return "";
    }

    /**
     * Milliseconds SceneCenter allows this request.
     */
    public int getTimeout() {
        return AsyncHttpClient.DEFAULT_SOCKET_TIMEOUT;
    }

    public void setCallback(NetSceneCallback callback) {
        this.callback = callback;
    }

    /**
     * Any object, handed back as the last argument of onNetEnd.
     */
    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public static String getTeaKey() {
        return TEA_KEY;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        handleSuccess(statusCode, headers, responseBody);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        handleFailure(statusCode, headers, responseBody, error);
    }

    /**
     * Success means result and returnCode are both 0. A body that is not JSON goes to
     * handleFailure.
     */
    public void handleSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        JSONObject root;
        try {
            root = new JSONObject(new String(responseBody, "UTF-8"));
        } catch (Exception e) {
            handleFailure(statusCode, headers, responseBody, e);
            return;
        }
        int result = root.optInt("result", -1);
        int returnCode = root.optInt("returnCode", -1);
        String returnMsg = root.optString("returnMsg");
        parseResponse(result, returnCode, returnMsg, root);
        if (callback != null) {
            callback.onNetEnd(result, returnCode, returnMsg, root, extra);
        }
    }

    /**
     * A transport failure: errCode -1, the HTTP status (0 when none came back) as the second
     * code, and no root.
     */
    public void handleFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        String msg = error == null || error.getMessage() == null ? "" : error.getMessage();
        parseResponse(-1, statusCode, msg, null);
        if (callback != null) {
            callback.onNetEnd(-1, statusCode, msg, null, extra);
        }
    }
}
