/*
 * Applies a group-online response to the fragment's currently selected category on the UI thread.
 * It first checks that the selected category's friendship still matches the one the request was
 * sent for. It then stores the online-count text through the controller, appends the returned
 * contacts to the fragment's friend cache and updates the fragment's paging fields. When contacts
 * were added it posts a ContactRefreshUiTask to reload the list; when none were, it steps
 * loadedPages back and removes the placeholder.
 */
package com.tencent.gamehelper.ui.contact;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

class ContactRefreshTask implements Runnable {

    final ContactNetCallback netCallback;
    /**
     * The request extra; GroupIdCategory sets it to the RoleFriendShip the request was built from.
     */
    private final Object data;
    private final JSONObject response;

    ContactRefreshTask(ContactNetCallback netCallback, Object data, JSONObject response) {
        this.netCallback = netCallback;
        this.data = data;
        this.response = response;
    }

    @Override
    public void run() {
        boolean completed;
        Role role = AccountMgr.getInstance().getCurrentRole();
        // The index check guards against the categories list having shrunk since the request was
        // sent.
        if (netCallback.fragment.categoryIndex < netCallback.fragment.categories.size() && role != null) {
            ContactCategory category = (ContactCategory) netCallback.fragment.categories
                    .get(netCallback.fragment.categoryIndex);
            if (category.con != null) {
                long bgn = System.currentTimeMillis();
                Logger.logWarn("threadtest2", "bgn = " + System.currentTimeMillis()
                        + ", thread = " + Thread.currentThread().getId());
                // The friendship lookup is bracketed by warning logs recording start time, thread
                // id and elapsed time.
                RoleFriendShip currShip = RoleFriendShipManager.getInstance()
                        .getShipByRoleContact(role, category.con.f_roleId);
                long end = System.currentTimeMillis();
                Logger.logWarn("threadtest2", "end = " + System.currentTimeMillis()
                        + ", time = " + (end - bgn));
                if (currShip != null) {
                    RoleFriendShip ship = (RoleFriendShip) data;
                    // Drops stale responses: if the selected category changed while the request
                    // was in flight, the role ids no longer match.
                    if (currShip.f_roleId == ship.f_roleId
                            && currShip.f_belongToRoleId == ship.f_belongToRoleId) {
                        JSONObject dataObj = response.optJSONObject("data");
                        // onlineNumStr, when present, replaces the text built from onlineNum; for
                        // example, onlineNum 5 with no onlineNumStr gives 5 followed by the fixed
                        // suffix.
                        String groups = dataObj.optInt("onlineNum") + "人在线";
                        if (dataObj.has("onlineNumStr")) {
                            groups = dataObj.optString("onlineNumStr");
                        }
                        int pageCount = dataObj.optInt("pageCount", 0);
                        JSONArray contactArray = dataObj.optJSONArray("list");
                        netCallback.fragment.friendCache.setOwner(ship.f_roleId, ship.f_belongToRoleId);
                        ContactCategoryController.getInstance().updateGroupCount(groups);
                        // Zero added contacts undoes the page counter, floored at 0, and removes
                        // the placeholder instead of reloading.
                        if (netCallback.fragment.friendCache.addFriendsFromJson(
                                netCallback.fragment.loadedPages, contactArray) == 0) {
                            netCallback.fragment.loadedPages = (netCallback.fragment.loadedPages > 0 ? netCallback.fragment.loadedPages - 1 : 0);
                            netCallback.fragment.removePlaceholder();
                        } else {
                            if (netCallback.fragment.getActivity() != null) {
                                netCallback.fragment.getActivity().runOnUiThread(new ContactRefreshUiTask(this));
                            }
                        }
                        // Paging is complete once pageCount is at most loadedPages. For example,
                        // pageCount 3 with loadedPages 3 sets pendingLoad true, while loadedPages
                        // 2 sets it false; hasMore is cleared either way.
                        if (pageCount <= netCallback.fragment.loadedPages) {
                            completed = true;
                        } else {
                            completed = false;
                        }
                        netCallback.fragment.pendingLoad = completed;
                        netCallback.fragment.hasMore = false;
                    }
                }
            }
        }
    }

}
