package com.tencent.gamehelper.ui.xuanwu;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneComponentCheck;
import com.tencent.gamehelper.netscene.NetSceneQueue;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Keeps one game's plug-in APK: asks the server which version it serves (NetSceneComponentCheck),
 * downloads it to getApkPath with progress, and remembers the version installed there. One
 * instance per game; the state and the listener calls tell the screen what to show.
 */
public class XuanWuDownloadAPKManager {

    public enum State {
        CHECKINGFORUPDATES, CHECKFORUPDATESUCCESS, CHECKFORUPDATESFAIL, DOWNLOADING, DOWNLOADFAIL, DOWNLOADFINISH
    }

    /**
     * What the screen hears. onDownloadStop also comes when an update check ends with nothing
     * downloading: an update to fetch, or the installed one is current.
     */
    public interface DownloadCallback {
        void onDownloadStop();

        void onDownloadSuccess();

        /** progress is the share done, 0 to 1; total is the size in bytes. */
        void onProgress(double progress, double total);

        void onDownloadFail(int status);

        void onDownloadStart();

        void onCheckUpdateFail();
    }

    private static final Map<Integer, XuanWuDownloadAPKManager> instances = new HashMap<>();

    private final int gameId;
    private State state;
    private DownloadCallback listener;
    private int servedVersion;
    private String apkUrl;
    private AsyncHttpClient client = new AsyncHttpClient();

    /**
     * The first call for a game checks for an update at once.
     */
    public static synchronized XuanWuDownloadAPKManager getInstance(int gameId) {
        XuanWuDownloadAPKManager manager = instances.get(gameId);
        if (manager == null) {
            manager = new XuanWuDownloadAPKManager(gameId);
            instances.put(gameId, manager);
            manager.checkForUpdate();
        }
        return manager;
    }

    private XuanWuDownloadAPKManager(int gameId) {
        this.gameId = gameId;
        state = isInstalled() ? State.DOWNLOADFINISH : State.CHECKINGFORUPDATES;
    }

    public State getState() {
        return state;
    }

    public void setDownloadListener(DownloadCallback listener) {
        this.listener = listener;
    }

    public int getInstalledVersion() {
        return SpManager.getInstance().getInt2("xuanwu_installed_version_" + gameId);
    }

    public void setInstalledVersion(int version) {
        SpManager.getInstance().putInt2("xuanwu_installed_version_" + gameId, version);
    }

    /**
     * The plug-in lives alone in its game's folder, so the folder can be cleared to drop it.
     */
    public String getApkPath() {
        return new File(AppEnv.getInstance().getContext().getFilesDir(), "xuanwu/" + gameId + "/component.apk").getAbsolutePath();
    }

    private boolean isInstalled() {
        return getInstalledVersion() > 0 && new File(getApkPath()).isFile();
    }

    /**
     * A served version above the installed one (or a missing APK) means an update to download.
     * A failed check keeps an installed plug-in usable.
     */
    public void checkForUpdate() {
        state = State.CHECKINGFORUPDATES;
        NetSceneComponentCheck scene = new NetSceneComponentCheck();
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int retCode, String msg, JSONObject root, Object extra) {
                JSONObject data = root == null ? null : root.optJSONObject("data");
                if (errCode != 0 || retCode != 0 || data == null) {
                    state = isInstalled() ? State.DOWNLOADFINISH : State.CHECKFORUPDATESFAIL;
                    if (listener != null) {
                        listener.onCheckUpdateFail();
                    }
                    return;
                }
                servedVersion = data.optInt("version");
                apkUrl = data.optString("url");
                state = isInstalled() && servedVersion <= getInstalledVersion() ? State.DOWNLOADFINISH : State.CHECKFORUPDATESUCCESS;
                if (listener != null) {
                    listener.onDownloadStop();
                }
            }
        });
        NetSceneQueue.getInstance().send(scene);
    }

    /**
     * Downloads the version the last check found; on success it is the installed one.
     */
    public void startDownload() {
        state = State.DOWNLOADING;
        if (listener != null) {
            listener.onDownloadStart();
        }
        client.get(apkUrl, new FileAsyncHttpResponseHandler(new File(getApkPath() + ".tmp")) {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                if (listener != null && totalSize > 0) {
                    listener.onProgress((double) bytesWritten / totalSize, totalSize);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                if (!file.renameTo(new File(getApkPath()))) {
                    onFailure(statusCode, headers, null, file);
                    return;
                }
                setInstalledVersion(servedVersion);
                state = State.DOWNLOADFINISH;
                if (listener != null) {
                    listener.onDownloadSuccess();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                state = State.DOWNLOADFAIL;
                if (listener != null) {
                    listener.onDownloadFail(statusCode);
                }
            }
        });
    }

    public void retryDownload() {
        startDownload();
    }
}
