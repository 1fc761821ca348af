/*
 * Shows the user center screen by inflating its layout. It then looks up the user name, user icon
 * and pager views, which are stored in fields.
 */
package com.tencent.gamehelper.ui.account;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;

public class UserCenterActivity extends BaseActivity {

	private TextView userNameView;
	private ImageView userIconView;
	private ViewPager viewPager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.user_center);
		
		initFieldsAfterLogin();
	}
	
	/**
	 * Only stores the view references. Nothing else in this class reads them or fills them with
	 * data.
	 */
	private void initFieldsAfterLogin() {
		userNameView = (TextView) this.findViewById(R.id.tgt_usercenter_username);
		userIconView = (ImageView) this.findViewById(R.id.tgt_usercenter_user_icon);
		viewPager = (ViewPager) this.findViewById(R.id.tgt_usercenter_viewpager);
	}
}
