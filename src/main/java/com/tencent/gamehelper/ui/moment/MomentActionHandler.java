package com.tencent.gamehelper.ui.moment;

import android.content.Context;
import android.content.Intent;

import com.tencent.gamehelper.ui.moment.model.MomentReplyParams;

/**
 * Runs the actions of a moment's controls; showComment opens the moment ready to comment on, with
 * the reply parameters its MomentListener builds.
 */
public class MomentActionHandler {
    private final Context context;
    private final MomentConfig config;
    private final MomentListener listener;

    public MomentActionHandler(Context context, MomentConfig config, MomentListener listener) {
        this.context = context;
        this.config = config;
        this.listener = listener;
    }

    public void showComment(long feedId) {
        Intent intent = new Intent(context, SingleMomentActivity.class);
        intent.putExtra("friendGameId", config.gameId);
        intent.putExtra("feedId", feedId);
        intent.putExtra("reply", true);
        intent.putExtra("replyParams", listener.buildReplyParams(new MomentReplyParams()));
        context.startActivity(intent);
    }
}
