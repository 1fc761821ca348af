package com.tencent.gamehelper.upload;

import android.app.Activity;

/**
 * Uploads a cropped picture as the icon of one of the signed-in user's roles, through
 * /game/uploadroleicon with the role id.
 */
public class GameRoleAvatarRequest extends UserAvatarRequest {

    public GameRoleAvatarRequest(Activity activity, String filePath, String roleId) {
        super(activity, filePath);
        params.put("roleId", roleId);
    }

    @Override
    protected String getPath() {
        return "/game/uploadroleicon";
    }
}
