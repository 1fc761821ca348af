package com.tencent.gamehelper.view;

import android.view.View;

import com.tencent.gamehelper.model.MsgInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A tap on the official-message bar drops the message shown and shows the next one; after the
 * last one setMessages gets an empty list and hides the bar.
 */
class OfficialClickListener implements View.OnClickListener {
    private final OfficiallyMessageView view;

    OfficialClickListener(OfficiallyMessageView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        List<MsgInfo> rest = new ArrayList<MsgInfo>(view.messages);
        rest.remove(0);
        view.setMessages(rest);
    }
}
