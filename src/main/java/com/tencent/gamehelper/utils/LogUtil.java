/*
 * Holds logging settings as static fields: a level enum, switches for console and file output that
 * follow Constants.DEBUG, a lowest level, a log directory and file name, timestamp patterns and a
 * writer slot.
 */
package com.tencent.gamehelper.utils;

import java.io.FileWriter;
import java.text.SimpleDateFormat;

import com.tencent.gamehelper.config.Constants;

public class LogUtil {

    /**
     * Each level carries a rank, from 0 for v up to 4 for e, so levels can be compared through
     * getType.
     */
    public enum LogType {
        v(0),
        d(1),
        i(2),
        w(3),
        e(4);
        private int type;
        public int getType() {
            return this.type;
        }
        LogType(int type) {
            this.type = type;
        }

    }
    //是否开启LCAT输出log
    private  static Boolean enableLog = Constants.DEBUG;
    //是否开启log记录log
    private  static Boolean enableFileLog = Constants.DEBUG;
    //指定log类型
    private  static LogType minLogType = LogType.v;
    //记录log的目录
    private  static String logDir = "/sdcard/";
    private  static int fileIndex=0;
    //文件名称
    private  static String logFileName = "logUtil.log";
    private  static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private  static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private  static FileWriter logWriter = null;

}
