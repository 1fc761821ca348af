/*
 * Shows the servers of a tapped area in the right-hand list of ZoneSelectActivity, reading and
 * writing that activity's adapter, list and selected-index fields directly.
 */
package com.tencent.gamehelper.ui.zone;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.gamehelper.model2.AreaInfo;
import com.tencent.gamehelper.ui.adapter.ZoneAdapter;

class SelectItemClickListener implements AdapterView.OnItemClickListener {
    final ZoneSelectActivity activity;

    SelectItemClickListener(ZoneSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        if (activity.areaAdapter != null) {
            AreaInfo areaInfo = activity.areaAdapter.getItemAt(i);
            // Areas without a server list are ignored, so the previous selection and right-hand
            // list stay; setting VISIBLE undoes the GONE applied by styleAreaList.
            if (areaInfo != null && areaInfo.servers != null) {
                activity.selectedAreaIndex = i;
                activity.areaAdapter.setSelectedPosition(activity.selectedAreaIndex);
                activity.roleAdapter = new ZoneAdapter(activity, areaInfo.servers);
                activity.roleListView.setAdapter(activity.roleAdapter);
                activity.roleListView.setVisibility(View.VISIBLE);
            }
        }
    }
}
