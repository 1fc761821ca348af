/*
 * Tests of the moment messages screen and of replying to a comment, each run with Alice signed in.
 * State is built directly on the backend with TestEnv.post: Alice publishes a moment, and then
 * either Bob, logged in only on the backend, likes and comments on it, or Alice comments on it
 * herself. The first test opens the messages screen, toggles its filter, and compares the joined
 * texts of the list after each toggle. The second test opens SingleMomentActivity for the moment
 * and calls the comment's clickable span. That opens a new instance with the input focused.
 */
package com.tencent.gamehelper.ui.moment.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.moment.SingleMomentActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * The moment messages screen as ButtonHandler starts it by class name, for Alice (10001), while Bob
 * (10002) likes and comments on her moment through the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageMomentActivityTest {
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
    public void aLikeAndACommentShowAndCommentsOnlyHidesTheLike() throws Exception {
        Intent intent = new Intent();
        // The intent carries only the component and no extras.
        intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), MessageMomentActivity.class.getName()));
        env.launch(MessageMomentActivity.class, intent);
        MessageMomentActivity screen = (MessageMomentActivity) env.run(2000);
        // Before any like or comment exists, the empty view is visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.message_empty_view).getVisibility());

        AccountMgr.PlatformAccountInfo alice = AccountMgr.getInstance().getPlatformAccountInfo();
        // The publish reply holds the new feedId under data.
        long feedId = TestEnv.post("/moment/publish", "type=1&gameId=10006&text=sunset&userId=" + alice.userId + "&token=" + alice.token)
                .getJSONObject("data").getLong("feedId");
        // Bob gets his userId and token from a direct login request. He is never signed in inside
        // the app.
        JSONObject bob = TestEnv.post("/user/login", "uin=10002&keyType=0&key=k&appId=1600000018&nickname=Bob").getJSONObject("data");
        String bobOn = "&feedId=" + feedId + "&userId=" + bob.getString("userId") + "&token=" + bob.getString("token");
        TestEnv.post("/moment/like", "like=1" + bobOn);
        TestEnv.post("/moment/comment", "text=nice" + bobOn);

        TextView filter = (TextView) screen.findViewById(R.id.message_filter);
        filter.performClick();
        env.run(1500);
        // After the first click the list shows comments only, and the button offers "view all"
        // (查看全部) to switch back.
        assertEquals("查看全部", filter.getText().toString());
        View list = screen.findViewById(R.id.message_listview);
        // The comment row shows Bob, "just now", the reply label, the comment and the moment text.
        // The like has no row here.
        assertEquals("[Bob] [刚刚] [回复] [nice] [sunset]", TestEnv.texts(list));
        filter.performClick();
        env.run(1500);
        assertEquals("只看评论", filter.getText().toString());
        // The second click shows everything, and the like adds a second row with no reply label or
        // comment text.
        assertEquals("[Bob] [刚刚] [回复] [nice] [sunset] [Bob] [刚刚] [sunset]", TestEnv.texts(list));
    }

    @Test
    public void aTapOnACommentOpensTheMomentReadyToComment() throws Exception {
        AccountMgr.PlatformAccountInfo alice = AccountMgr.getInstance().getPlatformAccountInfo();
        String aliceOn = "&userId=" + alice.userId + "&token=" + alice.token;
        long feedId = TestEnv.post("/moment/publish", "type=1&gameId=10006&text=sunset" + aliceOn).getJSONObject("data").getLong("feedId");
        TestEnv.post("/moment/comment", "text=nice&feedId=" + feedId + aliceOn);
        env.launch(SingleMomentActivity.class, new Intent(RuntimeEnvironment.getApplication(), SingleMomentActivity.class)
                .putExtra("feedId", feedId).putExtra("friendGameId", 10006));
        SingleMomentActivity moment = (SingleMomentActivity) env.run(2000);
        // When the moment is opened from its feed id alone, the input is not focused.
        assertFalse(moment.findViewById(R.id.single_moment_input).isFocused());

        TextView comments = (TextView) moment.findViewById(R.id.feed_comment_content);
        ((Spanned) comments.getText()).getSpans(0, comments.length(), ClickableSpan.class)[0].onClick(comments);
        SingleMomentActivity reply = (SingleMomentActivity) env.run(2000);
        // The reply opens a new instance on top, not the same screen refocused.
        assertTrue(reply != moment);
        assertTrue(reply.findViewById(R.id.single_moment_input).isFocused());
    }
}
