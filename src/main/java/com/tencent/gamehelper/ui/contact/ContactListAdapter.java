/*
 * Adapts the fragment's contacts list to the contact ListView, sharing that list and the selected
 * category with the other listeners. Each row is either a contact row or, for an f_roleId of -1 in
 * a category whose summary is visible, a loading row. getView asks getItemViewType first, inflates
 * the matching layout only when no recycled view is given, and binds only contact rows with name,
 * server, level, online state and avatar.
 */
package com.tencent.gamehelper.ui.contact;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.utils.DensityUtils;
import com.tencent.gamehelper.util.ViewFinder;

class ContactListAdapter extends BaseAdapter {
    final ContactFragment contactFragment;

    ContactListAdapter(ContactFragment fragment) {
        contactFragment = fragment;
    }

    @Override
    public int getCount() {
        return contactFragment.contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contactFragment.contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids shift whenever the list is cleared or a placeholder is
        // added.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        final Contact contact = (Contact) getItem(position);
        final ContactCategory categoryData = (ContactCategory) contactFragment.categories.get(contactFragment.categoryIndex);
        // The shared controller is pointed at the shown category just before isSummaryVisible is
        // asked, so the answer matches that category; each call changes controller state.
        ContactCategoryController.getInstance().selectCategory(categoryData);

        // f_roleId == -1 is placeholder which displays a loading item
        if (!ContactCategoryController.getInstance().isSummaryVisible() || contact.f_roleId != -1) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values getItemViewType returns, so the ListView keeps separate recycling
        // pools for contact and loading rows.
        return 2;
    }

    @SuppressLint("InflateParams")
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);

        // A non-null convertView comes from the pool of the same type, so it already has the right
        // layout.
        if (convertView == null) {
            if (type == 0) {
                convertView = LayoutInflater.from(contactFragment.getActivity()).inflate(R.layout.contact_target_list_item, null);
            } else if (type == 1) {
                convertView = LayoutInflater.from(contactFragment.getActivity()).inflate(R.layout.contact_target_load_item, null);
            }
        }

        if (type == 0) {
            final ImageView avatar = (ImageView) ViewFinder.findViewCached(convertView, R.id.contact_target_avatar);
            final TextView nickname = (TextView) ViewFinder.findViewCached(convertView, R.id.contact_target_nickname);
            final TextView server = (TextView) ViewFinder.findViewCached(convertView, R.id.server);
            final TextView level = (TextView) ViewFinder.findViewCached(convertView, R.id.level);
            final ImageView device = (ImageView) ViewFinder.findViewCached(convertView, R.id.contact_target_device);

            device.setPadding(0, 0, 0, 0);

            final Contact contact = (Contact) getItem(position);
            final String name = contact.f_roleName;
            final String logo = contact.f_roleIcon;
            final int onlineGame = contact.f_gameOnline;
            final int onlineChat = contact.f_appOnline;
            final String serverName = contact.f_roleJob;
            // Level text is the value prefixed with Lv, e.g. f_stringLevel 30 gives Lv30.
            final String levelString = "Lv" + contact.f_stringLevel;

            // Padding is reset to zero on each bind so a recycled row that was offline does not
            // keep its padding.
            device.setPadding(0, 0, 0, 0);

            // Game presence wins over app presence: a contact online in both shows the PC icon.
            if (onlineGame == 1) {
                device.setImageResource(R.drawable.contact_target_device_pc);
            } else if (onlineChat == 1) {
                device.setImageResource(R.drawable.contact_target_device_mobile);
            } else {
                // Only the offline icon gets 3dp padding on every side, which draws it smaller.
                int padding = DensityUtils.dp2px(contactFragment.getActivity(), 3);
                device.setPadding(padding, padding, padding, padding);
                device.setImageResource(R.drawable.contact_target_device_offline);
            }

            server.setText(serverName);
            level.setText(levelString);
            nickname.setText(name);
            ImageLoader.getInstance().displayImage(logo, avatar, DensityUtils.displayOptions);
        }

        // Loading rows are returned as inflated, with no binding.
        return convertView;
	}
}
