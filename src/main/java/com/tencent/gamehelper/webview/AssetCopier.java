/*
 * Copies one bundled asset to a file path and reports the result as a boolean instead of throwing.
 * copyAsset opens the asset and then the target file, and passes both streams to copyStream.
 * copyStream moves the bytes in 1024-byte chunks and closes both streams on every path.
 * closeQuietly lets the finally block close them without raising.
 */
package com.tencent.gamehelper.webview;

import android.content.Context;

import com.tencent.gamehelper.util.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetCopier {

    public static boolean copyAsset(Context context, String assetPath, String targetPath) {
        boolean success = false;

        try {
            InputStream assetStream = context.getAssets().open(assetPath);
            File targetFile = new File(targetPath);
            OutputStream outputStream;
            // If the target cannot be opened, for example because its parent directory does not
            // exist, the asset stream is closed here before rethrowing, since copyStream would
            // otherwise have closed it.
            try {
                outputStream = new FileOutputStream(targetFile);
            } catch (IOException e) {
                assetStream.close();
                throw e;
            }
            // copyStream closes both streams whether or not it succeeds, so they are not closed
            // again here.
            success = copyStream(assetStream, outputStream);
        } catch (IOException e) {
            Logger.logWarn("拷贝异常");
            e.printStackTrace();
        }

        return success;
    }

    public static boolean copyStream(InputStream inputStream, OutputStream outputStream) {
        try {
            byte[] buffer = new byte[1024];
            int offset;
            while (true) {
                offset = inputStream.read(buffer);
                // read returns -1 at end of stream; a 0 also ends the loop.
                if (offset <= 0)
                    break;
                outputStream.write(buffer, 0, offset);
            }
            // The streams are closed explicitly so that an error on close counts as failure. The
            // second close in finally then has no effect, as Closeable specifies for an already
            // closed stream.
            inputStream.close();
            outputStream.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }

        // Reached only after an IOException while reading, writing or doing the explicit closes.
        return false;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
