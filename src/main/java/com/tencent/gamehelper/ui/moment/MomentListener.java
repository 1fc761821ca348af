package com.tencent.gamehelper.ui.moment;

import com.tencent.gamehelper.ui.moment.model.MomentReplyParams;

/**
 * Builds the parameters of a comment or reply from what the tapped entry supplies.
 */
public interface MomentListener {
    MomentReplyParams buildReplyParams(MomentReplyParams replyParams);
}
