package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.content.Intent;

import com.tencent.gamehelper.ui.personhomepage.PersonalHomePageActivity;

/**
 * Opens the home page of a person shown in a moment list.
 */
public class MomentNavigator {

    /**
     * The signed-in user's own page for their own id, another's page otherwise.
     */
    public static void open(Activity activity, MomentConfig config, long userId, int jumpType) {
        Intent intent = new Intent(activity, PersonalHomePageActivity.class);
        intent.putExtra("personal_homepage_id", userId == config.myUserId ? 0 : 2);
        intent.putExtra("personal_homepage_user_id", String.valueOf(userId));
        activity.startActivity(intent);
    }
}
