/*
 * Wraps the QQ and WeChat SDKs to share a titled web link, filling in defaults where input is
 * missing, and reports each share to GameStatReporter. getInstance lazily builds the process-wide
 * SDK handles and fills package-visible static fields that QqShareListener and WeChatThumbListener
 * read, so it must be called before either listener runs. QQ and Qzone shares go straight to the
 * Tencent SDK. WeChat shares build a message and hand it to an image load, and that load's
 * listener sends the message once a thumbnail is ready. The launchShareByType methods instead open
 * ShareToFriendsActivity with the details packed in a bundle.
 */
package com.tencent.gamehelper.ui.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.util.FileUtils;
import com.tencent.gamehelper.util.SystemUtils;
import com.tencent.gamehelper.view.ToastUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.ArrayList;

public class ShareHelper
{
    /**
     * Volatile so that a thread which sees this as non-null also sees the static SDK fields
     * written before it in getInstance.
     */
    private static volatile ShareHelper instance;
    /**
     * Application context from AppEnv, set once in getInstance; the listener classes read it
     * directly for resources and toasts.
     */
    static Context context;
    private static Tencent tencent;
    /**
     * Registered WeChat handle; WeChatThumbListener sends the finished request through it.
     */
    static IWXAPI wxApi;
    private static String appName;

    private ShareHelper()
    {
    }

    /**
     * Retrieve the only instance which invoked
     * @return the instance of ShareHelper
     */
    public static ShareHelper getInstance()
    {
        if (instance == null)
        {
            synchronized (ShareHelper.class)
            {
                // Double-checked locking: the outer unsynchronized test skips the lock once the
                // instance is built, and this second test inside the lock stops a thread that
                // waited on the lock from creating the SDK handles twice.
                if (instance != null)
                {
                    return instance;
                }
                context = AppEnv.getInstance().getContext();
                String packageName = context.getPackageName();
                // App ids are looked up by the running package name, so each package gets its own
                // QQ and WeChat ids from ShareAppIds.
                String tencentAppId = ShareAppIds.getAppId(packageName);
                String wxAppId = ShareAppIds.getWxAppId(packageName);
                tencent = Tencent.createInstance(tencentAppId, context);
                wxApi = WXAPIFactory.createWXAPI(context, wxAppId);
                wxApi.registerApp(wxAppId);
                appName = context.getResources().getString(R.string.app_name);
                // Assigned last, after every static field is set, so no caller can get an instance
                // before the SDK handles exist.
                instance = new ShareHelper();
            }
        }

        return instance;
    }

    /**
     * 分享到QQ好友
     * @param activity 上下文
     * @param shareTitle 分享标题
     * @param defaultShareSummary 分享的简介
     * @param shareLink 分享的链接
     * @param shareImgUrl 分享的缩略图
     */
    public void shareToQQ(Activity activity, String shareTitle, String defaultShareSummary, String shareLink, String shareImgUrl)
    {
        // 没有安装QQ客户端，给出提示并返回
        if (!SystemUtils.isPackageInstalled("com.tencent.mobileqq"))
        {
            // The share is abandoned before any params are built, and no stat report is made on
            // this path.
            ToastUtil.showToast(context, context.getString(R.string.share_no_qq), 0);
            return;
        }

        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);
        params.putString("targetUrl", shareLink);
        // An empty or null summary falls back to the title; for example, title "Patch" with
        // summary "" sends summary "Patch".
        if (!TextUtils.isEmpty(defaultShareSummary))
        {
            params.putString("summary", defaultShareSummary);
        }
        else
        {
            params.putString("summary", shareTitle);
        }

        // Without an image URL, the bundled logo is cached to disk and its local path is used. If
        // caching fails, getDefaultLogoPath returns null and that null is what gets put.
        params.putString("imageUrl", TextUtils.isEmpty(shareImgUrl)? this.getDefaultLogoPath():shareImgUrl);
        params.putString("appName", appName);

        tencent.shareToQQ(activity, params, null);
        // Reported right after handing off to the SDK, before the user finishes or cancels the
        // share.
        GameStatReporter.reportShare21704(shareLink,shareTitle,defaultShareSummary);
    }

    public void shareToQzone(Activity activity, String shareTitle, String defaultShareSummary, String shareLink, ArrayList<String> shareImgUrls)
    {
        // 没有安装QQ客户端，给出提示并返回
        if (!SystemUtils.isPackageInstalled("com.tencent.mobileqq"))
        {
            ToastUtil.showToast(context, context.getString(R.string.share_no_qq), 0);
            return;
        }

        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);
        params.putString("targetUrl", shareLink);
        if (!TextUtils.isEmpty(defaultShareSummary))
        {
            params.putString("summary", defaultShareSummary);
        }
        else
        {
            params.putString("summary", shareTitle);
        }

        // A null or empty list is replaced by a new one-element list holding the default logo
        // path; a non-empty caller list is passed through as is.
        if ((shareImgUrls == null) || (shareImgUrls.size() == 0))
        {
            shareImgUrls = new ArrayList<String>();
            shareImgUrls.add(this.getDefaultLogoPath());
        }

        params.putStringArrayList("imageUrl", shareImgUrls);

        tencent.shareToQzone(activity, params, null);

        GameStatReporter.reportShare21705(shareLink,shareTitle,defaultShareSummary);
    }

    /**
     * 分享射到微信好友
     *
     * @param shareTitle
     * @param defaultShareSummary
     * @param shareLink
     * @param shareImgUrl
     */
    public void shareToWeChatSession(String shareTitle, String defaultShareSummary, String shareLink, String shareImgUrl)
    {
        // The actual send happens later in WeChatThumbListener, so this report fires once the load
        // is queued. It also fires when sendWebpageToWeChat returned early because WeChat is not
        // installed.
        sendWebpageToWeChat(shareTitle, defaultShareSummary, shareLink, shareImgUrl, SendMessageToWX.Req.WXSceneSession);
        GameStatReporter.reportShare21702(shareLink,shareTitle,defaultShareSummary);
    }

    /**
     * 分享到微信朋友圈（朋友圈只显示分享标题，没有分享简介）
     *
     * @param shareTitle 分享的标题
     * @param defaultShareSummary 分享的简介
     * @param shareLink 分享的链接
     * @param shareImgUrl 分享的缩略图
     * @param isShowTitleAndSummaryInOneTime 是否将标题和分享在同一时间显示在分享的朋友圈消息中
     */
    public void shareToWeChatTimeline(String shareTitle, String defaultShareSummary, String shareLink, String shareImgUrl,Integer... isShowTitleAndSummaryInOneTime)
    {
        // The varargs are forwarded unchanged; passing 1 as the first value makes the timeline
        // post show the summary in the title slot.
        sendWebpageToWeChat(shareTitle, defaultShareSummary, shareLink, shareImgUrl, SendMessageToWX.Req.WXSceneTimeline,isShowTitleAndSummaryInOneTime);
        GameStatReporter.reportShare21703(shareLink,shareTitle,defaultShareSummary);
    }

    /**
     * 分享链接到微信
     *
     * @param shareTitle 分享的标题
     * @param defaultShareSummary 分享的简介
     * @param shareLink 分享的链接
     * @param shareImgUrl 分享的缩略图
     * @param scence 分享到对话框还是朋友圈
     * @param isShowTitleAndSummaryInOneTime 是否将标题和分享在同一时间显示在分享的朋友圈消息中
     */
    private void sendWebpageToWeChat(String shareTitle, String defaultShareSummary, String shareLink
            , String shareImgUrl, int scence,Integer... isShowTitleAndSummaryInOneTime)
    {
        if (!SystemUtils.isPackageInstalled("com.tencent.mm"))
        {
            ToastUtil.showToast(context, context.getString(R.string.share_no_wechat), 0);
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareLink;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;
        if (!TextUtils.isEmpty(defaultShareSummary))
        {
            msg.description = defaultShareSummary;
        }
        else
        {
            msg.description = shareTitle;
        }

        // Only the timeline scene with a first vararg of exactly 1 takes this branch. The title is
        // replaced by the raw summary argument, not by the title fallback used for the
        // description, so an empty summary gives an empty title.
        if((scence == SendMessageToWX.Req.WXSceneTimeline) && (isShowTitleAndSummaryInOneTime != null)
                && (isShowTitleAndSummaryInOneTime.length >= 1) && (isShowTitleAndSummaryInOneTime[0] == 1))
        {
            // 设置将分享简介显示在标题处
            msg.title = defaultShareSummary;
        }

        // Loading is asynchronous: WeChatThumbListener completes the message with a thumbnail and
        // sends it. It falls back to the bundled logo when the load fails or yields no usable
        // image.
        ImageLoader.getInstance().loadImage(shareImgUrl, new WeChatThumbListener(this, msg, scence));
    }

    /**
     * 发布类型为5的帖子
     * @param activity 上下文活动
     * @param shareTitle 分享链接标题
     * @param shareSummary 分享链接简介
     * @param shareLink 分享的链接
     * @param shareImgUrl 分享链接的缩略图
     * @param infoBundle 包含分享的基本信息的bundle
     */
    public void launchShareByType5(Activity activity, String shareTitle, String shareSummary, String shareLink
            ,String shareImgUrl, Bundle infoBundle)
    {
        // Same body as types 6 and 7; only the SHARE_TYPE extra differs, and all three report
        // through the same stat call.
        Intent intent = new Intent(activity, ShareToFriendsActivity.class);
        Bundle shareBundle = null;
        // A caller's bundle is used directly rather than a new one. The four KEY_SHARE_ entries
        // are written into it and overwrite any values the caller had under those keys.
        if(infoBundle == null)
        {
            shareBundle = new Bundle();
        }
        else
        {
            shareBundle = infoBundle;
        }

        shareBundle.putString("KEY_SHARE_TITLE", shareTitle);
        shareBundle.putString("KEY_SHARE_SUMMARY", shareSummary);
        shareBundle.putString("KEY_SHARE_LINK", shareLink);
        shareBundle.putString("KEY_SHARE_IMG_URL", shareImgUrl);

        intent.putExtra("KEY_SHARE_BUNDLE", shareBundle);
        intent.putExtra("SHARE_TYPE", 5);
        activity.startActivity(intent);

        GameStatReporter.reportShare21701(shareLink,shareTitle,shareSummary);
    }

    /**
     * 发布类型为6的帖子
     * @param activity 上下文活动
     * @param shareTitle 分享链接标题
     * @param shareSummary 分享链接的简介
     * @param shareLink 分享的链接
     * @param shareImgUrl 分享链接的缩略图
     * @param infoBundle 包含分享的基本信息的bundle
     */
    public void launchShareByType6(Activity activity, String shareTitle, String shareSummary, String shareLink
            ,String shareImgUrl, Bundle infoBundle)
    {
        Intent intent = new Intent(activity, ShareToFriendsActivity.class);
        Bundle shareBundle = null;
        if(infoBundle == null)
        {
            shareBundle = new Bundle();
        }
        else
        {
            shareBundle = infoBundle;
        }

        shareBundle.putString("KEY_SHARE_TITLE", shareTitle);
        shareBundle.putString("KEY_SHARE_SUMMARY", shareSummary);
        shareBundle.putString("KEY_SHARE_LINK", shareLink);
        shareBundle.putString("KEY_SHARE_IMG_URL", shareImgUrl);

        intent.putExtra("KEY_SHARE_BUNDLE", shareBundle);
        // Type 6 differs from type 5 only in this value.
        intent.putExtra("SHARE_TYPE", 6);
        activity.startActivity(intent);

        GameStatReporter.reportShare21701(shareLink,shareTitle,shareSummary);
    }

    /**
     * 发布类型为7的帖子
     * @param activity 上下文活动
     * @param shareTitle 分享链接标题
     * @param shareSummary 分享链接的简介
     * @param shareLink 分享的链接
     * @param shareImgUrl 分享链接的缩略图
     * @param infoBundle 包含分享的基本信息的bundle
     */
    public void launchShareByType7(Activity activity, String shareTitle, String shareSummary, String shareLink
            ,String shareImgUrl, Bundle infoBundle)
    {
        Intent intent = new Intent(activity, ShareToFriendsActivity.class);
        Bundle shareBundle = null;
        if(infoBundle == null)
        {
            shareBundle = new Bundle();
        }
        else
        {
            shareBundle = infoBundle;
        }

        shareBundle.putString("KEY_SHARE_TITLE", shareTitle);
        shareBundle.putString("KEY_SHARE_SUMMARY", shareSummary);
        shareBundle.putString("KEY_SHARE_LINK", shareLink);
        shareBundle.putString("KEY_SHARE_IMG_URL", shareImgUrl);

        intent.putExtra("KEY_SHARE_BUNDLE", shareBundle);
        // Type 7 differs from type 5 only in this value.
        intent.putExtra("SHARE_TYPE", 7);
        activity.startActivity(intent);

        GameStatReporter.reportShare21701(shareLink,shareTitle,shareSummary);
    }

    public Tencent getTencent() {
        return tencent;
    }

    /**
     * Returns a filesystem path to a cached copy of the app_share drawable, writing the file on
     * first use, or null if the write fails.
     */
    @SuppressLint("NewApi")
    public String getDefaultLogoPath()
    {
        String dir = null;
        // && binds tighter than ||. The external cache is used when storage is mounted, or on API
        // levels above FROYO when primary external storage is not removable; otherwise the
        // internal cache dir is used.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ||
                Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO && !Environment.isExternalStorageRemovable())
        {
            dir = context.getExternalCacheDir().getPath();
        } else {
            dir = context.getCacheDir().getPath();
        }
        String logoPath = dir+File.separator+"share_default_logo.png";
        File file = new File(logoPath);
        // An existing file is reused as is, so a changed drawable is not picked up until the
        // cached file is gone.
        if(file.exists()){
            // Uri.fromFile followed by getPath gives back the plain file path string, e.g. <cache
            // dir>/share_default_logo.png.
            return Uri.fromFile(file).getPath();
        }else{
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_share);
            boolean flag =  FileUtils.saveBitmap(bitmap, logoPath,Bitmap.CompressFormat.JPEG);
            // The path is returned only when saveBitmap reports success; otherwise control falls
            // through to return null.
            if(flag){
                return Uri.fromFile(file).getPath();
            }
        }
        return null;
    }
}
