package com.tencent.gamehelper.ui.information;

import android.view.View;

class ChannelEmptyRetryListener implements View.OnClickListener {
    final ChannelRequestCallback outer;

    ChannelEmptyRetryListener(ChannelRequestCallback paramChannelRequestCallback) {
        this.outer = paramChannelRequestCallback;
    }

    @Override
    public void onClick(View paramView) {
        this.outer.fragment.requestInformation();
    }
}
