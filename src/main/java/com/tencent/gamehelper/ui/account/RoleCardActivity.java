/*
 * Screen that hosts a single RoleCardFragment inside the fragment_container of the
 * fragment_main_content layout.
 */
package com.tencent.gamehelper.ui.account;

import android.os.Bundle;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;

public class RoleCardActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_main_content);
		// On recreation the fragment manager restores the fragment itself, so it is added only on
		// first creation.
		if (savedInstanceState == null) {
			RoleCardFragment articleIndexFragment = new RoleCardFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, articleIndexFragment)
					.commitAllowingStateLoss();
		}
	}
}
