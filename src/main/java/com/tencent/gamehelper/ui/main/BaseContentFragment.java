/*
 * Base for the main screen's tab fragments. Subclasses supply refreshData. This class logs when
 * the fragment's visible hint turns on or off, and on detach it clears the support Fragment's
 * child manager through reflection.
 */
package com.tencent.gamehelper.ui.main;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.util.Logger;

import java.lang.reflect.Field;

public abstract class BaseContentFragment extends BaseFragment implements Refreshable{
	protected int tabIndex;
	protected boolean visibleEnabled = true;
	
	/*
	 * 由各 fragment 实现，用于刷新自身数据
	 * */

	public abstract void refreshData();

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A show is logged only while the fragment is also resumed, but a hide is logged whenever
		// the hint is false, resumed or not.
		if (getUserVisibleHint() && isResumed()) {
			logShow();
		} else if (!getUserVisibleHint()){
			logHide();
		}
	}
	
	public void setVisibleFlag(boolean visibleFlag){
		this.visibleEnabled = visibleFlag;
	}

	protected void logShow() {
		Logger.logWarn("VisibleHint", this.getClass().toString() + " show");
	}
	
	protected void logHide() {
		Logger.logWarn("VisibleHint", this.getClass().toString() + " hide");
	}

	@Override
	public boolean isReady() {
		return false;
	}
	
	protected void onLazyInit() {
		
	}
	
	/**
	 * A null activity gives false, and isInstance also accepts any subclass of MainActivity.
	 */
	public boolean isMainActivity(Activity act){
		if(act == null){
			return false;
		}
		return MainActivity.class.isInstance(act);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// 清除子 FragmentManager 的引用
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
