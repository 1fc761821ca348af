/*
 * Lists game zones as rows showing the area name and server name and, depending on displayMode, a
 * status icon. getView reuses a row only when its tag holds a ZoneStateHolder; otherwise it
 * inflates zone_state_item and looks up the name and icon views. With displayMode 0 the icon is
 * hidden. With 1 it shows the server status, or the area status when the server status is -1.
 * Other modes leave the icon as inflated.
 */
package com.tencent.gamehelper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model2.ServerSummary;

import java.util.List;

/**
 * 区服信息展示
 */
public class ZoneStateAdapter extends BaseAdapter
{
	private Context context;
	private List zones;
	/**
	 * Holds the holder of the row bound last; it is reassigned on every getView call.
	 */
	private ZoneStateHolder holder;
	/**
	 * 展示方式类型
	 */
	private int displayMode;

	/**
	 * 区服信息属性
	 * 
	 * @param context
	 * @param zones
	 * @param displayMode 
	 */
	public ZoneStateAdapter(Context context, List zones, int displayMode)
	{
		this.context = context;
		this.zones = zones;
		this.displayMode = displayMode;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount()
	{
		// A null list reads as empty, so no rows are requested.
		return (zones == null) ? 0 : zones.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position)
	{
		return getZone(position);
	}

	public ServerSummary getZone(int position)
	{

		return (ServerSummary) zones.get(position);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View contentView, ViewGroup parent)
	{
		if (contentView != null && contentView.getTag() != null
				&& (contentView.getTag() instanceof ZoneStateHolder))
		{
			holder = (ZoneStateHolder) contentView.getTag();
		}
		else
		{
			holder = new ZoneStateHolder();
			contentView = LayoutInflater.from(context).inflate(R.layout.zone_state_item, null);
			holder.nameView = (TextView) contentView.findViewById(R.id.tgt_id_zone_name);
			holder.stateIcon = (ImageView) contentView.findViewById(R.id.tgt_id_zone_state);
		}
		ServerSummary zone = (ServerSummary) zones.get(position);
		if (zone != null)
		{
			// Example: areaName "East" and serverName "3" give "East 3"; String.valueOf turns a
			// null areaName into the text "null".
			holder.nameView.setText(new StringBuilder(String.valueOf(zone.areaName)).append(" ").append(zone.serverName).toString());
			
			// Only modes 0 and 1 touch the icon; any other value leaves its visibility and image
			// as the view already had them.
			if (displayMode==0)
			{
			    // 不显示状态
                holder.stateIcon.setVisibility(View.GONE);
			}
			else if (displayMode==1)
			{
			    // 显示状态
                if (zone.serverStatus!=-1)
                {
                    // Any serverStatus other than -1 picks the icon; -1 falls back to areaStatus
                    // below.
                    switch (zone.serverStatus)
                    {
                        case 0:
                            holder.stateIcon.setImageResource(R.drawable.zone_server_state_new0);
                        break;
                        case 1:
                            holder.stateIcon.setImageResource(R.drawable.zone_server_state_new1);
                        break;
                        case 2:
                            holder.stateIcon.setImageResource(R.drawable.zone_server_state_new2);
                        break;
                        case 3:
                            holder.stateIcon.setImageResource(R.drawable.zone_server_state_new3);
                        break;
                        // Status values outside 0 to 3 show the same icon as 1; for example 7
                        // shows zone_server_state_new1.
                        default :
                            holder.stateIcon.setImageResource(R.drawable.zone_server_state_new1);
                        break;
                    }
                }
                else
                {
                    // Applies the same mapping to areaStatus, including the fallback to the icon
                    // used for 1.
                    switch (zone.areaStatus)
                    {
                        case 0:
                            holder.stateIcon.setImageResource(R.drawable.zone_server_state_new0);
                        break;
                        case 1:
                            holder.stateIcon.setImageResource(R.drawable.zone_server_state_new1);
                        break;
                        case 2:
                            holder.stateIcon.setImageResource(R.drawable.zone_server_state_new2);
                        break;
                        case 3:
                            holder.stateIcon.setImageResource(R.drawable.zone_server_state_new3);
                        break;
                        default :
                            holder.stateIcon.setImageResource(R.drawable.zone_server_state_new1);
                        break;
                    }
                }
			}
		}
		return contentView;
	}

}
