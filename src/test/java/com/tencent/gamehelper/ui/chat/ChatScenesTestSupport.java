package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;
import com.tencent.gamehelper.storage.StorageManager;

/**
 * What the chat scene tests share: opening ChatActivity for a scene as its callers do, and reading
 * and tapping what a screen shows.
 */
public class ChatScenesTestSupport {
    /**
     * Signs Alice in through the app's login path. An earlier test of this JVM leaves the app
     * holding her game and database while the backend starts afresh, so the game choice is
     * skipped: the database is closed first (as signing out does) and she takes game 10006 on the
     * backend beforehand, so her roles are hers again.
     */
    public static TestEnv signIn() throws Exception {
        EventManager.getInstance().sendEvent(EventId.ON_PLATFORM_ACCOUNT_LOGOUT, null);
        long end = System.currentTimeMillis() + 2000;
        while (StorageManager.getCurDb() != null && System.currentTimeMillis() < end) {
            TestEnv.idle(100);
        }
        new FriendClient(10001, 10006);
        TestEnv env = new TestEnv();
        env.signIn("10001", "alice123");
        env.run(3000);
        return env;
    }

    /** Stores a room (or group) and the role's place in it, as entering it stores them. */
    static void storeRoom(long roomId, String name, long roleId, int shipType) {
        Contact room = new Contact();
        room.f_roleId = roomId;
        room.f_roleName = name;
        ContactStorage.getInstance().addOrUpdate(room);
        RoleFriendShip ship = new RoleFriendShip();
        ship.f_belongToRoleId = roleId;
        ship.f_roleId = roomId;
        ship.f_type = shipType;
        RoleFriendShipStorage.getInstance().addOrUpdate(ship);
    }

    /** Opens ChatActivity as GroupContactFragment and the other callers do, and runs it. */
    static Activity openScene(TestEnv env, String scene, long contactId, long roleId) {
        Intent intent = new Intent(env.top(), ChatActivity.class);
        intent.putExtra("KEY_CHAT_SCENES", scene);
        intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", contactId);
        intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", roleId);
        env.top().startActivity(intent);
        return env.runUntil(ChatActivity.class, 5000);
    }

    /** Builds ChatActivity for a scene on its own, to see whether it closes at once. */
    static Activity buildScene(String scene, long contactId, long roleId) {
        Intent intent = new Intent();
        intent.putExtra("KEY_CHAT_SCENES", scene);
        intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", contactId);
        intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", roleId);
        return TestEnv.start(ChatActivity.class, intent).get();
    }

    /** The texts of the rows the list shows. */
    static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sb.append(TestEnv.texts(list.getAdapter().getView(i, null, list))).append('\n');
        }
        return sb.toString();
    }

    /** Taps the button labelled text in the dialog fragment shown under tag. */
    static void tapDialogButton(Activity activity, String tag, String text) {
        View root = ((android.support.v4.app.DialogFragment) ((FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
        find(root, text).performClick();
    }

    private static View find(View v, String text) {
        if (v instanceof Button && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
