package com.tencent.gamehelper.video.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.tencent.gamehelper.video.ConfigVideo;

import org.json.JSONArray;

/**
 * Plays a ConfigVideo's URL on the device's media player (android.media.MediaPlayer) in a
 * SurfaceView, and reports loading, errors and the end of the video to its PlayerListener. The
 * config's playUrl is a URL or, after a play-URL request, a JSON array of URLs of which the first is
 * played. A video known only by its vid has no URL this player can open and ends in the load-error
 * notice.
 */
public class PlayerController implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, SurfaceHolder.Callback {
    private final SurfaceView videoView;
    private ConfigVideo config;
    private PlayerListener listener;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder holder;
    private boolean prepared;
    private long startPosition;
    private boolean pausedByHost;
    private int noticeStatus;

    public PlayerController(Context context, ConfigVideo config) {
        this.config = config;
        videoView = new SurfaceView(context);
        videoView.getHolder().addCallback(this);
    }

    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    public View getVideoView() {
        return videoView;
    }

    /**
     * Stops and drops the current video, if any.
     */
    public void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        pausedByHost = false;
    }

    /**
     * Opens the config's video and starts it at position (ms) once it is prepared.
     */
    public void startAt(long position) {
        reset();
        noticeStatus = 0;
        startPosition = position;
        String url = getPlayUrl();
        if (TextUtils.isEmpty(url)) {
            listener.onNotice(2, null);
            return;
        }
        listener.onNotice("视频加载中...");
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        if (holder != null) {
            mediaPlayer.setDisplay(holder);
        }
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            reset();
            listener.onNotice(2, null);
        }
    }

    /**
     * Takes config as the video to play and plays it from the start.
     */
    public void playVideo(ConfigVideo config) {
        this.config = config;
        startAt(0);
    }

    public void stop() {
        reset();
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Plays on from a pause or the end, or opens the video again when none is open.
     */
    public void resume() {
        if (mediaPlayer == null) {
            startAt(0);
        } else if (prepared) {
            mediaPlayer.start();
        }
    }

    /**
     * The host is shown again: plays on only if onPause paused it.
     */
    public void onResume() {
        if (pausedByHost && noticeStatus == 0) {
            pausedByHost = false;
            if (prepared) {
                mediaPlayer.start();
            }
        }
    }

    public void onPause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            pausedByHost = true;
        } else if (mediaPlayer != null && !prepared) {
            pausedByHost = true;
        }
    }

    public void onDestroy() {
        reset();
    }

    /**
     * The user chose to watch over a mobile network.
     */
    public void continuePlay() {
        noticeStatus = 0;
        startAt(0);
    }

    /**
     * The notice shown over the video (1 to 3); while one is shown, returning to the host does not
     * play on.
     */
    public void setNoticeStatus(int status) {
        noticeStatus = status;
    }

    public boolean isVerticalVideo() {
        return mediaPlayer != null && prepared && mediaPlayer.getVideoHeight() > mediaPlayer.getVideoWidth();
    }

    /**
     * Hands text typed in the player to the listener.
     */
    public void sendMessage(String message) {
        listener.onMessage(message);
    }

    private String getPlayUrl() {
        String url = config.playUrl;
        if (url != null && url.startsWith("[")) {
            try {
                url = new JSONArray(url).optString(0);
            } catch (Exception e) {
                url = null;
            }
        }
        return url;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        listener.hideNotice();
        if (startPosition > 0) {
            mp.seekTo((int) startPosition);
        }
        if (!pausedByHost) {
            mp.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        listener.onPlayComplete();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        reset();
        listener.onNotice(2, null);
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.holder = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }
}
