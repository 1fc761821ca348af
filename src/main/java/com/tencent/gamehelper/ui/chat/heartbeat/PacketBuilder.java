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

    public static final byte[] buildGroupPacket(Role role, Set groupids, int type) {
        byte[] buffer = new byte[0];
        if (role != null && groupids != null && groupids.size() > 0) {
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
            JSONObject obj = new JSONObject();
            try {
                obj.put("uin", role.f_uin);
                obj.put("roleId", role.f_roleId);
                JSONArray gidsArray = new JSONArray();
                Iterator it = groupids.iterator();
                while (it.hasNext()) {
                    long gid = ((Long) it.next()).longValue();
                    gidsArray.put(gid);
                }
                obj.put("groupIds", gidsArray);
                obj.put("online", 1);
                obj.put("userId", SpManager.getInstance().getString2("user_id"));
                obj.put("gameId", role.f_gameId);
                obj.put("token", SpManager.getInstance().getString2("token"));
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            try {
                byte[] tmp = XxteaCipher.encrypt(obj.toString().getBytes(), BaseNetScene.getTeaKey().getBytes());
                dataOutputStream.writeInt(tmp.length);
                dataOutputStream.write(tmp);
            } catch (IOException e3) {
                e3.printStackTrace();
            }
            byte[] buffer2 = byteArrayOutputStream.toByteArray();
            try {
                dataOutputStream.close();
                byteArrayOutputStream.close();
            } catch (IOException e4) {
                e4.printStackTrace();
            }
            return buffer2;
        }
        return buffer;
    }
}
