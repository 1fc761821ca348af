package com.tencent.gamehelper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.tencent.gamehelper.ui.main.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/**
 * The start: runs the program as Android would, with Robolectric as the host and the backend and
 * sign-in stand-ins beside it. It launches the launcher screen and lets the program follow its own
 * path (splash, login, game choice, main screen), typing the account and password on the login
 * screen as a user would, and prints what each screen shows. Then it opens the app a second time,
 * which signs in silently from the stored token, and saves a screenshot of the screen reached to
 * target/start.png. Run: mvn test -Dtest=Start [-Dstart.account=... -Dstart.password=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Map<String, Object> first = TestEnv.startBackend().getAccounts().get(0);
        String account = System.getProperty("start.account", String.valueOf(first.get("account")));
        String password = System.getProperty("start.password", String.valueOf(first.get("password")));
        System.out.println("[start] backend stand-in at " + TestEnv.backend.getBaseUrl() + "; signing in as " + account);
        TestEnv env = new TestEnv();
        env.verbose = true;
        Activity reached = env.signIn(account, password);
        env.run(2000);
        reached = env.top();
        System.out.println("[start] reached " + reached.getClass().getSimpleName());

        env.close();
        System.out.println("[start] second run: the app is opened again");
        TestEnv again = new TestEnv();
        again.verbose = true;
        again.launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        again.run(6000);
        System.out.println("[start] reached " + again.top().getClass().getSimpleName());
        // the first start's guides have been shown, so the main screen shows plainly now
        screenshot(again.top(), new File("target/start.png"));
        TestEnv.stopBackend();
    }

    private static void screenshot(Activity a, File file) throws Exception {
        View root = a.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screenshot " + file.getAbsolutePath());
    }
}
