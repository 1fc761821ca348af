/*
 * Runs the article sharing flow end to end under Robolectric. setUp clears ShareHelper's static
 * instance, starts a backend, signs in as 10001 and opens one news article, and each test then
 * taps that article's share button. openSheet and shareTo drive the share dialog's grid. install
 * registers a package with the shadow package manager so that the QQ and WeChat paths find their
 * apps. assertArticle checks the title and URL handed on and fetches the URL to see the article
 * page. The friend path is verified from the receiving side, by logging user 10002 in over the
 * backend API and reading its offline messages.
 */
package com.tencent.gamehelper.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.chat.ChatTests;
import com.tencent.gamehelper.ui.information.InfoActivityTest;
import com.tencent.gamehelper.ui.information.InformationDetailActivity;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.view.ShareChannelDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sharing a news article from its page, as user 10001 (role 星辰剑客 of game 10006) does it: the page's
 * share button offers the targets; 好友 lists the role's groups and game friends and sends the
 * article into the chat picked; QQ and WeChat get the article through their apps.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {
    private TestEnv env;
    /**
     * The article page that every test shares from, opened anew in each setUp.
     */
    private InformationDetailActivity article;

    @Before
    public void setUp() throws Exception {
        // ShareHelper keeps the application of the first test of the process; start it afresh
        Field instance = ShareHelper.class.getDeclaredField("instance");
        // The field is private, so reflection opens it; a static field is set with null as the
        // target object.
        instance.setAccessible(true);
        instance.set(null, null);
        TestEnv.startBackend();
        env = new TestEnv();
        assertTrue(ChatTests.signIn(env, "10001", "alice123") instanceof MainActivity);
        // openNews is given a button description as JSON and returns the news screen, and the
        // article's row is found there by its title.
        Activity news = InfoActivityTest.openNews(env, "{\"buttonId\":1,\"type\":10002,\"name\":\"资讯\",\"eventId\":100}");
        InfoActivityTest.row(news.getWindow().getDecorView(), "新版本「星门」上线").performClick();
        // runUntil waits up to 5000 for the detail page, and the extra run lets it settle before
        // the share button is used.
        article = (InformationDetailActivity) env.runUntil(InformationDetailActivity.class, 5000);
        env.run(2000);
    }

    @After
    public void tearDown() {
        // Closing happens in the reverse order of setUp: the environment first, then the backend.
        ChatTests.close(env);
        TestEnv.stopBackend();
    }

    /** Taps the page's share button; returns the sheet's targets, as shown. */
    private GridView openSheet() {
        article.findViewById(R.id.funcation).performClick();
        // The sheet is the latest dialog Robolectric recorded, and it must be a ShareChannelDialog
        // that is showing.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ShareChannelDialog && sheet.isShowing());
        return (GridView) sheet.findViewById(R.id.tgt_share_gridview);
    }

    /** Taps the page's share button and the target named name in the sheet. */
    private void shareTo(String name) {
        GridView grid = openSheet();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            // A cell matches only when its sole text is the name. texts gives a bracketed list per
            // view, so a cell showing QQ好友 yields [QQ好友].
            if (TestEnv.texts(cell).equals("[" + name + "]")) {
                grid.performItemClick(cell, i, i);
                // Picking a target must also dismiss the sheet.
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
                return;
            }
        }
        // This line is reached only when no cell had exactly that text.
        throw new AssertionError(name + " not offered");
    }

    private static void install(String packageName) {
        // A PackageInfo carrying only the package name is enough for the shadow package manager to
        // list the app as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The title and URL handed on are the article's, and the URL opens its page. */
    private static void assertArticle(String title, String url) throws Exception {
        assertTrue(title, title.contains("新版本「星门」上线"));
        // The URL must begin with the backend's share page for article 101 and continue with
        // further query parameters.
        assertTrue(url, url.startsWith(TestEnv.backend.getBaseUrl() + "/game/shareinfo?iInfoId=101&"));
        // Fetching the URL proves that it serves the article, both by its title and by a line of
        // its body.
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains("新版本「星门」上线") && page.contains("开放三张星图与两个团队副本"));
        }
    }

    @Test
    public void sharingToAGameFriendSendsTheArticleIntoTheirChat() throws Exception {
        GridView grid = openSheet();
        StringBuilder offered = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            offered.append(TestEnv.texts(grid.getAdapter().getView(i, null, grid)));
        }
        // The order is checked exactly: the in-app friend target comes first, then the two WeChat
        // targets and the two QQ targets.
        assertEquals("[好友][微信好友][朋友圈][QQ好友][QQ空间]", offered.toString());
        // The sheet is dismissed here because shareTo opens a fresh one.
        ShadowDialog.getLatestDialog().dismiss();

        shareTo("好友");
        Activity pick = env.run(2000);
        assertTrue("friend list opened, not " + pick, pick instanceof ShareToFriendsActivity);
        ListView list = (ListView) pick.findViewById(R.id.share_lv_friends);
        String shown = TestEnv.texts(list);
        assertTrue(shown, shown.contains("[群组]") && shown.contains("[星海一服公会]") && shown.contains("[游戏好友]")
                && shown.contains("[铁壁守卫]"));

        // the search keeps what matches
        ((android.widget.EditText) pick.findViewById(R.id.share_et_search)).setText("铁壁");
        // The filter only takes effect after a short idle, so the list is read again afterwards.
        TestEnv.idle(300);
        shown = TestEnv.texts(list);
        assertTrue(shown, shown.contains("[铁壁守卫]") && !shown.contains("[星海一服公会]"));

        View friend = InfoActivityTest.row(list, "铁壁守卫");
        list.performItemClick(friend, 2, 2);
        Activity chat = env.run(2000);
        assertTrue(chat instanceof ChatActivity);
        // Picking the friend opens their chat with a confirm dialog that quotes the article title;
        // ok finds that dialog's OK button by its text.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(TestEnv.texts(confirm.getWindow().getDecorView()).contains("新版本「星门」上线"));
        ok(confirm.getWindow().getDecorView()).performClick();
        env.run(3000);
        assertTrue("the friend list closes once the article is sent", pick.isFinishing());

        // Bob (10002), who plays 铁壁守卫, gets a message linking the article
        JSONObject login = post("/user/login", "uin=10002&keyType=0&key=k&appId=1600000018&nickname=Bob");
        String auth = "userId=" + login.getString("userId") + "&token=" + login.getString("token");
        // Game 10006, the game of the shared-to role, is registered for that user before its
        // offline messages are fetched.
        post("/user/addgames", "gameIds=10006&" + auth);
        // String.valueOf followed by re-parsing accepts data whether it comes back as a JSON array
        // or as its string form.
        JSONArray inbox = new JSONArray(String.valueOf(TestEnv.post("/game/offlinemessage", auth).get("data")));
        // There must be exactly one message: the shared article.
        assertEquals(1, inbox.length());
        // links: [[2 (a link), start, length, the article as JSON]]
        JSONObject link = new JSONObject(new JSONArray(inbox.getJSONObject(0).getString("links")).getJSONArray(0).getString(3));
        assertArticle(link.getString("title"), link.getString("url"));
    }

    private static Button ok(View v) {
        // The search walks the view tree depth first and returns the first Button whose text
        // equals the platform OK string, or null if there is none.
        if (v instanceof Button && ((Button) v).getText().toString().equals(v.getContext().getString(android.R.string.ok))) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = ok(((ViewGroup) v).getChildAt(i));
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    private static JSONObject post(String path, String body) throws Exception {
        // Unwraps the data object of a backend reply.
        return TestEnv.post(path, body).getJSONObject("data");
    }

    @Test
    public void sharingToQqHandsTheArticleToTheQqAppAndShowsItsAnswer() throws Exception {
        // without the QQ app there is nothing to share with
        shareTo("QQ好友");
        env.run(500);
        // The missing app is reported only as a toast, and nothing is started.
        assertEquals("未安装QQ，无法分享", ShadowToast.getTextOfLatestToast());

        install("com.tencent.mobileqq");
        shareTo("QQ好友");
        // Once the package is installed, sharing starts an activity for a result aimed at it, and
        // the title and targetUrl extras carry the article.
        Intent qq = shadowOf(article).getNextStartedActivityForResult().intent;
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        assertArticle(qq.getStringExtra("title"), qq.getStringExtra("targetUrl"));

        // A RESULT_OK answer to that same intent must produce the success toast.
        shadowOf(article).receiveResult(qq, Activity.RESULT_OK, new Intent());
        env.run(500);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        shareTo("QQ空间");
        qq = shadowOf(article).getNextStartedActivityForResult().intent;
        // The QQ zone target uses the same package with target set to qzone. A cancelled answer
        // with no data must produce the cancel toast.
        assertEquals("qzone", qq.getStringExtra("target"));
        shadowOf(article).receiveResult(qq, Activity.RESULT_CANCELED, null);
        env.run(500);
        assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharingToWeChatHandsTheArticleToTheWeChatApp() throws Exception {
        shareTo("微信好友");
        env.run(1000);
        assertEquals("未安装微信，无法分享", ShadowToast.getTextOfLatestToast());

        install("com.tencent.mm");
        shareTo("微信好友");
        Intent wx = null;
        // The hand-off is not immediate, so started activities are polled up to 50 times with an
        // idle of 100 each, 5000 at most in all.
        for (int i = 0; i < 50 && wx == null; i++) {
            TestEnv.idle(100);
            wx = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(wx);
        assertEquals("com.tencent.mm", wx.getPackage());
        assertArticle(wx.getStringExtra("title"), wx.getStringExtra("webpageUrl"));
        // The target chosen was 微信好友, and for it scene must be 0.
        assertEquals(0, wx.getIntExtra("scene", -1));
        byte[] thumb = wx.getByteArrayExtra("thumbData");
        // A thumbnail must be sent, non-empty and at most 32000 bytes.
        assertTrue(thumb != null && thumb.length > 0 && thumb.length <= 32000);
    }
}
