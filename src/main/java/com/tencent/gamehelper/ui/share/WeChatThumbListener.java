/*
 * Finishes a WeChat web-page share once the thumbnail load ends. It JPEG-encodes a thumbnail,
 * lowering quality to aim for 32000 bytes or less, attaches it to the prepared message and sends
 * the request through ShareHelper's static WeChat handle for the stored scene. A failed load, or a
 * loaded image that is missing, recycled or still too large, is replaced by the bundled app_share
 * drawable. Start and cancel do nothing, so a cancelled load sends nothing.
 */
package com.tencent.gamehelper.ui.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.ToastUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class WeChatThumbListener implements ImageLoadingListener
{

    /**
     * Message built by ShareHelper with link, title and description; this listener sets its
     * thumbData before sending.
     */
    private final WXMediaMessage message;
    private final int scence;

    WeChatThumbListener(ShareHelper shareHelper,WXMediaMessage message, int scence) {
        this.message = message;
        this.scence = scence;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        try {
            Bitmap tempBitmap = BitmapFactory.decodeResource(ShareHelper.context.getResources(),R.drawable.app_share);

            ByteArrayOutputStream thumbBaos = new ByteArrayOutputStream();				// 局部变量
            tempBitmap.compress(Bitmap.CompressFormat.JPEG, 100, thumbBaos);
            // Quality steps down from 100 by 10, with at most ten re-encodes ending at 0. For
            // example, 80000 bytes at 100, 45000 at 90 and 30000 at 80 stops at quality 80. If
            // quality 0 is still over 32000, the loop ends and those bytes are kept.
            int residue = 100;
            // 逐步降低质量，将缩略图控制在32000字节以内
            while (thumbBaos.toByteArray().length > 32000 && residue > 0)
            {
                // Without the reset, compress would append to the previous attempt's bytes and the
                // size test would never shrink.
                thumbBaos.reset(); // 重置输出流为0
                residue -= 10;
                tempBitmap.compress(Bitmap.CompressFormat.JPEG, residue, thumbBaos);
            }
            // This decoded copy is owned here and is not needed after encoding.
            tempBitmap.recycle();
            byte[] bytes = thumbBaos.toByteArray();
            thumbBaos.close();
            message.thumbData = bytes;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The timestamp makes the transaction id differ between shares sent in different
            // milliseconds.
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = message;
            req.scene = scence;
            ShareHelper.wxApi.sendReq(req);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            ToastUtil.showToast(ShareHelper.context, ShareHelper.context.getString(R.string.share_failed), 0);
        }
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
        try
        {
            byte[] resultBytes = null;
            // A null or recycled bitmap cannot be compressed, so resultBytes stays null and the
            // fallback below runs.
            if ((loadedImage != null) && !loadedImage.isRecycled())
            {
                ByteArrayOutputStream thumbBaos = new ByteArrayOutputStream();
                loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, thumbBaos);
                int residue = 100;
                while (thumbBaos.toByteArray().length > 32000 && residue > 0)		// 逐步降低质量，将缩略图控制在32000字节以内
                {
                    thumbBaos.reset(); 												// 重置输出流为0
                    residue -= 10;
                    loadedImage.compress(Bitmap.CompressFormat.JPEG, residue, thumbBaos);
                }
                resultBytes = thumbBaos.toByteArray();
                try
                {
                    thumbBaos.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            // Reached when no usable bitmap arrived or quality 0 still left it over 32000 bytes.
            // The bundled logo is encoded the same way and used at whatever size that loop ends
            // with.
            if ((resultBytes == null) || (resultBytes != null && resultBytes.length > 32000))
            {
                Bitmap tempBitmap = BitmapFactory.decodeResource(ShareHelper.context.getResources(),R.drawable.app_share);

                ByteArrayOutputStream thumbBaos = new ByteArrayOutputStream();				// 局部变量
                tempBitmap.compress(Bitmap.CompressFormat.JPEG, 100, thumbBaos);
                int residue = 100;
                // 逐步降低质量，将缩略图控制在32000字节以内
                while (thumbBaos.toByteArray().length > 32000 && residue > 0)
                {
                    thumbBaos.reset(); // 重置输出流为0
                    residue -= 10;
                    tempBitmap.compress(Bitmap.CompressFormat.JPEG, residue, thumbBaos);
                }
                tempBitmap.recycle();
                resultBytes = thumbBaos.toByteArray();
                thumbBaos.close();
            }
            message.thumbData = resultBytes;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = message;
            req.scene = scence;
            ShareHelper.wxApi.sendReq(req);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            ToastUtil.showToast(ShareHelper.context, ShareHelper.context.getString(R.string.share_failed), 0);
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
