package com.tencent.gamehelper.zxing.decoding;

import android.graphics.Bitmap;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.view.ViewfinderView;

import device.ScanCamera;

/**
 * Base of a QR code scanning screen. prepareScanner, called on each resume, opens the camera, which
 * shows its preview in getPreviewView and sends frames; each frame is decoded with zxing on the
 * camera's thread. The first QR code found closes the camera and goes to onScanResult on the main
 * thread, so scanning goes on only after the next prepareScanner. onPause closes the camera.
 */
public abstract class BaseScannerActivity extends BaseActivity implements ScanCamera.PreviewCallback {
    private ScanCamera camera;

    protected abstract SurfaceView getPreviewView();

    public abstract ViewfinderView getViewfinderView();

    protected void prepareScanner() {
        if (camera == null) {
            camera = ScanCamera.open();
            camera.startPreview(getPreviewView().getHolder(), this);
        }
    }

    @Override
    protected void onPause() {
        closeCamera();
        super.onPause();
    }

    private void closeCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(final Bitmap frame, final ScanCamera source) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        final Result result;
        try {
            result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))));
        } catch (ReaderException e) {
            return; // no QR code in this frame
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A frame decoded while its camera was being closed is dropped.
                if (camera == source) {
                    closeCamera();
                    onScanResult(result, frame);
                }
            }
        });
    }

    /** Hears a QR code found, with the frame it was found in; scanning has stopped. */
    public void onScanResult(Result rawResult, Bitmap barcode) {
    }

    /** Shows a short tip to the user holding the phone. */
    protected void showTip(String tip) {
        showToast(tip);
    }
}
