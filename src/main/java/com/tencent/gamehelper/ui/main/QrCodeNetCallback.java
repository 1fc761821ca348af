/*
 * Network callback for the QR code request. It passes flag, errCode and the response to
 * QrCodeResultRunnable on the UI thread; msg and extra are not passed on.
 */
package com.tencent.gamehelper.ui.main;

import org.json.JSONObject;

class QrCodeNetCallback implements com.tencent.gamehelper.netscene.NetSceneCallback
{
    final TwoDimensionCodeActivity activity;

    QrCodeNetCallback( TwoDimensionCodeActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onNetEnd( int flag, int errCode, String msg, JSONObject respJson, Object extra )
    {
        activity.runOnUiThread( new QrCodeResultRunnable( this, flag, errCode, respJson ) );
    }
}
