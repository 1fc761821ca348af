/*
 * Switches the contact screen between search and normal modes as the search text changes, only
 * while the fragment is visible and categories exist. Searching locks pull-to-refresh, shows
 * online contacts only, narrows categories to visible ones and stops the periodic refresh; leaving
 * search unlocks, reloads all data and restarts that refresh after refreshIntervalMs. Both paths
 * try to keep the previously selected category, then replay a click on it after layout.
 */
package com.tencent.gamehelper.ui.contact;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.tencent.gamehelper.model.ContactCategory;

class SearchTextWatcher implements TextWatcher {
    final ContactFragment contactFragment;

    SearchTextWatcher(ContactFragment fragment) {
        contactFragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (contactFragment.categories == null || !contactFragment.getUserVisibleHint()) {
            return;
        }
        if (contactFragment.isSearching()) {
            enterSearchingState();
        } else {
            enterOriginState();
        }
    }

    private void enterSearchingState() {
        if (contactFragment.categories.size() == 0) {
            return;
        }
        // The old category is captured before filtering so its new position can be found
        // afterwards.
        ContactCategory oldCategory = (ContactCategory) contactFragment.categories.get(contactFragment.categoryIndex);
        contactFragment.refreshLayout.setLocked(true);
        ContactCategoryController.getInstance().setOnlineOnly(true);

        contactFragment.categories = ContactCategoryController.getInstance().filterVisible(contactFragment.categories);
        if (contactFragment.categories.size() == 0) {
            // With nothing left to show, the periodic refresh is cancelled and no click is
            // replayed.
            contactFragment.handler.removeCallbacks(contactFragment.refreshTask);
            return;
        }

        contactFragment.categoryIndex = 0;
        for (int i = 0; i < contactFragment.categories.size(); i++) {
            // Matched by reference; if the old category was filtered out, index 0 stays selected.
            if (oldCategory == contactFragment.categories.get(i)) {
                contactFragment.categoryIndex = i;
                break;
            }
        }

        contactFragment.categoryList.post(new FilteredItemClickRunnable(this));
        contactFragment.handler.removeCallbacks(contactFragment.refreshTask);
    }

    private void enterOriginState() {
        ContactCategory oldCategory = null;
        if (contactFragment.categories.size() > 0) {
            oldCategory = (ContactCategory) contactFragment.categories.get(contactFragment.categoryIndex);
        }
        contactFragment.refreshLayout.setLocked(false);
        ContactCategoryController.getInstance().setOnlineOnly(false);

        // reloadData rebuilds categories, so the old one is matched by name instead of reference;
        // e.g. the previous category found again at position 2 sets categoryIndex to 2.
        contactFragment.reloadData(false);

        if (contactFragment.categories.size() == 0) {
            return;
        }
        contactFragment.categoryIndex = 0;
        for (int i = 0; i < contactFragment.categories.size(); i++) {
            if (null != oldCategory && TextUtils.equals(oldCategory.name, ((ContactCategory) contactFragment.categories.get(i)).name)) {
                contactFragment.categoryIndex = i;
                break;
            }
        }

        contactFragment.categoryList.post(new UnfilteredItemClickRunnable(this));
        contactFragment.handler.postDelayed(contactFragment.refreshTask, contactFragment.refreshIntervalMs);
    }
}
