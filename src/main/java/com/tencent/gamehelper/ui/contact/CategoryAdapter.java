/*
 * Backs the category list of ContactFragment. Each row reads its ContactCategory from the
 * fragment's categories list and makes it the controller's selected category, so the shared
 * controller answers for that row's data source. The row then shows the category name, a summary
 * text and an optional trailing icon. The row at the fragment's categoryIndex is drawn selected,
 * with an opaque background and a visible skinned line; other rows are transparent with the line
 * hidden. getView switches the singleton controller's selection on every row it binds, so
 * afterwards the controller's current provider belongs to whichever row was bound last.
 */
package com.tencent.gamehelper.ui.contact;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.ui.skin.GameSkinManager;
import com.tencent.gamehelper.util.ViewFinder;

class CategoryAdapter extends BaseAdapter {

    /**
     * Owning fragment; the categories list, categoryIndex, search keyword, activity and resources
     * are all read from it at bind time, not copied.
     */
    final ContactFragment fragment;

    CategoryAdapter(ContactFragment contactFragment) {
        fragment = contactFragment;
    }

    @Override
    public Object getItem(int position) {
        return getCategoryAt(position);
    }

    @Override
    public int getCount() {
        return fragment.categories.size();
    }

    public ContactCategory getCategoryAt(int index) {
        return (ContactCategory) fragment.categories.get(index);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names a slot rather than a particular category across
        // reloads of the list.
        return position;
    }

    @Override
    @SuppressLint({"InflateParams"})
    public View getView(int position, View convertView, ViewGroup arg2) {
        if (convertView == null) {
            // Inflated with a null parent, which is why the InflateParams lint check is
            // suppressed; recycled views are reused as they come.
            convertView = LayoutInflater.from(fragment.getActivity())
                    .inflate(R.layout.contact_category_list_item, null);
        }
        TextView contactName = (TextView) ViewFinder.findViewCached(convertView, R.id
                .contact_category_name);
        TextView memberNumber = (TextView) ViewFinder.findViewCached(convertView, R.id
                .contact_member_number);
        ContactCategory contactCategory = getCategoryAt(position);
        // Side effect on shared state: the singleton controller now points at this row's provider,
        // so the summary and icon calls below answer for this category, and the selection stays on
        // this row after binding.
        ContactCategoryController.getInstance().selectCategory(contactCategory);
        contactName.setText(contactCategory.name);
        // member_number TextView
        memberNumber.setText(ContactCategoryController.getInstance().getSummary(fragment.getSearchKeyword()));
        // category 的 extra image
        if (ContactCategoryController.getInstance().getIconRes() != 0) {
            Drawable drawable = fragment.getResources()
                    .getDrawable(ContactCategoryController.getInstance().getIconRes());
            contactName.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, drawable, null);

            contactName.setCompoundDrawables(null, null, drawable, null);
        } else {
            contactName.setCompoundDrawables(null, null, null, null);
        }
        if (position == fragment.categoryIndex) {
            contactName.setSelected(true);
        } else {
            contactName.setSelected(false);
        }
        View lineView = convertView.findViewById(R.id.line);
        GameSkinManager.getInstance().setColorSkin(lineView, "contact_category_select");
        if (fragment.categoryIndex == position) {
            // -1 as an ARGB int is opaque white, marking the selected row.
            convertView.setBackgroundColor(-1);
            lineView.setVisibility(View.VISIBLE);
        } else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
            lineView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

}
