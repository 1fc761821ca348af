/*
 * Retry handler installed when the channel response has a returnCode other than 0; a click makes
 * the InfoFragment call requestInformation again.
 */
package com.tencent.gamehelper.ui.information;

import android.view.View;

class ChannelErrorRetryListener implements View.OnClickListener {
    final ChannelRequestCallback outer;

    ChannelErrorRetryListener(ChannelRequestCallback callback) {
        this.outer = callback;
    }

    @Override
    public void onClick(View view) {
        this.outer.fragment.requestInformation();
    }
}
