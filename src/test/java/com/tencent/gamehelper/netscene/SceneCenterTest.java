/*
 * Checks that SpManager's two sets of accessors share one store, and that scenes sent through
 * SceneCenter reach parseResponse and onNetEnd with the server's codes, root and extra. Probe is a
 * minimal scene whose overrides only record what arrives. Tests that need the backend start it
 * themselves; tearDown stops it.
 */
package com.tencent.gamehelper.netscene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.config.SpManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SceneCenterTest {

    /** A scene as the app's subclasses write them; records what reaches parseResponse and the callback. */
    static class Probe extends BaseNetScene implements NetSceneCallback {
        final String path;
        /**
         * 99 marks a callback that never ran, since no assertion accepts it.
         */
        int parsedCode = 99, endCode = 99, endRet = 99;
        JSONObject endRoot;
        Object endExtra;

        Probe(String path) {
            this.path = path;
            setCallback(this);
        }

        @Override
        protected String getPath() {
            return path;
        }

        @Override
        protected Map getParams() {
            Map m = new HashMap();
            m.put("from", "test");
            return m;
        }

        @Override
        protected int parseResponse(int errCode, int tipCode, String tips, JSONObject root) {
            parsedCode = tipCode;
            // Returning 0 lets onNetEnd receive the answer unchanged.
            return 0;
        }

        @Override
        public void onNetEnd(int errCode, int retCode, String msg, JSONObject root, Object extra) {
            endCode = errCode;
            endRet = retCode;
            endRoot = root;
            endExtra = extra;
        }
    }

    @After
    public void tearDown() {
        // stopBackend checks for a null backend, so this also runs after tests that never started
        // one.
        TestEnv.stopBackend();
    }

    @Test
    public void valueWrittenThroughOneFrontEndIsReadThroughTheOther() {
        SpManager.getInstance().putString2("account_name", "10001");
        assertEquals("10001", SpManager.getInstance().getString("account_name"));
        // Reading through getPrefs shows putString2 writes to the same preferences getString
        // reads.
        assertEquals("10001", SpManager.getInstance().getPrefs().getString("account_name", null));
        SpManager.getInstance().putLong2("KEY_LAST_SEND_TIME1", 5L);
        assertEquals(5L, SpManager.getInstance().getLong2("KEY_LAST_SEND_TIME1"));
    }

    @Test
    public void answerReachesParseResponseAndTheCallbackWithItsExtra() {
        TestEnv.startBackend();
        Probe ok = new Probe("/app/update");
        // The extra set here comes back untouched as the last argument of onNetEnd.
        ok.setExtra(7);
        SceneCenter.getInstance().send(ok);
        // A stored token that is not the user's current one: the server answers login expired.
        SpManager.getInstance().putString2("user_id", "10001");
        SpManager.getInstance().putString2("token", "stale");
        Probe expired = new Probe("/user/getuserinfo");
        SceneCenter.getInstance().send(expired);
        // One idle covers both scenes; their answers arrive on network threads while the looper
        // runs.
        TestEnv.idle(3000);

        assertEquals(0, ok.parsedCode);
        assertEquals(0, ok.endCode);
        assertEquals(0, ok.endRet);
        assertNotNull(ok.endRoot.optJSONObject("data"));
        assertEquals(7, ok.endExtra);
        // The same tip code must reach both parseResponse and the callback's retCode.
        assertEquals(-30002, expired.parsedCode);
        assertEquals(-30002, expired.endRet);
    }

    @Test
    public void noServerEndsInFailureWithoutRoot() {
        // No server listens here, so the request fails; startBackend overwrites apiBaseUrl, so
        // later tests that start it are unaffected.
        com.tencent.gamehelper.config.Constants.apiBaseUrl = "http://127.0.0.1:1";
        Probe p = new Probe("/app/update");
        SceneCenter.getInstance().send(p);
        TestEnv.idle(3000);
        assertEquals(-1, p.endCode);
        assertNull(p.endRoot);
    }
}
