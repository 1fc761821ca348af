/*
 * Static helpers for hashing strings, reading streams and parsing numbers that never throw, with
 * bad input giving 0 or false instead. Also turns counts into badge text.
 */
package com.tencent.gamehelper.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonUtils {

    public static final Random random = new Random();

    /**
     * Hashes the platform-default-charset bytes of s. Each byte becomes two lowercase hex digits,
     * with a 0 added below 16 (byte 10 gives "0a"), so the result is always 32 characters. Returns
     * null only if MD5 is unavailable.
     */
    public static String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < messageDigest.length; i++) {
                int b = messageDigest[i] & 0xFF;
                if (b < 0x10) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(b));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从InputStream读取字符串。
     * 
     * @param is InputStream
     * @return 字符串
     */
    public static String readStreamToString(InputStream is) {
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            int len = -1;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new String(baos.toByteArray());
    }

    /**
     * 从json指定key读取long性类型值
     * 
     * @param to JSONObject
     * @param key String
     * @return long value if error return 0
     */
    public static long optLongByKey(JSONObject to, String key) {
        long value = 0;
        try {
            value = Long.valueOf(to.optString(key, ""));
        } catch (Exception e) {
            // NOP
        }
        return value;
    }

    /**
     * An index out of range yields an empty string, which gives 0.
     */
    public static long optLongAt(JSONArray to, int index) {
        long value = 0;
        try {
            value = Long.valueOf(to.optString(index));
        } catch (Exception e) {
            // NOP
        }
        return value;
    }

    public static long parseLong(String v) {
        long value = 0;
        try {
            value = Long.valueOf(v);
        } catch (Exception e) {
            // NOP
        }
        return value;
    }

    public static long getLong(JSONObject to, String key) {
        return optLongByKey(to, key);
    }

    /**
     * Any text that isn't a plain int gives 0. For example, "12abc" and "3000000000", which
     * overflows, both return 0.
     */
    public static int toInt(String v) {
        int value = 0;
        try {
            value = Integer.valueOf(v);
        } catch (Exception e) {
            // NOP
        }
        return value;
    }

    /**
     * True only for one or more decimal digits, so null, "" and "-1" give false.
     */
    public static boolean isNumeric(String v) {
        return v != null && v.matches("\\d+");
    }

    /**
     * A count for a badge: numbers above 99 show as "99+".
     */
    public static String formatNum(int num) {
        return num > 99 ? "99+" : String.valueOf(num);
    }
}
