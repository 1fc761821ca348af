package com.tencent.gamehelper.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.ui.chat.HallChatFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The hall list laid over a hall chat: one row per group with its name and online count, the
 * current group in bold. A tap on a row sends message 1234502 with its GroupEntry to the handler;
 * a tap beside the list sends 1234501 (close).
 */
public class HallView extends FrameLayout implements AdapterView.OnItemClickListener, View.OnClickListener {
    private List<HallChatFragment.GroupEntry> entries = new ArrayList<HallChatFragment.GroupEntry>();
    private long chatRoleId;
    private Handler handler;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public Object getItem(int position) {
            return entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            HallChatFragment.GroupEntry entry = entries.get(position);
            row.setText(entry.contact.f_roleName + "  " + entry.contact.f_friendGroupCountStr);
            row.setTypeface(null, entry.contact.f_roleId == chatRoleId ? Typeface.BOLD : Typeface.NORMAL);
            return row;
        }
    };

    public HallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x80000000);
        setOnClickListener(this);
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Shows the given list, marking the group whose role id is chatRoleId.
     */
    public void setGroupEntries(List<HallChatFragment.GroupEntry> entries, long chatRoleId) {
        this.chatRoleId = chatRoleId;
        updateGroupEntries(entries);
    }

    public void updateGroupEntries(List<HallChatFragment.GroupEntry> entries) {
        this.entries = entries;
        adapter.notifyDataSetChanged();
    }

    /**
     * Fades the view out; the listener hears the end, where the caller removes the view.
     */
    public void hide(Animation.AnimationListener listener) {
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setAnimationListener(listener);
        startAnimation(animation);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        handler.obtainMessage(1234502, entries.get(position)).sendToTarget();
    }

    @Override
    public void onClick(View v) {
        handler.sendEmptyMessage(1234501);
    }
}
