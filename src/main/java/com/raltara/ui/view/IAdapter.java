/*
 * Contract for the sub-view adapters: each takes a presenter and re-initialises itself on resume.
 */
package com.raltara.ui.view;

import android.content.Context;

import tmsdkobf.cj;

public interface IAdapter {

	void registerPresenter(cj presenter);
	void onResume(Context context);
}
