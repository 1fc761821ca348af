/*
 * Keeps one process-wide emoji catalogue. load reads a JSON array from the asset named emoji and
 * keeps entries whose fileName names a drawable. It indexes them by fileName and cuts them into
 * pages of 23 emojis plus a delete cell. load must run before getPages or getEmojiByFileName
 * return any data.
 */
package com.tencent.gamehelper.ui.chat.emoji;

import android.annotation.SuppressLint;
import android.content.Context;

import com.tencent.gamehelper.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmojiManager {

	private List emojis = new ArrayList();
	private List pages = new ArrayList();
	private boolean loaded;
	private Context context;

	private Map emojiByFileName = new HashMap();
	
	@SuppressLint("UseSparseArrays") 
	private Map indexMap = new HashMap();
	private static EmojiManager instance;

	private EmojiManager(Context context) {
		this.context = context;
	}

	/**
	 * Only the first caller's context is kept; later ones are ignored.
	 */
	public static EmojiManager getInstance(Context context) {
		synchronized (EmojiManager.class) {
			if (instance == null) {
				instance = new EmojiManager(context);
			}
			return instance;
		}
	}

	public EmojiManager load() {

		try {
			// Repeat calls return at once, so the lists are filled once only.
			if (this.loaded) {
				return this;
			}

			InputStream is = context.getResources().getAssets().open("emoji");
			String line;
			try {
				BufferedReader br = new BufferedReader(new InputStreamReader(is,
						"utf-8"));
				// Only the first line is parsed, so the whole array must sit on one line.
				line = br.readLine();
			} finally {
				is.close();
			}
			JSONArray ja = new JSONArray(line);
			for (int i = 0, length = ja.length(); i < length; ++i) {
				JSONObject jo = ja.getJSONObject(i);
				String fileName = jo.optString("fileName");
				int resId = context.getResources().getIdentifier(fileName,
						"drawable", context.getPackageName());
				// getIdentifier returns 0 when no drawable has that name, and such entries are
				// dropped.
				if (resId != 0) {
					EmojiInfo emoji = new EmojiInfo();
					emoji.name = jo.optString("name");
					emoji.showName = jo.optString("showName");
					emoji.fileName = fileName;
					emoji.resId = resId;
					this.emojis.add(emoji);
					this.emojiByFileName.put(emoji.fileName, emoji);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// This is integer division plus one page: 50 emojis give 50 / 23 = 2, and ceil(2.1) = 3
		// pages.
		int pageCount = (int) Math.ceil(this.emojis.size()
				/ 23 + 0.1d);

		for (int i = 0; i < pageCount; ++i) {
			this.pages.add(getPage(i));
		}

		this.loaded = true;

		return this;
	}

	public List getPages() {
		return this.pages;
	}

	public List getPage(int page) {
		int start = page * 23;
		int end = (page + 1) * 23;
		if (end > this.emojis.size()) {
			end = this.emojis.size();
		}

		List data = new ArrayList();
		data.addAll(this.emojis.subList(start, end));
		// Short pages are padded with blank cells. For example, page index 2 of 50 emojis holds 4
		// real cells and 19 blanks, then the delete cell makes 24.
		if (data.size() < 23) {
			for (int i = data.size(); i < 23; ++i) {
				data.add(new EmojiInfo());
			}
		}

		// the last cell of every page is the delete button
		if (data.size() == 23) {
			EmojiInfo delEmoji = new EmojiInfo();
			delEmoji.resId = R.drawable.face_del_ico_dafeult;
			data.add(delEmoji);
		}

		return data;
	}

	public Map getEmojiByFileName() {
		return this.emojiByFileName;
	}
}
