/*
 * Grid of a user's head icons that can be dragged and reordered. setup stores the account and
 * mode, wires the drag, click and touch listeners, fills the grid from the contact's stored
 * avatars and requests fresh home info. refresh repeats only that request. Mode 0 makes the grid
 * editable and may add an add cell; any other mode is read-only and falls back to the contact's
 * single avatar when the list is empty.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.util.CommonUtils;
import com.tencent.gamehelper.view.dragdropgrid.DragDropAdapter;
import com.tencent.gamehelper.view.dragdropgrid.DragDropGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HeadIconGridView extends DragDropGridView {
	Context context;
	PersonalHomeRequester adapter;
	List items = new ArrayList();
	/**
	 * Tag string shared by the add cell's two fields, which marks it apart from real icons.
	 */
	String addTag = "headicon_add";
	private String accountId;
	/**
	 * Stays -1 until setup; only 0 is handled differently.
	 */
	private int mode = -1;
	DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.headicon_default)
			.showImageOnFail(R.drawable.headicon_default).showImageForEmptyUri(R.drawable.headicon_default)
			.cacheInMemory(true).cacheOnDisc(true).build();
	private View.OnTouchListener touchListener;
	private DragDropAdapter dragListener;

	public HeadIconGridView(Context context) {
		super(context);
		// Each constructor creates the same touch and drag listeners, which setup later installs.
		touchListener = new HeadIconTouchListener(this);

		dragListener = new HeadIconGridAdapter(this);
	}

	public HeadIconGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		touchListener = new HeadIconTouchListener(this);

		dragListener = new HeadIconGridAdapter(this);
	}

	public HeadIconGridView(Context context, AttributeSet attrs) {
		super(context, attrs);

		touchListener = new HeadIconTouchListener(this);

		dragListener = new HeadIconGridAdapter(this);
	}

	public void setup(String accountId, Context context, View.OnClickListener listener, int mode) {
		this.context = context;
		this.accountId = accountId;
		this.mode = mode;
		// Created only here, so refresh must not be called before setup.
		adapter = new PersonalHomeRequester(this.accountId);
		setDragDropAdapter(dragListener);
		setOnIconClickListener(listener);
		setOnIconTouchListener(touchListener);
		// Stored icons are shown before the network request is made.
		loadHeadIcons();
		adapter.requestHomeInfo();
	}

	public void refresh() {
		adapter.requestHomeInfo();
	}

	public void loadHeadIcons() {
		// Rebuilds the list from scratch on every call.
		items.clear();

		JSONArray jsonArray = AppContactManager.getInstance()
				.getAppContactAvatars(CommonUtils.parseLong(accountId));
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject json = jsonArray.getJSONObject(i);
				String avatarUrl = json.optString("avatar", "");
				String thumbnailUrl = json.optString("smallUrl", "");
				int reportType = json.optInt("report", 0);
				// Entries without a thumbnail URL are skipped, and a failing entry is printed and
				// skipped too, so the rest still load.
				if (TextUtils.isEmpty(thumbnailUrl))
					continue;
				HeadIconInfo headIconInfo = new HeadIconInfo(avatarUrl, thumbnailUrl, reportType);
				items.add(headIconInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		AccountMgr.getInstance().getPlatformAccountInfo();
		if (mode == 0) {
			// Own profile: append the "add" cell while there is room
			if (items.size() < 10) {
				HeadIconInfo add = new HeadIconInfo(addTag, addTag);
				items.add(add);
			}
			setEditable(true);
		} else {
			// Read-only with no avatars: shows the contact's own avatar, or nothing if the contact
			// is not found.
			if (items.size() <= 0) {
				AppContact appContact = AppContactManager.getInstance().getAppContact(CommonUtils.parseLong(accountId));
				if (appContact != null) {
					HeadIconInfo headIconInfo = new HeadIconInfo("default_avatar", appContact.f_avatar);
					items.add(headIconInfo);
				}
			}
			setEditable(false);
		}
		refreshViews();
	}

	public int getDragIndex() {
		return super.getDragIndex();
	}

	public boolean canDrag(View target) {
		return super.canDrag(target);
	}

	public boolean isAddItem(View target) {
		return dragListener.isAddButton(target);
	}

	public int getIconCount() {
		return items.size();
	}

	/**
	 * Finds the position of the item that is the view's tag, comparing by identity. A missing or
	 * foreign tag, or no match, gives 0, the same as the first item.
	 */
	public int getTagIndex(View target) {
		int targetIndex = 0;
		Object tag = target.getTag();
		if (tag == null || !(tag instanceof HeadIconInfo))
			return targetIndex;
		for (int i = 0; i < items.size(); i++) {
			HeadIconInfo headIconInfo = (HeadIconInfo) items.get(i);
			// The loop does not stop at a match, so the last match wins.
			if (headIconInfo == (HeadIconInfo) tag) {
				targetIndex = i;
			}
		}
		return targetIndex;
	}
}
