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

    ChannelRequestCallback(InfoFragment paramInfoFragment) {
        this.fragment = paramInfoFragment;
    }

    public void handleChannelResponse(int paramInt, JSONObject paramJSONObject, Object paramObject) {
        if (paramJSONObject.optInt("returnCode", -1) == 0) {
            fragment.tipsView.showContent();
            JSONObject localJSONObject1 = paramJSONObject.optJSONObject("data");
            if (localJSONObject1 != null) {
                JSONArray localJSONArray = localJSONObject1.optJSONArray("channels");
                if ((localJSONArray != null) && (localJSONArray.length() > 0)) {
                    if (paramInt == 100) {
                        fragment.subCategoryIds.clear();
                        fragment.pageFragments.clear();
                        fragment.tabList.clear();
                    }
                    int j = localJSONArray.length();
                    for (int i = 0; i < j; i++) {
                        JSONObject localJSONObject2 = localJSONArray.optJSONObject(i);
                        fragment.subCategoryIds.add(Integer.valueOf(localJSONObject2.optInt("channelId", -1)));
                        fragment.pageFragments.add(localJSONObject2.optString("channelName", ""));
                        boolean bool = localJSONObject2.optInt("cache") == 1;
                        fragment.tabList.add(Boolean.valueOf(bool));
                    }
                    fragment.channelJson = localJSONObject1;
                    SpManager.getInstance().remove2("comment_source_value");
                    SpManager.getInstance().remove2("comment_read_domain");
                    JSONObject localJSONObject3 = fragment.channelJson.optJSONObject("comment");
                    if (localJSONObject3 != null) {
                        int sourceValue = localJSONObject3.optInt("source", -1);
                        String domain = localJSONObject3.optString("domain");
                        String readDomain = domain;
                        if (!domain.startsWith("http://") && !domain.startsWith("https://")) {
                            readDomain = "http://" + domain;
                        }
                        SpManager.getInstance().putInt2("comment_source_value", sourceValue);
                        SpManager.getInstance().putString2("comment_read_domain", readDomain);
                    }
                    if ((fragment.pagerAdapter != null) && (fragment.getView() != null)) {
                        TextView localTextView = (TextView) fragment.getView().findViewById(R.id.tgt_fragment_title);
                        if (fragment.pageFragments.size() == 1) {
                            localTextView.setVisibility(View.VISIBLE);
                            localTextView.setText((CharSequence) fragment.pageFragments.get(0));
                            fragment.pagerAdapter.notifyDataSetChanged();
                            fragment.tabIndicator.setVisibility(View.GONE);
                        } else {
                            localTextView.setVisibility(View.GONE);
                            fragment.tabIndicator.setVisibility(View.VISIBLE);
                            fragment.pagerAdapter.notifyDataSetChanged();
                            fragment.tabIndicator.notifyDataSetChanged();
                            fragment.selectSubCategory();
                        }
                    }
                    InformationChannel localInformationChannel = new InformationChannel();
                    localInformationChannel.f_buttonId = fragment.buttonId;
                    localInformationChannel.f_gameId = fragment.gameItem.f_gameId;
                    localInformationChannel.f_channelInfo = paramJSONObject.toString();
                    InfoChannelStorage.getInstance().addOrUpdate(localInformationChannel);
                    return;
                }
            }
        } else {
            fragment.tipsView.showError(new ChannelErrorRetryListener(this));
        }
    }

    @Override
    public void notifyData(int paramInt, Object paramObject1, Object paramObject2) {
        handleChannelResponse(paramInt, (JSONObject) paramObject1, paramObject2);
    }

    @Override
    public void notifyStatus(int paramInt1, int paramInt2, String paramString) {
        if (fragment.subCategoryIds.size() == 0) {
            fragment.tipsView.showError(new ChannelEmptyRetryListener(this));
        }
    }
}
