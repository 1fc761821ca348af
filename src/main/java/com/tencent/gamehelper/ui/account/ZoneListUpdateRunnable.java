/*
 * Builds the zone picker from a zone-list response on the UI thread. After dismissing progress it
 * parses the "data" array into AreaInfo objects and looks only at the first area. If that area has
 * a server list, the screen uses two columns: areas on the left and the first area's servers on
 * the right. Otherwise a single framed list of areas is shown. A failed response, a missing array,
 * an empty list or a null first area leaves the lists as they were.
 */
package com.tencent.gamehelper.ui.account;

import android.view.View;
import android.widget.LinearLayout;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model2.AreaInfo;
import com.tencent.gamehelper.utils.DensityUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ZoneListUpdateRunnable
  implements Runnable
{
  final ZoneListNetCallback callback;
  private final JSONObject data;
  private final int resultCode;
  private final int subResultCode;

  ZoneListUpdateRunnable(ZoneListNetCallback zoneListNetCallback, int netCode, int errCode, JSONObject root)
  {
    this.callback = zoneListNetCallback;
    this.resultCode = netCode;
    this.subResultCode = errCode;
    this.data = root;
  }

  public void run()
  {
    // Progress is dismissed on every outcome, failures included.
    this.callback.activity.dismissProgress();
    if ((this.resultCode == 0) && (this.subResultCode == 0))
    {
      // optJSONArray returns null when "data" is missing or is not an array, and the next check
      // handles that.
      JSONArray areaArray = this.data.optJSONArray("data");
      if (areaArray != null)
      {
        List areas = AreaInfo.parseList(areaArray, null);
        if ((areas != null) && (areas.size() > 0))
        {
          AreaInfo firstArea = (AreaInfo)areas.get(0);
          if (firstArea != null)
          {
            // Areas with servers use two columns; otherwise a single padded list
            if (firstArea.servers != null)
            {
              this.callback.activity.leftListView.setVisibility(View.VISIBLE);
              this.callback.activity.leftAdapter = new ZoneStateAdapter(this.callback.activity, areas, true);
              this.callback.activity.leftListView.setAdapter(this.callback.activity.leftAdapter);
              this.callback.activity.rightListView.setVisibility(View.VISIBLE);
              // The first area starts selected, which matches the servers shown on the right.
              this.callback.activity.selectedPosition = 0;
              this.callback.activity.rightAdapter = new ServerAdapter(this.callback.activity, firstArea.servers, firstArea);
              this.callback.activity.rightListView.setAdapter(this.callback.activity.rightAdapter);
            }
            else
            {
              this.callback.activity.leftListView.setVisibility(View.VISIBLE);
              // This left padding is replaced by the later setPadding(margin, 0, margin, 0).
              this.callback.activity.leftListView.setPadding(DensityUtils.dip2px(this.callback.activity.getApplicationContext(), 10), 0, 0, 0);
              this.callback.activity.leftAdapter = new ZoneStateAdapter(this.callback.activity, areas, false);
              this.callback.activity.leftListView.setAdapter(this.callback.activity.leftAdapter);
              this.callback.activity.rightListView.setVisibility(View.GONE);
              this.callback.activity.leftListView.setBackgroundResource(R.drawable.addgame_shape_item_bg);
              LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.callback.activity.leftListView.getLayoutParams();
              // margin is the list_layout_margin dimension in pixels. For example, 16 px gives 16
              // px margins on all four sides and 16 px of left and right padding.
              int margin = this.callback.activity.getResources().getDimensionPixelSize(R.dimen.list_layout_margin);
              layoutParams.leftMargin = margin;
              layoutParams.rightMargin = margin;
              layoutParams.topMargin = margin;
              layoutParams.bottomMargin = margin;
              this.callback.activity.leftListView.setLayoutParams(layoutParams);
              // Replaces all four padding values, leaving top and bottom at zero.
              this.callback.activity.leftListView.setPadding(margin, 0, margin, 0);
            }
          }
        }
      }
    }
  }
}
