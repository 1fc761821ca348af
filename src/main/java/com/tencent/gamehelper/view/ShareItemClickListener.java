/*
 * Handles a tap on a share channel: it looks up the channel code at the tapped position, forwards
 * the dialog's title, content, url and images to the matching ShareHelper call, then dismisses the
 * dialog. The url is changed only for the duration of the call and restored afterwards.
 */
package com.tencent.gamehelper.view;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.share.ShareHelper;

class ShareItemClickListener implements AdapterView.OnItemClickListener
{
	final ShareChannelDialog dialog;

	ShareItemClickListener(ShareChannelDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView< ? > parent, View view, int position, long id)
	{
		String imagePath = null;
		// Single-image channels get only the first path; the Qzone branch passes the whole list.
		if (dialog.imagePaths != null && dialog.imagePaths.size() != 0)
		{
			imagePath = (String) dialog.imagePaths.get(0);
		}
		boolean toFlag = (dialog.extras == null) ? false : dialog.extras.getBoolean("toFlag", false);
		final String baseUrl = dialog.url;
		// The separator depends on whether the url already has a query: a url ending p?a=1 becomes
		// p?a=1&to=1, while a plain p becomes p?to=1.
		final String sep = (baseUrl != null && baseUrl.indexOf('?') >= 0) ? "&" : "?";
		switch (dialog.shareTypes[position])
		{
		case 1:
			if (toFlag)
				dialog.url += sep + "to=1";
			ShareHelper.getInstance().shareToWeChatSession(dialog.title, dialog.content, dialog.url, imagePath);
			break;
		case 2:
			if (toFlag)
				dialog.url += sep + "to=1";
			// Replaces the title on the dialog itself, so it stays replaced for later clicks,
			// unlike url.
			if (dialog.extras != null && dialog.extras.getBoolean("isQRCodeShare"))
			{
				final String appNameCn = dialog.context.getString(R.string.app_name);
				dialog.title = dialog.context.getString(R.string.share_summery, appNameCn);
			}
			// The presence of showDIY, not its value, picks the overload; the int itself is passed
			// through.
			if (dialog.extras != null && dialog.extras.containsKey("showDIY"))
			{
				ShareHelper.getInstance().shareToWeChatTimeline(dialog.title, dialog.content, dialog.url, imagePath,
						dialog.extras.getInt("showDIY"));
			}
			else
			{
				ShareHelper.getInstance().shareToWeChatTimeline(dialog.title, dialog.content, dialog.url, imagePath);
			}
			break;
		case 3:
			if (toFlag)
				dialog.url += sep + "to=1";
			ShareHelper.getInstance().shareToQQ((Activity) dialog.context, dialog.title, dialog.content, dialog.url,
					imagePath);
			break;
		case 4:
			if (toFlag)
				dialog.url += sep + "to=1";
			ShareHelper.getInstance().shareToQzone((Activity) dialog.context, dialog.title, dialog.content, dialog.url,
					dialog.imagePaths);
			break;
		case 5:
			// Codes 5 to 7 tag the link with to=0, while codes 1 to 4 use to=1.
			if (toFlag)
				dialog.url += sep + "to=0";
			ShareHelper.getInstance().launchShareByType5((Activity) dialog.context, dialog.title, dialog.content,
					dialog.url, imagePath, dialog.extras);
			break;
		case 6:
			if (toFlag)
				dialog.url += sep + "to=0";
			ShareHelper.getInstance().launchShareByType6((Activity) dialog.context, dialog.title, dialog.content,
					dialog.url, imagePath, dialog.extras);
			break;
		case 7:
			if (toFlag)
				dialog.url += sep + "to=0";
			ShareHelper.getInstance().launchShareByType7((Activity) dialog.context, dialog.title, dialog.content,
					dialog.url, imagePath, dialog.extras);
			break;
		}
		// Restores the untagged url so a later click does not append the parameter twice.
		dialog.url = baseUrl;
		dialog.dismiss();
	}
}
