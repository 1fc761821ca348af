/*
 * Renders the owning ChatRoleSettingActivity's accounts list as rows. It reads accounts and
 * selectedIndex directly from that activity, so changes to either field appear only once the list
 * redraws. Each row shows the uin, a label and badge chosen by f_main, and the role icon, which
 * Universal Image Loader loads asynchronously. The selected position is highlighted. The Role is
 * stored as the row view's tag so click handlers can read it back.
 */
package com.tencent.gamehelper.ui.chat;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.utils.DensityUtils;

class AccountListAdapter extends BaseAdapter {
	final ChatRoleSettingActivity activity;

	AccountListAdapter(ChatRoleSettingActivity activity) {
		this.activity = activity;
	}

	public int getCount() {
		// A null accounts list counts as empty, so no rows show before the list is loaded.
		return activity.accounts == null ? 0 : activity.accounts.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater;
		// A recycled row is reused and only a missing row is inflated. Every branch below
		// therefore sets both states of each view it touches.
		if (convertView == null) {
			inflater = LayoutInflater.from(activity.getApplicationContext());
			convertView = inflater.inflate(R.layout.chat_account_item, null);
		}
		TextView accountTxt = (TextView) convertView.findViewById(R.id.account_uin);
		TextView accountTypeTxt = (TextView) convertView.findViewById(R.id.account_item_flag);
		ImageView accountView = (ImageView) convertView.findViewById(R.id.switch_account_image);

		Role account = (Role) activity.accounts.get(position);
		accountTxt.setText(Long.toString(account.f_uin));

		if (account.f_main) {
			accountTypeTxt.setText("大号");
			accountTypeTxt.setBackgroundResource(R.drawable.main_img_account_first_bg);
		} else {
			accountTypeTxt.setText("小号");
			accountTypeTxt.setBackgroundResource(R.drawable.main_img_account_second_bg);
		}

		// The else branch resets the background and text color so a recycled row does not keep the
		// selected highlight.
		if (activity.selectedIndex == position) {
			convertView.setBackgroundResource(R.drawable.contact_category_list_item_bg);
			accountTxt.setTextColor(Color.rgb(219, 62, 62));
		} else {
			convertView.setBackgroundColor(Color.TRANSPARENT);
			accountTxt.setTextColor(Color.rgb(200, 200, 200));
		}

		// The icon is loaded asynchronously into the row's ImageView.
		ImageLoader.getInstance().displayImage(account.f_roleIcon, accountView, DensityUtils.defaultImageOptions);
		convertView.setTag(account);
		return convertView;
	}
}
