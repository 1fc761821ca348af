package com.tencent.gamehelper.ui.information;

import android.view.View;

class ChannelErrorRetryListener implements View.OnClickListener {
    final ChannelRequestCallback outer;

    ChannelErrorRetryListener(ChannelRequestCallback paramChannelRequestCallback) {
        this.outer = paramChannelRequestCallback;
    }

    @Override
    public void onClick(View paramView) {
        this.outer.fragment.requestInformation();
    }
}
