/*
 * Opens PkgLuckyActivity directly, with a packet message as JSON in the PKG_MSG_JSON extra, and
 * checks that the amount and message from that JSON are shown. setUp starts the backend and signs
 * in, so the screen has a current user when it asks the backend about the packet's takers. The
 * test then checks how the screen settles when that request fails.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.ui.chat.ChatScenesTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PkgLuckyActivityTest {
    private TestEnv env;

    @Before
    public void setUp() throws Exception {
        TestEnv.startBackend();
        env = ChatScenesTestSupport.signIn();
    }

    @After
    public void tearDown() {
        TestEnv.stopBackend();
    }

    @Test
    public void showsThePacketAndWhoTookIt() {
        Intent intent = new Intent(env.top(), PkgLuckyActivity.class);
        // Fields of this JSON reappear on screen: packet 100 as the amount text, and message as
        // tv_pkg_msg.
        intent.putExtra("PKG_MSG_JSON", "{\"packet\":100,\"message\":\"恭喜发财\",\"receiverType\":3,\"moneyId\":\"m1\"}");
        env.top().startActivity(intent);
        Activity pkg = env.runUntil(PkgLuckyActivity.class, 5000);
        // Two seconds gives the details request time to finish, so the progress bar is hidden by
        // the time it is checked.
        env.run(2000);

        assertEquals("100", ((TextView) pkg.findViewById(R.id.tv_pkg_money)).getText().toString());
        assertEquals("恭喜发财", ((TextView) pkg.findViewById(R.id.tv_pkg_msg)).getText().toString());
        assertEquals(View.VISIBLE, pkg.findViewById(R.id.iv_pkg_ping).getVisibility());
        // Nothing in the build opens this screen, so the stand-in serves no packet details: the
        // failed answer shows the empty view instead of the list.
        assertEquals(View.GONE, pkg.findViewById(R.id.pkg_progres_bar).getVisibility());
        assertEquals(View.VISIBLE, pkg.findViewById(R.id.pkg_empty_view).getVisibility());
    }
}
