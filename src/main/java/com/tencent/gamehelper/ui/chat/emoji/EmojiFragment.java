/*
 * Shows one page of emoji cells in a grid. onCreateView inflates the layout and gives the grid two
 * helpers: an EmojiGridAdapter that reads this fragment's emojis and context, and an
 * EmojiItemClickListener that forwards taps to clickListener. Both helpers read these fields
 * directly rather than copies of them.
 */
package com.tencent.gamehelper.ui.chat.emoji;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;

import java.util.ArrayList;
import java.util.List;

public class EmojiFragment extends BaseFragment {
	
	List emojis;
	Context context;
	
	OnEmojiSelectedListener clickListener;
	
	/**
	 * The no-argument form leaves an empty list, so the grid shows no cells.
	 */
	public EmojiFragment() {
		this.emojis = new ArrayList();
	}
	
	public EmojiFragment(List emojis, Context context) {
		this.emojis = emojis;
		this.context = context;
	}
	
	public void setClickListener(OnEmojiSelectedListener listener) {
		clickListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Context is still null after the no-argument constructor, and the grid adapter inflates
		// its cells with it.
		if (context == null) {
			context = inflater.getContext();
		}
		View root = inflater.inflate(R.layout.fragment_emoji, container, false);
		initGridView(root);
		
		return root;
	}

	private void initGridView(View root) {
		GridView gridView = (GridView) root.findViewById(R.id.tgt_chat_gridview_emoji);
		gridView.setAdapter(new EmojiGridAdapter(this));
		gridView.setOnItemClickListener(itemClickListener);
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new EmojiItemClickListener(this);
}
