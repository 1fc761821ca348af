package com.tencent.gamehelper.ui.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.model2.ButtonInfo;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.storage.InfoChannelStorage;
import com.tencent.gamehelper.ui.main.SlideMenuContentFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The news screens as a news tile opens them (SlideMenuContentFragment.handleMenuAction, type
 * 10002), for the signed-in user 10001 and game 1001 of the backend stand-in, whose channels are
 * 最新 (articles 101, 102) and 攻略 (article 103).
 */
@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {
    private TestEnv env;
    private String base;

    @Before
    public void setUp() {
        base = TestEnv.startBackend().getBaseUrl();
        env = new TestEnv();
        env.signIn("10001", "alice123");
        env.run(2000);
    }

    @After
    public void tearDown() {
        TestEnv.stopBackend();
    }

    static Activity openNews(TestEnv env, String tileJson) {
        SlideMenuContentFragment.handleMenuAction(env.top(), GameStorage.getInstance().getItemByGameId(1001), new ButtonInfo(tileJson));
        Activity a = env.runUntil(InfoActivity.class, 5000);
        assertTrue(a instanceof InfoActivity);
        env.run(2000);
        return a;
    }

    /** A freshly bound row, showing text, of any list under v; null when none shows it. */
    static View row(View v, String text) {
        if (v instanceof AdapterView && v.getVisibility() == View.VISIBLE) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                View r = list.getAdapter().getView(i, null, (ViewGroup) v);
                if (TestEnv.texts(r).contains(text)) {
                    return r;
                }
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = row(((ViewGroup) v).getChildAt(i), text);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    @Test
    public void newsTabListsChannelsAndTheTilesChannelArticles() {
        Activity a = openNews(env, "{\"buttonId\":32,\"type\":10002,\"name\":\"攻略\",\"subCategory\":\"12\",\"eventId\":100}");
        String shown = TestEnv.texts(a.findViewById(R.id.tgt_information_indicator));
        assertTrue(shown, shown.contains("[最新]") && shown.contains("[攻略]"));
        View row = row(a.getWindow().getDecorView(), "剑客入门指南");
        assertNotNull(row);
        assertEquals("0", ((TextView) row.findViewById(R.id.tgt_information_tv_comment)).getText().toString());

        // The channel answer also names the comment host and source, and is kept for the next start.
        assertEquals(base, SpManager.getInstance().getString2("comment_read_domain"));
        assertEquals(31, SpManager.getInstance().getInt2("comment_source_value"));
        assertEquals(1, InfoChannelStorage.getInstance().getChannels("f_gameId = ? AND f_buttonId = ?", new String[] {"1001", "32"}).size());
    }

    @Test
    public void articleOpensWithItsTextAndCommentCount() throws Exception {
        Activity a = openNews(env, "{\"buttonId\":1,\"type\":10002,\"name\":\"资讯\",\"eventId\":100}");
        View row = row(a.getWindow().getDecorView(), "新版本「星门」上线");
        System.out.println("DEBUGROW " + TestEnv.texts(row) + " / " + TestEnv.texts(a.getWindow().getDecorView()));
        assertEquals("1", ((TextView) row.findViewById(R.id.tgt_information_tv_comment)).getText().toString());
        row.performClick();
        InformationDetailActivity detail = (InformationDetailActivity) env.runUntil(InformationDetailActivity.class, 5000);
        env.run(2000);

        String url = detail.webView.getUrl();
        String page = new String(Files.readAllBytes(new File(Uri.parse(url).getPath()).toPath()), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("新版本「星门」上线") && page.contains("新版本今日上线，开放三张星图与两个团队副本。"));
        assertTrue(page.contains("<div class=\"pubtime\">2016-05-20 10:00</div>"));
        assertEquals(View.VISIBLE, detail.commentView.getVisibility());
        assertEquals("1", ((TextView) detail.findViewById(R.id.tgt_information_tv_comment_amount)).getText().toString());
    }
}
