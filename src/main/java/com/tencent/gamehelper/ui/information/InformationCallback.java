/*
 * Turns the channel config answer into the activity's page lists, then refreshes the pager and the
 * tabs. A failed request shows an error view; clicking it shows loading and sends the request
 * again.
 */
package com.tencent.gamehelper.ui.information;

import android.view.View;

import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.device.DeviceInfoListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of /game/newsconfig for InformationActivity: fills its channel pages and stores the
 * comment source and read host, as the news tab does; on failure shows a retry.
 */
class InformationCallback implements DeviceInfoListener {
    final InformationActivity activity;

    InformationCallback(InformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void notifyData(int requestId, Object root, Object msg) {
        // Content is shown even when the answer has no channels; in that case the lists keep their
        // old entries.
        activity.tipsHelper.showContent();
        JSONObject data = ((JSONObject) root).optJSONObject("data");
        JSONArray channels = data == null ? null : data.optJSONArray("channels");
        if (channels == null) {
            return;
        }
        // Both lists are cleared and refilled together, so subCategoryIds and titles stay aligned
        // by position. A channel with no id gets -1, and one with no name gets an empty title.
        activity.titles.clear();
        activity.subCategoryIds.clear();
        for (int i = 0; i < channels.length(); i++) {
            JSONObject channel = channels.optJSONObject(i);
            activity.subCategoryIds.add(channel.optInt("channelId", -1));
            activity.titles.add(channel.optString("channelName", ""));
        }
        // This is set before notifyDataSetChanged because the pager adapter reads this object's
        // channels array at each position.
        activity.infoJson = data;
        JSONObject comment = data.optJSONObject("comment");
        if (comment != null) {
            String domain = comment.optString("domain");
            SpManager.getInstance().putInt2("comment_source_value", comment.optInt("source", -1));
            SpManager.getInstance().putString2("comment_read_domain", domain.startsWith("http://") || domain.startsWith("https://") ? domain : "http://" + domain);
        }
        // Both adapters see the new lists before selectSubcategory runs.
        activity.pagerAdapter.notifyDataSetChanged();
        activity.tabIndicator.notifyDataSetChanged();
        activity.selectSubcategory();
    }

    @Override
    public void notifyStatus(int requestId, int code, String msg) {
        activity.tipsHelper.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.tipsHelper.showLoading();
                activity.requestInformation();
            }
        });
    }
}
