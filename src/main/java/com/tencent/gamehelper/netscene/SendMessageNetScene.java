/*
 * Sends one chat message to a role or a group through /game/sendmessage and writes the outcome
 * back into the same MsgInfo. parseResponse marks the message as failed or sent and reports a stat
 * code that differs between private and group chats. It shows a toast on failure, and on success
 * it copies server data such as the message id into the MsgInfo. Every path ends by saving the
 * MsgInfo through MsgStorage.updateByMsgId.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AccountMgr.PlatformAccountInfo;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.util.CommonUtils;
import com.tencent.gamehelper.view.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SendMessageNetScene extends BaseNetScene {
	private Map params = new HashMap();
	private MsgInfo msgInfo;

	public SendMessageNetScene(MsgInfo info, long uin) {
		msgInfo = info;
		PlatformAccountInfo loginAccount = AccountMgr.getInstance()
				.getPlatformAccountInfo();
		params.put("message", info.f_content);
		params.put("userId", loginAccount.userId);
		params.put("token", loginAccount.token);
		params.put("uin", uin);
		params.put("fromRoleId", info.f_fromRoleId);
		params.put("links", info.f_emojiLinks);
		// A zero id counts as absent, so toRoleId and groupId are each sent only when nonzero.
		if (info.f_toRoleId != 0) {
			params.put("toRoleId", info.f_toRoleId);
		}
		if (info.f_groupId != 0) {
			params.put("groupId", info.f_groupId);
		}
	}

	@Override
	protected String getPath() {
		return "/game/sendmessage";
	}

	@Override
	protected Map getParams() {
		return params;
	}

	@Override
	protected int parseResponse(int resultCode, int errCode, String errMsg,
			JSONObject root) {
		// A failed request and a server errCode take the same steps: status 2, then stat 21409 for
		// a private message or 21411 for a group one. A toast of errMsg follows, which shows
		// "null" when errMsg is null.
		if (resultCode != 0) {
			msgInfo.f_status = 2; // 发送失败状态
			if (msgInfo.f_groupId == 0) {
				GameStatReporter.reportReturnCodeRole(errCode, errMsg, 21409, 501);
			} else {
				GameStatReporter.reportReturnCodeRole(errCode, errMsg, 21411, 501);
			}
			ToastUtil.showShortToast(AppEnv.getInstance().getContext(), errMsg+"", 0);
		} else {
			if (errCode != 0) {
				msgInfo.f_status = 2; // 发送失败状态
				if (msgInfo.f_groupId == 0) {
					GameStatReporter.reportReturnCodeRole(errCode, errMsg, 21409, 501);
				} else {
					GameStatReporter.reportReturnCodeRole(errCode, errMsg, 21411, 501);
				}
				ToastUtil.showShortToast(AppEnv.getInstance().getContext(), errMsg+"", 0);
			} else {
				msgInfo.f_status = 0; // 发送成功状态
				JSONObject dataObj = root.optJSONObject("data");
				if (dataObj != null) {
					try {
						// Only type 0 messages take the server's text, and only when that text is
						// non-empty.
						if (msgInfo.f_type == 0) {
							String message = dataObj.optString("message");
							if (!TextUtils.isEmpty(message)) {
								msgInfo.f_content = message;
							}
						}
						msgInfo.f_svrId = CommonUtils.optLongByKey(dataObj, "messageId");
						// The group contact's duration is saved only when the contact exists, the
						// new value is not negative and it differs from the stored one.
						if (dataObj.has("duration") && msgInfo.f_groupId > 0) {
                            Contact contact = ContactManager.getInstance().getContact(msgInfo.f_groupId);
						    int duration = dataObj.optInt("duration");
						    if (contact != null && duration >= 0 && contact.f_duration != duration) {
						        contact.f_duration = duration;
						        ContactStorage.getInstance().addOrUpdate(contact);
						    }
						}
					} catch(Exception e) {
				        e.printStackTrace();
				    }
					// The success stat (21408 for private, 21410 for group) is reported only when
					// the reply has a data object.
					if (msgInfo.f_groupId == 0) {
                        GameStatReporter.reportRoleEvent(21408, 501);
                    } else {
                        GameStatReporter.reportRoleEvent(21410, 501);
                    }
				}
			}
		}
		MsgStorage.getInstance().updateByMsgId(msgInfo);
		return 0;
	}
}
