/*
 * Fetches a page of the information list for a given type and delivers it to a DeviceInfoListener.
 * getPath puts the type, the page and a fixed format of 0 in the query string, and getUrl appends
 * it to Constants.apiBaseUrl. The HTTP handlers turn every outcome into an errCode/retCode pair
 * for parseResponse. parseResponse posts a ListResultTask to the Handler and reports the fetch
 * with its elapsed time under logBase plus 23.
 */
package com.tencent.gamehelper.netscene;

import android.os.Handler;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.tencent.gamehelper.config.Constants;
import com.tencent.gamehelper.device.DeviceInfoListener;
import com.tencent.gamehelper.stat.GameStatReporter;

public class ListInfoScene extends BaseNetScene {

    private int type;
    private int page;
    private Handler handler;
    DeviceInfoListener listener;
    int sceneId;
    private long startTime;
    int logBase;
    private String tag;
    private Map params = new HashMap();

    public ListInfoScene(int sceneId, DeviceInfoListener listener, int nPage, int type, String tag, int logBase) {
        this.listener = listener;
        this.page = nPage;
        this.type = type;
        this.sceneId = sceneId;
        this.logBase = logBase;
        // The Handler binds to the constructing thread's Looper, so construction needs a thread
        // that has one, and ListResultTask runs there.
        handler = new Handler();
        startTime = System.currentTimeMillis();
        this.tag = tag;
    }

    @Override
    protected String getPath() {
        // Type 1 and page 2 produce "/game/listinfo?action=listInfo&type=1&page=2&format=0&".
        StringBuilder sb = new StringBuilder();
        sb.append("/game/listinfo?");
        sb.append("action=listInfo&");
        sb.append("type").append("=").append(type).append("&");
        sb.append("page").append("=").append(page).append("&");
        sb.append("format").append("=").append(0).append("&");
        return sb.toString();
    }

    @Override
    public String getUrl() {
        return Constants.apiBaseUrl+getPath();
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int errCode, int retCode, String retMsg, JSONObject data) {
        handler.post(new ListResultTask(this, errCode, retCode, data, retMsg));

        // The duration is measured from construction, not from sending.
        GameStatReporter.reportDetailTrack(logBase + 23, "资讯列表拉取次数",getUrl(), "InformationFragment",type+"",(int)(System.currentTimeMillis() - startTime));
        return 0;
    }

    @Override
    public void handleSuccess(int statusCode, Header[] headers, byte[] rspData) {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            JSONObject jsonObject = null;
            if (rspData == null) {
                parseResponse(-1,-1,"",null);
                return;
            } else {
                try {
                    // A parse failure reports errCode -1 and returns at once, so parseResponse
                    // runs only once per response.
                    jsonObject = new JSONObject(new String(rspData));
                } catch (JSONException e) {
                    e.printStackTrace();
                    parseResponse(-1,-1,"",null);
                    return;
                }
            }

            if (jsonObject == null) {
                parseResponse(-1,-1,"",null);

            } else {
                try {
                    // retCode is passed as 0, so success rests on the server's retCode string
                    // being exactly "0". A missing retCode or retInfo lands in the catch.
                    parseResponse("0".equals(jsonObject.getString("retCode")) ? 0 : -1, 0, jsonObject.getString("retInfo"), jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    parseResponse(-1,-1,"",null);
                }
            }
        } else {
            parseResponse(-1,-1,new String(rspData),null);
        }
    }

    @Override
    public void handleFailure(int statusCode, Header[] headers, byte[] rspData, Throwable error) {
        // The HTTP status reaches the listener as retCode.
        parseResponse(-1,statusCode,"",null);
    }
}
