/*
 * Packs the game, room, seat, invited role and type into a request to /game/invitebattle; nothing
 * from the reply is stored.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Invites role friendRoleId into seat seatId of open-black room roomId of game gameId.
 */
public class InviteFriendScene extends BaseNetScene {
    /**
     * Holds the five request fields, filled once in the constructor.
     */
    private Map params = new HashMap();

    public InviteFriendScene(int gameId, long roomId, long seatId, long friendRoleId, int type) {
        params.put("gameId", gameId);
        params.put("roomId", roomId);
        params.put("seatId", seatId);
        params.put("friendRoleId", friendRoleId);
        params.put("type", type);
    }

    @Override
    protected String getPath() {
        return "/game/invitebattle";
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int errCode, int tipCode, String tips, JSONObject root) {
        // Always 0 whatever the codes; no outcome of the invitation is read here.
        return 0;
    }
}
