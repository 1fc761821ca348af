/*
 * Binds the fragment's accounts list to account rows, highlighting the selected account and
 * labelling each account as main or minor. Each row exposes its Role through the view tag, which
 * AccountItemClickListener reads. Only the selected minor account gets a delete icon, wired to
 * AccountDeleteClickListener.
 */
package com.tencent.gamehelper.ui.account;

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
	final MainMinorAccountFragment fragment;

	AccountListAdapter(MainMinorAccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.accounts.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are reached through their tags rather than through getItem, so this returns null
		// and the item id is zero.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = fragment.inflater.inflate(
					R.layout.role_manage_account_item, null);
		}
		View line = convertView.findViewById(R.id.line);
		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
		TextView tag = (TextView) convertView.findViewById(R.id.tag);
		ImageView avator = (ImageView) convertView.findViewById(R.id.avator);
		TextView text = (TextView) convertView.findViewById(R.id.text);
		ImageView delete = (ImageView) convertView.findViewById(R.id.delete);
		// A recycled row may still carry the previous account's tag and listener, so both are
		// cleared before the new binding decides whether to set them.
		delete.setTag(null);
		delete.setOnClickListener(null);
		Role account = fragment.accounts.get(position);
		// Selection is matched by uin, not by object identity, so a refreshed Role with the same
		// uin stays highlighted.
		boolean isChecked = fragment.selectedRole != null
				&& fragment.selectedRole.f_uin == account.f_uin;
		text.setText("" + account.f_uin);
		if (isChecked) {
			line.setVisibility(View.VISIBLE);
			convertView.setBackgroundColor(0xffffffff);
			avator.setImageResource(R.drawable.rolemanage_account_on);
			// The main account never shows a delete icon, even when it is selected.
			if (account.f_main) {
				delete.setVisibility(View.INVISIBLE);
			} else {
				delete.setVisibility(View.VISIBLE);
				delete.setTag(account);
				delete.setOnClickListener(new AccountDeleteClickListener(this));
			}
		} else {
			line.setVisibility(View.INVISIBLE);
			convertView.setBackgroundColor(0x00000000);
			avator.setImageResource(R.drawable.rolemanage_account_off);
			delete.setVisibility(View.INVISIBLE);
		}

		if (account.f_main) {
			tag.setText("大号");
			tag.setBackgroundResource(R.drawable.main_img_account_first_bg);
		} else {
			tag.setText("小号");
			tag.setBackgroundResource(R.drawable.main_img_account_second_bg);
		}
		ImageLoader.getInstance().displayImage(account.f_roleIcon, icon,
				DensityUtils.displayOptions);
		convertView.setTag(account);
		return convertView;
	}
}
