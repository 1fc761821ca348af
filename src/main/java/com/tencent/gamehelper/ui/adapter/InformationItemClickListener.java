/*
 * Handles taps on news rows built by InformationAdapter. Redirect items open in a web view with
 * their title, icon, summary and id. Other items open the detail screen with the bean, its comment
 * target and its comment count. Both paths then report the same detail stat event.
 */
package com.tencent.gamehelper.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.ui.information.InformationDetailActivity;
import com.tencent.gamehelper.webview.WebViewActivity;

class InformationItemClickListener implements View.OnClickListener {
    final InformationAdapter adapter;

	InformationItemClickListener(InformationAdapter informationAdapter) {
        super();
        adapter = informationAdapter;
    }
    
	public void onClick(View view) {
		// The row tag must be the InformationBean set in getView; a tag of any other type fails
		// this cast.
		InformationBean bean = (InformationBean) view.getTag();
		if(bean.f_isRedirect) {
			Intent intent = new Intent(adapter.context, WebViewActivity.class);	
			intent.putExtra("open_url", bean.f_redirectAddr);
			intent.putExtra("key_webview_title", adapter.context.getString(R.string.information_detail_title)); 
			intent.putExtra("KEY_WEBVIEW_FROM_INFORMATION", true);
			intent.putExtra("icon", bean.f_icon);
			intent.putExtra("summary", bean.f_subTitle);
			intent.putExtra("infoId", bean.f_infoId);
			intent.putExtra("title", bean.f_title);
			
			intent.putExtra("url", bean.f_redirectAddr);
			intent.putExtra("url", bean.f_redirectAddr);
			// A missing game is sent as id 0, here and in the stat report below.
			intent.putExtra("game_ID", adapter.game != null ? adapter.game.f_gameId:0);
			
			adapter.context.startActivity(intent);
		} else {
			Intent intent = new Intent(adapter.context, InformationDetailActivity.class);
			intent.putExtra("eventId", adapter.eventId);
			intent.putExtra("modId", adapter.modId);
			intent.putExtra("information_detail_title", "["+adapter.gameTitle+"]"+bean.f_title);
			intent.putExtra("information_detail_bean", bean);
			intent.putExtra("information_detail_type", adapter.detailType);
			intent.putExtra("information_comment_target_id", (String)view.getTag(R.id.informmation_detail_target_id));
			// The keyed tag was stored from an int, so it comes back as an Integer.
			intent.putExtra("information_comment_amount", (Integer)view.getTag(R.id.information_detail_comment_amount));
			// NEW_TASK lets startActivity succeed when the context is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			adapter.context.startActivity(intent);
		}
		// Reported after either branch, with the same eventId offset of 27 that the comment
		// listener uses.
		GameStatReporter.reportDetailEvent(adapter.game != null ? adapter.game.f_gameId : 0, bean.f_title, bean.f_redirectAddr, bean.f_infoId, (adapter.eventId + 27), adapter.modId);
	}
}
