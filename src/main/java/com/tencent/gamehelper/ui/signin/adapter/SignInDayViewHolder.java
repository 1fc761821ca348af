/*
 * Holds the day-number text view of one calendar cell, along with the adapter that created it.
 */
package com.tencent.gamehelper.ui.signin.adapter;

import android.widget.TextView;

class SignInDayViewHolder {

	TextView dayNum;
	final SignInDayAdapter adapter;

	SignInDayViewHolder(SignInDayAdapter adapter) {
		this.adapter = adapter;
	}
}
