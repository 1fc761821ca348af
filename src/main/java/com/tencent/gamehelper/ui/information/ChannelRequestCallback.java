/*
 * Handles the channel-list response for InfoFragment. On returnCode 0 it fills three index-aligned
 * lists on the fragment (channel ids in subCategoryIds, names in pageFragments, cache flags in
 * tabList). It also stores the comment source and domain through SpManager, refreshes the title or
 * tab indicator and pager, and saves the raw response through InfoChannelStorage. On a failed
 * response or request it puts the fragment's tips view into its error state with a retry listener.
 */
package com.tencent.gamehelper.ui.information;

import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.device.DeviceInfoListener;
import com.tencent.gamehelper.model.InformationChannel;
import com.tencent.gamehelper.storage.InfoChannelStorage;

import org.json.JSONArray;
import org.json.JSONObject;

class ChannelRequestCallback implements DeviceInfoListener {
    final InfoFragment fragment;

    ChannelRequestCallback(InfoFragment infoFragment) {
        this.fragment = infoFragment;
    }

    /**
     * Only a returnCode of exactly 0 counts as success; a missing returnCode defaults to -1 and
     * takes the error branch. A successful response with no data or an empty channels array still
     * shows content but leaves the lists, preferences and storage untouched.
     */
    public void handleChannelResponse(int sceneTag, JSONObject response, Object extra) {
        if (response.optInt("returnCode", -1) == 0) {
            fragment.tipsView.showContent();
            JSONObject data = response.optJSONObject("data");
            if (data != null) {
                JSONArray channels = data.optJSONArray("channels");
                if ((channels != null) && (channels.length() > 0)) {
                    // Scene tag 100 replaces the lists; any other tag appends the new channels
                    // after the existing entries.
                    if (sceneTag == 100) {
                        fragment.subCategoryIds.clear();
                        fragment.pageFragments.clear();
                        fragment.tabList.clear();
                    }
                    int channelCount = channels.length();
                    for (int i = 0; i < channelCount; i++) {
                        JSONObject channel = channels.optJSONObject(i);
                        // Each channel adds one entry to each of the three lists, so index i means
                        // the same channel in all of them; a missing channelId becomes -1 and a
                        // missing name an empty string.
                        fragment.subCategoryIds.add(Integer.valueOf(channel.optInt("channelId", -1)));
                        fragment.pageFragments.add(channel.optString("channelName", ""));
                        // Only a cache value of exactly 1 marks the channel as cached; an absent
                        // or different value gives false.
                        boolean cached = channel.optInt("cache") == 1;
                        fragment.tabList.add(Boolean.valueOf(cached));
                    }
                    fragment.channelJson = data;
                    // Old comment settings are removed first so that a response without a comment
                    // object leaves nothing behind from an earlier one.
                    SpManager.getInstance().remove2("comment_source_value");
                    SpManager.getInstance().remove2("comment_read_domain");
                    JSONObject comment = fragment.channelJson.optJSONObject("comment");
                    if (comment != null) {
                        int sourceValue = comment.optInt("source", -1);
                        String domain = comment.optString("domain");
                        String readDomain = domain;
                        if (!domain.startsWith("http://") && !domain.startsWith("https://")) {
                            readDomain = "http://" + domain;
                        }
                        SpManager.getInstance().putInt2("comment_source_value", sourceValue);
                        SpManager.getInstance().putString2("comment_read_domain", readDomain);
                    }
                    // The UI refresh is skipped when the adapter or view does not exist yet, but
                    // the storage write below still happens.
                    if ((fragment.pagerAdapter != null) && (fragment.getView() != null)) {
                        TextView titleView = (TextView) fragment.getView().findViewById(R.id.tgt_fragment_title);
                        // With one channel, its name becomes the page title and the tab strip is
                        // hidden; with several, the title is hidden, the tabs are shown and
                        // refreshed, and selectSubCategory chooses the tab.
                        if (fragment.pageFragments.size() == 1) {
                            titleView.setVisibility(View.VISIBLE);
                            titleView.setText((CharSequence) fragment.pageFragments.get(0));
                            fragment.pagerAdapter.notifyDataSetChanged();
                            fragment.tabIndicator.setVisibility(View.GONE);
                        } else {
                            titleView.setVisibility(View.GONE);
                            fragment.tabIndicator.setVisibility(View.VISIBLE);
                            fragment.pagerAdapter.notifyDataSetChanged();
                            fragment.tabIndicator.notifyDataSetChanged();
                            fragment.selectSubCategory();
                        }
                    }
                    // The whole response text is stored through addOrUpdate together with the
                    // fragment's button id and game id.
                    InformationChannel channelRecord = new InformationChannel();
                    channelRecord.f_buttonId = fragment.buttonId;
                    channelRecord.f_gameId = fragment.gameItem.f_gameId;
                    channelRecord.f_channelInfo = response.toString();
                    InfoChannelStorage.getInstance().addOrUpdate(channelRecord);
                    return;
                }
            }
        } else {
            fragment.tipsView.showError(new ChannelErrorRetryListener(this));
        }
    }

    @Override
    public void notifyData(int sceneTag, Object data, Object extra) {
        // The data is cast to JSONObject, so any other type throws here.
        handleChannelResponse(sceneTag, (JSONObject) data, extra);
    }

    @Override
    public void notifyStatus(int sceneTag, int errCode, String errMsg) {
        // A failed request shows the error view only when no channel was ever loaded, so a list
        // from an earlier success stays on screen.
        if (fragment.subCategoryIds.size() == 0) {
            fragment.tipsView.showError(new ChannelEmptyRetryListener(this));
        }
    }
}
