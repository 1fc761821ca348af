/*
 * Builds one-line previews of chat messages and sessions, and extracts the link payload stored in
 * their emoji-link JSON. Type 0 is text with emoji names expanded (for sessions, built with emoji
 * drawables). Type 2 is a link, shown as the link marker followed by its title. Sessions also pass
 * type 3 content through unchanged. The two link parsers read element 3 of the first inner array
 * of f_emojiLinks as a JSON object string.
 */
package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgTextUtil {
	public static String getMsgSummary(MsgInfo msgInfo) {
		if(msgInfo == null){
			return null;
		}
		String msgText = "";
		// Message types other than 0 and 2 give an empty string, not null.
		switch (msgInfo.f_type) {
			case 0:
				msgText = EmojiUtils.expandEmojiNames(msgInfo.f_content, msgInfo.f_emojiLinks);
				break;
			case 2:
				msgText = "[链接]";
				JSONObject linkObj = getMsgLinkInfo(msgInfo);
				if (linkObj != null) {
					msgText += linkObj.optString("title", "");
				}
				break;

		}
		return msgText;
	}

	public static CharSequence getSessionSummary(Session session, int lowSize, int drawableSize) {
		if(session == null){
			return null;
		}
		CharSequence msgText = null;
		// Session types other than 0, 2 and 3 give null, unlike getMsgSummary.
		switch (session.f_msgType) {
			case 0:
				msgText = EmojiUtils.buildEmojiText(session.f_msgContent, session.f_emojiLinks, lowSize, drawableSize);
				break;
			case 2:
				msgText = "[链接]";
				JSONObject linkObj = getSessionLinkInfo(session);
				if (linkObj != null) {
					msgText += linkObj.optString("title", "");
				}
				break;
			case 3:
				msgText = session.f_msgContent;
				break;
		}
		return msgText;
	}

	public static JSONObject getMsgLinkInfo(MsgInfo msgInfo){
		if(msgInfo == null){
			return null;
		}
		try {
			JSONArray array = new JSONArray(msgInfo.f_emojiLinks);
			if(array.length() > 0){
				// For f_emojiLinks of [["a","b","c","{\"url\":\"u\"}"]], the string at index 3 is
				// parsed into an object whose url is u.
				String jsonStr = (String) array.optJSONArray(0).get(3);
				return new JSONObject(jsonStr);
			}
		} catch (JSONException e) {
			// A JSON parse failure is printed and null is returned, so callers only need a null
			// check.
			e.printStackTrace();
		}
		return null;
	}

	public static JSONObject getSessionLinkInfo(Session session){
		if(session == null){
			return null;
		}
		try {
			JSONArray array = new JSONArray(session.f_emojiLinks);
			if(array.length() > 0){
				String jsonStr = (String) array.optJSONArray(0).get(3);
				return new JSONObject(jsonStr);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
