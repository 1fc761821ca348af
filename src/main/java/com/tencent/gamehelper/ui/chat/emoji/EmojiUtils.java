/*
 * Converts emoji links in chat messages to images or text. A message carries its emojis as a JSON
 * array of [type, start, length, fileName] links, where start is a UTF-8 byte offset.
 * buildLinkString writes that array, buildEmojiText inserts image spans at the offsets,
 * expandEmojiNames inserts showNames from EmojiManager, and stripEmojiRanges cuts link ranges out.
 * utf8Prefix turns byte offsets into char indexes.
 */
package com.tencent.gamehelper.ui.chat.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.utils.DensityUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class EmojiUtils {

	/**
	 * Read once when the class loads, so AppEnv must already hold a context.
	 */
	private static Context appContext = AppEnv.getInstance().getContext();

	public static SpannableString createResourceSpan(int resId, String rule) {

		int px = DensityUtils.dp2px(appContext, 25);
		return createScaledResourceSpan(resId, rule, px, px);
	}

	public static SpannableString createScaledResourceSpan(int resId,
			String rule, int width, int height) {

		SpannableString ss = null;
		// Returns null for a non-positive resource id or an empty rule.
		if ((resId > 0) && (!TextUtils.isEmpty(rule))) {
			ss = new SpannableString(rule);
			Bitmap bmp = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					appContext.getResources(), resId), width, height, true);
			ImageSpan span = new ImageSpan(appContext, bmp);
			// Exclusive at both edges, so text typed at either edge is not covered by the image.
			ss.setSpan(span, 0, rule.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return ss;
	}

	public static SpannableString createDrawableSpan(String faceName, int width, int height) {
		int id = appContext.getResources().getIdentifier(faceName, "drawable",
				appContext.getPackageName());
		// The image covers the two placeholder chars em. An unknown drawable name makes bitmap
		// creation throw; the exception is caught and plain em is returned.
		String faceText = "em";
		SpannableString tag = new SpannableString(faceText);
		try {
			Bitmap bitmap = BitmapFactory.decodeResource(appContext
					.getResources(), id);
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height,
					true);
			ImageSpan image = new ImageSpan(appContext, scaledBitmap);
			tag.setSpan(image, 0, faceText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return tag;
	}

	public static CharSequence buildEmojiText(String msg, String extProps, int width, int height) {
		// A null msg that comes with links becomes an empty base text.
		if(TextUtils.isEmpty(msg) && TextUtils.isEmpty(extProps)) return msg;
		if(null == extProps) return msg;
		if(msg == null) msg = "";
		SpannableStringBuilder builder = new SpannableStringBuilder(msg);
		try {
			JSONArray emojiArray = new JSONArray(extProps);
			
			if(0 == emojiArray.length()) return msg;
			for(int i = 0; i < emojiArray.length(); ++i) {
				JSONArray infoArray = emojiArray.getJSONArray(i);
				// In each entry, index 3 is the drawable name and index 1 is the byte offset,
				// given as an Integer or a numeric String.
				SpannableString span = createDrawableSpan((String)infoArray.get(3), width, height);

				int start = 0;
				Object object = infoArray.get(1);
				if(object instanceof Integer) {
					start = ((Integer)object).intValue();
				}else if(object instanceof String) {
					start = Integer.valueOf((String)object);
				}
				if(start == 0) {
					start = 0;
				}else {
					// the offset is given in UTF-8 bytes; convert it to a char index
					String tmp = utf8Prefix(builder.toString(), start);
					// Offsets are read against the builder as it stands, with earlier placeholders
					// already in it. For msg 你好 (6 bytes) and offset 3, the prefix decodes to 你,
					// so the image goes at char 1. An offset past the byte length makes the whole
					// result null.
					if(tmp == null) return null;
					start = Math.min(tmp.length(), builder.length());
				}
				builder.insert(start, span);
			}
		}catch (JSONException e) {
			// Bad JSON or a non-numeric offset stops at that entry, and what was built so far is
			// returned.
			e.printStackTrace();
		}catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return builder;
	}
	
	/**
	 * Inserts the showName of each emoji listed in extProps into the message
	 * at the byte offset given for it.
	 * @param msg
	 * @param extProps
	 */
	public static String expandEmojiNames(String msg, String extProps) {
		if(TextUtils.isEmpty(msg) && TextUtils.isEmpty(extProps)) return msg;
		if(null == extProps) return msg;
		if(msg == null) msg = "";
		String msg_bytes = msg;
		try {
			JSONArray jsonArray = new JSONArray(extProps);
			if(0 == jsonArray.length()) return msg_bytes;
			Map emojiMap = EmojiManager.getInstance(appContext).load().getEmojiByFileName();
			int delta = 0;
			int removed = 0;
			for(int i = 0; i < jsonArray.length(); ++i) {
				JSONArray infoArray = jsonArray.getJSONArray(i);
				int start = 0;
				Object object = infoArray.get(1);
				if(object instanceof Integer) {
					start = ((Integer)object).intValue();
				}else if(object instanceof String) {
					start = Integer.valueOf((String)object);
				}
								
				// The offset also counts the length (2 for an emoji) of every earlier link. That is
				// taken off before it is read against the original message, then it is shifted by
				// delta, the length of the names already inserted. An offset past the end falls
				// back to 0.
				String msg_has_done = utf8Prefix(msg, start - removed);
				// For example, take msg ab with two links at 1 and 3 (length 2 each) and showName
				// [x]. The first lands at 1, giving a[x]b with delta 3 and removed 2. The second
				// reads 3-2=1 byte (a), plus 3, so it lands at 4 and gives a[x][x]b.
				if(msg_has_done == null) {
					start = 0;
				}else {
					start = msg_has_done.length() + delta;
				}
				start = Math.max(0, Math.min(start, msg_bytes.length()));
				
				String fileName = (String)infoArray.get(3);
				// An unknown fileName inserts nothing, but its length still counts in removed.
				if(emojiMap.containsKey(fileName)) {
					EmojiInfo info = (EmojiInfo)emojiMap.get(fileName);
					msg_bytes = msg_bytes.substring(0, start) + info.showName + msg_bytes.substring(start, msg_bytes.length());
					delta += info.showName.length();
				}
				removed += infoArray.optInt(2);
			}
		
		}catch (JSONException e) {
			e.printStackTrace();
		}catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return msg_bytes;
	}
	
	public static String stripEmojiRanges(String msg, List linkList) {
		if(TextUtils.isEmpty(msg) || null == linkList || 0 == linkList.size()) return msg;
		String msg_bytes = msg;
		int delta = 0;
		for(int i = 0; i < linkList.size(); ++i) {
			EmojiLink link = (EmojiLink)linkList.get(i);
			// Subtracting the lengths cut so far maps a byte offset onto the shrinking string. For
			// example, aembem with links at 1 and 4 (length 2): the first cut gives abem, then
			// 4-2=2 bytes is ab, so the second cut leaves ab.
			int start = link.start - delta;
			if(start == 0) {
				start = 0;
			}else {
				String msg_has_done = utf8Prefix(msg_bytes, start);
				if(msg_has_done == null) {
					start = 0;
				}else {
					start = msg_has_done.length();
				}
			}
			
			start = Math.min(start, msg_bytes.length());
			int end = start + link.length;
			// Keeps end between start and the string's end, so a link that runs past the end
			// removes only what is there.
			end = Math.max(start, Math.min(end, msg_bytes.length()));
			msg_bytes = msg_bytes.substring(0, start) + msg_bytes.substring(end, msg_bytes.length());
			delta += link.length;
		}
		return msg_bytes;
	}
	
	public static byte[] utf8PrefixBytes(String input, int byteLength) {
		byte[] resultBytes = null;
		byte[] inputBytes = null;
		try {
			// Returns null for null input, a negative length, or a length beyond the UTF-8
			// encoding; a length of 0 gives an empty array.
			if(input == null || byteLength < 0) return resultBytes;
			inputBytes = input.getBytes("UTF-8");
			if(inputBytes.length < byteLength) return resultBytes;
			resultBytes = new byte[byteLength];
			for(int i = 0; i < byteLength; ++i) {
				resultBytes[i] = inputBytes[i];
			}
		}catch(UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return resultBytes;
	}
	
	public static String utf8Prefix(String input, int byteLength) {
		String ouput = null;
		byte[] prefixBytes = utf8PrefixBytes(input, byteLength);
		if(prefixBytes == null) return ouput;
		// Decodes with the platform default charset; the length of the result is the char index
		// that matches the byte offset.
		ouput = new String(prefixBytes);
		return ouput;
	}
	
	/**
	 * The links as the JSON array buildEmojiText reads: one [type, start, length, info] per link.
	 */
	public static String buildLinkString(List linkList) {
		// For example, one link of type 1 at byte 0 with length 2 and content smile gives
		// [[1,0,2,"smile"]].
		JSONArray array = new JSONArray();
		for (int i = 0; i < linkList.size(); ++i) {
			EmojiLink link = (EmojiLink) linkList.get(i);
			JSONArray item = new JSONArray();
			item.put(link.type);
			item.put(link.start);
			item.put(link.length);
			item.put(link.content);
			array.put(item);
		}
		return array.toString();
	}

	/**
	 * What String.trim takes off the start of msg, "" when nothing.
	 */
	public static String getLeadingWhitespace(String msg) {
		int end = 0;
		// msg must not be null; for example, two spaces followed by hi returns the two spaces.
		while (end < msg.length() && msg.charAt(end) <= ' ') {
			++end;
		}
		return msg.substring(0, end);
	}
	
}
