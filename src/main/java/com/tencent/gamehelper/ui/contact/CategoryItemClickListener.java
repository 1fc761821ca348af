/*
 * Switches the selected category when a category row is tapped, clearing the shown contacts and
 * resetting paging before the fragment redraws.
 */
package com.tencent.gamehelper.ui.contact;

import android.view.View;
import android.widget.AdapterView;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final ContactFragment contactFragment;

    CategoryItemClickListener(ContactFragment fragment) {
        contactFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignore the click while refreshing or when there are no categories
        if (contactFragment.refreshLayout.isRefreshing() || contactFragment.categories.size() == 0) {
            return;
        }
        contactFragment.loadedPages = 0;
        contactFragment.categoryIndex = position;
        // Both adapters are notified so the highlighted category and the now empty contact list
        // redraw before refreshCategoryView runs.
        contactFragment.categoryAdapter.notifyDataSetChanged();
        contactFragment.contacts.clear();
        contactFragment.contactAdapter.notifyDataSetChanged();
        contactFragment.refreshCategoryView();
    }
}
