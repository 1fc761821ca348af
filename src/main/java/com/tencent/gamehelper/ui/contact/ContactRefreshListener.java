/*
 * Runs on pull to refresh: sends a chat subscribe request for the current game whose callback
 * stops the spinner, and, when the selected category shows a summary and has a contact record,
 * clears the list and reloads from the first page.
 */
package com.tencent.gamehelper.ui.contact;

import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.ChatSubscribeScene;
import com.tencent.gamehelper.netscene.SceneCenter;

class ContactRefreshListener implements OnRefreshListener {
    final ContactFragment contactFragment;

    ContactRefreshListener(ContactFragment fragment) {
        contactFragment = fragment;
    }

    @Override
    public void onRefresh() {
        GameItem gameInfo = AccountMgr.getInstance().getCurrentGameInfo();
        // getCurrentGameInfo must return non-null here; the spinner stops only when
        // RefreshNetCallback hears that this request ended.
        ChatSubscribeScene subscribeScene = new ChatSubscribeScene(gameInfo.f_gameId, false);
        subscribeScene.setCallback(new RefreshNetCallback(this));
        SceneCenter.getInstance().send(subscribeScene);

        // The guard keeps categories.get from running on an absent or empty list.
        if (contactFragment.categories != null && contactFragment.categories.size() > 0) {
            final ContactCategory categoryData = (ContactCategory) contactFragment.categories.get(contactFragment.categoryIndex);
            ContactCategoryController.getInstance().selectCategory(categoryData);
            if (ContactCategoryController.getInstance().isSummaryVisible() && categoryData.con != null) {
                // Reset to the first page
                contactFragment.loadedPages = 0;
                contactFragment.contacts.clear();
                contactFragment.refreshCategoryView();
            }
        }
    }
}
