/*
 * Adapter that reads AddFriendActivity's applyItems list on every call rather than keeping its own
 * copy, so the rows follow the activity's list once the adapter is notified. Rows are recycled,
 * and their button listeners are set only when a row is first inflated.
 */
package com.tencent.gamehelper.ui.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tencent.gamehelper.R;

/**
 * The friend requests of AddFriendActivity. A waiting request shows the accept and refuse buttons
 * (the activity hears their clicks); an answered one shows its answer instead.
 */
class FriendListAdapter extends BaseAdapter {
    private final AddFriendActivity activity;

    FriendListAdapter(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.applyItems.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.applyItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row keeps the listeners it got here; both buttons report to the activity, and
        // this code attaches no row position to them.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.add_friend_item, parent, false);
            view.findViewById(R.id.accept_apply).setOnClickListener(activity);
            view.findViewById(R.id.refuse_apply).setOnClickListener(activity);
        }
        ApplyItem item = (ApplyItem) getItem(position);
        ImageView result = (ImageView) view.findViewById(R.id.apply_image);
        View bottom = view.findViewById(R.id.bottom_layout);
        // State 0 is a waiting request: the buttons show and the result image hides. Any other
        // state shows the image: 1 gives the accepted picture, every other value, e.g. 2, the
        // refused one.
        if (item.state == 0) {
            result.setVisibility(View.GONE);
            bottom.setVisibility(View.VISIBLE);
        } else {
            result.setVisibility(View.VISIBLE);
            result.setImageResource(item.state == 1 ? R.drawable.add_friends_accept : R.drawable.add_friends_refused);
            bottom.setVisibility(View.GONE);
        }
        return view;
    }
}
