package com.tencent.gamehelper.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

/**
 * Finds the file path of an image picked from the gallery, and tells an image's type from its
 * first bytes.
 */
public class FileTypeUtil {

    /**
     * Path of the image the result intent points to, or null when it carries none or the
     * provider has no file for it.
     */
    public static String getImagePath(Context context, Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * "gif", "png" or "jpg" from the stream's first bytes; null for anything else. Reads the
     * stream's first four bytes and does not close it.
     */
    public static String getFileType(InputStream in) throws IOException {
        byte[] head = new byte[4];
        int read = in.read(head);
        if (read < 4) {
            return null;
        }
        if (head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8') {
            return "gif";
        }
        if ((head[0] & 0xFF) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return "png";
        }
        if ((head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xD8) {
            return "jpg";
        }
        return null;
    }
}
