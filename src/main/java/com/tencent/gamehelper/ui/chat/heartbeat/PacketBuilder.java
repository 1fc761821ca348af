/*
 * Builds the two binary packets written on the heartbeat socket. Both start with the same header
 * of five big-endian shorts and a random int, followed by a 4-byte length and a body. The
 * heartbeat's body is an empty JSON object. The group packet's body is a JSON object of role and
 * session fields encrypted with XxteaCipher.
 */
package com.tencent.gamehelper.ui.chat.heartbeat;

import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.util.CommonUtils;
import com.tencent.gamehelper.util.XxteaCipher;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PacketBuilder {
    /**
     * Writes header shorts 1, 6, 1, 1, 1 and a random int, then the length and bytes of "{}", 20
     * bytes in all; HeartbeatConnection builds this once and reuses it for every heartbeat, so the
     * random int is the same each time.
     */
    public static final byte[] buildHeartbeatPacket() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        try {
            dataOutputStream.writeShort(1);
            dataOutputStream.writeShort(6);
            dataOutputStream.writeShort(1);
            dataOutputStream.writeShort(1);
            dataOutputStream.writeShort(1);
            dataOutputStream.writeInt(CommonUtils.random.nextInt());
            String json = new JSONObject().toString();
            byte[] jsonB = json.getBytes();
            dataOutputStream.writeInt(jsonB.length);
            dataOutputStream.write(jsonB);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The bytes are taken before closing; a ByteArrayOutputStream gives its bytes without
        // being closed, so even a failing close still returns the full buffer.
        byte[] buffer = byteArrayOutputStream.toByteArray();
        try {
            dataOutputStream.close();
            byteArrayOutputStream.close();
            return buffer;
        } catch (IOException e2) {
            e2.printStackTrace();
            return buffer;
        }
    }

    /**
     * Returns an empty array when role is null or the set is null or empty, which sendGroupIds
     * treats as nothing to send. The header differs from the heartbeat's only in its second short,
     * 1001.
     */
    public static final byte[] buildGroupPacket(Role role, Set groupIds, int type) {
        byte[] buffer = new byte[0];
        if (role != null && groupIds != null && groupIds.size() > 0) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            try {
                dataOutputStream.writeShort(1);
                dataOutputStream.writeShort(1001);
                dataOutputStream.writeShort(1);
                dataOutputStream.writeShort(1);
                dataOutputStream.writeShort(1);
                dataOutputStream.writeInt(CommonUtils.random.nextInt());
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A JSONException stops filling the body at the failing field, and whatever was put so
            // far is still sent.
            JSONObject body = new JSONObject();
            try {
                body.put("uin", role.f_uin);
                body.put("roleId", role.f_roleId);
                JSONArray gidsArray = new JSONArray();
                Iterator it = groupIds.iterator();
                while (it.hasNext()) {
                    // Each element must be a Long, since any other type makes the cast throw
                    // ClassCastException, which is not caught here.
                    long gid = ((Long) it.next()).longValue();
                    gidsArray.put(gid);
                }
                body.put("groupIds", gidsArray);
                body.put("online", 1);
                // userId and token come from SpManager's stored strings, not from the role.
                body.put("userId", SpManager.getInstance().getString2("user_id"));
                body.put("gameId", role.f_gameId);
                body.put("token", SpManager.getInstance().getString2("token"));
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            try {
                // The length written is that of the encrypted bytes, so the reader can frame the
                // body before decrypting it.
                byte[] encrypted = XxteaCipher.encrypt(body.toString().getBytes(), BaseNetScene.getTeaKey().getBytes());
                dataOutputStream.writeInt(encrypted.length);
                dataOutputStream.write(encrypted);
            } catch (IOException e3) {
                e3.printStackTrace();
            }
            byte[] packet = byteArrayOutputStream.toByteArray();
            try {
                dataOutputStream.close();
                byteArrayOutputStream.close();
            } catch (IOException e4) {
                e4.printStackTrace();
            }
            return packet;
        }
        return buffer;
    }
}
