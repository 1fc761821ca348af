/*
 * Chooses the page type by comparing the target id with the signed-in user's id and then with the
 * app friend list, and starts PersonalHomePageActivity with that type and the id.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.content.Context;
import android.content.Intent;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.util.CommonUtils;

/**
 * Opens the home page of a user by id: PersonalHomePageActivity as the user's own page (type 0), a
 * friend's (1) or another user's (2).
 */
public class HomePageActivity {

    public static void launch(Context context, long userId) {
        AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
        // Without account info the own id is taken as 0, so then only a target id of 0 counts as
        // the user's own page.
        long myUserId = account != null ? CommonUtils.parseLong(account.userId) : 0;
        int pageType;
        if (userId == myUserId) {
            pageType = 0;
        } else if (AppFriendShipManager.getInstance().isAppFriend(userId, myUserId)) {
            pageType = 1;
        } else {
            pageType = 2;
        }
        Intent intent = new Intent(context, PersonalHomePageActivity.class);
        intent.putExtra("personal_homepage_id", pageType);
        // The target id travels as a string extra, not as a long.
        intent.putExtra("personal_homepage_user_id", String.valueOf(userId));
        context.startActivity(intent);
    }
}
