/*
 * Caches a chat role row's child views; ChatRoleListAdapter.getView fills it once and keeps it as
 * the row's tag for reuse.
 */
package com.tencent.gamehelper.ui.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ChatRoleViewHolder {
    TextView areaServer;
    View checkedLayout;
    ImageView checkedButton;
    ImageView icon;
    TextView job;
    TextView level;
    TextView mainTag;
    TextView name;
    final ChatRoleListAdapter owner;

    ChatRoleViewHolder(ChatRoleListAdapter chatRoleListAdapter) {
        this.owner = chatRoleListAdapter;
    }
}
