/*
 * Runs a share request that came from the page's JavaScript, taking its values at construction.
 * run puts the redirect, role-switch and DIY flags into one Bundle, then branches on shareTypes.
 * An empty shareTypes opens a dialog with the default channels. One type goes straight to the
 * matching ShareHelper call. Several types open the dialog with just those channels. Any
 * exception, including a type that isn't a number, ends in a toast through host.fragment that
 * shows the raw shareTypes string.
 */
package com.tencent.gamehelper.webview;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.share.ShareHelper;
import com.tencent.gamehelper.view.ShareChannelDialog;

import java.util.ArrayList;

/**
 * js分享任务
 */
class ShareDiyTask implements Runnable {

    private final int roleSwitch;//是否显示角色切换按钮：1显示
    private final int showDiy;//客户端是否显示diy功能按钮
    private final Activity activity;
    private final String content;
    private final String extraItem;
    private final String title;
    private final String shareTypes;
    final LocalInterface host;
    private final String imageUrl;

    ShareDiyTask(LocalInterface host, int roleSwitch, int showDiy, String shareTypes, Activity activity, String extraItem, String title, String content, String img) {
        this.host = host;
        this.roleSwitch = roleSwitch;
        this.showDiy = showDiy;
        this.shareTypes = shareTypes;
        this.activity = activity;
        this.extraItem = extraItem;
        this.title = title;
        this.imageUrl = img;
        this.content = content;
    }

    @Override
    public void run() {
        try {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isRedirect", true);
            // Only the value 1 turns the role switch on; any other value turns it off.
            bundle.putBoolean("roleSwitch", roleSwitch == 1);
            bundle.putInt("showDIY", showDiy);

            if (TextUtils.isEmpty(shareTypes)) {
                //显示默认5个分享渠道
                ShareChannelDialog dialog = new ShareChannelDialog(activity);
                // Default channel order for the dialog, with channel 5 (the combined share) first.
                int[] shareTypeList = new int[]{5, 1, 2, 3, 4};
                // The dialog takes thumbnails as a list, so extraItem becomes a one-item list, or
                // an empty list when it is empty.
                ArrayList<String> shareImageList = new ArrayList<String>();//分享图片缩略图列表
                if (!TextUtils.isEmpty(extraItem)) {
                    shareImageList.add(extraItem);
                }

                dialog.setShareData(shareTypeList, title, content, imageUrl, shareImageList, bundle);
                dialog.show();
            } else {
                //根据传来的渠道分享
                String[] shareTypeArray = shareTypes.split(",");
                // A string made only of commas, such as ",", splits to zero parts, so neither
                // branch runs and nothing is shown.
                if (shareTypeArray.length == 1) {
                    // Integer.valueOf throws on text that isn't a number, such as " 2" with its
                    // space; the catch at the end then shows the error toast.
                    switch (Integer.valueOf(shareTypeArray[0])) {
                        case 1:        //微信
                            ShareHelper.getInstance().shareToWeChatSession(title, content, imageUrl, extraItem);
                            break;

                        case 2:            //微信朋友圈
                            ShareHelper.getInstance().shareToWeChatTimeline(title, content, imageUrl, extraItem, showDiy);
                            break;

                        case 3:        //QQ
                            ShareHelper.getInstance().shareToQQ(activity, title, content, imageUrl, extraItem);
                            break;

                        case 4:        //QQ空间
                            // Qzone takes its thumbnails as a list, unlike the other direct
                            // channels, which take extraItem as it is.
                            ArrayList<String> shareImageList = new ArrayList<String>();//分享图片缩略图列表
                            if (!TextUtils.isEmpty(extraItem)) {
                                shareImageList.add(extraItem);
                            }
                            ShareHelper.getInstance().shareToQzone(activity, title, content, imageUrl, shareImageList);
                            break;

                        case 5:        //融合分享

                            ShareHelper.getInstance().launchShareByType5(activity, title, content, imageUrl, extraItem, bundle);
                            break;

                        case 6: //结伴同游
                            ShareHelper.getInstance().launchShareByType6(activity, title, content, imageUrl, extraItem, bundle);
                            break;

                        case 7: //好有通讯录分享
                            ShareHelper.getInstance().launchShareByType7(activity, title, content, imageUrl, extraItem, bundle);
                            break;

                        // A number outside 1..7 shows the unsupported-type toast rather than
                        // falling back to the dialog.
                        default:
                            host.fragment.showToast(host.fragment.getString(R.string.share_type_unsuppported));
                            break;
                    }
                } else if (shareTypeArray.length > 1) {
                    // For example, "1,3" gives the array [1, 3], so the dialog offers WeChat and
                    // QQ in that order.
                    int[] shareTypeList = new int[shareTypeArray.length];
                    for (int i = 0; i < shareTypeArray.length; i++) {
                        shareTypeList[i] = Integer.valueOf(shareTypeArray[i]);
                    }
                    ArrayList<String> shareImageList = new ArrayList<String>();//分享图片缩略图列表
                    if (!TextUtils.isEmpty(extraItem)) {
                        shareImageList.add(extraItem);
                    }
                    ShareChannelDialog dialog = new ShareChannelDialog(activity);
                    dialog.setShareData(shareTypeList, title, content, imageUrl, shareImageList, bundle);
                    dialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            host.fragment.showToast("分享渠道参数错误：" + shareTypes);
        }
    }

}
