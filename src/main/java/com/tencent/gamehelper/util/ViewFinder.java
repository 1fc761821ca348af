/*
 * Caches findViewById results per root view so repeated lookups skip the search.
 */
package com.tencent.gamehelper.util;

import android.util.SparseArray;
import android.view.View;

/**
 * 为了减少view.findViewById()调用而使用的工具
 *
 */
public class ViewFinder {
	/**
	 * 给方法传入一个view将能得到有缓存的view.findViewById()调用
	 * 
	 * @param view
	 * @param viewId
	 * @return
	 */
	public static View findViewCached(View view, int viewId) {
		// The cache lives in the root view's tag. That tag must hold nothing else, or this cast
		// throws ClassCastException. An id that isn't found stores null and is searched again next
		// time.
		SparseArray<View> arrayViews = (SparseArray<View>) view.getTag();
		if (arrayViews == null) {
			arrayViews = new SparseArray<View>();
			view.setTag(arrayViews);
		}
		View v = arrayViews.get(viewId);
		if (v == null) {
			v = view.findViewById(viewId);
			arrayViews.put(viewId, v);
		}
		return v;
	}
}
