/*
 * Retry handler that notifyStatus installs when a request fails and no channels are loaded; a
 * click makes the InfoFragment call requestInformation again.
 */
package com.tencent.gamehelper.ui.information;

import android.view.View;

class ChannelEmptyRetryListener implements View.OnClickListener {
    final ChannelRequestCallback outer;

    ChannelEmptyRetryListener(ChannelRequestCallback callback) {
        this.outer = callback;
    }

    @Override
    public void onClick(View view) {
        this.outer.fragment.requestInformation();
    }
}
