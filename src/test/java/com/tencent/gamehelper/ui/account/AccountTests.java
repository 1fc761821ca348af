package com.tencent.gamehelper.ui.account;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.storage.StorageManager;
import com.tencent.gamehelper.ui.main.MainActivity;

import org.robolectric.RuntimeEnvironment;

/**
 * What the account, game and server status tests share: signing in user 10001 (Alice) of the
 * backend stand-in, the game chosen at sign-in, and reading list rows.
 */
public class AccountTests {
    /** Signs in as a user would and lets the program settle. */
    public static void signIn(TestEnv env) {
        // A user signed in by an earlier test of this process still has its database open.
        EventManager.getInstance().sendEvent(EventId.ON_PLATFORM_ACCOUNT_LOGOUT, null);
        for (int i = 0; i < 20 && StorageManager.getCurDb() != null; i++) {
            TestEnv.idle(100);
        }
        env.signIn("10001", "alice123");
        env.runUntil(MainActivity.class, 10000);
        env.run(1000);
        if (AccountMgr.getInstance().getCurrentGameInfo() == null) {
            throw new IllegalStateException("sign-in did not reach a current game");
        }
    }

    /** The current game, the one chosen at sign-in. */
    public static int gameId() {
        return AccountMgr.getInstance().getCurrentGameInfo().f_gameId;
    }

    /** The row the list's adapter gives at the first position whose texts contain text, or null. */
    public static View row(AbsListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (TestEnv.texts(v).contains(text)) {
                return v;
            }
        }
        return null;
    }

    /** Whether the image view shows the drawable res, as its image or else as its background. */
    public static boolean shows(ImageView v, int res) {
        return (v.getDrawable() != null ? v.getDrawable() : v.getBackground()).getConstantState()
                == RuntimeEnvironment.getApplication().getDrawable(res).getConstantState();
    }
}
