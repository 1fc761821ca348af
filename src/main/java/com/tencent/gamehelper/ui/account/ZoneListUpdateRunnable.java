package com.tencent.gamehelper.ui.account;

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

  ZoneListUpdateRunnable(ZoneListNetCallback paramZoneListNetCallback, int paramInt1, int paramInt2, JSONObject paramJSONObject)
  {
    this.callback = paramZoneListNetCallback;
    this.resultCode = paramInt1;
    this.subResultCode = paramInt2;
    this.data = paramJSONObject;
  }

  public void run()
  {
    // The progress is dismissed first, so it also goes away on failure or on an empty or missing
    // list.
    this.callback.activity.dismissProgress();
    if ((this.resultCode == 0) && (this.subResultCode == 0))
    {
      JSONArray localJSONArray = this.data.optJSONArray("data");
      if (localJSONArray != null)
      {
        // Only the first area decides the layout for the whole list. A non-null, even empty,
        // server list selects the two-column form.
        List localList = AreaInfo.parseList(localJSONArray, null);
        if ((localList != null) && (localList.size() > 0))
        {
          AreaInfo localAreaInfo = (AreaInfo)localList.get(0);
          if (localAreaInfo != null)
          {
            // Areas with servers use two columns; otherwise a single padded list
            if (localAreaInfo.servers != null)
            {
              this.callback.activity.leftListView.setVisibility(0);
              this.callback.activity.leftAdapter = new ZoneStateAdapter(this.callback.activity, localList, true);
              this.callback.activity.leftListView.setAdapter(this.callback.activity.leftAdapter);
              this.callback.activity.rightListView.setVisibility(0);
              // Starts with the first area highlighted and its servers shown on the right.
              this.callback.activity.selectedPosition = 0;
              this.callback.activity.rightAdapter = new ServerAdapter(this.callback.activity, localAreaInfo.servers, localAreaInfo);
              this.callback.activity.rightListView.setAdapter(this.callback.activity.rightAdapter);
            }
            else
            {
              this.callback.activity.leftListView.setVisibility(0);
              // This left padding is replaced by the later setPadding(i, 0, i, 0).
              this.callback.activity.leftListView.setPadding(DensityUtils.dip2px(this.callback.activity.getApplicationContext(), 10), 0, 0, 0);
              this.callback.activity.leftAdapter = new ZoneStateAdapter(this.callback.activity, localList, false);
              this.callback.activity.leftListView.setAdapter(this.callback.activity.leftAdapter);
              this.callback.activity.rightListView.setVisibility(8);
              this.callback.activity.leftListView.setBackgroundResource(R.drawable.addgame_shape_item_bg);
              // In single-column mode the list gets an equal list_layout_margin on all four sides.
              LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams)this.callback.activity.leftListView.getLayoutParams();
              int i = this.callback.activity.getResources().getDimensionPixelSize(R.dimen.list_layout_margin);
              localLayoutParams.leftMargin = i;
              localLayoutParams.rightMargin = i;
              localLayoutParams.topMargin = i;
              localLayoutParams.bottomMargin = i;
              this.callback.activity.leftListView.setLayoutParams(localLayoutParams);
              this.callback.activity.leftListView.setPadding(i, 0, i, 0);
            }
          }
        }
      }
    }
  }
}
