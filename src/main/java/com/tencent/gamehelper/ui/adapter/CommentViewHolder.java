/*
 * Caches the views of one comment row, so CommentListAdapter.getView looks them up once per
 * inflated row and rebinds them on reuse.
 */
package com.tencent.gamehelper.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class CommentViewHolder {
    TextView nameView;
    TextView timeView;
    TextView contentView;
    TextView goodAmountView;
    TextView levelView;
    TextView jobView;
    ImageView goodIcon;
    ImageView headIcon;
    LinearLayout praiseLayout;
    LinearLayout roleInfoLayout;
}
