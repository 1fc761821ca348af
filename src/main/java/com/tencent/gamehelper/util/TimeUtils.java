/*
 * Time helpers for splitting durations, relative "time ago" labels in Chinese, date keys and
 * parsing int triples. syncTime starts NtpSyncTask, which records the offset between the network
 * clock and the local clock.
 */
package com.tencent.gamehelper.util;

import android.annotation.SuppressLint;

import com.tencent.gamehelper.MainApplication;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
	
	
	/**
	 * 把时长拆分
	 * @param period 时长
	 * @return int[]  int[0]的单位是"日",int[1]的单位是"时" 都是使用的[24进制]
	 */
	public static int[] splitDuration(final long period) {
		// period is in seconds. The result holds days, hours, minutes and seconds: 90061 gives [1,
		// 1, 1, 1].
		int[] times = new int[4];
		times[0] = (int) (period / (24 * 3600));
		times[1] = (int) ((period - times[0] * 24 * 3600)/3600);
		times[2] = (int) ((period - times[0] * 24 * 3600 - times[1] * 3600) / 60);
		times[3] = (int) (period - times[0] * 24 * 3600 - times[1] * 3600 - times[2] * 60);
		Logger.logInfo(Arrays.toString(times));
		return times;
	}

	/**
	 * 得到一个相对时间的格式化字符串,如10分钟前,1小时前,前天。。。
	 *
	 * @param datetime
	 * @param frmate
	 *            若没有相对时间限制，则按此参数对其格式化
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatRelativeTime(long datetime, final SimpleDateFormat frmate) {
		if (datetime < 0) {
			return "";
		}
		Calendar now = Calendar.getInstance();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(datetime);
		Date date = new Date(datetime);

		// Every label below requires the same calendar year. For example, Dec 31 compared with Jan
		// 1 skips all of them and reaches the formatter. The day checks run first, so anything one
		// to three days back becomes yesterday or earlier whatever its hour.
		int yearDelta = now.get(Calendar.YEAR) - calendar.get(Calendar.YEAR);
		int monthDelta = now.get(Calendar.MONTH) - calendar.get(Calendar.MONTH);
		int dayDelta = now.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR);
		if (yearDelta == 0 && dayDelta == 1) {
			return "昨天";
		} else if (yearDelta == 0 && dayDelta == 2) {
			return "前天";
		} else if (yearDelta == 0 && dayDelta == 3) {
			return "大前天";
		}

		// Only whole-hour fields are compared. With now at 10:05 and the time at 08:50 on the same
		// day, hourDelta is 2, so the result is "2小时前".
		int hourDelta = now.get(Calendar.HOUR_OF_DAY) - calendar.get(Calendar.HOUR_OF_DAY);
		if (yearDelta == 0 && monthDelta == 0 && dayDelta == 0 && hourDelta > 0) {
			return hourDelta + "小时前";
		}

		int minuteDelta = now.get(Calendar.MINUTE) - calendar.get(Calendar.MINUTE);
		if (yearDelta == 0 && monthDelta == 0 && dayDelta == 0 && hourDelta == 0 && minuteDelta > 0) {
			return minuteDelta + "分钟前";
		}

		// A time later in the current hour, or equal to now, gives "刚刚". A time in a later hour
		// today gives "今天".
		if (yearDelta == 0 && monthDelta == 0 && dayDelta == 0 && hourDelta == 0 && minuteDelta <= 0) {
			return "刚刚";
		}

		if (yearDelta == 0 && monthDelta == 0 && dayDelta == 0 && hourDelta < 0) {
			return "今天";
		}

		SimpleDateFormat dateformat;
		if (frmate == null) {
			dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		} else {
			dateformat = frmate;
		}

		return dateformat.format(date);
	}

	public static String getDateKey() {
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based and nothing is padded, so January 5 gives the year followed
		// by "05".
		return calendar.get(Calendar.YEAR) + "" + calendar.get(Calendar.MONTH) + calendar.get(Calendar.DAY_OF_MONTH);
	}

	public static void syncTime(boolean background) {
		// Returns at once without a network. With background false, the NTP request runs on and
		// blocks the calling thread.
		if (!NetworkUtil.isNetworkAvailable(MainApplication.getAppContext())) {
			return;
		}
		NtpSyncTask ntpSyncTask = new NtpSyncTask();
		if (background) {
			new Thread(ntpSyncTask).start();
		} else {
			ntpSyncTask.run();
		}
	}

	/**
	 *
	 * @param value 格式化的时间数组
	 * @param regex 匹配规则
	 * @return
	 */
	public static int[] parseIntArray(String value,String regex){
		// The result always has three slots. Parts that don't parse stay 0, and value should split
		// into at most three parts under the regular expression regex.
		int[] data = new int[3];
		String[] valArray = value.split(regex);
		for(int i=0;i<valArray.length;i++){
			try {
				data[i] = Integer.parseInt(valArray[i]);
			}catch (NumberFormatException e){
				e.printStackTrace();
			}
		}
		return data;
	}
}
