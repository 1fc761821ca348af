package com.tencent.gamehelper.ui.moment.message;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.manager.AccountMgr;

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
        intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), MessageMomentActivity.class.getName()));
        env.launch(MessageMomentActivity.class, intent);
        MessageMomentActivity screen = (MessageMomentActivity) env.run(2000);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.message_empty_view).getVisibility());

        AccountMgr.PlatformAccountInfo alice = AccountMgr.getInstance().getPlatformAccountInfo();
        long feedId = TestEnv.post("/moment/publish", "type=1&gameId=10006&text=sunset&userId=" + alice.userId + "&token=" + alice.token)
                .getJSONObject("data").getLong("feedId");
        JSONObject bob = TestEnv.post("/user/login", "uin=10002&keyType=0&key=k&appId=1600000018&nickname=Bob").getJSONObject("data");
        String bobOn = "&feedId=" + feedId + "&userId=" + bob.getString("userId") + "&token=" + bob.getString("token");
        TestEnv.post("/moment/like", "like=1" + bobOn);
        TestEnv.post("/moment/comment", "text=nice" + bobOn);

        TextView filter = (TextView) screen.findViewById(R.id.message_filter);
        filter.performClick();
        env.run(1500);
        assertEquals("查看全部", filter.getText().toString());
        View list = screen.findViewById(R.id.message_listview);
        assertEquals("[Bob] [刚刚] [回复] [nice] [sunset]", TestEnv.texts(list));
        filter.performClick();
        env.run(1500);
        assertEquals("只看评论", filter.getText().toString());
        assertEquals("[Bob] [刚刚] [回复] [nice] [sunset] [Bob] [刚刚] [sunset]", TestEnv.texts(list));
    }
}
