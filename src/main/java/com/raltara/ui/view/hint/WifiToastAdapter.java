/*
 * Shows a fixed long toast on the constructor's context, and that context is never replaced
 * because resume and presenter registration do nothing. Unlike the other adapters, it calls Toast
 * directly without posting to the UI thread.
 */
package com.raltara.ui.view.hint;

import android.content.Context;
import android.widget.Toast;

import com.raltara.ui.view.IAdapter;

import tmsdkobf.Presenter;

public class WifiToastAdapter implements IAdapter {
    private Context mContext;

    public WifiToastAdapter(Context context) {
        mContext = context;
    }

    @Override
    public void onResume(Context context) {
    }

    @Override
    public void registerPresenter(Presenter presenter) {
    }

    public void showWifiDisableToast() {
        Toast.makeText(mContext, "wifi已关闭，请手动打开", Toast.LENGTH_LONG).show();
    }
}
