/*
 * Image-load listener for the QR code picture. When a bitmap arrives, it caches it as a PNG file,
 * records the image URL for the current game and role, and exposes the file as codeImageUri.
 * Start, failure and cancel do nothing, so a failed load leaves codeImageUri unchanged.
 */
package com.tencent.gamehelper.ui.main;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.util.FileUtils;

import java.io.File;

class QrCodeImageLoadListener implements ImageLoadingListener
{
    final TwoDimensionCodeActivity activity;

    QrCodeImageLoadListener( TwoDimensionCodeActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted( String id, View view )
    {

    }

    @Override
    public void onLoadingFailed( String id, View view, FailReason failReason )
    {

    }

    @Override
    public void onLoadingComplete( String id, View view, Bitmap bitmap )
    {
        if ( bitmap != null )
        {
            FileUtils.saveBitmap( bitmap, activity.codeImageCachePath, Bitmap.CompressFormat.PNG );
            // The key is per game and role. For example, game 12 and role 34 give
            // "two_dimension_code_img_12_34".
            String key = "two_dimension_code_img_" + activity.gameId + "_"
                    + activity.roleId;
            SpManager.getInstance().putString2( key, activity.sharePath );

            // QrCodeShareClickListener attaches this file's path to shares. Until it is set,
            // shares carry no image.
            activity.codeImageUri = Uri.fromFile( new File( activity.codeImageCachePath ) );
        }
    }

    @Override
    public void onLoadingCancelled( String id, View view )
    {

    }
}
