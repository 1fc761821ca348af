/*
 * Posts a comment on a target to a domain read from preferences, sending the fields as a
 * URL-encoded form body with "_method=PUT". Authentication comes from the locally stored login
 * ticket: getExtraParam builds a "uin=o…; skey=…" string, and calcGtk derives the g_tk number from
 * the same skey. handleSuccess and handleFailure reduce every outcome to one parseResponse call.
 * That call wraps the result in a CommentResultTask and posts it to the Handler made in the
 * constructor, so the DeviceInfoListener runs on that thread.
 */
package com.tencent.gamehelper.netscene;

import android.os.Handler;

import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.device.DeviceInfoListener;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.util.Logger;
import com.tencent.mid.api.MidService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oicq.wlogin_sdk.request.Ticket;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleCommentNetScene extends BaseNetScene {
    /**
     * Passed back to the listener with every result so callers can match results to requests.
     */
    int requestId;
    private String targetId;
    private String content;
    DeviceInfoListener callback4;
    private Handler handler;
    private int source;

    /**
     * Must run on a thread with a Looper, because new Handler() binds to the current thread's
     * Looper and throws without one. The listener is later called on that same thread.
     */
    public ArticleCommentNetScene(int reqId, DeviceInfoListener cb, String targetId, String content, int source) {
        requestId = reqId;
        this.targetId = targetId;
        this.content = content;
        callback4 = cb;
        handler = new Handler();
        this.source = source;
    }

    @Override
    protected String getPath() {
        String path = "/article/comment";
        return path;
    }

    @Override
    public String getUrl() {
        // The base comes from the "comment_read_domain" preference, not from the common base URL.
        return SpManager.getInstance().getString2("comment_read_domain") + getPath();
    }

    @Override
    protected Map getParams() {
        Map params = new HashMap();
        AccountMgr.PlatformAccountInfo platformAccount = AccountMgr.getInstance().getPlatformAccountInfo();
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        // Without a platform account, "thrdes" is omitted entirely. Without a current game it
        // carries only the userId.
        if (platformAccount != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userId", platformAccount.userId);
                if (gameItem != null) {
                    jsonObject.put("gameId", gameItem.f_gameId);
                }
                params.put("thrdes", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        params.put("content", content);
        params.put("targetid", targetId);
        params.put("_method", "PUT");
        params.put("code", 0);
        params.put("source", source);
        // calcGtk runs twice, once for the log and once for the parameter. Both read the same
        // stored ticket, so they agree unless the ticket changes in between.
        int g_tk = calcGtk();
        Logger.logDebug("" + getClass(), "g_tk = " + g_tk);
        params.put("g_tk", calcGtk());
        // Appending to "" turns a null id into the text "null".
        params.put("deviceid", MidService.getMid(AppEnv.getInstance().getContext()) + "");
        return params;
    }

    @Override
    protected int parseResponse(int errCode, int tipCode, String tips, JSONObject data) {
        // The outcome reaches the listener asynchronously, and parseResponse itself always returns
        // 0. tipCode is dropped here, and tips becomes the task's message.
        ArticleCommentNetScene.CommentResultTask commentResultTask = new ArticleCommentNetScene.CommentResultTask(errCode, data, tips);
        handler.post(commentResultTask);
        return 0;
    }

    /**
     * The body is "key=value&" for every entry, with a trailing "&". Values are URL-encoded as UTF-8,
     * and the order follows HashMap iteration. For example, {code=0, source=2} can give
     * "code=0&source=2&". A null value such as content makes toString throw. An empty map yields a
     * null body.
     */
    @Override
    public byte[] buildEncryptedBody() {
        Map params = getParams();
        if (!params.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (Iterator iterator = params.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String key = (String) entry.getKey();
                String value = entry.getValue().toString();
                try {
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String part = key + "=" + value + "&";
                builder.append(part);
            }
            return builder.toString().getBytes();

        } else {
            return null;
        }
    }

    @Override
    public void handleSuccess(int statusCode, Header[] headers, byte[] responsebody) {
        // Only status 200 parses the body. A null body produces one error call here, and the check
        // below avoids a second one. A body that is not valid JSON leaves jsonObject null and
        // reports -1. For valid JSON, the reply's own "errCode" field is the result (-1 when
        // absent), and the whole object is passed on.
        if (statusCode == 200) {
            JSONObject jsonObject = null;
            if (responsebody == null) {
                parseResponse(-1, -1, "", null);
            } else {
                try {
                    String res = new String(responsebody);
                    jsonObject = new JSONObject(res);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (null == jsonObject) {
                if (responsebody != null) {
                    parseResponse(-1, -1, "", null);
                }
            } else {
                parseResponse(jsonObject.optInt("errCode", -1), 0, "", jsonObject);
            }
        } else {
            // For any other status, the raw body text becomes the tips message.
            parseResponse(-1, -1, new String(responsebody), null);
        }
    }

    @Override
    public void handleFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // The HTTP status goes into the tip-code slot, which CommentResultTask ignores. The
        // listener sees errCode -1 and an empty string.
        parseResponse(-1, statusCode, "", null);
        Logger.logDebug("" + getClass(), getClass() + " request failed");
    }

    @Override
    public String getExtraParam() {
        // Reads ticket type 4096 for the account stored under "account_name". With no ticket the
        // skey part is empty, e.g. "uin=o12345; skey=".
        String uin = SpManager.getInstance().getString2("account_name");
        Ticket skey = SpManager.getInstance().getLocalTicket(uin, 4096);
        return "uin=o" + uin + "; skey=" + (skey == null ? "" : new String(skey._sig));
    }

    /**
     * Starts at 2013. For each character it adds (hash shifted left 5, masked to 31 bits) plus the
     * char code, then masks the final value to a non-negative int. For skey "a": 2013 + (64416 +
     * 97) = 66526. Int overflow in the addition wraps, and the final mask keeps the result
     * non-negative. Returns -1 when no ticket is stored.
     */
    private int calcGtk() {
        String uin = SpManager.getInstance().getString2("account_name");
        Ticket skey = SpManager.getInstance().getLocalTicket(uin, 4096);
        if (skey != null) {
            String skeyStr = new String(skey._sig);
            Logger.logDebug("" + getClass(), "uin = " + uin);
            int hash = 2013;

            for (int i = 0, len = skeyStr.length(); i < len; i++) {
                hash += (hash << 5 & 2147483647) + skeyStr.charAt(i);
            }

            return hash & 2147483647;
        }
        return -1;
    }

    /**
     * Carries one result, captured at parse time, over to the Handler's thread.
     */
    class CommentResultTask implements Runnable {
        private final int errCode;
        private final JSONObject result;
        private final String errMsg;

        CommentResultTask(int errCode, JSONObject jsonObject, String errMsg) {
            this.errCode = errCode;
            this.result = jsonObject;
            this.errMsg = errMsg;
        }

        @Override
        public void run() {
            // Success passes the parsed JSON and message. Any other code passes the JSON as text
            // (or "" when there is none), and the message is not forwarded.
            if (this.errCode == 0) {
                ArticleCommentNetScene.this.callback4.notifyData(requestId, result, errMsg);
            } else {
                String resultStr = result == null ? "" : result.toString();
                ArticleCommentNetScene.this.callback4.notifyStatus(requestId, errCode, resultStr);
            }
        }
    }
}
