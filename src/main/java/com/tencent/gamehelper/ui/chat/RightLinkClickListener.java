/*
 * Opens the link in a right-side chat message when its link view is clicked. The clicked view's
 * tag holds the MsgInfo, and MsgTextUtil.getMsgLinkInfo parses the link JSON from it. isRedirect
 * chooses WebViewActivity, which receives the link's fields as separate extras, or
 * InformationDetailActivity, which receives the whole JSON string. A missing tag, an unparsable
 * link or an empty url ends the click without starting anything.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.information.InformationDetailActivity;
import com.tencent.gamehelper.webview.WebViewActivity;

import org.json.JSONObject;

class RightLinkClickListener implements View.OnClickListener {

	final LinkRightChatItemView view;

	RightLinkClickListener(LinkRightChatItemView view) {
		this.view = view;
	}
	@Override
	public void onClick(View v) {
		MsgInfo msgInfo = v.getTag() instanceof MsgInfo ? (MsgInfo)v.getTag() : null;
		JSONObject linkObj = MsgTextUtil.getMsgLinkInfo(msgInfo);
		if(linkObj == null){
			return;
		}
		boolean isInformation = linkObj.optBoolean("isRedirect");
		String openUrl = linkObj.optString("url");
		// An absent url gives an empty string from optString, so this check covers both a missing
		// and a blank url.
		if(TextUtils.isEmpty(openUrl)){
			return;
		}
		Intent intent;
		if(isInformation) {
			intent = new Intent(view.context, WebViewActivity.class);
			intent.putExtra("key_webview_title", view.linkView.getResources().getString(R.string.information_detail_title));
			intent.putExtra("summary",linkObj.optString("summary"));
			intent.putExtra("icon",linkObj.optString("icon"));
			intent.putExtra("infoId",linkObj.optInt("infoId"));
			intent.putExtra("title",linkObj.optString("title"));
			intent.putExtra("url",linkObj.optString("url"));
			GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
			// With no current game, the game id extra falls back to 0.
			intent.putExtra("game_ID",gameItem != null ? gameItem.f_gameId : 0);
			// roleSwitch decides which extra key carries the url: key_open_url_with_role when
			// true, open_url otherwise.
			if(linkObj.optBoolean("roleSwitch")){
				intent.putExtra("key_open_url_with_role",openUrl);
			} else {
				intent.putExtra("open_url", openUrl);
			}
		} else {
			intent = new Intent(view.context, InformationDetailActivity.class);
			intent.putExtra("KEY_SHARE_INFO_CONFIG",linkObj.toString());
		}
		// Both targets receive the two from-chat flags.
		intent.putExtra("KEY_SHARE_INFO_FROM_CHAT",true);
		intent.putExtra("KEY_WEBVIEW_FROM_INFORMATION", true);
		view.context.startActivity(intent);
	}
}
