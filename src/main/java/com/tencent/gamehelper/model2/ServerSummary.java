package com.tencent.gamehelper.model2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A followed server with its state, from the "servers" array of the /user/optpush reply.
 */
public class ServerSummary {
    public String areaName;
    public String serverName;
    /** 0 to 3, or -1 when the entry has no serverStatus; the area state is shown then. */
    public int serverStatus;
    public int areaStatus;

    /**
     * Reads the array {serverId, areaName, serverName, serverStatus, areaStatus}. serverIds must
     * be at least as long as the array: entry i writes its serverId to serverIds[i].
     */
    public static List parseList(JSONArray array, int[] serverIds) {
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            serverIds[i] = obj.optInt("serverId");
            ServerSummary summary = new ServerSummary();
            summary.areaName = obj.optString("areaName");
            summary.serverName = obj.optString("serverName");
            summary.serverStatus = obj.optInt("serverStatus", -1);
            summary.areaStatus = obj.optInt("areaStatus");
            list.add(summary);
        }
        return list;
    }
}
