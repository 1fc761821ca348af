/*
 * Opens WebViewActivity for user 10001 and game 10006, either from a menu tile or through
 * LoginUtil.openWebView. The tests check the page URL's account query, the title, the ticket
 * cookies, the "GameHelper" JavaScript bridge, role switching and account mode. setUp signs in and
 * waits for a current game, and tearDown stops the backend. Each scenario finishes the screens it
 * opened and runs the looper so the next open lands on top. The bridge tests show page calls
 * taking effect on a local page under the app's offlineWeb folder and not on an online page.
 */
package com.tencent.gamehelper.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model2.ButtonInfo;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.storage.RoleStorage;
import com.tencent.gamehelper.ui.main.SlideMenuContentFragment;
import com.tencent.gamehelper.util.LoginUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The in-app browser as the program opens it (a web tile through SlideMenuContentFragment, or
 * LoginUtil.openWebView), for the signed-in user 10001 of the backend stand-in and game 10006.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private TestEnv env;
    private String base;

    @Before
    public void setUp() {
        base = TestEnv.startBackend().getBaseUrl();
        env = new TestEnv();
        env.signIn("10001", "alice123");
        env.runUntil(MainActivity.class, 15000);
        for (int i = 0; i < 40 && AccountMgr.getInstance().getCurrentGameInfo() == null; i++) {
            env.run(250);
        }
    }

    @After
    public void tearDown() {
        TestEnv.stopBackend();
    }

    /** Opens the page as LoginUtil.openWebView does and returns the fragment of the screen reached. */
    private WebViewFragment open(String url, boolean withRole, int cache, String folder, boolean local) {
        // Positional arguments: the fifth is withRole and the sixth selects account mode (true in
        // the signed-page calls); 31 is the button id, followed by cache, folder, the start page
        // "index.html" and local.
        LoginUtil.openWebView(RuntimeEnvironment.getApplication(), url, "活动中心", GameStorage.getInstance().getItemByGameId(10006),
                withRole, false, 0, 0, 31, cache, folder, "index.html", local, "活动中心", false, true, "");
        // Runs 2500 ms so the browser is on top before fragment() checks it.
        return fragment(env.run(2500));
    }

    private static WebViewFragment fragment(Activity a) {
        assertTrue(a instanceof WebViewActivity);
        // A further 500 ms lets the fragment attach and start loading before its fields are read.
        TestEnv.idle(500);
        return (WebViewFragment) ((WebViewActivity) a).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static String title(WebViewFragment f) {
        return ((TextView) f.toolbarView.findViewById(R.id.title)).getText().toString();
    }

    /** The "GameHelper" object the page's scripts call. */
    private static LocalInterface bridge(WebViewFragment f) {
        // f.webView is a ViewGroup whose first child is the platform WebView, the view on which
        // the shadow recorded the interfaces added.
        android.webkit.WebView inner = (android.webkit.WebView) ((ViewGroup) f.webView).getChildAt(0);
        return (LocalInterface) shadowOf(inner).getJavascriptInterface("GameHelper");
    }

    @Test
    public void webTileOpensPageWithTitleAccountParamsAndTicketCookies() {
        // A tile without cache or folder opens the online page.
        ButtonInfo tile = new ButtonInfo("{\"buttonId\":31,\"type\":10003,\"name\":\"活动中心\",\"uri\":\"" + base + "/web/act.html\"}");
        SlideMenuContentFragment.handleMenuAction(env.top(), GameStorage.getInstance().getItemByGameId(10006), tile);
        WebViewFragment f = fragment(env.runUntil(WebViewActivity.class, 5000));

        assertEquals("活动中心", title(f));
        String url = f.webView.getUrl();
        // The query order is fixed: toUin, uin, nickname, userId, then gameId and roleId further
        // on.
        assertTrue(url, url.startsWith(base + "/web/act.html?toUin=10001&uin=10001&nickname=Alice&userId="));
        assertTrue(url, url.contains("&gameId=10006&roleId="));
        String sig = WebUrlUtils.getSig("10001");
        assertFalse(sig.isEmpty());
        // The uin's sig from WebUrlUtils is set as the skey cookie for qq.com, and a p_skey for
        // bangbang.qq.com that is computed for that domain.
        assertTrue(android.webkit.CookieManager.getInstance().getCookie("qq.com").contains("skey=" + sig));
        assertTrue(android.webkit.CookieManager.getInstance().getCookie("bangbang.qq.com")
                .contains("p_skey=" + WebUrlUtils.getPskey("10001", "bangbang.qq.com")));

        // The toolbar's back button finishes the activity.
        f.toolbarView.findViewById(R.id.back).performClick();
        assertTrue(f.getActivity().isFinishing());
    }

    @Test
    public void bridgeAnswersOnlyTrustedPages() {
        WebViewFragment online = open(base + "/web/act.html", false, 0, "", false);
        // On an online page setPageTitle has no effect, and the title stays the one openWebView
        // was given.
        bridge(online).setPageTitle("网页标题");
        TestEnv.idle(300);
        assertEquals("活动中心", title(online));

        // cache 1, folder "act" and local true make the fragment load from the offline folder
        // instead of the online URL.
        WebViewFragment local = open(base + "/web/act.html", false, 1, "act", true);
        String url = local.webView.getUrl();
        // The offline folder is the app's own, which other apps can't change.
        assertTrue(url, url.startsWith("file://" + RuntimeEnvironment.getApplication().getFilesDir().getPath()
                + "/offlineWeb/act/index.html?toUin=10001"));
        bridge(local).setPageTitle("离线页面");
        TestEnv.idle(300);
        assertEquals("离线页面", title(local));

        // On the local page the function button appears with the given text, and
        // hideFunctionButton hides it again.
        bridge(local).showFunctionButton("攻略", base + "/web/guide.html");
        TextView function = (TextView) local.toolbarView.findViewById(R.id.funcation);
        assertEquals(View.VISIBLE, function.getVisibility());
        assertEquals("攻略", function.getText().toString());
        bridge(local).hideFunctionButton();
        assertEquals(View.GONE, function.getVisibility());

        // showZoomImage opens ScaleImageActivity with the URL in its "image_url" extra.
        bridge(local).showZoomImage(base + "/img/map.png");
        Activity zoom = env.run(1500);
        assertTrue(zoom instanceof com.tencent.gamehelper.ui.information.ScaleImageActivity);
        assertEquals(base + "/img/map.png", zoom.getIntent().getStringExtra("image_url"));
        zoom.finish();
        env.run(500);

        // openNewPage opens a second browser screen, not this fragment, and appends the account
        // query to its URL.
        bridge(local).openNewPage(base + "/web/next.html");
        WebViewFragment next = fragment(env.run(2000));
        assertTrue(next != local);
        assertTrue(next.webView.getUrl().startsWith(base + "/web/next.html?toUin=10001"));

        // The function button loads its page; that page is outside the offline folder, so the
        // bridge no longer answers.
        bridge(local).showFunctionButton("攻略", base + "/web/guide.html");
        function.performClick();
        // The function button loads its URL exactly as given, with no account query appended.
        assertEquals(base + "/web/guide.html", local.webView.getUrl());
        bridge(local).hideFunctionButton();
        TestEnv.idle(300);
        // The button is still visible because the hide call came from a page outside the offline
        // folder and was not acted on.
        assertEquals(View.VISIBLE, function.getVisibility());
    }

    @Test
    public void roleModeLoadsLastChosenRoleAndSwitchesAccountModeHasNoRole() {
        // With withRole the URL carries the main role as uniqueRoleId, and the switch control
        // shows that role's name.
        WebViewFragment f = open(base + "/web/role.html", true, 0, "", false);
        assertTrue(f.webView.getUrl().contains("&uniqueRoleId=1000101&"));
        assertEquals(View.VISIBLE, f.toolbarView.findViewById(R.id.switch_account).getVisibility());
        assertEquals("星辰剑客", ((TextView) f.toolbarView.findViewById(R.id.switch_account_text)).getText().toString());

        // The role manager marks the second role common; the page's switch list follows.
        List<Role> roles = RoleManager.getInstance().getRolesByGameId(10006);
        Role other = null;
        for (Role r : roles) {
            if (r.f_roleId == 1000102) {
                other = r;
            }
        }
        // Writing f_common to storage is what puts the second role into displayList; the half
        // second of idling lets that change arrive.
        other.f_common = 1;
        RoleStorage.getInstance().update(other);
        TestEnv.idle(500);
        // The role's index in displayList is the position clicked in the horizontal list below.
        int index = -1;
        for (int i = 0; i < f.displayList.size(); i++) {
            if (((Role) f.displayList.get(i)).f_roleId == 1000102) {
                index = i;
            }
        }
        assertTrue(index >= 0);

        f.toolbarView.findViewById(R.id.switch_account).performClick();
        // Picking the role reloads the page with its uniqueRoleId and shows its name on the switch
        // control.
        f.horizontalList.performItemClick(null, index, 0);
        TestEnv.idle(300);
        assertTrue(f.webView.getUrl().contains("&uniqueRoleId=1000102&"));
        assertEquals("月影法师", ((TextView) f.toolbarView.findViewById(R.id.switch_account_text)).getText().toString());

        // The choice is kept per page: opening it again starts with the chosen role, not the main one.
        f.getActivity().finish();
        env.run(500);
        WebViewFragment again = open(base + "/web/role.html", true, 0, "", false);
        assertTrue(again.webView.getUrl().contains("&uniqueRoleId=1000102&"));
        // The choice is stored under "webview_current_role" followed by the page URL, so each page
        // keeps its own.
        assertEquals("1000102", SpManager.getInstance().getString2("webview_current_role" + base + "/web/role.html"));

        // Account mode (a signed URL) carries the chosen account but no role.
        again.getActivity().finish();
        env.run(500);
        // Sixth argument true: account mode, whose URL names the account but no role.
        LoginUtil.openWebView(RuntimeEnvironment.getApplication(), base + "/web/sig.html", "活动中心", GameStorage.getInstance().getItemByGameId(10006),
                false, true, 0, 0, 31, 0, "", "", false, "活动中心", false, true, "");
        WebViewFragment signed = fragment(env.run(2500));
        assertTrue(signed.webView.getUrl().startsWith(base + "/web/sig.html?toUin=10001&uin=10001"));
        assertFalse(signed.webView.getUrl().contains("roleId="));
        assertEquals(View.VISIBLE, signed.toolbarView.findViewById(R.id.switch_account).getVisibility());
    }

    @Test
    public void signedPageOfAGameWithNoMainAccountOpensWithTheFirstAccount() {
        List<Role> accounts = RoleManager.getInstance().getAccountsByGameId(10006);
        // Clears f_main on every account of the game, so none is the main account when the page
        // opens.
        setMain(accounts, false);
        try {
            LoginUtil.openWebView(RuntimeEnvironment.getApplication(), base + "/web/sig.html", "活动中心", GameStorage.getInstance().getItemByGameId(10006),
                    false, true, 0, 0, 31, 0, "", "", false, "活动中心", false, true, "");
            WebViewFragment signed = fragment(env.run(2500));
            // Even with no main account, the query names 10001.
            assertTrue(signed.webView.getUrl(), signed.webView.getUrl().startsWith(base + "/web/sig.html?toUin=10001&uin=10001"));
        } finally {
            // The app's storage outlives the test in this process.
            setMain(accounts.subList(0, 1), true);
        }
    }

    /**
     * Sets f_main on each given account and writes it through RoleStorage, which is what the app
     * then reads.
     */
    private static void setMain(List<Role> accounts, boolean main) {
        for (Role account : accounts) {
            account.f_main = main;
            RoleStorage.getInstance().update(account);
        }
    }
}
