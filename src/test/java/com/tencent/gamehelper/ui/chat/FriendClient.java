package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.TestEnv;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Another user of the backend stand-in, on another phone: signs in with an account, takes a game
 * and sends chat messages from one of its roles, as that user's app would.
 */
class FriendClient {
    final String userId;
    private String token;

    /** Signs account uin in and takes game gameId, so its roles of that game are its own. */
    FriendClient(long uin, int gameId) throws Exception {
        JSONObject login = post("/user/login", "uin=" + uin + "&keyType=0&key=k&appId=1600000018&nickname=n").getJSONObject("data");
        userId = login.getString("userId");
        token = login.getString("token");
        post("/user/addgames", "gameIds=" + gameId + "&" + auth());
    }

    /** Sends text from role fromRoleId to role toRoleId (or to group groupId when not 0). */
    void send(long fromRoleId, long toRoleId, long groupId, String text) throws Exception {
        post("/game/sendmessage", "fromRoleId=" + fromRoleId + "&toRoleId=" + toRoleId + "&groupId=" + groupId
                + "&message=" + URLEncoder.encode(text, "UTF-8") + "&links=%5B%5D&" + auth());
    }

    /** Role roleId takes a free seat of battle room roomId, as the room's one-key enter does. */
    void enterRoom(long roleId, long roomId) throws Exception {
        post("/game/enterbattleroom", "roleId=" + roleId + "&roomId=" + roomId + "&source=1&force=1&type=0&actId=0&" + auth());
    }

    /** The messages the backend holds for this user, as its offline fetch gets them (JSON text). */
    String offline() throws Exception {
        return String.valueOf(post("/game/offlinemessage", auth()).opt("data"));
    }

    private String auth() {
        return "userId=" + userId + "&token=" + token;
    }

    private static JSONObject post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestEnv.backend.getBaseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(bytes);
        }
        JSONObject root = new JSONObject(bytes.toString("UTF-8"));
        if (root.optInt("returnCode") != 0) {
            throw new IllegalStateException(path + ": " + root);
        }
        return root;
    }
}
