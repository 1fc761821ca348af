/*
 * Drives paged loading of the contact list for categories with a visible summary. While rows
 * overflow the screen and no load is pending it adds a loading placeholder, and when the last row
 * is visible and hasMore is false it sets hasMore and requests the next page; once pendingLoad is
 * set the placeholder is removed.
 */
package com.tencent.gamehelper.ui.contact;

import android.widget.AbsListView;

import com.tencent.gamehelper.model.ContactCategory;

class ContactScrollListener implements AbsListView.OnScrollListener {
    final ContactFragment contactFragment;

    ContactScrollListener(ContactFragment fragment) {
        contactFragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (contactFragment.categories != null && contactFragment.categories.size() > 0) {
            final ContactCategory categoryData = (ContactCategory) contactFragment.categories.get(contactFragment.categoryIndex);
            ContactCategoryController.getInstance().selectCategory(categoryData);
            if (ContactCategoryController.getInstance().isSummaryVisible() && contactFragment.contacts.size() > 0) {
                if (visibleItemCount < totalItemCount && !contactFragment.pendingLoad) {
                    if (contactFragment.contacts != null && contactFragment.contacts.size() > 0) {
                        contactFragment.addPlaceholder();
                    }
                    // load more
                    if (contactFragment.targetList.getLastVisiblePosition() == contactFragment.targetList.getAdapter().getCount() - 1 && !contactFragment.hasMore) {
                        contactFragment.hasMore = true;
                        contactFragment.loadedPages++;
                        contactFragment.loadPage(contactFragment.loadedPages);
                    }
                } else if (contactFragment.pendingLoad) {
                    contactFragment.removePlaceholder();
                }
            }
        }
    }
}
