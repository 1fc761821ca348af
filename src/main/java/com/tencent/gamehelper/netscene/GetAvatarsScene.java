/*
 * Fetches a user's avatar list from /user/avatars, asking for small and original URLs, and caches
 * it on that user's AppContact record. The full returned array is stored as f_avatars. f_avatar is
 * set only when the user is the logged-in account, taken from the first entry's smallUrl or, when
 * that is empty, from the avatar saved in SpManager. The method returns 0 in every case.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.storage.AppContactStorage;
import com.tencent.gamehelper.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAvatarsScene extends BaseNetScene {

    private Map params = new HashMap();

    public GetAvatarsScene(String friendUserId) {
        params.put("friendUserId", friendUserId);
        params.put("types", "smallUrl,originUrl");
    }

    @Override
    protected String getPath() {
        return "/user/avatars";
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int code, int statusCode, String desc, JSONObject data) {
        try {
            if (code == 0 && statusCode == 0) {
                // The array starts empty, so if the body lacks a data array the record's f_avatars
                // is still written, as "[]".
                JSONArray jsonArray = new JSONArray();
                String avatarUrl = "";

                try {
                    jsonArray = data.getJSONArray("data");
                    if (jsonArray.length() > 0) {
                        avatarUrl = jsonArray.getJSONObject(0).optString("smallUrl");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                long userId = CommonUtils.parseLong((String)params.get("friendUserId"));
                // The record is looked up by the numeric form of the requested friend id, and a
                // new one is created when none exists.
                AppContact appContact = AppContactManager.getInstance().getAppContact(userId);
                if (appContact == null) {
                    appContact = new AppContact();
                }
                appContact.f_userId = userId;
                AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();

                // f_avatar for other users is left as it was. Only the own account falls back to
                // the locally saved avatar when the server gives no smallUrl.
                if (accountInfo != null && CommonUtils.parseLong(accountInfo.userId) == userId) {
                    if (!TextUtils.isEmpty(avatarUrl)) {
                        appContact.f_avatar = avatarUrl;
                    } else {
                        appContact.f_avatar = SpManager.getInstance().getString2("avatar");
                    }
                }

                appContact.f_avatars = jsonArray.toString();
                AppContactStorage.getInstance().addOrUpdate(appContact);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
