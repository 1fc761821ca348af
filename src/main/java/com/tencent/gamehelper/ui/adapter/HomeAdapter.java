/*
 * Builds the home list from a flat ButtonInfo list. setItems groups consecutive entries by style
 * into HomeSection rows. getView draws each row as a function grid (style 1), an auto-scrolling
 * banner (style 2) or a single title image (style 3). Every grid shares one
 * FunctionItemClickListener, which reads activity and currentGame back from this adapter, so those
 * two fields stay package-visible. currentGame is read at construction and read again on each
 * setItems call.
 */
package com.tencent.gamehelper.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model2.ButtonInfo;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.skin.GameSkinManager;
import com.tencent.gamehelper.ui.toolbox.ToolboxFragment;
import com.tencent.gamehelper.view.pagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HomeAdapter extends BaseAdapter {
	
    Activity activity;
    
	/**
	 * HomeSection rows built by setItems; each row's type is 1, 2 or 3.
	 */
	private List items = new ArrayList();
	private LayoutInflater inflater; 
	/**
	 * Null placeholders for loading, empty URI and failure, so title images stay blank until they
	 * load.
	 */
	private DisplayImageOptions imageOptions;
	
	private AdapterView.OnItemClickListener itemClickListener;
	
	GameItem currentGame;
	private BaseContentFragment fragment;

	public HomeAdapter(Activity activity) {
		inflater = LayoutInflater.from(AppEnv.getInstance().getContext());
		itemClickListener = new FunctionItemClickListener(this);
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(null)  
		.showImageForEmptyUri(null)
		.showImageOnFail(null)  
		.build(); 
		
		currentGame = AccountMgr.getInstance().getCurrentGameInfo();
		this.activity = activity;
	}
	
	/**
	 * Same setup as the other constructor, plus the fragment that each MainFunctionAdapter
	 * receives and that getView checks to pick the toolbox skin.
	 */
	public HomeAdapter(Activity activity, BaseContentFragment fragment) {
		inflater = LayoutInflater.from(AppEnv.getInstance().getContext());
		itemClickListener = new FunctionItemClickListener(this);
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(null)  
		.showImageForEmptyUri(null)
		.showImageOnFail(null)
		.build(); 
		
		currentGame = AccountMgr.getInstance().getCurrentGameInfo();
		this.activity = activity;
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Maps row types 1..3 to view types 0..2, matching getViewTypeCount. setItems admits only
		// those three styles, so no other value reaches here.
		HomeSection item=(HomeSection) items.get(position);
		return (item.type-1);
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		HomeSection homeSection = (HomeSection) items.get(position);
		// A recycled view comes from a row of the same view type, so only a null view needs
		// inflating for this row's type.
		if (view == null) {
			if(homeSection.type == 1) {
				view = inflater.inflate(R.layout.home_function_gridview, null);
			} else if(homeSection.type == 2) {
				view = inflater.inflate(R.layout.home_function_banner, null);
			} else if(homeSection.type == 3) {
				view = inflater.inflate(R.layout.home_function_title, null);
			}
		} 
		
		if(homeSection.type == 1) {
			final GridView grid = (GridView) view;
			// A new MainFunctionAdapter is bound on every call, recycled grids included, so the
			// grid always shows this section's items.
			MainFunctionAdapter adapter = new MainFunctionAdapter(AppEnv.getInstance().getContext(), fragment, homeSection.items,currentGame);
			grid.setOnItemClickListener(itemClickListener);
			grid.setAdapter(adapter);
			
			if (fragment != null && fragment instanceof ToolboxFragment) {
				GameSkinManager.getInstance().setColorSkin(view, "toolbox_function_view_bg");
			}
		} else if(homeSection.type == 2) {
			
			AutoScrollViewPager bannerPager = (AutoScrollViewPager) view.findViewById(R.id.banner_pager);
			
			bannerPager.setAdapter(new BannerAdapter(activity, homeSection.items));
			CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.pager_indicator);
			indicator.setViewPager(bannerPager);
			
			// Banner height scales with the first screen-size value, and adding 0.5 before the int
			// cast rounds to nearest. For example, 1080 / 3.87 = 279.07, and adding 0.5 gives 279.
			int height = (int) (DeviceInfo.getInstance().getScreenSize()[0] / 3.87 + 0.5);
			bannerPager.getLayoutParams().height = height;
			// Only a banner with more than one item shows the indicator and auto-scrolls with a
			// 5000 ms delay. A single banner hides the indicator and stops scrolling, which also
			// halts a recycled pager that was scrolling.
			if(homeSection.items.size() > 1) {
				indicator.setVisibility(View.VISIBLE);
				indicator.notifyDataSetChanged();
				bannerPager.setSlideBorderMode(2);
				bannerPager.startAutoScroll(5000);
			} else {
				indicator.setVisibility(View.GONE);
				bannerPager.setSlideBorderMode(2);
				bannerPager.stopAutoScroll();
			}
		} else if (homeSection.type == 3) {
			ImageView image = (ImageView) view.findViewById(R.id.image);
			// Same rounding as the banner: 1080 / 10.286 = 104.997, and adding 0.5 gives 105.
			int height = (int) (DeviceInfo.getInstance().getScreenSize()[0] / 10.286 + 0.5);
			image.getLayoutParams().height = height;
			
			// setItems puts exactly one button in each style-3 section, so only the first item's
			// icon is shown.
			ButtonInfo info = (ButtonInfo) homeSection.items.get(0);
			ImageLoader.getInstance().displayImage(info.icon, image, imageOptions);
		}
		
		return view;
	}

	public void setItems(List list) {
		// Rebuilding starts from an empty list, so a null or empty input leaves no rows.
		items.clear();
		currentGame = AccountMgr.getInstance().getCurrentGameInfo();
		if (null != list && list.size() > 0)
		{
			for (Iterator iterator = list.iterator(); iterator.hasNext();)
			{
				ButtonInfo buttonItem = (ButtonInfo) iterator.next();
				
				// Entries of any style other than 1, 2 or 3 are dropped, which keeps
				// getItemViewType within its three view types.
				if(buttonItem.style != 1 && buttonItem.style != 2 && buttonItem.style != 3) {
					continue;
				}
				
				// Grouping looks only at the last section. For example, styles 1,1,2,3,3,1 yield
				// sections [1: two items], [2: one], [3: one], [3: one], [1: one].
				HomeSection section = null;
				if(items.size() > 0) {
					section = (HomeSection) items.get(items.size() - 1);
				}
				
				if(section == null) {
					section = new HomeSection(this);
					section.type = buttonItem.style;
					section.items.add(buttonItem);
					items.add(section);
				} else {
					// Each style-3 entry starts its own section, and no later entry joins a
					// style-3 section.
					if(buttonItem.style == 3) {
						section = new HomeSection(this);
						section.type = buttonItem.style;
						section.items.add(buttonItem);
						items.add(section);
					} else if(buttonItem.style == 1 || buttonItem.style == 2) {
						// 如果当前section与buttonItem的类型相同则放在同样的section中，否则新建一个section
						if(section.type == buttonItem.style) {
							section.items.add(buttonItem);
						} else {
							section = new HomeSection(this);
							section.type = buttonItem.style;
							section.items.add(buttonItem);
							items.add(section);
						}
					}				
				}
			}
		}
		notifyDataSetChanged();
	}

}
