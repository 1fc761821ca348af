package com.tencent.gamehelper.model2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One area (zone) in the /game/server reply, with its servers.
 */
public class AreaInfo {
    public int areaId;
    public String areaName;
    /** 0 to 3, the area state icon. */
    public int areaStatus;
    /** How many of the servers have an id among the ids given to parseList. */
    public int selectedCount;
    /** ServerInfo items, or null when the area has no "servers" array. */
    public List servers;

    /**
     * Reads the array of areas {areaId, areaName, areaStatus, servers[{serverId, serverName,
     * groupId, state}]}. selectedServerIds may be null, which counts no server as selected.
     */
    public static List parseList(JSONArray array, int[] selectedServerIds) {
        List areas = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            AreaInfo area = new AreaInfo();
            area.areaId = obj.optInt("areaId");
            area.areaName = obj.optString("areaName");
            area.areaStatus = obj.optInt("areaStatus");
            JSONArray serverArray = obj.optJSONArray("servers");
            if (serverArray != null) {
                area.servers = new ArrayList();
                for (int j = 0; j < serverArray.length(); j++) {
                    JSONObject serverObj = serverArray.optJSONObject(j);
                    if (serverObj == null) {
                        continue;
                    }
                    ServerInfo server = new ServerInfo(serverObj);
                    area.servers.add(server);
                    if (selectedServerIds != null) {
                        for (int id : selectedServerIds) {
                            if (id == server.serverId) {
                                area.selectedCount++;
                                break;
                            }
                        }
                    }
                }
            }
            areas.add(area);
        }
        return areas;
    }
}
