// Stand-in for the phone's camera (android.hardware.Camera) as the QR scanner uses it: its preview frames.
package device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * What the camera sees is an image file: pointAt(path) holds one in front of it (a QR code image
 * made for a try) and pointAt(null) takes it away; until pointAt is called it is the file named by
 * the system property "scanner.image", if any. An open camera takes a frame every
 * FRAME_INTERVAL_MS (real time) on its own thread, shows it on the preview surface and hands it to
 * the PreviewCallback; with nothing in view there is no frame.
 */
public class ScanCamera {
    public static final long FRAME_INTERVAL_MS = 500;

    private static volatile String imagePath = System.getProperty("scanner.image");

    private volatile boolean open = true;
    private SurfaceHolder holder;
    private PreviewCallback callback;

    /** Hears the camera's frames, on the camera's thread. */
    public interface PreviewCallback {
        void onPreviewFrame(Bitmap frame, ScanCamera camera);
    }

    private final Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (open) {
                try {
                    Thread.sleep(FRAME_INTERVAL_MS);
                } catch (InterruptedException e) {
                    return;
                }
                Bitmap frame = takeFrame(imagePath);
                if (open && frame != null) {
                    show(frame);
                    callback.onPreviewFrame(frame, ScanCamera.this);
                }
            }
        }
    }, "camera");

    public static ScanCamera open() {
        return new ScanCamera();
    }

    /** Holds the image file at path in front of the camera; null for nothing. */
    public static void pointAt(String path) {
        imagePath = path;
    }

    /** Starts taking frames: the first comes FRAME_INTERVAL_MS from now. */
    public void startPreview(SurfaceHolder holder, PreviewCallback callback) {
        this.holder = holder;
        this.callback = callback;
        thread.start();
    }

    /** Stops the frames and closes the camera. */
    public void release() {
        open = false;
        thread.interrupt();
    }

    /** The image at path decoded, or null when there is none. */
    private static Bitmap takeFrame(String path) {
        try {
            byte[] bytes = path == null ? null : Files.readAllBytes(Paths.get(path));
            return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IOException e) {
            return null;
        }
    }

    /** Draws the frame on the preview surface, when the surface exists. */
    private void show(Bitmap frame) {
        Surface surface = holder.getSurface();
        if (surface != null && surface.isValid()) {
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                canvas.drawBitmap(frame, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }
}
