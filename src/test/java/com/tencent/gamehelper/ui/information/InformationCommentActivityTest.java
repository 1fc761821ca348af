/*
 * Checks the comment screen of an article, opened the way a user reaches it: from the news list,
 * through the article page's comment count. setUp marks external storage as mounted, signs in,
 * waits for a current game, clears the cached channels and opens the article through
 * InfoActivityTest's helpers, keeping the detail activity for the tests. post types and sends a
 * comment, then polls until the input box empties, the sign that the comment was accepted. The
 * first test posts, likes and refreshes, then checks the count back on the detail page; the second
 * checks the empty-input rule and paging.
 */
package com.tencent.gamehelper.ui.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.storage.InfoChannelStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Comments of article 101 (one comment by Bob, up-voted 3 times, on the backend stand-in), opened
 * from the article page's comment count as the user would.
 */
@RunWith(RobolectricTestRunner.class)
public class InformationCommentActivityTest {
    private TestEnv env;
    private InformationDetailActivity detail;

    @Before
    public void setUp() {
        // with shared storage mounted, as on most devices
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestEnv.startBackend();
        env = new TestEnv();
        env.signIn("10001", "alice123");
        env.runUntil(MainActivity.class, 15000);
        for (int i = 0; i < 40 && AccountMgr.getInstance().getCurrentGameInfo() == null; i++) {
            env.run(250);
        }
        // The account's store outlives a test (StorageManager keeps it open), so channels cached by
        // an earlier test would name that test's comment host.
        InfoChannelStorage.getInstance().delAll();
        // Button 1 is the news tile whose channel lists the article opened next.
        Activity news = InfoActivityTest.openNews(env, "{\"buttonId\":1,\"type\":10002,\"name\":\"资讯\",\"eventId\":100}");
        InfoActivityTest.row(news.getWindow().getDecorView(), "新版本「星门」上线").performClick();
        detail = (InformationDetailActivity) env.runUntil(InformationDetailActivity.class, 5000);
        env.run(2000);
    }

    @After
    public void tearDown() {
        TestEnv.stopBackend();
    }

    private InformationCommentActivity openComments() {
        // The comment count area on the detail page opens the comment screen.
        detail.findViewById(R.id.tgt_information_comment_amount_view).performClick();
        Activity a = env.runUntil(InformationCommentActivity.class, 5000);
        env.run(2000);
        return (InformationCommentActivity) a;
    }

    /** Types text and sends it, then waits until the box is emptied by the accepted comment. */
    private static void post(InformationCommentActivity c, String text, TestEnv env) {
        c.commentInput.setText(text);
        c.submitButton.performClick();
        // At most 50 polls of 100 ms, five seconds. If the box never empties, the helper returns
        // anyway and the caller's checks fail.
        for (int i = 0; i < 50 && c.commentInput.length() > 0; i++) {
            env.run(100);
        }
    }

    @Test
    public void commentIsPostedListedCountedAndLiked() {
        InformationCommentActivity c = openComments();
        View list = c.findViewById(R.id.tgt_information_comment_listview);
        // The existing comment and the hot-comments heading are both shown before anything is
        // posted.
        assertNotNull(InfoActivityTest.row(list, "终于等到了！"));
        assertNotNull(InfoActivityTest.row(list, "热门评论"));

        post(c, "好文章", env);
        assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
        View mine = InfoActivityTest.row(list, "好文章");
        // The new row is credited to the current role's name.
        assertTrue(TestEnv.texts(mine).contains("星辰剑客"));

        mine.findViewById(R.id.tgt_layout_praise).performClick();
        // Tapping the praise area raises the count to 1 at once, before the two-second wait.
        assertEquals("1", ((TextView) mine.findViewById(R.id.tgt_comment_tv_good_amount)).getText().toString());
        env.run(2000);
        // The like is kept on the device, and after a refresh the comment is among the hot ones.
        assertTrue(CommentDbHelper.getInstance().queryComments(SpManager.getInstance().getString2("account_name")).containsValue(true));
        // in the app's own folder, which other apps can't read
        String db = CommentDbHelper.getInstance().getWritableDatabase().getPath();
        assertTrue(db, db.endsWith("/files/db/comment.db"));
        // onRefresh is called directly, as pull-to-refresh would call it, and the reloaded row
        // must still show the like.
        c.onRefresh();
        env.run(2000);
        View liked = InfoActivityTest.row(list, "好文章");
        assertEquals("1", ((TextView) liked.findViewById(R.id.tgt_comment_tv_good_amount)).getText().toString());

        c.onBackPressed();
        env.run(2000);
        assertTrue(env.top() == detail);
        // Back on the detail page the count is 2: the one existing comment plus the one just
        // posted.
        assertEquals("2", ((TextView) detail.findViewById(R.id.tgt_information_tv_comment_amount)).getText().toString());
    }

    @Test
    public void emptyCommentIsNotSentAndSecondPageLoadsOnScroll() {
        InformationCommentActivity c = openComments();
        // Input of spaces only counts as empty, and a toast asks for content.
        c.commentInput.setText("   ");
        c.submitButton.performClick();
        TestEnv.idle(200);
        assertEquals("请输入评论内容！", ShadowToast.getTextOfLatestToast());

        // Ten more posts, so together with the existing comment the article has eleven, one more
        // than a page.
        for (int i = 1; i <= 10; i++) {
            post(c, "第" + i + "条", env);
        }
        // The screen is closed and reopened, so the list loads again from its first page.
        c.finish();
        env.run(1000);
        c = openComments();
        ListView list = (ListView) c.findViewById(R.id.tgt_information_comment_listview);
        // After the first load, normalComments holds ten.
        assertEquals(10, c.normalComments.size());

        list.setSelection(list.getAdapter().getCount() - 1);
        env.run(500);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        env.run(2000);
        // Scrolling to the end and reporting idle loads the eleventh comment, and noMoreData is
        // still false afterwards.
        assertEquals(11, c.normalComments.size());
        assertFalse(c.noMoreData);
    }
}
