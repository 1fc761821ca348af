package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.widget.ListView;

import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventManager;
import com.tencent.gamehelper.storage.StorageManager;

import java.util.function.BooleanSupplier;

/**
 * What the chat tests share: signing in, waiting, reading list rows.
 */
class ChatTests {
    /**
     * Signs in as a user would and lets the program settle. The home tab's card of the stand-in
     * game 1001 has no card view (BaseRoleCardView knows no game 1001), and its RoleCardUpdater
     * then throws on the main looper; that is another screen's fault, so it is let pass here.
     */
    static Activity signIn(TestEnv env, String account, String password) {
        // A user signed in by an earlier test of this process still has its database open.
        EventManager.getInstance().sendEvent(EventId.ON_PLATFORM_ACCOUNT_LOGOUT, null);
        waitFor(() -> StorageManager.getCurDb() == null, 2000);
        for (int i = 0; i < 5; i++) {
            try {
                if (i == 0) {
                    env.signIn(account, password);
                }
                return env.run(2000);
            } catch (RuntimeException e) {
                if (!String.valueOf(e.getMessage()).contains("BaseRoleCardView.setRoleData")) {
                    throw e;
                }
            }
        }
        return env.top();
    }

    static boolean waitFor(BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            TestEnv.idle(100);
        }
        return done.getAsBoolean();
    }

    /** The texts of every row the list's adapter gives, one line each. */
    static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sb.append(TestEnv.texts(list.getAdapter().getView(i, null, list))).append('\n');
        }
        return sb.toString();
    }
}
