/*
 * Routes network results for InformationFragment by scene tag: 100 carries the item list and 300
 * carries comment counts. Every result first dismisses progress and clears isLoading; other tags
 * stop there.
 */
package com.tencent.gamehelper.ui.information;

import android.os.Handler;

import com.tencent.gamehelper.device.DeviceInfoListener;

import org.json.JSONObject;

class InfoRequestCallback implements DeviceInfoListener {
    final InformationFragment fragment;

    InfoRequestCallback(InformationFragment informationFragment) {
        this.fragment = informationFragment;
    }

    public void handleSuccess(int sceneTag, JSONObject result, Object extra) {
        fragment.dismissProgress();
        fragment.isLoading = false;
        if (sceneTag == 100) {
            if (!fragment.dataLoaded) {
                // Before the first load, the refresh spinner stops half a second later instead of
                // at once; after that it stops right away. new Handler() binds to the calling
                // thread's looper, so this must run on a thread that has one.
                new Handler().postDelayed(new StopRefreshRunnable(this), 500L);
                fragment.onListLoaded(result);
                return;
            } else {
                fragment.swipeRefresh.setRefreshing(false);
                fragment.onListLoaded(result);
                return;
            }
        } else if (sceneTag == 300) {
            fragment.onCommentCountLoaded(result);
            return;
        }
    }

    @Override
    public void notifyData(int sceneTag, Object data, Object extra) {
        // The data is cast to JSONObject, so any other type throws here.
        handleSuccess(sceneTag, (JSONObject) data, extra);
    }

    @Override
    public void notifyStatus(int sceneTag, int errCode, String errMsg) {
        fragment.dismissProgress();
        // Clearing isLoading on failure lets a later scroll request a page again.
        fragment.isLoading = false;
        if (sceneTag == 100) {
            fragment.swipeRefresh.setRefreshing(false);
            fragment.onListError(errCode, errMsg);
            return;
        } else if (sceneTag == 300) {
            fragment.onCommentError(errCode, errMsg);
            return;
        }
    }
}
