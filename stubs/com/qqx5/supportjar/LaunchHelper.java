// Stand-in for the QQX5 game plug-in SDK (com.qqx5.supportjar): there is no game to run here, so
// launchX5Game checks that the plug-in APK is there and keeps what it was handed.
package com.qqx5.supportjar;

import android.support.v4.util.ArrayMap;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Starts the downloaded QQX5 plug-in APK with the host's parameters.
 */
public class LaunchHelper {
    private static final LaunchHelper instance = new LaunchHelper();

    /** The APK path and parameters of the last launch, null before any. */
    public static String lastApkPath;
    public static ArrayMap<String, Object> lastParams;

    public static LaunchHelper ins() {
        return instance;
    }

    /** Throws when the APK is not there, as the real SDK fails to load it. */
    public void launchX5Game(String apkPath, ArrayMap<String, Object> params) throws FileNotFoundException {
        if (!new File(apkPath).isFile()) {
            throw new FileNotFoundException(apkPath);
        }
        lastApkPath = apkPath;
        lastParams = params;
    }
}
