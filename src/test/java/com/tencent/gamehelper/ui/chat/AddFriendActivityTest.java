/*
 * Checks the friend-request list of the signed-in account against the test backend: the list shows
 * twelve requests, and accepting the first one hides that row's action bar and shows the answer
 * image. The backend is started and the user signed in before each test, and the backend is
 * stopped after it.
 */
package com.tencent.gamehelper.ui.chat;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddFriendActivityTest {
    @Before
    public void setUp() throws Exception {
        TestEnv.startBackend();
        ChatScenesTestSupport.signIn();
    }

    @After
    public void tearDown() {
        TestEnv.stopBackend();
    }

    @Test
    public void acceptingARequestShowsTheAnswer() {
        AddFriendActivity activity = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.friends_list);
        assertEquals(12, list.getAdapter().getCount());

        // The row is built apart from the list and kept, so the click must change this same view
        // object for the checks below to see it.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.accept_apply).performClick();
        // The row changes only some time after the click, so it is checked after idling.
        TestEnv.idle(500);
        assertEquals(View.VISIBLE, row.findViewById(R.id.apply_image).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.bottom_layout).getVisibility());
    }
}
