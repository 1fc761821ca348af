package com.tencent.gamehelper.ui.moment.message;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The moment messages screen as ButtonHandler starts it by class name, for a fresh user of the
 * backend stand-in who has no moments yet.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageMomentActivityTest {
    private TestEnv env;

    @Before
    public void setUp() {
        TestEnv.startBackend();
        env = new TestEnv();
        env.signIn("10003", "carol123");
        env.run(2000);
    }

    @After
    public void tearDown() {
        TestEnv.stopBackend();
    }

    @Test
    public void noMessagesShowTheTipAndTheFilterSwitchesBothWays() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), MessageMomentActivity.class.getName()));
        env.launch(MessageMomentActivity.class, intent);
        MessageMomentActivity screen = (MessageMomentActivity) env.run(2000);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.message_empty_view).getVisibility());
        assertEquals("还没有新的动态消息", ((TextView) screen.findViewById(R.id.tv_empty_tip)).getText().toString());

        TextView filter = (TextView) screen.findViewById(R.id.message_filter);
        assertEquals("只看评论", filter.getText().toString());
        filter.performClick();
        env.run(1500);
        assertEquals("查看全部", filter.getText().toString());
        filter.performClick();
        env.run(1500);
        assertEquals("只看评论", filter.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.message_empty_view).getVisibility());
    }
}
