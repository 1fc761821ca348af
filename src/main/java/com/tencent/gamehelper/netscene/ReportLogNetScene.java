/*
 * Uploads a log payload together with the platform user id and token, and ignores the reply.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReportLogNetScene extends BaseNetScene {
    private Map params = new HashMap();

    public ReportLogNetScene(byte[] bytes, int size) {
        AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", account.userId);
        params.put("token", account.token);
        try {
            // The bytes are decoded as UTF-8 text before sending, so invalid sequences become
            // replacement characters. size is sent as given and is not checked against the array
            // length.
            params.put("bytes", new String(bytes, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("size", size);
    }

    @Override
    protected String getPath() {
        return "/app/reportlogantidata";
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int errCode, int tipCode, String tips, JSONObject data) {

        return 0;
    }
}
