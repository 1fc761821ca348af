/*
 * Plain data for one grid cell; padding cells leave every field default.
 */
package com.tencent.gamehelper.ui.chat.emoji;

public class EmojiInfo {
	public int resId;
	public String name;
	public String showName;
	public String fileName;
}
