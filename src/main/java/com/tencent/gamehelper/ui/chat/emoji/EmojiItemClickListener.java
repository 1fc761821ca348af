/*
 * Forwards a grid tap to the fragment's listener with the EmojiInfo at that position, blank and
 * delete cells included. The listener is read at tap time, so it may be set late.
 */
package com.tencent.gamehelper.ui.chat.emoji;

import android.view.View;
import android.widget.AdapterView;

class EmojiItemClickListener implements AdapterView.OnItemClickListener {
	
	final EmojiFragment fragment;

	EmojiItemClickListener(EmojiFragment emojiFragment) {
		this.fragment = emojiFragment;
	}

	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (this.fragment.clickListener != null) {
			this.fragment.clickListener.onEmojiSelected(
					(EmojiInfo) this.fragment.emojis.get(position));
		}
	}
	
}
