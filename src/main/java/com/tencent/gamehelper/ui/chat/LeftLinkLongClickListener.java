/*
 * Long-press handler for links in left-side chat rows. It shows a ChatActionPopup, anchored at the
 * pressed view, for the MsgInfo stored in that view's tag.
 */
package com.tencent.gamehelper.ui.chat;

import android.view.View;

import com.tencent.gamehelper.model.MsgInfo;

class LeftLinkLongClickListener implements View.OnLongClickListener{
	final LinkLeftChatItemView view;

	LeftLinkLongClickListener(LinkLeftChatItemView view) {
		this.view = view;
	}

	@Override
	public boolean onLongClick(View v) {
		// This returns true even without a MsgInfo tag, so the long press is always consumed and
		// no click fires after it.
		if (v == null || v.getTag() == null || !(v.getTag() instanceof MsgInfo)) {
			return true;
		}
		MsgInfo msgInfo = (MsgInfo) v.getTag();
		ChatActionPopup actionPopup = new ChatActionPopup(view.getContext(), msgInfo, true);
		actionPopup.showAt(v);
		return true;
	}
}
