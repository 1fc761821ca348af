/*
 * Handles taps on the message action popup's three buttons, then dismisses the popup whenever it
 * holds a message. funtion1 serves as either copy or delete, so its current text, compared with
 * the string resources, picks the action. funtion3 deletes the message from storage when the
 * viewer's role sent it. Otherwise, in a group it opens the mute dialog for admins or reports, and
 * in a direct chat it reports.
 */
package com.tencent.gamehelper.ui.chat;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.storage.MsgStorage;

import java.util.ArrayList;
import java.util.List;

class MessageMenuClickListener implements View.OnClickListener {
	final ChatActionPopup menu;

	MessageMenuClickListener(ChatActionPopup menu) {
		this.menu = menu;
	}

	public void onClick(View view) {
		if (menu.msgInfo != null) {
			// A positive group id marks a group message; 0 or below means a direct chat.
			boolean isGroup = menu.msgInfo.f_groupId > 0;
			switch (view.getId()) {
				// 复制/删除
				case R.id.funtion1:
					if (view instanceof TextView) {
						TextView text = (TextView) view;
						if (TextUtils.equals(menu.context.getString(R.string.chat_copy), text.getText())) {
							menu.copyText();
						}
						if (TextUtils.equals(menu.context.getString(R.string.chat_delete), text.getText())) {
							menu.deleteMsg();
						}
					}
					break;
				// 删除
				case R.id.funtion2:
					menu.deleteMsg();
					break;
				case R.id.funtion3:
					// For an own message, this deletes it through MsgStorage using a one-element
					// list.
					if (menu.role.f_roleId == menu.msgInfo.f_fromRoleId) {
						List<MsgInfo> msgList = new ArrayList<MsgInfo>();
						msgList.add(menu.msgInfo);
						MsgStorage.getInstance().delList(msgList, true);
					}else if(isGroup){
						// Only f_belongToAdmin equal to 1 opens the mute dialog. A null contact or
						// any other value reports instead.
						if(null != menu.contact && menu.contact.f_belongToAdmin == 1){
							menu.showMuteDialog();
						}else{
							menu.report();
						}
					} else {
						menu.report();
					}
					break;
			}
			// The popup is dismissed after any view id, including ids that match no case.
			menu.popupWindow.dismiss();
		}
	}
}
