/*
 * Receives the EmojiInfo of the tapped grid cell, including blank and delete cells.
 */
package com.tencent.gamehelper.ui.chat.emoji;

public abstract interface OnEmojiSelectedListener
{
	  public abstract void onEmojiSelected(EmojiInfo emoji);
}
