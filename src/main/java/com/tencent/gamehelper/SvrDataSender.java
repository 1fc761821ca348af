/*
 * Sends each data buffer that TssSdk hands over to the server, as a ReportLogNetScene passed to
 * SceneCenter.
 */
package com.tencent.gamehelper;

import com.tencent.gamehelper.netscene.ReportLogNetScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.tp.TssSdk;

class SvrDataSender implements TssSdk.ISendDataToSvr {
	final MainApplication application;
	
	 SvrDataSender(MainApplication application) {
        this.application = application;
    }
	 
	@Override
	public int sendDataToSvr(byte[] buffer, int size) {

		ReportLogNetScene reportLogNetScene=new ReportLogNetScene(buffer, size);
		SceneCenter.getInstance().send(reportLogNetScene);
        // Returns 1 for every buffer without checking the outcome of the send.
        return 1;
    }
}
