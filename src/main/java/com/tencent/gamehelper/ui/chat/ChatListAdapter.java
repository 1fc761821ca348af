/*
 * Feeds the chat ListView from the activity's chatManager message items, one ChatItem per row. It
 * also tags each row's avatar and sets its listener so that ChatItemClickListener can act on taps.
 */
package com.tencent.gamehelper.ui.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.gamehelper.R;

class ChatListAdapter extends BaseAdapter {
    final ChatActivity activity;
    private View.OnClickListener itemClickListener = new ChatItemClickListener(this);

    ChatListAdapter(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override // android.widget.Adapter, android.widget.BaseAdapter
    public int getCount() {
        return this.activity.chatManager.getMessageItems().size();
    }

    @Override // android.widget.Adapter, android.widget.BaseAdapter
    public Object getItem(int i) {
        return this.activity.chatManager.getMessageItems().get(i);
    }

    @Override // android.widget.Adapter, android.widget.BaseAdapter
    public long getItemId(int i) {
        return (long) i;
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public int getItemViewType(int i) {
        // ChatItem.type is the recycling key; ChatItem assigns 0, 1, 3, 4, 7, 8 or 9, all below
        // the 10 declared by getViewTypeCount.
        return ((ChatItem) getItem(i)).type;
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public int getViewTypeCount() {
        return 10;
    }

    @Override // android.widget.Adapter, android.widget.BaseAdapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        ChatItem chatItem = (ChatItem) getItem(i);
        if (view == null) {
            // A view is created only when none is recycled; ListView recycles per view type, so a
            // reused view is already the matching ChatItemView subclass.
            view = ChatItemView.createItemView(chatItem, this.activity);
        }
        ChatItemView chatItemView = (ChatItemView) view;
        chatItemView.setItem(chatItem);
        View findViewById = chatItemView.findViewById(R.id.chat_avatar);
        if (findViewById != null) {
            // Left (received) rows carry the MsgInfo and right (sent) rows carry the current role
            // id as a Long, which are the two tag kinds the click listener branches on. Other row
            // kinds keep their previous tag but still get the listener.
            if ((chatItemView instanceof TextLeftChatItemView) || (chatItemView instanceof LinkLeftChatItemView)) {
                findViewById.setTag(chatItem.getMsgInfo());
            } else if ((chatItemView instanceof TextRightChatItemView) || (chatItemView instanceof LinkRightChatItemView)) {
                findViewById.setTag(Long.valueOf(this.activity.currentRole.f_roleId));
            }
            findViewById.setOnClickListener(this.itemClickListener);
        }
        View findViewById2 = chatItemView.findViewById(R.id.bottomlayout);
        if (findViewById2 != null) {
            // Every row but the last hides its bottom layout (GONE), and the last keeps the
            // layout's space but draws nothing (INVISIBLE). With 5 items, rows 0 to 3 are GONE and
            // row 4 is INVISIBLE.
            if (i < getCount() - 1) {
                findViewById2.setVisibility(View.GONE);
            } else {
                findViewById2.setVisibility(View.INVISIBLE);
            }
        }
        // The row root is tagged with the current role, separately from the avatar tag.
        view.setTag(this.activity.currentRole);
        return view;
    }
}
