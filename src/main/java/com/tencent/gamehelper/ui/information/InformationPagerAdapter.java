/*
 * Builds one InformationFragment per channel from the activity's lists and infoJson. getItem reads
 * infoJson's channels array at the same position as titles and subCategoryIds, so infoJson must be
 * set before the pager asks for items.
 */
package com.tencent.gamehelper.ui.information;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import org.json.JSONArray;

/**
 * Pages of InformationActivity: one InformationFragment per channel, in the order of the
 * activity's titles and subCategoryIds.
 */
class InformationPagerAdapter extends FragmentPagerAdapter {
    private final InformationActivity activity;

    InformationPagerAdapter(InformationActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        JSONArray channels = activity.infoJson.optJSONArray("channels");
        // A channel whose cache field equals 1 passes true; any other value, or no field at all,
        // passes false.
        boolean cache = channels.optJSONObject(position).optInt("cache") == 1;
        return new InformationFragment((Integer) activity.subCategoryIds.get(position), (String) activity.titles.get(position),
                activity.infoJson, activity.gameItem, activity.eventId, activity.modId, cache);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) activity.titles.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from titles alone.
        return activity.titles.size();
    }
}
