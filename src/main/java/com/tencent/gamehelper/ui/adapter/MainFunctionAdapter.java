/*
 * Feeds a grid of function buttons, each a ButtonInfo with a name and an icon URL. The count is
 * padded up to a multiple of four, and positions past the real items are drawn as blank cells.
 * When the host is a ToolboxFragment, new cells take that fragment's border and skin. While its
 * role-frame flag is on, one cell's measured size is sent as an event. In a
 * SlideMenuContentFragment, cells get a fixed border.
 */
package com.tencent.gamehelper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model2.ButtonInfo;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.main.SlideMenuContentFragment;
import com.tencent.gamehelper.ui.skin.GameSkinManager;
import com.tencent.gamehelper.ui.toolbox.ToolboxFragment;
import com.tencent.gamehelper.ui.toolbox.ToolboxListView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainFunctionAdapter extends BaseAdapter{
	private MainFunctionViewHolder mHolder;
	private List items;
	private Context context;
	private BaseContentFragment fragment;
	private GameItem gameItem;

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public MainFunctionAdapter(Context context, BaseContentFragment fragment, List list, GameItem gameItem) {
		this.context = context;
		items = list;
		this.fragment = fragment;
		this.gameItem = gameItem;
	}

	@Override
	public int getCount() {
		return getPaddedCount();
	}

	/**
	 * Pads to a full row of four: 6 items give 6 % 4 = 2, so 6 + 4 - 2 = 8 cells; 8 items stay 8;
	 * null or empty gives 0.
	 */
	private int getPaddedCount(){
		if (items == null || items.isEmpty())
			return 0;

		int count = items.size();
		int left = count % 4;
		if (left == 0)
			return items.size();

		return items.size() + 4 - left;
	}

	/**
	 * Returns null for padding positions, which getView draws as empty cells.
	 */
	public ButtonInfo getItemAt(int position) {
		return position < items.size() ? (ButtonInfo) items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		boolean hasCached = false;
		// Only a convertView tagged with a MainFunctionViewHolder is reused; anything else is
		// replaced by a newly inflated cell.
		if (convertView != null && convertView.getTag() != null)
			if (convertView.getTag() instanceof MainFunctionViewHolder)
				hasCached = true;
		if (hasCached)
			mHolder = (MainFunctionViewHolder) convertView.getTag();
		else {
			// create view
			mHolder = new MainFunctionViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.main_function_item, null);

			if (fragment != null && ToolboxFragment.class.isInstance(fragment)) {
				ToolboxFragment toolboxFragment = ToolboxFragment.class.cast(fragment);
				convertView.setBackgroundDrawable(toolboxFragment.getItemBorder());
				// The flag is cleared before measuring, so only one cell per enabled flag posts
				// ON_TOOLBOX_CHANGE_SIZE. The map keys the width and height list by
				// ToolboxListView.TYPE_GRID.
				if (toolboxFragment.getRoleFrameEnabled()) {
					toolboxFragment.setRoleFrameEnabled(false);
					// An unspecified measure spec gives the cell's natural width and height.
					convertView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
					int width = convertView.getMeasuredWidth();
					int height = convertView.getMeasuredHeight();

					Map map = new HashMap();
					map.put(ToolboxListView.TYPE_GRID, Arrays.asList(width, height));
					EventManager.getInstance().sendEvent(EventId.ON_TOOLBOX_CHANGE_SIZE, map);
				}

				GameSkinManager.getInstance().applySkin(R.layout.main_function_item, convertView);
			} else if (fragment != null && fragment instanceof SlideMenuContentFragment) {
					convertView.setBackgroundResource(R.drawable.item_border_main);
			}

			mHolder.iconView = (ImageView) convertView.findViewById(R.id.tgt_id_main_f_icon);
			mHolder.titleView = (TextView) convertView.findViewById(R.id.tgt_id_main_f_name);
			mHolder.redDot = convertView.findViewById(R.id.point);
			convertView.setTag(mHolder);
		}

		// fill data
		mHolder.redDot.setVisibility(View.GONE);
		if (position < items.size()) {
			ButtonInfo buttonInfo = (ButtonInfo) items.get(position);
			if (buttonInfo != null) {
				mHolder.titleView.setText(buttonInfo.name);
				ImageLoader.getInstance().displayImage(buttonInfo.icon, mHolder.iconView);

				//以下是显示小红点的逻辑
				if (gameItem != null && buttonInfo.type == 10001) {
					boolean isShow = SpManager.getInstance()
							.getBooleanOrDefault("need_show_redpoint_" + gameItem.f_gameId, false);
					if (isShow) {
						mHolder.redDot.setVisibility(View.VISIBLE);
					}
				}
			}
		} else {
			// set empty item
			mHolder.titleView.setText("");
			mHolder.iconView.setImageBitmap(null);
		}

		return convertView;
	}
}
