/*
 * Lists areas (AreaInfo) in one of two row layouts, chosen once from the first item. One layout
 * shows a name with a selected/total server count, the other a name with a status icon. Callers
 * mark a row through setSelectedPosition, which redraws the list, and getView then highlights that
 * row in the count layout.
 */
package com.tencent.gamehelper.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model2.AreaInfo;

import java.util.List;

public class ZoneListAdapter extends BaseAdapter {

	private Context context;
	private List items;

	/**
	 * Starts at 0, so the first row is highlighted until another position is set.
	 */
	private int selectedPosition = 0;
	
	private int layoutMode;// 0：布局为zone_state_item，显示大区名与数量；1：布局为zone_zone_item，显示大区名与状态图标

	public ZoneListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		
		//判断当前用哪个布局
		if(items != null && !items.isEmpty()){
			// A null or empty list leaves layoutMode at its default of 0. Otherwise a first area
			// with servers picks mode 0 and one without picks mode 1, and that mode then applies
			// to every row.
			AreaInfo obj = (AreaInfo) items.get(0);
			List servers = obj.servers;
			
			if(servers != null && !servers.isEmpty()){
				layoutMode = 0;
			}else{
				layoutMode = 1;
			}
		}
	}

	public void setSelectedPosition (int position){
		// Out-of-range positions are ignored, which keeps the current selection and skips the
		// redraw.
		if(position >= 0 && position < getCount()){
			selectedPosition = position;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}
	
	public AreaInfo getItemAt(int pos) {
		return (AreaInfo)items.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ZoneListViewHolder holder = null;
		// A fresh holder and view are built whenever the recycled view carries no ZoneListViewHolder
		// tag.
		if (convertView == null || convertView.getTag() == null
				|| !(convertView.getTag() instanceof ZoneListViewHolder)) {
			holder = new ZoneListViewHolder();
			if(layoutMode == 0){
				convertView = LayoutInflater.from(context).inflate(
						R.layout.zone_state_item, null);
				holder.lineView = convertView.findViewById(R.id.line);
				holder.nameText = (TextView) convertView.findViewById(R.id.tgt_id_zone_name);
				holder.stateImage = (ImageView) convertView.findViewById(R.id.tgt_id_zone_state);
				holder.stateImage.setVisibility(View.GONE);
				holder.numberText = (TextView) convertView.findViewById(R.id.tgt_id_zone_num);
				holder.numberText.setVisibility(View.VISIBLE);
			}else{
				convertView = LayoutInflater.from(context).inflate(
						R.layout.zone_zone_item, null);
				holder.itemView = convertView.findViewById(R.id.tgt_id_item);
				holder.nameText = (TextView) convertView.findViewById(R.id.tgt_id_zone_name);
				holder.stateImage = (ImageView) convertView.findViewById(R.id.tgt_id_zone_state);
				holder.checkImage = (ImageView) convertView.findViewById(R.id.tgt_server_cb_check_image);
			}
		} else {
			holder = (ZoneListViewHolder) convertView.getTag();
		}
		
		AreaInfo info = (AreaInfo)items.get(position);
		if(info != null){
			if(layoutMode == 0){
				holder.nameText.setText(info.areaName);

				// A zero count hides the label, though its text is still set.
				if(info.selectedCount == 0){
					holder.numberText.setText("("+info.selectedCount + "/" + info.servers.size() +")");
					holder.numberText.setVisibility(View.GONE);
				}else{
					String countText = "("+info.selectedCount + "/" + info.servers.size() +")";

					SpannableString selectedCountText = new SpannableString(countText);
					// The span colors only the selected count after the opening bracket. For 12 of
					// 30 servers the text is "(12/30)", and the span covers indices 1 to 3, the
					// digits 12.
					selectedCountText.setSpan(new ForegroundColorSpan(Color.parseColor("#dda625")), 1, 1 + (info.selectedCount + "").length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

					holder.numberText.setText(selectedCountText);
					holder.numberText.setVisibility(View.VISIBLE);

				}

				// The selected row gets a white background and a visible divider line.
				if(selectedPosition == position){
					holder.nameText.setSelected(true);
					holder.numberText.setSelected(true);
					convertView.setBackgroundResource(R.color.white);
					holder.lineView.setVisibility(View.VISIBLE);
				}else{
					holder.nameText.setSelected(false);
					holder.numberText.setSelected(false);
				}
			}else{
				holder.nameText.setText(info.areaName);

				// Status values 0 to 3 each have their own icon; any other value falls back to the
				// status-1 icon.
				switch(info.areaStatus){
				case 0:
					holder.stateImage.setImageResource(R.drawable.zone_server_state_new0);
					break;
				case 1:
					holder.stateImage.setImageResource(R.drawable.zone_server_state_new1);
					break;
				case 2:
					holder.stateImage.setImageResource(R.drawable.zone_server_state_new2);
					break;
				case 3:
					holder.stateImage.setImageResource(R.drawable.zone_server_state_new3);
					break;
				default:
					holder.stateImage.setImageResource(R.drawable.zone_server_state_new1);
					break;
				}
			}
		}

		return convertView;
	}

}
