/*
 * Fetches one information article's detail and routes the outcome to a DeviceInfoListener. getPath
 * puts the id in the query string, getUrl appends that to Constants.apiBaseUrl, and the body is
 * sent unencrypted. handleSuccess and handleFailure reduce every HTTP outcome to an
 * errCode/retCode pair for parseResponse. parseResponse posts a DetailResultTask to the Handler
 * and reports the time elapsed since construction.
 */
package com.tencent.gamehelper.netscene;

import android.os.Handler;

import java.net.HttpURLConnection;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.tencent.gamehelper.config.Constants;
import com.tencent.gamehelper.device.DeviceInfoListener;
import com.tencent.gamehelper.stat.GameStatReporter;

public class InformationDetailScene extends BaseNetScene {
    int sceneId;
    DeviceInfoListener listener;
    private int infoId;
    private Handler handler;
    private long startTime;
    int logBase;

    public InformationDetailScene( int sceneId, DeviceInfoListener listener, int infoId, int logBase)
    {
        this.sceneId = sceneId;
        this.infoId = infoId;
        this.logBase = logBase;
        this.listener = listener;
        // The no-argument Handler binds to the constructing thread's Looper, so the scene must be
        // created on a thread that has one. Results are delivered on that thread.
        handler = new Handler();
        // Timing starts here, so the reported duration includes any time before the request was
        // sent.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected String getPath() {
        StringBuilder sb = new StringBuilder();
        // For infoId 42 this yields "/game/detailinfo?action=detailInfo&iInfoId=42&".
        sb.append("/game/detailinfo?");
        sb.append("action=detailInfo&");
        sb.append("iInfoId").append("=").append(infoId).append("&");
        return sb.toString();
    }

    @Override
    protected Map getParams() {
        return null;
    }

    @Override
    public byte[] buildEncryptedBody() {
        // No encryption is applied to this request's body.
        return super.buildPlainBody();
    }

    @Override
    protected int parseResponse(int errCode, int retCode, String retMsg, JSONObject data) {

        // The task is posted rather than called, so the listener runs on the Handler's thread.
        handler.post(new DetailResultTask(this, errCode, retCode,data, retMsg));
        GameStatReporter.reportDetailTrack(logBase + 25, "资讯详情信息拉取次数", getUrl(), "InformationDetailActivity",
                infoId + "", (int) (System.currentTimeMillis() - startTime));
        return 0;
    }

    @Override
    public String getUrl() {
        return Constants.apiBaseUrl + getPath();
    }

    @Override
    public void handleSuccess(int statusCode, Header[] headers, byte[] rspData) {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            JSONObject jsonObject = null;
            // An empty 200 response and a body that is not JSON both end as errCode -1 with
            // retCode -1.
            if (rspData == null) {
                parseResponse(-1,-1,"",null);
                return;
            } else {

                try {
                    jsonObject = new JSONObject(new String(rspData));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (jsonObject == null) {
                parseResponse(-1,-1,"",null);

            } else {
                try {
                    // Only a retCode string exactly equal to "0" counts as success. retCode is
                    // passed as 0, so errCode alone decides the outcome. If retCode or retInfo is
                    // absent, getString throws and a failure result is passed to parseResponse.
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
        // The HTTP status is passed as retCode, so the listener sees it through notifyStatus.
        parseResponse(-1,statusCode,"",null);
    }
}
