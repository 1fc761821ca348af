/*
 * Opens the main screen signed in as 10001, switches to the third bottom tab and pulls the
 * ToolboxFragment out of the fragment manager. One test finds the tile labelled 攻略 in the first
 * grid of the toolbox list and checks the intent its tap starts. The other test taps the scanner
 * button and checks its account and game extras. Started activities are read from the application
 * shadow's queue instead of being run, and tearDown calls MainActivityTest.closeAll before it
 * stops the backend.
 */
package com.tencent.gamehelper.ui.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.ui.information.InfoActivity;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.MainActivityTest;
import com.tencent.gamehelper.ui.scannercode.ScannerCodeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The toolbox tab (工具, button 3 of game 10006): its function grid comes from /game/buttons for
 * the tab, and a tile's tap goes through handleMenuAction to the screen it names.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolboxFragmentTest {
    private TestEnv env;

    @Before
    public void setUp() {
        TestEnv.startBackend();
        env = new TestEnv();
    }

    @After
    public void tearDown() {
        MainActivityTest.closeAll(env);
        TestEnv.stopBackend();
    }

    private ToolboxFragment openToolbox() {
        MainActivity a = MainActivityTest.openMain(env, "10001", "alice123", true);
        // content_fragment_3 is the toolbox tab button; get() throws if no ToolboxFragment was
        // added after the switch.
        a.findViewById(R.id.content_fragment_3).performClick();
        env.run(3000);
        return (ToolboxFragment) a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ToolboxFragment).findFirst().get();
    }

    @Test
    public void aToolTileOpensTheScreenItNames() {
        ToolboxFragment toolbox = openToolbox();
        ToolboxListView list = (ToolboxListView) toolbox.getView().findViewById(R.id.scrollView);
        assertEquals(View.VISIBLE, list.getVisibility());

        // The list's first row is itself a GridView of tiles, built fresh from the list adapter.
        GridView grid = (GridView) list.getAdapter().getView(0, null, list);
        ListAdapter tiles = grid.getAdapter();
        int guides = -1;
        // Renders each tile to find the one labelled 攻略; the last match wins, and -1 fails the
        // assertion, which then reports every text in the list.
        for (int i = 0; i < tiles.getCount(); i++) {
            View tile = tiles.getView(i, null, grid);
            if (TestEnv.texts(tile).contains("攻略")) {
                guides = i;
            }
        }
        assertTrue("tiles: " + TestEnv.texts(list), guides >= 0);

        grid.performItemClick(tiles.getView(guides, null, grid), guides, guides);
        // getNextStartedActivity takes the intent queued by the tap, so its class and extras are
        // checked without the next screen running.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("攻略", next.getStringExtra("KEY_INFORMATION_TITLE"));
        assertEquals(10006, next.getIntExtra("game_ID", 0));
    }

    @Test
    public void theScannerOpensForTheGamesAccount() {
        ToolboxFragment toolbox = openToolbox();
        toolbox.getView().findViewById(R.id.tgt_id_toolbox_scanner).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ScannerCodeActivity.class.getName(), next.getComponent().getClassName());
        // The account extra is a long holding the user id 10001, sent beside game 10006.
        assertEquals(10001L, next.getLongExtra("account", 0));
        assertEquals(10006, next.getIntExtra("game_ID", 0));
    }
}
