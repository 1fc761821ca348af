package com.tencent.gamehelper.config;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.util.ApkChannelReader;

import java.io.File;
import java.io.IOException;

/**
 * Process-wide holder of the application context and the main-thread handler. MainApplication
 * calls init2 before anything else uses it; until then getContext and getMainHandler return null.
 */
public class AppEnv {

    private static final AppEnv instance = new AppEnv();

    private Context context;
    private Handler mainHandler;

    public static AppEnv getInstance() {
        return instance;
    }

    /**
     * Keeps the context, makes the main-thread handler, starts DeviceInfo's loopers (EventManager
     * dispatches on them) and sets up the image loader with its default configuration.
     */
    public void init2(Context ctx) {
        context = ctx;
        mainHandler = new Handler(Looper.getMainLooper());
        DeviceInfo.getInstance().init(ctx);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(ctx));
    }

    public Context getContext() {
        return context;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * The channel id stored in the installed APK's ZIP comment, or "" when it has none or cannot be
     * read.
     */
    public String getApkChannel() {
        try {
            String channel = ApkChannelReader.getChannelId(new File(context.getPackageCodePath()));
            return channel == null ? "" : channel;
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * The app's configured game (Constants.gameId), not the game currently selected.
     */
    public int getGameId() {
        return Constants.gameId;
    }

    /**
     * Registers this device for push messages under the platform userId.
     */
    public void initXGPush(Application application, String userId) {
        XGPushManager.registerPush(application, userId);
    }
}
