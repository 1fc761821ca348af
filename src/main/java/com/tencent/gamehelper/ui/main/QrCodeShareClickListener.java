/*
 * Click handler for the QR code screen's share button. It builds share content from string
 * resources and the cached QR image, opens a ShareChannelDialog and reports the share. Clicks on
 * any other view id are ignored.
 */
package com.tencent.gamehelper.ui.main;

import android.os.Bundle;
import android.view.View;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.view.ShareChannelDialog;

import java.util.ArrayList;

class QrCodeShareClickListener implements View.OnClickListener
{
    final TwoDimensionCodeActivity activity;

    QrCodeShareClickListener( TwoDimensionCodeActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( View v )
    {
        switch ( v.getId() )
        {
            // 分享
            case R.id.share_btn:
                // Channel codes passed unchanged to ShareChannelDialog.setShareData.
                int[] types = new int[]
                {
                        1,
                        2,
                        3,
                        4
                };
                String title = activity.getString( R.string.app_name );
                String summary = activity.getString( R.string.share_summery, title );
                String url = activity.getString( R.string.share_link_url );
                ArrayList<String> images = new ArrayList<String>();
                // codeImageUri is set only after QrCodeImageLoadListener has saved the image, so
                // an early tap shares an empty image list.
                if ( activity.codeImageUri != null )
                {
                    images.add( activity.codeImageUri.getPath() );
                }
                ShareChannelDialog shareDialog2 = new ShareChannelDialog( activity );
                Bundle bundle = new Bundle();
                // Marks the dialog's extra data as a QR code share.
                bundle.putBoolean( "isQRCodeShare", true );
                shareDialog2.setShareData( types, title, summary, url, images, bundle );
                shareDialog2.show();
                // Reported after the dialog is shown, with the same url, title and summary.
                GameStatReporter.reportShare21700( url, title, summary );
                break;
        }
    }

}
