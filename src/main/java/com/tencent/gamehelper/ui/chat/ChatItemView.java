/*
 * Base row view for a chat list: a subclass supplies a layout id and binds its widgets, the
 * constructor inflates that layout into this frame and calls initViews, and setItem stores the
 * item and calls refresh. createItemView maps an item's numeric type to a concrete subclass.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.TipChatItemView;

public abstract class ChatItemView extends FrameLayout {
	/**
	 * Avatars are cached in memory and on disc, and the default avatar icon is shown while
	 * loading, for an empty URI and on failure.
	 */
	protected DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true)
			.showImageOnLoading(R.drawable.default_avatar_icon)
			.showImageForEmptyUri(R.drawable.default_avatar_icon)
			.showImageOnFail(R.drawable.default_avatar_icon).build();
	protected ChatItem item;
	
	public ChatItemView(Context context) {
		super(context);
		// getLayoutId and initViews run inside the superclass constructor, before any subclass
		// field initializers, so they must not depend on subclass fields.
		int layoutId = getLayoutId();
		addView(LayoutInflater.from(context).inflate(layoutId, null));
		initViews();
	}

	protected abstract void initViews();
	
	public void setItem(ChatItem item) {
		this.item = item;
		// refresh runs after item is assigned, so subclasses read the new item from this.item.
		refresh();
	}
	
	protected abstract int getLayoutId();
	
	/**
	 * 根据Item对象创建对应的Item View
	 */
	public static ChatItemView createItemView(ChatItem item
			, Context context) {
		ChatItemView itemView = null;
		// For example, type 4 yields TextRightChatItemView, while an unlisted type such as 5 falls
		// to EmptyChatItemView, so the result is never null.
		switch (item.type) {
		case 3:
			itemView = new TextLeftChatItemView(context);
			break;
		case 4:
			itemView = new TextRightChatItemView(context);
			break;
		case 7:
			itemView = new LinkLeftChatItemView(context);
			break;
		case 8:
			itemView = new LinkRightChatItemView(context);
			break;
		case 2:
			itemView = new SystemChatItemView(context);
			break;
		case 1:
			itemView = new TimeChatItemView(context);
			break;
		case 9:
			itemView = new TipChatItemView(context);
			break;
		default:
			itemView = new EmptyChatItemView(context);
			break;
		}
		return itemView;
	}
	
	protected abstract void refresh();
}
