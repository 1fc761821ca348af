/*
 * Toggles the visibility of the waiting view in the hosting Activity. Each change is posted with
 * runOnUiThread, so any thread may call it. The view is looked up again from the context given to
 * the constructor and to onResume.
 */
package com.raltara.ui.view.hint;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.raltara.ui.ResManager;
import com.raltara.ui.view.IAdapter;

import tmsdkobf.Presenter;
import tmsdkobf.WaitingPresenter;

public class WifiWaitingAdapter implements IAdapter {
    private WaitingPresenter presenter;

    private Context mContext;

    private View mView;

    public WifiWaitingAdapter(Context context) {
        initViews(context);
    }

    /**
     * A non-Activity context throws ClassCastException. If the layout has no waiting view, mView
     * stays null and the setters fail later on the UI thread.
     */
    private void initViews(Context context) {
        mContext = context;

        mView = ((Activity) mContext).findViewById(ResManager.id("waiting"));
    }

    @Override
    public void onResume(Context context) {
        initViews(context);
    }

    @Override
    public void registerPresenter(Presenter presenter) {
        this.presenter = (WaitingPresenter) presenter;
    }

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
}
