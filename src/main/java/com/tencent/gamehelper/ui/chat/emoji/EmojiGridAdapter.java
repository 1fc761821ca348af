/*
 * Binds each EmojiInfo in the fragment's list to a grid cell, keeping the cell's EmojiViewHolder
 * in its view tag so a recycled view skips findViewById.
 */
package com.tencent.gamehelper.ui.chat.emoji;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tencent.gamehelper.R;

class EmojiGridAdapter extends BaseAdapter {
	
	final EmojiFragment fragment;

	public EmojiGridAdapter(EmojiFragment emojiFragment) {
		this.fragment = emojiFragment;
	}

	public int getCount() {
		return this.fragment.emojis.size();
	}

	public Object getItem(int position) {
		return this.fragment.emojis.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") 
	public View getView(int position, View convertView, ViewGroup parent) {
		EmojiViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.fragment.context).inflate(R.layout.item_emoji, null);
			holder = new EmojiViewHolder(this.fragment);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_emoji);
			convertView.setTag(holder);
		} else {
			holder = (EmojiViewHolder) convertView.getTag();
		}
		EmojiInfo emoji = (EmojiInfo) this.fragment.emojis.get(position);
		// A cell with no name is either padding or the delete cell from EmojiManager.getPage. The
		// delete cell (name null, resId the delete icon) shows its icon, padding (resId 0) shows
		// nothing, and neither gets the selector background. The drawable is cleared because a
		// recycled view may still show an earlier emoji.
		if (TextUtils.isEmpty(emoji.name)) {
			if (emoji.resId != R.drawable.face_del_ico_dafeult) {
				holder.icon.setImageDrawable(null);
			} else {
				holder.icon.setImageResource(R.drawable.face_del_ico_dafeult);
			}
			convertView.setBackgroundResource(R.color.transparent);
		} else {
			holder.icon.setImageResource(emoji.resId);
			convertView.setBackgroundResource(R.drawable.emojis_bg_selector);
		}
		return convertView;
	}
}
