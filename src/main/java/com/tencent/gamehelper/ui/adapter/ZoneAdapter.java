/*
 * Lists game servers grouped by groupId, with a name and a state icon on each row. The constructor
 * builds the display list once. Servers are bucketed by group, the first server seen in each group
 * is flagged as its head on the ServerInfo object itself, and the buckets are joined. A null list
 * gives an empty adapter, and the other methods only read the built list.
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
import com.tencent.gamehelper.model2.ServerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZoneAdapter extends BaseAdapter{

	private Context context;
	private List zones;

	private ZoneViewHolder holder;

	@Override
	public Object getItem(int position) {
		return getZone(position);
	}
	public ZoneAdapter(Context context, List list) {

		this.context = context;

		//处理分组展示
        Map<Integer, List> map = new HashMap<Integer,List>();
		zones = new ArrayList();
		if(list!=null)
        for (Object obj : list) {
        	ServerInfo si=(ServerInfo)obj;
            // E.g. input A(g1), B(g2), C(g1) gives groups g1: A, C and g2: B, with A and B as
            // heads; within a group the input order is kept.
            if (map.containsKey(si.groupId)) {
            	//用于标识这个服是否为组头
            	si.isGroupHead=false;
                map.get(si.groupId).add(si);
            } else {
            	//用于标识这个服是否为组头
            	si.isGroupHead=true;
                List groupServers = new ArrayList();
                groupServers.add(si);
                map.put(si.groupId, groupServers);
            }
        }
        // Groups follow HashMap key iteration order, which is not tied to the input order.
        for(int id:map.keySet()){
        	zones.addAll(map.get(id));
        }
	}
	@Override
	public int getCount() {
		return zones == null ? 0 : zones.size();
	}

	public ServerInfo getZone(int position) {


		// Positions come from getCount, so they index the grouped list; a position out of range
		// throws from List.get.
		return ((ServerInfo) zones.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
         public View getView(int position, View convertView, ViewGroup parent) {
		boolean hasCached = false;
		if (convertView != null && convertView.getTag() != null)
			if (convertView.getTag() instanceof ZoneViewHolder)
				hasCached = true;
		if (hasCached)
			holder = (ZoneViewHolder) convertView.getTag();
		else {
			holder = new ZoneViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.zone_zone_item, null);
			
			holder.itemView = convertView.findViewById(R.id.tgt_id_item);
			holder.nameView = (TextView) convertView.findViewById(R.id.tgt_id_zone_name);
			holder.stateIcon = (ImageView) convertView.findViewById(R.id.tgt_id_zone_state);
			holder.checkImage = (ImageView) convertView.findViewById(R.id.tgt_server_cb_check_image);
			holder.checkImage.setEnabled(false);
		}

		ServerInfo zone = (ServerInfo) zones.get(position);
		if (zone != null) {

			// fill zone info
			holder.nameView.setText(zone.serverName);
			// States 0 to 3 each pick their own icon; any other state uses the state 1 icon.
			switch(zone.state)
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
			default:
				holder.stateIcon.setImageResource(R.drawable.zone_server_state_new1);
				break;
			}
		}

		return convertView;
	}
}
