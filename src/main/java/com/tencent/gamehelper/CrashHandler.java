/*
 * Writes each uncaught exception to a log file on external storage, then passes it on to the
 * handler that was the default before this one. Building the single instance is what installs it,
 * so getInstance must be called once, early, for crashes to be logged.
 */
package com.tencent.gamehelper;

import android.annotation.SuppressLint;
import android.os.Environment;

import com.tencent.gamehelper.util.FileUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile CrashHandler instance = null;
    @SuppressLint("SimpleDateFormat")
    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    
    private CrashHandler() {
        // The previous handler is saved before being replaced so that uncaughtException can pass
        // exceptions on to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null)
                    instance = new CrashHandler();
            }
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        dumpException(ex);
        // Passing the exception on keeps the usual crash handling after the log is written; the
        // field is null when no handler was set before.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
    
    private void dumpException(Throwable ex) {
    	 if (ex != null) {
             saveCrashLog(ex);
         }
    }

    private void saveCrashLog(Throwable ex) 
    {
        // Any failure while logging is dropped so that it cannot replace the crash being handled.
        try {
            StringBuffer sb = new StringBuffer();
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            // The full trace is written first, then the trace of each cause in turn.
            ex.printStackTrace(printWriter);
            Throwable cause = ex.getCause();
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            printWriter.close();
            String result = writer.toString();
            sb.append(result);
            long timestamp = System.currentTimeMillis();
            String time = formatter.format(new Date());
            String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Tencent/GameHelper";
            // The file name joins the time, to the second, with the epoch milliseconds, so two
            // crashes in the same second get different files.
            String fileName = dir +"/crashlog"+"/crash-" + time + "-" + timestamp + ".log";
            FileUtils.saveBytes(sb.toString().getBytes(), fileName);
        	
        } catch (Exception e) {
        	
        }
    }
}
