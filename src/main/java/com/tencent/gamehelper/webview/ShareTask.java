/*
 * Runnable that shares a page (title, description, URL and an optional image URL in extraText)
 * according to a comma-separated channel list. An empty list shows ShareChannelDialog with a
 * default set of channels. One id shares directly through ShareHelper, and several ids show the
 * dialog limited to those channels. The extras bundle marks the share as a redirect and stores
 * whether shareType is 1 as roleSwitch.
 */
package com.tencent.gamehelper.webview;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.share.ShareHelper;
import com.tencent.gamehelper.view.ShareChannelDialog;

import java.util.ArrayList;

class ShareTask implements Runnable {

    private final String extraText;
    private final String title;
    private final String description;
    private final String url;
    private final String channels;
    private final Activity activity;
    final LocalInterface localInterface;
    private final int shareType;

    ShareTask(LocalInterface localInterface,
              int shareType, String channels, Activity activity, String extraText, String title, String description, String url) {
        this.localInterface = localInterface;
        this.shareType = shareType;
        this.channels = channels;
        this.activity = activity;
        this.extraText = extraText;
        this.title = title;
        this.description = description;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            Bundle extras = new Bundle();
            extras.putBoolean("isRedirect", true);
            extras.putBoolean("roleSwitch", shareType == 1);
            //空就是弹窗
            if (TextUtils.isEmpty(channels)) {
                ShareChannelDialog dialog2 = new ShareChannelDialog(activity);
                // This is the default channel order shown when the page names no channels: 5
                // first, then 1 to 4.
                int[] channelIds = {5, 1, 2, 3, 4};
                ArrayList<String> imgUrls = new ArrayList<String>();
                // extraText is treated as a single image URL; when it is empty, the list stays
                // empty.
                if (!TextUtils.isEmpty(extraText)) {
                    imgUrls.add(extraText);
                }
                dialog2.setShareData(channelIds, title, description, url, imgUrls, extras);
                dialog2.show();
            }
            //单个渠道，直接分享
            else if (channels.split(",").length == 1) {
                // Integer.valueOf throws NumberFormatException on text such as "qq" or " 3", and
                // the catch below turns that into the error toast.
                switch (Integer.valueOf(channels.split(",")[0])) {
                    // Cases 1 to 4 call ShareHelper's WeChat session, WeChat timeline, QQ and
                    // Qzone methods. Cases 5 to 7 go through the launchShareByType methods and
                    // also receive the extras bundle.
                    case 1:
                        ShareHelper.getInstance().shareToWeChatSession(title, description, url, extraText);
                        break;
                    case 2:
                        ShareHelper.getInstance().shareToWeChatTimeline(title, description, url, extraText);
                        break;
                    case 3:
                        ShareHelper.getInstance().shareToQQ(activity, title, description, url, extraText);
                        break;
                    case 4:
                        // Qzone takes a list of image URLs rather than one string, so extraText is
                        // wrapped in a list.
                        ArrayList<String> qzoneImgUrls = new ArrayList<>();
                        if (!TextUtils.isEmpty(extraText)) {
                            qzoneImgUrls.add(extraText);
                        }
                        ShareHelper.getInstance().shareToQzone(activity, title, description, url, qzoneImgUrls);
                        break;
                    case 5:
                        ShareHelper.getInstance().launchShareByType5(activity, title, description, url, extraText, extras);
                        break;
                    case 6:
                        ShareHelper.getInstance().launchShareByType6(activity, title, description, url, extraText, extras);
                        break;
                    case 7:
                        ShareHelper.getInstance().launchShareByType7(activity, title, description, url, extraText, extras);
                        break;
                    // An unknown id such as 9 shows the unsupported-type toast instead of failing.
                    default:
                        localInterface.fragment.showToast(localInterface.fragment.getString(R.string.share_type_unsuppported));
                        break;
                }
            }
            //多个支持的渠道，弹出选择框
            else if (channels.split(",").length > 1) {
                String[] split = channels.split(",");
                int spLength = split.length;
                int[] shareTypeNum = new int[spLength];
                for (int i = 0; i < spLength; i++) {
                    shareTypeNum[i] = Integer.valueOf(split[i]);
                }

                ArrayList<String> imgUrls = new ArrayList<String>();
                if (!TextUtils.isEmpty(extraText)) {
                    imgUrls.add(extraText);
                }
                ShareChannelDialog dialog2 = new ShareChannelDialog(activity);
                dialog2.setShareData(shareTypeNum, title, description, url, imgUrls, extras);
                dialog2.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            localInterface.fragment.showToast("分享渠道参数错误：" + channels);
        }
    }

}
