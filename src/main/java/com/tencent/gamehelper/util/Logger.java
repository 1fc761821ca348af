/*
 * Static logging methods that take a tag, a message and optionally a Throwable. Every body is
 * empty, so each call returns at once and writes nothing. Callers still build their argument
 * strings before the call.
 */
package com.tencent.gamehelper.util;

public final class Logger {

    public static void logVerbose(String tag, String message)
    {
    }

    public static void logDebug(String tag, String message)
    {
    }

    public static void logDebugWithThrowable(String tag, String message, Throwable e)
    {
    }

    public static void logInfo(String tag, String message)
    {
    }

    public static void logWarn(String tag, String message)
    {

    }

    public static void logError(String taf, String message, Throwable throwable)
    {

    }

    public static void logError(String taf, String message)
    {

    }

    public static void logInfo(String message)
    {

    }

    public static void logWarn(String message)
    {

    }

    public static void logDebug(String message)
    {

    }

    public static void log(String message)
    {

    }
}
