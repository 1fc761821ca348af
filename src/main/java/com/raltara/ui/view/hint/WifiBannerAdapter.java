/*
 * Binds the banner view of the hosting Activity to the texts returned by
 * FullVersionGuide.getBannerTexts, and starts a FullVersionGuide when the banner button is tapped.
 * The constructor and onResume both look up the banner and its three TextViews again from the
 * given context, which is cast to Activity. onResume then fills those views through setContent.
 */
package com.raltara.ui.view.hint;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.raltara.ui.ResManager;
import com.raltara.ui.view.IAdapter;
import com.raltara.ui.view.utils.Util;

import tmsdkobf.Presenter;
import tmsdkobf.FullVersionGuide;
import tmsdkobf.BannerPresenter;

public class WifiBannerAdapter implements IAdapter {
    private BannerPresenter presenter;

    private Context mContext;

    private View mView;
    private TextView titleView;
    private TextView subTitleView;
    private TextView button;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FullVersionGuide wifiGuard = new FullVersionGuide(mContext);
            wifiGuard.start(0);
        }
    };

    /**
     * Holds the last result of getBannerTexts. It starts as three nulls and is overwritten on each
     * setContent call, even when that result is then rejected.
     */
    private String[] contents = new String[3];

    public WifiBannerAdapter(Context context) {
        initViews(context);
    }

    /**
     * Must run before setContent or a click, because both read mContext and setContent writes to
     * the views found here. A non-Activity context throws ClassCastException, and a layout without
     * the banner id makes mView null, which then throws NullPointerException.
     */
    private void initViews(Context context) {
        mContext = context;

        mView = ((Activity) mContext).findViewById(ResManager.id("banner"));

        button = (TextView) mView.findViewById(ResManager.id("button"));
        button.setOnClickListener(clickListener);

        titleView = (TextView) mView.findViewById(ResManager.id("main_title"));

        subTitleView = (TextView) mView.findViewById(ResManager.id("sub_title"));
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public void onResume(Context context) {
        // The views are looked up again on each resume so the fields follow the Activity passed
        // in, and only then are the texts refreshed.
        initViews(context);
        setContent();
    }

    @Override
    public void registerPresenter(Presenter presenter) {
        this.presenter = (BannerPresenter) presenter;
    }

    /**
     * The literal holds three '|'-separated groups of three ';'-separated parts. The result is
     * applied only if it has exactly three strings: title, subtitle and button. A null result or
     * any other length leaves the views unchanged.
     */
    public void setContent() {
        contents = FullVersionGuide.getBannerTexts("连接全国1亿免费WiFi;升级WiFi管家完整版;立即升级|连接全国1亿免费WiFi;升级WiFi管家完整版;免流量开启|连接全国1亿免费WiFi;使用WiFi管家完整版;马上试试");

        if (contents == null || contents.length != 3) {
            return;
        }
        // Captured so the posted Runnable uses this call's array even if a later call replaces
        // contents before it runs.
        final String[] texts = contents;

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleView.setText(texts[0]);
                subTitleView.setText(texts[1]);
                button.setText(texts[2]);

                // Passes the button width from the tmsdk_wifi_banner_button_width dimension in
                // pixels, together with the current text size, so the button text can be sized to
                // fit.
                Util.adjustTvTextSize(button, mContext.getResources().getDimensionPixelSize(
                        ResManager.dimen("tmsdk_wifi_banner_button_width")), button.getTextSize(), texts[2]);

            }
        });

    }

}
