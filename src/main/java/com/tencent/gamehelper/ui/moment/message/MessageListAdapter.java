/*
 * Turns each JSON page of moment messages into FeedMsg items and shows each one in a
 * MessageItemView. Paging runs through three hooks overridden from FeedAdapter: createRequest asks
 * for page currentPage + 1, parseItems reads the reply's list array, and afterLoad advances
 * currentPage and copies it into the inherited cursor. A cursor of 0 restarts paging from page 1.
 * The refreshing flag, set from outside, only decides whether the loading footer may appear.
 */
package com.tencent.gamehelper.ui.moment.message;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.FeedMsg;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.MomentMessageScene;
import com.tencent.gamehelper.ui.moment.MomentConfig;
import com.tencent.gamehelper.ui.moment.feed.FeedAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Pages of the moment messages (likes and comments on the user's moments), one MessageItemView
 * each. currentPage counts the pages loaded since the first; the filter type goes with every
 * request (0 all, 2 comments only).
 */
public class MessageListAdapter extends FeedAdapter {
    private final Activity activity;
    private final MomentConfig config;
    public int currentPage;
    private int filterType;
    private boolean refreshing;

    public MessageListAdapter(Activity activity, MomentConfig config) {
        this.activity = activity;
        this.config = config;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    /**
     * While a pull to refresh runs, no loading footer is shown.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    @Override
    public BaseNetScene createRequest() {
        // A cursor of 0 means a fresh start, so the count is reset and page 1 is requested;
        // otherwise, after two loads (currentPage 2, cursor 2), the next request is for page 3.
        if (cursor == 0) {
            currentPage = 0;
        }
        return new MomentMessageScene(currentPage + 1, pageSize, filterType);
    }

    @Override
    public List parseItems(JSONObject data) {
        List<FeedMsg> list = new ArrayList<FeedMsg>();
        JSONArray array = data.optJSONArray("list");
        // A reply without a list array yields an empty list, and fields missing from an entry fall
        // back to the opt defaults, 0 or an empty string.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            FeedMsg msg = new FeedMsg();
            msg.f_type = json.optInt("type");
            msg.f_feedId = json.optLong("feedId");
            msg.f_gameId = json.optInt("gameId");
            msg.f_userId = json.optLong("userId");
            msg.f_nickname = json.optString("nickname");
            msg.f_avatar = json.optString("avatar");
            msg.f_text = json.optString("text");
            msg.f_links = json.optString("links");
            msg.f_name = json.optString("name");
            msg.f_replyRoleId = json.optLong("replyRoleId");
            msg.f_momentText = json.optString("momentText");
            msg.f_thumbnail = json.optString("thumbnail");
            msg.f_timeDesc = json.optString("timeDesc");
            msg.f_nickNameColor = json.optString("nickNameColor");
            list.add(msg);
        }
        return list;
    }

    @Override
    public void afterLoad() {
        // Cursor mirrors currentPage, so after the first load it is no longer 0 and createRequest
        // keeps counting up instead of resetting.
        currentPage++;
        cursor = currentPage;
    }

    @Override
    public void showFooter() {
        if (!refreshing) {
            super.showFooter();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageItemView itemView = (MessageItemView) convertView;
        // Only a freshly inflated row is given the config, since a recycled row already holds it;
        // bindMsg refills the message on every call.
        if (itemView == null) {
            itemView = (MessageItemView) LayoutInflater.from(activity).inflate(R.layout.message_item_view, parent, false);
            itemView.bindMoment(config);
        }
        itemView.bindMsg((FeedMsg) getItem(position));
        return itemView;
    }
}
