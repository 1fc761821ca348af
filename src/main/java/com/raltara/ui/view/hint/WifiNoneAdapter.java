/*
 * Shows or hides the no-Wi-Fi view of the hosting Activity, and shows toasts on its behalf. Taps
 * on the view's refresh button are forwarded to the registered NoneWifiPresenter, so a tap before
 * registerPresenter throws NullPointerException. The constructor and onResume look up the view
 * again and reattach the listener, using a context that is cast to Activity.
 */
package com.raltara.ui.view.hint;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.raltara.ui.ResManager;
import com.raltara.ui.view.IAdapter;

import tmsdkobf.Presenter;
import tmsdkobf.NoneWifiPresenter;

public class WifiNoneAdapter implements IAdapter {
    private NoneWifiPresenter presenter;

    private Context mContext;

    private View mView;
    private View refreshButton;

    private View.OnClickListener refreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.refresh();
        }
    };

    public WifiNoneAdapter(Context context) {
        initViews(context);
    }

    /**
     * A non-Activity context throws ClassCastException. A layout that lacks the no_wifi view or
     * its refresh child throws NullPointerException here.
     */
    private void initViews(Context context) {
        mContext = context;

        mView = ((Activity) mContext).findViewById(ResManager.id("no_wifi"));

        refreshButton = mView.findViewById(ResManager.id("refresh"));
        refreshButton.setOnClickListener(refreshListener);

    }

    @Override
    public void onResume(Context context) {
        initViews(context);
    }

    @Override
    public void registerPresenter(Presenter presenter) {
        this.presenter = (NoneWifiPresenter) presenter;
    }

    /**
     * Each visibility change is posted through runOnUiThread, so callers may be on any thread.
     * When the caller is the UI thread, the change happens immediately.
     */
    public void setViewGone() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.setVisibility(View.GONE);
            }
        });
    }

    public void setViewVisible() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void showToast(final String text) {
        // The toast is posted to the UI thread, so this may be called from any thread.
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
            }
        });
    }
}
