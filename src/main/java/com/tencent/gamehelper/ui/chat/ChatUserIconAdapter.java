/*
 * Grid adapter that shows the role icon of each contact in the activity's memberPreviewList. The
 * list is read from the activity on every call, so the grid follows it after a redraw. Each cell
 * is inflated once and reused. Its ImageView is looked up through ViewFinder.findViewCached, and
 * the icon URL is loaded by Universal Image Loader.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.utils.DensityUtils;
import com.tencent.gamehelper.util.ViewFinder;

class ChatUserIconAdapter extends BaseAdapter {

	final ChatSettingActivity activity;
	private Context context;

	public ChatUserIconAdapter(ChatSettingActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	public int getCount() {
		// memberPreviewList must be non-null whenever the grid asks for its count.
		return activity.memberPreviewList.size();
	}

	public Object getItem(int position) {
		return activity.memberPreviewList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater;
		// Only a missing cell is inflated; a recycled cell keeps its layout and only gets a new
		// image.
		if (convertView == null) {
			inflater = LayoutInflater.from(activity.getApplicationContext());
			convertView = inflater.inflate(R.layout.chat_user_icon_grid, null);
		}
		ImageView userIcon = (ImageView) ViewFinder.findViewCached(convertView, R.id.tgt_chat_setting_userIcon);
		Contact u = (Contact) getItem(position);
		String imgUrl = u.f_roleIcon;
		ImageLoader.getInstance().displayImage(imgUrl, userIcon, DensityUtils.defaultImageOptions);
		return convertView;
	}
}
