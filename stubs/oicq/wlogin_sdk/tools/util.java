// Stand-in for the wtlogin SDK (oicq.wlogin_sdk): its logging and byte helpers.
package oicq.wlogin_sdk.tools;

import android.util.Base64;
import android.util.Log;

/** Logging switches, hex text of byte buffers and URL-safe Base64 decoding. */
public class util {
    public static int LOG_LEVEL = 0;
    public static boolean LOGCAT_OUT = false;

    private static final String TAG = "wlogin_sdk";

    /** Logs at info level when LOGCAT_OUT is on. */
    public static void LOGI(String msg) {
        if (LOGCAT_OUT) {
            Log.i(TAG, msg);
        }
    }

    public static void printException(Exception e) {
        Log.w(TAG, e);
    }

    /** Lower-case hex of buf; "" for null. */
    public static String buf_to_string(byte[] buf) {
        if (buf == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(buf.length * 2);
        for (byte b : buf) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    /** Decodes the first len bytes of URL-safe Base64 (padding optional). */
    public static byte[] base64_decode_url(byte[] data, int len) {
        return Base64.decode(data, 0, len, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
