/*
 * Opens the visitor list for user 10001 and game 10006 right after sign-in, with a backend started
 * per test. With no visits recorded, the empty tip must be visible and the list adapter must hold
 * zero rows.
 */
package com.tencent.gamehelper.ui.personhomepage;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The visitors of a home page as ButtonHandler opens them (followed_or_visited 0, userId, gameId),
 * for a fresh user of the backend stand-in whom nobody has visited.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitHistoryActivityTest {
    private TestEnv env;

    @Before
    public void setUp() {
        TestEnv.startBackend();
        env = new TestEnv();
        env.signIn("10001", "alice123");
        env.run(2000);
    }

    @After
    public void tearDown() {
        TestEnv.stopBackend();
    }

    @Test
    public void noVisitorsShowsTheEmptyTip() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisitHistoryActivity.class);
        intent.putExtra("followed_or_visited", 0);
        // Intent extras are typed, so userId goes in as a long (10001L) and gameId as an int. A
        // typed read of the wrong type falls back to its default.
        intent.putExtra("userId", 10001L);
        intent.putExtra("gameId", 10006);
        env.launch(VisitHistoryActivity.class, intent);
        VisitHistoryActivity visits = (VisitHistoryActivity) env.run(2000);
        assertEquals(View.VISIBLE, visits.findViewById(R.id.visit_empty).getVisibility());
        // Checking both the tip and an empty adapter means that a tip shown over leftover rows
        // would still fail.
        assertEquals(0, ((android.widget.ListView) visits.findViewById(R.id.visit_list)).getAdapter().getCount());
    }
}
