/*
 * Switches a page between loading, content, error and empty by trading what a container shows
 * against a content view. Loading, error and empty each show the container, hide the content, and
 * replace the container's children with one freshly inflated full-size view. Content hides and
 * empties the container and shows the content view. The current state is remembered, so repeating
 * the same call does nothing.
 */
package com.tencent.gamehelper.ui.information;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;

public class PageStateController { 
	private Context context;
	private LinearLayout container;
	private View contentView;
	/**
	 * Starts at -1, which matches none of the constants, so the first call of any show method
	 * always takes effect.
	 */
	private int state;
	
	static final int SHOW_LOADING = 0;
	static final int SHOW_CONTENT = 1;
	static final int SHOW_ERROR = 2;
	static final int SHOW_EMPTY = 3;
	
	public PageStateController(Context context, LinearLayout container, View contentView) {
		this.context = context;
		this.container = container;
		this.contentView = contentView;
		state = -1;
	}
	
	@SuppressLint("InflateParams")
	public void showLoading() {
		if (state == SHOW_LOADING) {
			return;
		}
		state = SHOW_LOADING;
		
		container.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.GONE);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the MATCH_PARENT params given to addView decide its size.
		View loadingView = inflater.inflate(R.layout.loading, null);
		container.removeAllViews();
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.MATCH_PARENT);
		container.addView(loadingView, lp);
	}
	
	public void showContent() {
		if (state == SHOW_CONTENT) {
			return;
		}
		state = SHOW_CONTENT;
		
		container.removeAllViews();
		container.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
	}
	
	@SuppressLint("InflateParams")
	public void showError(View.OnClickListener listener) {
		// A second showError while already in the error state keeps the first listener, and the
		// new one is never attached.
		if (state == SHOW_ERROR) {
			return;
		}
		state = SHOW_ERROR;
		
		contentView.setVisibility(View.GONE);
		container.setVisibility(View.VISIBLE);
		
		View errorView = LayoutInflater.from(context).inflate(R.layout.information_exception, null);
		Button viewButton = (Button) errorView.findViewById(R.id.back_index);
		viewButton.setOnClickListener(listener);
		
		container.removeAllViews();
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.MATCH_PARENT);
		container.addView(errorView, lp);
	}
	
	@SuppressLint("InflateParams")
	public void showEmpty(String tips) {
		// Likewise, showEmpty while already empty keeps the old text even if tips differs.
		if (state == SHOW_EMPTY) {
			return;
		}
		state = SHOW_EMPTY;
		
		container.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.GONE);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View emptyView = inflater.inflate(R.layout.nothing_page, null);
		TextView textView = (TextView) emptyView.findViewById(R.id.tgt_tv_no_content_tips);
		textView.setText(tips);
		container.removeAllViews();
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.MATCH_PARENT);
		container.addView(emptyView, lp);
	}
}
