/*
 * Holds one grid cell's icon view, stored as that cell's tag.
 */
package com.tencent.gamehelper.ui.chat.emoji;

import android.widget.ImageView;

class EmojiViewHolder {
	
	final EmojiFragment fragment;
	
	ImageView icon;

	public EmojiViewHolder(EmojiFragment emojiFragment) {
		this.fragment = emojiFragment;
	}
}
