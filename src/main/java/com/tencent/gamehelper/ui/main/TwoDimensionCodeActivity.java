/*
 * Shows the app's QR code image and holds a file URI to it that the share button can use. On
 * creation it picks a cache directory and saves the image view's background drawable as a default
 * PNG. It then shows a cached code image for this game id and channel if one exists, or requests
 * one through QrcodeNetScene. The network callback, image-loading listener and share click
 * listener are separate classes built around this activity, and onActivityResult passes results
 * back to the Tencent SDK.
 */
package com.tencent.gamehelper.ui.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.QrcodeNetScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.share.QqShareListener;
import com.tencent.gamehelper.ui.share.ShareHelper;
import com.tencent.gamehelper.util.BitmapUtil;
import com.tencent.gamehelper.util.FileUtils;
import com.tencent.tauth.Tencent;

import java.io.File;

public class TwoDimensionCodeActivity extends BaseActivity {
    String codeImageCachePath;
    ImageView codeImageView;
    Uri codeImageUri;
    int gameId;
    /**
     * Filled from the APK channel, not from a role, and used with gameId in the cache file name
     * and the SpManager key.
     */
    String roleId;
    String sharePath;
    private TextView shareButton;
    private Tencent tencentApi;
    /**
     * The same placeholder drawable is used while loading, for an empty URI and on failure, so the
     * view always shows something.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(
            R.drawable.default_two_dimension_code).showImageForEmptyUri(
            R.drawable.default_two_dimension_code).showImageOnFail(R.drawable.default_two_dimension_code).build();
    NetSceneCallback codeRequestCallback = new QrCodeNetCallback(this);
    ImageLoadingListener imageLoadingListener = new QrCodeImageLoadListener(this);
    private View.OnClickListener shareClickListener = new QrCodeShareClickListener(this);
    private String defaultCodePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_dimensioncode);
        initViews();
        loadCodeImage();
    }

    private void initViews() {
        codeImageView = (ImageView) findViewById(R.id.two_dimensioncode_img);
        shareButton = (TextView) findViewById(R.id.share_btn);
        shareButton.setOnClickListener(shareClickListener);
    }

    @SuppressLint("NewApi")
    private void loadCodeImage() {
        setTitle("助手二维码");
        gameId = AppEnv.getInstance().getGameId();
        roleId = AppEnv.getInstance().getApkChannel();
        String cachePath;
        // External cache is used when storage is mounted, or when it is built in and not removable
        // (API above FROYO). Otherwise the app's internal cache is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO && !Environment.isExternalStorageRemovable())) {
            try {
                // getExternalCacheDir can return null, and the resulting exception falls back to
                // the internal cache.
                cachePath = getExternalCacheDir().getPath();
            } catch (Exception e) {
                cachePath = getCacheDir().getPath();
                e.printStackTrace();
            }
        } else {
            cachePath = getCacheDir().getPath();
        }
        defaultCodePath = cachePath + File.separator + "twodimensioncode_" + "default" + ".png";
        // For example, gameId 1007 and channel "abc" give "twodimensioncode_1007_abc.png" in the
        // chosen directory.
        codeImageCachePath = cachePath + File.separator + "twodimensioncode_" + gameId + "_" + roleId + ".png";
        tencentApi = ShareHelper.getInstance().getTencent();
        Bitmap defaultBitmap = BitmapUtil.drawableToBitmap(codeImageView.getBackground());
        // Without a background bitmap there is no default file, and codeImageUri stays null until
        // a code image is loaded.
        if (defaultBitmap != null) {
            FileUtils.saveBitmap(defaultBitmap, defaultCodePath, Bitmap.CompressFormat.PNG);
            codeImageUri = Uri.fromFile(new File(defaultCodePath));
        }
        // Only checked for emptiness: a missing entry means no code has been stored for this game
        // and channel, so a request is made.
        String storageTime = SpManager.getInstance().getString("two_dimension_code_img_" + gameId + "_" + roleId);
        if (TextUtils.isEmpty(storageTime)) {
            requestCodeImage();
        } else {
            Bitmap cacheCodeBitmap = FileUtils.loadBitmap(codeImageCachePath);
            // A stored key whose file is missing or unreadable also leads to a new request.
            if (cacheCodeBitmap == null) {
                requestCodeImage();
            } else {
                codeImageView.setImageBitmap(cacheCodeBitmap);
                codeImageUri = Uri.fromFile(new File(codeImageCachePath));
            }
        }
    }

    private void requestCodeImage() {
        QrcodeNetScene qrcodeNetScene = new QrcodeNetScene();
        qrcodeNetScene.setCallback(codeRequestCallback);
        SceneCenter.getInstance().send(qrcodeNetScene);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed to the SDK only after loadCodeImage has fetched the Tencent instance.
        if (tencentApi != null)
            Tencent.onActivityResultData(requestCode, resultCode, data, new QqShareListener(ShareHelper.getInstance()));
        super.onActivityResult(requestCode, resultCode, data);
    }
}
