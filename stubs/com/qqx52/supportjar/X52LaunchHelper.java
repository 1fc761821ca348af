// Stand-in for the QQX52 game plug-in SDK (com.qqx52.supportjar): there is no game to run here, so
// launchX5Game checks that the plug-in APK is there and keeps what it was handed.
package com.qqx52.supportjar;

import com.qqx52.supportjar.plugin.X52ProxyBundle;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Starts the downloaded QQX52 plug-in APK with the host's parameters.
 */
public class X52LaunchHelper {
    private static final X52LaunchHelper instance = new X52LaunchHelper();

    /** The APK path and parameters of the last launch, null before any. */
    public static String lastApkPath;
    public static X52ProxyBundle lastParams;

    public static X52LaunchHelper ins() {
        return instance;
    }

    /** Throws when the APK is not there, as the real SDK fails to load it. */
    public void launchX5Game(String apkPath, X52ProxyBundle params) throws FileNotFoundException {
        if (!new File(apkPath).isFile()) {
            throw new FileNotFoundException(apkPath);
        }
        lastApkPath = apkPath;
        lastParams = params;
    }
}
