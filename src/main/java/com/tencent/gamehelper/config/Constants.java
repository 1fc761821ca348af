package com.tencent.gamehelper.config;

/**
 * App-wide settings. Hosts are never fixed here: the API base URL, the TCP presence host and
 * port and the NTP time source are read from the system properties gamehelper.apiBaseUrl,
 * gamehelper.tcpHost, gamehelper.tcpPort, gamehelper.ntpHost and gamehelper.ntpPort, and the start
 * or a test may also assign them.
 */
public class Constants {

    /** The app's configured game; 0 means no default game. */
    public static int gameId;

    /**
     * Misnamed: it is the SMS appid DevProtectActivity picks for the device-lock mobile (9 or 11)
     * and passes to WtloginHelper.RefreshSMSData.
     */
    public static long splashDelay;

    /** Appended to the cache directory path, so it begins with its own separator. */
    public static String splashFileName = "/splash_screen.png";

    public static String tcpHost = System.getProperty("gamehelper.tcpHost");

    public static int tcpPort = Integer.getInteger("gamehelper.tcpPort", 0);

    /** The NTP time source TimeUtils.syncTime asks. */
    public static String ntpHost = System.getProperty("gamehelper.ntpHost", "pool.ntp.org");

    public static int ntpPort = Integer.getInteger("gamehelper.ntpPort", 123);

    /** Callers append a path to it, e.g. apiBaseUrl + "/user/login". */
    public static String apiBaseUrl = System.getProperty("gamehelper.apiBaseUrl", "");

    /** Debug build flag: shorter alarm interval, extra logging, wtlogin logcat output. */
    public static boolean DEBUG;

    /** Above 0, a moment notification opens its scene 0 instead of 1. */
    public static int runMode;

    /** Above 0, the home page treats scene 1 as scene 0. */
    public static int sceneSwitch;
}
