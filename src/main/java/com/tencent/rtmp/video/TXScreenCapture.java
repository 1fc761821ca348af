/*
 * Runs screen capture with hardware encoding and pushes the frames through TXRtmpApi. The
 * constructor hands the Context to the ContextHolder singleton, and start then builds a
 * ScreenEncoder. Only if the encoder starts does it set the native encoder size, prepare a
 * ScreenRecorder and attach a ScreenFrameCallback that holds this object and the params. Bitrate
 * and resolution go to the live encoder and frame rate to the live recorder, all under the
 * object's lock, and calls made while nothing runs are ignored. The nested activity launches a
 * screen-capture intent and rebroadcasts its result inside the app.
 */
package com.tencent.rtmp.video;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.tencent.rtmp.TXRtmpApi;
import com.tencent.rtmp.video.VideoEncoder.EncodeParams;

@TargetApi(value = 21)
public class TXScreenCapture {
    private static final String TAG = TXScreenCapture.class.getSimpleName();

    ScreenEncoder encoder = null;
    private EncodeParams encodeParams = null;
    ScreenRecorder recorder = null;

    /**
     * 创建 TXScreenCapture 对象
     *
     * @param context 创建 TXScreenCapture 的 Context
     */
    public TXScreenCapture(Context context) {
        ContextHolder.getInstance().init(context);
    }

    /**
     * 开始硬件编码屏幕数据并发送出去
     *
     * @param encodeParams 指定视频的参数
     */
    public final void start(EncodeParams encodeParams) {
        boolean bStartFailed = true;

        synchronized (this) {
            // Tears down any earlier session first, so calling start twice never leaves an old
            // recorder or encoder running.
            release();
            encoder = new ScreenEncoder();
            // A null result means the encoder failed, so bStartFailed stays true and the failure
            // branch runs.
            if (encoder.start(encodeParams) != null) {
                this.encodeParams = encodeParams;
                TXRtmpApi.setVideoEncoderParam(this.encodeParams.width, this.encodeParams.height, 0);
                recorder = new ScreenRecorder();
                recorder.prepare();
                recorder.setCallback(new ScreenFrameCallback(this, encodeParams));

                bStartFailed = false;
            }
            if (bStartFailed) {
                TXRtmpApi.reportEvt40003(2003, "TXScreenCapture Init Fail", "1");
                Bundle evt = new Bundle();
                evt.putString("EVT_DESCRIPTION", "录屏硬编初始化失败");
                evt.putInt("EVT_PARAM1", 400);
                TXRtmpApi.onPushEvent("TXRTMPSDK_PUSHEVENT_SOURCE_OPENCAMERA", true, -1308, evt);
                // Clears the half-built encoder, so the setters and stop become no-ops.
                release();
            }
        }
    }

    /**
     * 停止录屏数据编码
     */
    public final void stop() {
        synchronized (this) {
            release();
        }
    }

    /**
     * 释放所有资源
     */
    private void release() {
        // Stops the recorder before releasing the encoder, then nulls both fields.
        if (recorder != null) {
            recorder.stop();
        }
        recorder = null;
        if (encoder != null) {
            encoder.release();
        }
        encoder = null;
    }

    /**
     * 设置录屏推流的码率
     */
    public final void setBitrate(int bitrate) {
        synchronized (this) {
            if (encoder != null) encoder.setBitrate(bitrate);
        }
    }

    /**
     * 设置录屏推流的分辨率
     */
    public final void setResolution(int captureWidth, int captureHeight) {
        synchronized (this) {
            if (encoder != null) {
                // A new EncodeParams carrying only the resolution fields; its other fields keep
                // their defaults.
                EncodeParams videoEncodeParams = new EncodeParams();
                videoEncodeParams.resolutionWidth = captureWidth;
                videoEncodeParams.resolutionHeight = captureHeight;
                encoder.setResolution(videoEncodeParams);
            }
        }
    }

    /**
     * 设置录屏推流的帧率
     */
    public final void setFrameRate(int fps) {
        synchronized (this) {
            if (recorder != null) recorder.setFrameRate(fps);
        }
    }

    public static class TXScreenCaptureAssistantActivity extends Activity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Expects the capture intent under the "SCREEN_CAPTURE_INTENT" extra, and request code
            // 1001 comes back in onActivityResult.
            Intent intent = (Intent) getIntent().getParcelableExtra("SCREEN_CAPTURE_INTENT");
            startActivityForResult(intent, 1001);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Intent intent = new Intent("TXScreenCapture.OnAssistantActivityResult");
            // setPackage keeps the broadcast inside this app's package.
            intent.setPackage(getPackageName());
            intent.putExtra("REQUEST_CODE", requestCode);
            intent.putExtra("RESULT_CODE", resultCode);
            intent.putExtra("RESULT_DATA", data);
            sendBroadcast(intent);

            // The activity exists only to relay this result, so it closes right after
            // broadcasting.
            finish();
        }
    }
}
