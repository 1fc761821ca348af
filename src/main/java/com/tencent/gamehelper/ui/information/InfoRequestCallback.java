package com.tencent.gamehelper.ui.information;

import android.os.Handler;

import com.tencent.gamehelper.device.DeviceInfoListener;

import org.json.JSONObject;

class InfoRequestCallback implements DeviceInfoListener {
    final InformationFragment fragment;

    InfoRequestCallback(InformationFragment paramInformationFragment) {
        this.fragment = paramInformationFragment;
    }

    public void handleSuccess(int paramInt, JSONObject paramJSONObject, Object paramObject) {
        fragment.dismissProgress();
        fragment.isLoading = false;
        if (paramInt == 100) {
            if (!fragment.dataLoaded) {
                new Handler().postDelayed(new StopRefreshRunnable(this), 500L);
                fragment.onListLoaded(paramJSONObject);
                return;
            } else {
                fragment.swipeRefresh.setRefreshing(false);
                fragment.onListLoaded(paramJSONObject);
                return;
            }
        } else if (paramInt == 300) {
            fragment.onCommentCountLoaded(paramJSONObject);
            return;
        }
    }

    @Override
    public void notifyData(int paramInt, Object paramObject1, Object paramObject2) {
        handleSuccess(paramInt, (JSONObject) paramObject1, paramObject2);
    }

    @Override
    public void notifyStatus(int paramInt1, int paramInt2, String paramString) {
        fragment.dismissProgress();
        fragment.isLoading = false;
        if (paramInt1 == 100) {
            fragment.swipeRefresh.setRefreshing(false);
            fragment.onListError(paramInt2, paramString);
            return;
        } else if (paramInt1 == 300) {
            fragment.onCommentError(paramInt2, paramString);
            return;
        }
    }
}
