/*
 * Bottom-anchored share sheet that shows a grid of share channels and holds the data to share.
 * Callers construct it with an Activity and pass channel codes plus title, content, url, images
 * and extras through setShareData. ShareAdapter reads the package-visible fields to draw cells,
 * and ShareItemClickListener reads them to perform the share.
 */
package com.tencent.gamehelper.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tencent.gamehelper.R;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class ShareChannelDialog extends Dialog
{
	Context context;

	/**
	 * Channel codes shown in grid order, handled for 1 to 7; null until setShareData is called.
	 */
	int[] shareTypes;

	private ShareAdapter adapter;

	private AdapterView.OnItemClickListener itemClickListener;

	private View.OnClickListener cancelClickListener;

	ArrayList imagePaths;

	String title;

	String content;

	String url;

	/**
	 * Optional flags read on click: toFlag, isQRCodeShare and showDIY.
	 */
	Bundle extras;

	public ShareChannelDialog(Context context)
	{
		super(context, R.style.loading_dialog);
		itemClickListener = new ShareItemClickListener(this);
		cancelClickListener = new ShareCancelClickListener(this);
		// Content must be set before initViews, which finds the grid and the cancel button in it.
		setContentView(R.layout.dialog_share);
		// Only an Activity is accepted because the share calls cast context to Activity.
		if (context instanceof Activity)
		{
			this.context = context;
		}
		else
		{
			throw new IllegalArgumentException("context should be a instance of activity");
		}

		initViews();

		WindowManager.LayoutParams attrParams = getWindow().getAttributes();
		// Window width is set to the screen's pixel width so the sheet spans the full bottom edge.
		attrParams.width = context.getResources().getDisplayMetrics().widthPixels;
		attrParams.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(attrParams);
	}

	private void initViews()
	{
		findViewById(R.id.tgt_share_btn_cancel).setOnClickListener(cancelClickListener);
		GridView gridView = (GridView) findViewById(R.id.tgt_share_gridview);
		adapter = new ShareAdapter(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * 设置需要显示的分享平台
	 * 
	 * @param shareTypes
	 *            分享类别,
	 *            1标识微信好友,
	 *            2标识微信朋友圈,
	 *            3标识QQ,
	 *            4标识QQ空间
	 */
	public void setShareData(int[] shareTypes, String title, String content, String url, ArrayList imagePaths, Bundle extras)
	{
		this.shareTypes = shareTypes;
		this.imagePaths = imagePaths;
		this.title = title;
		this.content = content;
		this.url = url;
		this.extras = extras;
		if (adapter != null)
		{
			// Makes the grid pick up the new channel codes right away.
			adapter.notifyDataSetChanged();
		}
	}
}
