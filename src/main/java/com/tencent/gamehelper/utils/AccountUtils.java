package com.tencent.gamehelper.utils;

/**
 * Account helpers.
 */
public class AccountUtils {
    /**
     * A QQ number has 5 to 10 digits and fits in 32 bits; game accounts of WeChat users carry
     * larger ids.
     */
    public static boolean isQqAccount(long uin) {
        return uin >= 10000L && uin <= 0xFFFFFFFFL;
    }
}
