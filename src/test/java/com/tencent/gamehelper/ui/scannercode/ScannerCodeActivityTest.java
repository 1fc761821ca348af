package com.tencent.gamehelper.ui.scannercode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.ui.chat.ChatTests;
import com.tencent.gamehelper.ui.login.CodePageActivity;
import com.tencent.gamehelper.ui.login.LoginActivity;
import com.tencent.gamehelper.ui.main.MainActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import device.ScanCamera;
import gameloginsdk.GameLogin;
import oicq.wlogin_sdk.request.WtloginHelper;

/**
 * QR code game login as a new user does it: signed in as 10001 (Alice) with game 星海远征, the home
 * tab's scanner icon opens the scanner, the camera is held over a QR code image the game shows, the
 * confirmation screen shows the account and the game, and confirming completes through the
 * sign-in and game-login stand-ins. Games of type 1 then ask on the phone, with a countdown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScannerCodeActivityTest {
    private static final long PLAIN_GAME = 7001;
    private static final long ONLINE_GAME = 7002;

    private TestEnv env;

    @Before
    public void setUp() {
        TestEnv.startBackend();
        env = new TestEnv();
        GameLogin.addGame(PLAIN_GAME, 2, "星海远征", "启航", 60);
        GameLogin.addGame(ONLINE_GAME, 1, "星海远征", "启航", 3);
    }

    @After
    public void tearDown() {
        ScanCamera.pointAt(null);
        // pausing each screen closes a scanner's camera, which would otherwise go on reading codes
        // in the next test
        env.close();
        TestEnv.stopBackend();
    }

    /** Signs in and taps the scanner icon of the home tab. */
    private ScannerCodeActivity openScanner() {
        Activity a = ChatTests.signIn(env, "10001", "alice123");
        assertTrue(a instanceof MainActivity);
        a.findViewById(R.id.tgt_id_main_scanner_code_image).performClick();
        Activity scanner = env.run(1500);
        assertTrue("scanner opened, not " + scanner, scanner instanceof ScannerCodeActivity);
        return (ScannerCodeActivity) scanner;
    }

    /** Draws text as a QR code into a PNG file and returns its path. */
    private static String qrImage(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("qrcode", ".png");
        file.deleteOnExit();
        ImageIO.write(img, "png", file);
        return file.getPath();
    }

    /** The login QR code a game shows: its code registered with the sign-in server, its appid in the URL. */
    private static String gameQrCode(String k, long appid) throws Exception {
        WtloginHelper.addCode(k, "星海远征");
        return qrImage("https://qr.example/login?k=" + k + "&appid=" + appid);
    }

    private Activity scan(String image) {
        ScanCamera.pointAt(image);
        return env.run(3000);
    }

    @Test
    public void scanningAGameCodeAndConfirmingLogsTheGameIn() throws Exception {
        ScannerCodeActivity scanner = openScanner();
        Activity a = scan(gameQrCode("Qk1hbGljZUxvZ2luQ29kZTAwMDAwMDAx", PLAIN_GAME));

        assertTrue("confirmation opened, not " + a, a instanceof ConfirmationActivity);
        assertEquals("Alice", ((TextView) a.findViewById(R.id.tgt_id_scanner_name)).getText().toString());
        assertEquals("将登录星海远征", ((TextView) a.findViewById(R.id.tgt_id_scanner_gametext)).getText().toString());

        ScanCamera.pointAt(null);
        a.findViewById(R.id.tgt_id_scanner_conform).performClick();
        assertEquals("登录中", ((Button) a.findViewById(R.id.tgt_id_scanner_conform)).getText().toString());
        Activity top = env.runUntil(MainActivity.class, 8000);
        // the login is closed: both screens are done and the main screen is back
        assertTrue(a.isFinishing() && scanner.isFinishing());
        assertTrue(top instanceof MainActivity);
    }

    @Test
    public void aGameThatAsksOnThePhoneCountsDownAndIsAnswered() throws Exception {
        openScanner();
        Activity a = scan(gameQrCode("Qk1hbGljZUxvZ2luQ29kZTAwMDAwMDAy", ONLINE_GAME));
        ScanCamera.pointAt(null);
        a.findViewById(R.id.tgt_id_scanner_conform).performClick();
        Activity offline = env.run(2500);

        assertTrue("offline confirmation opened, not " + offline, offline instanceof OfflineConfirmationActivity);
        assertTrue(a.isFinishing());
        assertEquals("正在登录游戏 星海远征(启航)",
                ((TextView) offline.findViewById(R.id.tgt_id_scanner_gametext)).getText().toString());
        assertTrue(((TextView) offline.findViewById(R.id.tv_countTime)).getText().toString().contains("秒后游戏将自动离线"));

        // confirmed: the game stays online
        offline.findViewById(R.id.tgt_id_scanner_conformbtn).performClick();
        assertEquals(1, GameLogin.getConfirmation("10001"));
        assertTrue(offline.isFinishing());

        // the next login is left unanswered: after its 3 seconds the game goes offline
        env.run(1000);
        a = scan(gameQrCode("Qk1hbGljZUxvZ2luQ29kZTAwMDAwMDAz", ONLINE_GAME));
        ScanCamera.pointAt(null);
        a.findViewById(R.id.tgt_id_scanner_conform).performClick();
        offline = env.run(2500);
        assertTrue(offline instanceof OfflineConfirmationActivity);
        env.run(4500);
        assertTrue(offline.isFinishing());
        assertEquals(2, GameLogin.getConfirmation("10001"));
    }

    @Test
    public void codesThatAreNoGameLoginAreTurnedDown() throws Exception {
        ScannerCodeActivity scanner = openScanner();

        // a code without "?k=" is no login code
        assertTrue(scan(qrImage("https://news.example/article/101")) == scanner);
        assertEquals("暂不支持此游戏的扫码登录", ShadowToast.getTextOfLatestToast());

        // a code the sign-in server does not know
        ShadowToast.reset();
        assertTrue(scan(qrImage("https://qr.example/login?k=Qk1Vbmtub3duQ29kZTAwMDAwMDAwMDAw&appid=" + PLAIN_GAME)) == scanner);
        assertEquals("暂不支持此游戏的扫码登录", ShadowToast.getTextOfLatestToast());

        // a known code of a game the game-login server does not know
        ShadowToast.reset();
        assertTrue(scan(gameQrCode("Qk1hbGljZUxvZ2luQ29kZTAwMDAwMDA0", 7999)) == scanner);
        assertEquals("非法参数", ShadowToast.getTextOfLatestToast());

        // scanning goes on: a good code still opens the confirmation
        assertTrue(scan(gameQrCode("Qk1hbGljZUxvZ2luQ29kZTAwMDAwMDA1", PLAIN_GAME)) instanceof ConfirmationActivity);
    }

    @Test
    public void aCodeTooShortAfterItsKIsTurnedDown() throws Exception {
        ScannerCodeActivity scanner = openScanner();
        assertTrue(scan(qrImage("https://qr.example/login?k=Qk1hbGlj")) == scanner);
        assertEquals("暂不支持此游戏的扫码登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addingASmallAccountSignsItInAndBindsItToTheGame() {
        ScannerCodeActivity scanner = openScanner();
        scanner.findViewById(R.id.tgt_id_scanner_add_account).performClick();
        Activity a = env.run(1500);
        assertTrue(a instanceof LoginActivity);

        // 10002 (Bob) signs in with his password and the captcha
        ((EditText) a.findViewById(R.id.game_tools_et_login_account)).setText("10002");
        ((EditText) a.findViewById(R.id.game_tools_et_login_pwd)).setText("bob123");
        a.findViewById(R.id.game_tools_btn_login).performClick();
        a = env.run(2000);
        assertTrue(a instanceof CodePageActivity);
        ((EditText) a.findViewById(R.id.tgt_id_login_inputCode)).setText(WtloginHelper.CAPTCHA_CODE);
        a.findViewById(R.id.tgt_id_login_btnCode).performClick();
        a = env.run(3000);

        assertTrue(a == scanner);
        assertEquals("添加小号成功", ShadowToast.getTextOfLatestToast());

        // the same account again is refused by the server
        scanner.findViewById(R.id.tgt_id_scanner_add_account).performClick();
        a = env.run(1500);
        ((EditText) a.findViewById(R.id.game_tools_et_login_account)).setText("10002");
        ((EditText) a.findViewById(R.id.game_tools_et_login_pwd)).setText("bob123");
        a.findViewById(R.id.game_tools_btn_login).performClick();
        a = env.run(3000);
        if (a instanceof CodePageActivity) {
            ((EditText) a.findViewById(R.id.tgt_id_login_inputCode)).setText(WtloginHelper.CAPTCHA_CODE);
            a.findViewById(R.id.tgt_id_login_btnCode).performClick();
            a = env.run(3000);
        }
        assertTrue(a == scanner);
        assertEquals("该帐号已绑定", ShadowToast.getTextOfLatestToast());
    }
}
