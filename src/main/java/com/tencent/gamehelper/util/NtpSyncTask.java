/*
 * Asks an NTP server for the time. It stores how far the network clock is ahead of
 * System.currentTimeMillis, in milliseconds, under "long_time_stamp".
 */
package com.tencent.gamehelper.util;

import android.os.SystemClock;

import com.tencent.gamehelper.config.Constants;
import com.tencent.gamehelper.config.SpManager;

class NtpSyncTask implements Runnable {

	@Override
	public void run() {
		NtpClient client = new NtpClient();
		boolean success = client.requestTime(Constants.ntpHost, 5000);
		if (success) {
			long elapsedTime = SystemClock.elapsedRealtime();
			long elapsedAtSync = client.getElapsedAtSync();
			long currentTimeMillis = System.currentTimeMillis();
			// elapsedRealtime counts the time since the reply and is unaffected by changes to the
			// wall clock. For example, network time 1000 plus 50 ms elapsed, against a local clock
			// of 900, stores 150.
			long systemInterval = elapsedTime - elapsedAtSync;
			long networkTime = client.getNetworkTime() + systemInterval;
			long nowtm = networkTime - currentTimeMillis;
			SpManager.getInstance()
					.putLong2("long_time_stamp", nowtm);
		}
	}

}
