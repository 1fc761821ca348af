/*
 * Applies a QR code response on the UI thread. When flag and errCode are both 0, the "data" string
 * becomes the image URL and is loaded into the activity's code image view. Any other result
 * changes nothing.
 */
package com.tencent.gamehelper.ui.main;

import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

class QrCodeResultRunnable implements Runnable
{
    final QrCodeNetCallback outer;
    private final int flag;
    private final int errCode;
    private final JSONObject respJson;

    QrCodeResultRunnable( QrCodeNetCallback outer, int flag, int errCode, JSONObject respJson )
    {
        this.outer = outer;
        this.flag = flag;
        this.errCode = errCode;
        this.respJson = respJson;
    }

    @Override
    public void run()
    {
        if ( flag == 0 && errCode == 0 )
        {
            try
            {
                // getString throws when "data" is absent, and the assignment is then skipped, so
                // sharePath keeps its previous value.
                outer.activity.sharePath = respJson.getString( "data" );
                if ( !TextUtils.isEmpty( outer.activity.sharePath ) )
                {
                    // The activity's imageLoadingListener receives the loaded bitmap. An empty URL
                    // skips loading entirely.
                    ImageLoader.getInstance().displayImage( outer.activity.sharePath, outer.activity.codeImageView, outer.activity.displayOptions,
                            outer.activity.imageLoadingListener );
                }
            }
            catch ( JSONException e )
            {
                e.printStackTrace();
            }
        }
    }
}
