/*
 * Supplies one EmojiFragment per page, giving each the page's cell list, the shared context and
 * the selection listener. Fragments are cached by position, so asking twice for a position returns
 * the same instance.
 */
package com.tencent.gamehelper.ui.chat.emoji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmojiPagerAdapter extends FragmentPagerAdapter {

	private Context context;
	private List data;
	
	@SuppressLint("UseSparseArrays") 
	private Map fragmentCache = new HashMap();
	private OnEmojiSelectedListener listener;
	
	public EmojiPagerAdapter(FragmentManager fm, List data, OnEmojiSelectedListener listener, Context context) {
		super(fm);
		this.data = data;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public Fragment getItem(int location) {
		Fragment fragment;
		if(fragmentCache.containsKey(location)) {
			fragment = (Fragment) fragmentCache.get(location);
		}else {
			// Each element of data must be a List of EmojiInfo, because the fragment's grid casts
			// its items to that type.
			fragment = new EmojiFragment((List)data.get(location), context);
			((EmojiFragment)fragment).setClickListener(listener);
			fragmentCache.put(location, (EmojiFragment)fragment);
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return data.size();
	}

}
