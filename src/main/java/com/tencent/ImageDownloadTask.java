/*
 * Downloads an image over an already opened HttpURLConnection into a file at filePath, copying the
 * stream in 10 KB chunks. The outcome is posted to TIMImage.mainHandler, as an
 * ImageDownloadSuccessTask or as an ImageDownloadErrorTask carrying the exception text. Either
 * way, both streams and the connection are released afterward.
 */
package com.tencent;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

final class ImageDownloadTask implements Runnable {
    /**
     * Package-visible so that the success and error tasks posted from run can reach the caller's
     * callback.
     */
    final TIMCallBack callback;

    private HttpURLConnection connection;
    private String filePath;

    ImageDownloadTask(TIMImage image, HttpURLConnection connection, String filePath, TIMCallBack callback) {
        this.connection = connection;
        this.filePath = filePath;
        this.callback = callback;
    }

    @Override
    public final void run() {
        InputStream stream = null;
        FileOutputStream fileStream = null;
        try {
            stream = new BufferedInputStream(connection.getInputStream());
            // Opening the file truncates any existing file at filePath.
            fileStream = new FileOutputStream(filePath);
            byte[] buffer = new byte[10240];
            while (true) {
                int readLen = stream.read(buffer);
                // A negative count from read marks end of stream; a zero count just loops again.
                if (readLen < 0) {
                    break;
                }
                fileStream.write(buffer, 0, readLen);
            }
            // The file is closed before success is posted, so the callback sees complete data; if
            // close throws, the error path runs instead. The later quiet close of the same stream
            // does nothing more.
            fileStream.close();
            TIMImage.mainHandler.post(new ImageDownloadSuccessTask(this));
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a failure to open the file or read the connection, is
            // turned into its toString text for the error callback.
            String err = e.toString();
            TIMImage.mainHandler.post(new ImageDownloadErrorTask(this, err));
        } finally {
            // Runs on both paths, so the streams and the connection are always released.
            closeQuietly(fileStream);
            closeQuietly(stream);
            connection.disconnect();
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
