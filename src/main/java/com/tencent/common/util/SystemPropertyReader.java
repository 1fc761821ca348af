package com.tencent.common.util;

/**
 * Reads an Android system property (android.os.SystemProperties, hidden from apps, so by
 * reflection); "" when it is unset or cannot be read.
 */
public class SystemPropertyReader {

    public static String get(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class, String.class).invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
