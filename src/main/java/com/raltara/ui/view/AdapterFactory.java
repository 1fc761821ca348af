/*
 * Builds the six sub-view adapters on first request and caches them in a shared static array
 * indexed by the id constants. Later requests for the same id get the cached instance back.
 * onResume forwards the resume event to each adapter that has been built so far.
 */
package com.raltara.ui.view;

import android.content.Context;

import com.raltara.ui.view.connectionview.WifiConnectionAdapter;
import com.raltara.ui.view.hint.WifiBannerAdapter;
import com.raltara.ui.view.hint.WifiNoneAdapter;
import com.raltara.ui.view.hint.WifiToastAdapter;
import com.raltara.ui.view.hint.WifiWaitingAdapter;
import com.raltara.ui.view.listview.WifiPinnedHeaderAdapter;

/**
 * 子界面构造工厂
 */
public class AdapterFactory {
	
	/**
	 * One slot per id constant from CONNECTION (0) to TOAST (5). A slot stays null until
	 * createAdapter first builds that adapter.
	 */
	private static IAdapter[] adapters = new IAdapter[6];
	
	public static final int CONNECTION = 0;
	public static final int LIST = 1;
	public static final int NO_WIFI = 2;
	public static final int WAITING = 3;
	public static final int BANNER = 4;
	public static final int TOAST = 5;
	
	public static IAdapter createAdapter(Context context, int adapterId) {
		IAdapter adapter = null;
		// Ids outside 0..5 skip both the cache and construction, so the method returns null.
		if (adapterId >= CONNECTION && adapterId < 6) {
			// A cache hit ignores the context argument. The adapter keeps whatever context it was
			// first built with until its own onResume rebinds it.
			if (adapters[adapterId] != null) {
				adapter = adapters[adapterId];
			} else {
				switch (adapterId) {
				case CONNECTION:
					adapters[adapterId] = new WifiConnectionAdapter(context);
					break;
				case LIST:
					adapters[adapterId] = new WifiPinnedHeaderAdapter(context);
					break;
				case NO_WIFI:
					adapters[adapterId] = new WifiNoneAdapter(context);
					break;
				case WAITING:
					adapters[adapterId] = new WifiWaitingAdapter(context);
					break;
				case BANNER:
					adapters[adapterId] = new WifiBannerAdapter(context);
					break;
				case TOAST:
					adapters[adapterId] = new WifiToastAdapter(context);
					break;
				default:
					break;
				}
				// The adapter is read back from the slot that was just filled, so the caller gets
				// the cached instance.
				adapter = adapters[adapterId];
			}
		}
		return adapter;
	}

	/**
	 * Walks the slots in id order, CONNECTION first. Ids that were never requested are skipped.
	 */
	public static void onResume(Context context) {
		for (IAdapter adapter : adapters) {
			if (adapter != null) {
				adapter.onResume(context);
			}
		}
	}
}
