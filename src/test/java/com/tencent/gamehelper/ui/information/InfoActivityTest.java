/*
 * Drives the news screens the way a news tile opens them, and checks channels, article rows,
 * paging, the article page, the error retry, the older InformationActivity host and the article
 * cache. setUp starts the backend and keeps its base URL, signs in, and waits for MainActivity. It
 * then polls until a current game is set, because openNews looks up game 10006, and finally clears
 * the cached channels. The helpers openNews, row, list and titles are also used by
 * InformationCommentActivityTest to reach the same screens. Rows are bound fresh from adapters,
 * and their shown text is read through TestEnv.texts.
 */
package com.tencent.gamehelper.ui.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.config.Constants;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.model2.ButtonInfo;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.storage.InfoCacheStorage;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.storage.InfoChannelStorage;
import com.tencent.gamehelper.ui.main.SlideMenuContentFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The news screens as a news tile opens them (SlideMenuContentFragment.handleMenuAction, type
 * 10002), for the signed-in user 10001 and game 10006 of the backend stand-in, whose channels are
 * 最新 (articles 101, 102) and 攻略 (articles 103 to 113, a page of ten and one more).
 */
@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {
    private TestEnv env;
    private String base;

    @Before
    public void setUp() {
        // The base URL is kept for comparison with the stored comment host, and for building and
        // restoring the API URL in the retry test.
        base = TestEnv.startBackend().getBaseUrl();
        env = new TestEnv();
        env.signIn("10001", "alice123");
        env.runUntil(MainActivity.class, 15000);
        // Up to 40 rounds of 250 ms, ten seconds at most, ending as soon as a current game is set.
        for (int i = 0; i < 40 && AccountMgr.getInstance().getCurrentGameInfo() == null; i++) {
            env.run(250);
        }
        // The account's store outlives a test (StorageManager keeps it open), so channels cached by
        // an earlier test would name that test's comment host.
        InfoChannelStorage.getInstance().delAll();
    }

    @After
    public void tearDown() {
        TestEnv.stopBackend();
    }

    public static Activity openNews(TestEnv env, String tileJson) {
        // Calls the tile handler as a tap would, with stored game 10006 and a ButtonInfo parsed
        // from tileJson, so the tile's buttonId and subCategory pick the channel. It then waits
        // for InfoActivity and gives it two seconds to load.
        SlideMenuContentFragment.handleMenuAction(env.top(), GameStorage.getInstance().getItemByGameId(10006), new ButtonInfo(tileJson));
        Activity a = env.runUntil(InfoActivity.class, 5000);
        assertTrue(a instanceof InfoActivity);
        env.run(2000);
        return a;
    }

    /** A freshly bound row, showing text, of any list under v; null when none shows it. */
    public static View row(View v, String text) {
        // Only a visible AdapterView is searched, so a list on a hidden page is skipped, and the
        // first matching row wins. A list without an adapter yields null, and its children are not
        // searched.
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

    /** The list under v that shows text; null when none does. */
    static ListView list(View v, String text) {
        // Unlike row, this returns the ListView itself, checked before its children, so a test can
        // scroll it.
        if (v instanceof ListView && row(v, text) != null) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView list = list(((ViewGroup) v).getChildAt(i), text);
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** The article titles that list holds, in order. */
    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items that are not InformationBean are skipped, so the list holds article titles
            // only.
            if (list.getAdapter().getItem(i) instanceof InformationBean) {
                titles.add(((InformationBean) list.getAdapter().getItem(i)).f_title);
            }
        }
        return titles;
    }

    @Test
    public void newsTabListsChannelsAndTheTilesChannelArticles() {
        Activity a = openNews(env, "{\"buttonId\":32,\"type\":10002,\"name\":\"攻略\",\"subCategory\":\"12\",\"eventId\":100}");
        // The indicator shows one label for each channel the backend returned.
        String shown = TestEnv.texts(a.findViewById(R.id.tgt_information_indicator));
        assertTrue(shown, shown.contains("[最新]") && shown.contains("[攻略]"));
        View row = row(a.getWindow().getDecorView(), "剑客入门指南");
        assertNotNull(row);
        assertEquals("0", ((TextView) row.findViewById(R.id.tgt_information_tv_comment)).getText().toString());

        // The channel answer also names the comment host and source, and is kept for the next start.
        assertEquals(base, SpManager.getInstance().getString2("comment_read_domain"));
        assertEquals(31, SpManager.getInstance().getInt2("comment_source_value"));
        // Exactly one channel row is kept under game 10006 and button 32, the tile's buttonId.
        assertEquals(1, InfoChannelStorage.getInstance().getChannels("f_gameId = ? AND f_buttonId = ?", new String[] {"10006", "32"}).size());

        // The channel has a page of ten and one more: scrolled to its end, the list adds the second page.
        ListView list = list(a.getWindow().getDecorView(), "剑客入门指南");
        assertEquals(10, titles(list).size());
        // Selecting the last row moves the list to its end. The scroll listener is then called
        // with the idle state directly, and that call is what asks for the next page.
        list.setSelection(list.getAdapter().getCount() - 1);
        env.run(500);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        env.run(2000);
        List<String> titles = titles(list);
        // Eleven titles: the ten of the first page, then the one of the second page appended after
        // them, as the checks on indexes 0, 9 and 10 confirm.
        assertEquals(titles.toString(), 11, titles.size());
        assertEquals("剑客入门指南", titles.get(0));
        assertEquals("装备搭配详解", titles.get(9));
        assertEquals("铭文搭配详解", titles.get(10));
    }

    @Test
    public void articleOpensWithItsTextAndCommentCount() throws Exception {
        Activity a = openNews(env, "{\"buttonId\":1,\"type\":10002,\"name\":\"资讯\",\"eventId\":100}");
        View row = row(a.getWindow().getDecorView(), "新版本「星门」上线");
        // The comment count can arrive after the row, so the row is rebound every 200 ms, up to 30
        // times, until its text contains [1].
        for (int i = 0; i < 30 && !TestEnv.texts(row).contains("[1]"); i++) {
            env.run(200);
            row = row(a.getWindow().getDecorView(), "新版本「星门」上线");
        }
        // The whole screen's text is the failure message, so a wrong count shows what was on
        // screen.
        assertEquals(TestEnv.texts(a.getWindow().getDecorView()), "1", ((TextView) row.findViewById(R.id.tgt_information_tv_comment)).getText().toString());
        row.performClick();
        InformationDetailActivity detail = (InformationDetailActivity) env.runUntil(InformationDetailActivity.class, 5000);
        env.run(2000);

        // The web view's URL points at a local file, and its path is read straight from disk.
        String url = detail.webView.getUrl();
        // The page file is written in GBK, which the article template declares.
        String page = new String(Files.readAllBytes(new File(Uri.parse(url).getPath()).toPath()), "GBK");
        assertTrue(page, page.contains("新版本「星门」上线") && page.contains("新版本今日上线，开放三张星图与两个团队副本。"));
        // The template puts the publish time into the pubtime div.
        assertTrue(page.contains("<div class=\"pubtime\">2016-05-20 10:00</div>"));
        // The page shows once the host has loaded it: here the test tells the page's client so.
        View content = detail.findViewById(R.id.tgt_content_scrollview);
        assertEquals(View.GONE, content.getVisibility());
        // The detail's webView holds the platform WebView as its first child, and the shadow
        // exposes that child's client.
        android.webkit.WebView inner = (android.webkit.WebView) detail.webView.getChildAt(0);
        // Before onPageFinished the content stays hidden; this call is what makes the content and
        // the comment bar show.
        shadowOf(inner).getWebViewClient().onPageFinished(inner, url);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.VISIBLE, detail.commentView.getVisibility());
        assertEquals("1", ((TextView) detail.findViewById(R.id.tgt_information_tv_comment_amount)).getText().toString());
    }

    @Test
    public void channelErrorOffersRetryThatLoadsChannels() throws Exception {
        // The API host stops answering: a port that was just free.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        // Only the trailing port of the base URL is swapped, so scheme and host stay the same.
        // Constants.apiBaseUrl is static, so it must be set back before the retry.
        Constants.apiBaseUrl = base.replaceAll(":\\d+$", ":" + socket.getLocalPort());
        Activity a = openNews(env, "{\"buttonId\":32,\"type\":10002,\"name\":\"攻略\",\"subCategory\":\"12\",\"eventId\":100}");
        View retry = a.findViewById(R.id.back_index);
        // Polls up to 80 times 250 ms, twenty seconds, for the retry view to be found and shown,
        // since the failed connection takes time to report.
        for (int i = 0; i < 80 && (retry == null || !retry.isShown()); i++) {
            env.run(250);
            retry = a.findViewById(R.id.back_index);
        }
        assertTrue(retry != null && retry.isShown());

        Constants.apiBaseUrl = base;
        // With the URL restored, the retry must reload the channels and list the articles.
        retry.performClick();
        env.run(3000);
        assertNotNull(row(a.getWindow().getDecorView(), "剑客入门指南"));
    }

    @Test
    public void olderNewsHostListsTheChannelsToo() {
        // The older host takes game id, button id, title and subcategory as intent extras instead
        // of a tile, and must show the same channels.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationActivity.class);
        intent.putExtra("game_ID", 10006);
        intent.putExtra("KEY_INFORMATION_BUTTON_ID", 1);
        intent.putExtra("KEY_INFORMATION_TITLE", "资讯");
        intent.putExtra("information_subcategory", "12");
        Activity a = env.launch(InformationActivity.class, intent);
        env.run(3000);
        String shown = TestEnv.texts(a.findViewById(R.id.tgt_information_indicator));
        assertTrue(shown, shown.contains("[最新]") && shown.contains("[攻略]"));
        assertNotNull(row(a.getWindow().getDecorView(), "剑客入门指南"));
    }

    /**
     * Builds a bare cache row in game 10006 and channel 99 with the given info id, row id f_id and
     * title; the other fields keep their defaults.
     */
    private static InformationBean cached(int infoId, long id, String title) {
        InformationBean bean = new InformationBean();
        bean.f_infoId = infoId;
        bean.f_gameId = 10006;
        bean.f_channelId = 99;
        bean.f_id = id;
        bean.f_title = title;
        return bean;
    }

    @Test
    public void aCachedArticleIsUpdatedInPlaceAndCanTakeTheIdOfAnotherRow() {
        InfoCacheStorage cache = InfoCacheStorage.getInstance();
        // Channel 99 is emptied first, so rows from an earlier run can't change the count below.
        cache.deleteAll(10006, 99);
        // Two rows: info 9901 with id 5000001, and info 9902 with id 5000002.
        cache.addList(Arrays.asList(cached(9901, 5000001L, "旧"), cached(9902, 5000002L, "乙")));
        // A changed article keeping its own id is updated, not lost.
        cache.addOrUpdateList(Arrays.asList(cached(9901, 5000001L, "新")));
        assertEquals("新", cache.getItemByInfoId(9901).f_title);
        // Renumbered onto the id of another cached row, that row gives way.
        cache.addOrUpdateList(Arrays.asList(cached(9901, 5000002L, "新")));
        assertEquals(5000002L, cache.getItemByInfoId(9901).f_id);
        // After 9901 moves onto id 5000002, the row of 9902 is gone, so the first ten rows from
        // offset 0 of channel 99 number only one.
        assertEquals(1, cache.getNewestInfosByGame(10006, 99, 0, 10).size());
    }
}
