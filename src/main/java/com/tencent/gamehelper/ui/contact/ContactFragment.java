/*
 * Fragment that lists contact categories beside the contacts of the selected category for the
 * current role, working through the ContactCategoryController singleton. reloadData chooses
 * between the no-role screen, a single fixed category when the role has no contacts, and
 * reloadCategories, which loads categories and calls refreshCategoryView. That method either fills
 * contacts from the controller's keyword filter or adds a placeholder row and requests page 1
 * through sceneCallback. Event-bus notifications registered in onViewCreated are run as tasks on
 * the main thread. A periodic sync task is scheduled while the fragment is visible to the user and
 * removed when it is hidden or paused.
 */
package com.tencent.gamehelper.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.ui.account.RoleManageActivity;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.skin.GameSkinManager;
import com.tencent.gamehelper.util.SystemUtils;
import com.tencent.gamehelper.view.ContactSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ContactFragment extends Fragment implements View.OnClickListener, EventCallback {
    ListView categoryList;
    ListView targetList;
    /**
     * Index into categories of the selected category; reloadCategories resets it to 0 when it
     * falls out of range.
     */
    int categoryIndex = 0;
    List categories = new ArrayList();
    /**
     * Rows shown by contactAdapter; while a page is loading, the last row can be a placeholder
     * Contact whose f_roleId is -1.
     */
    List contacts = new ArrayList();
    BaseAdapter categoryAdapter = new CategoryAdapter(this);
    BaseAdapter contactAdapter;
    /**
     * Bound to the main looper, so posted tasks run on the UI thread whichever thread posts them.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    ContactSwipeRefreshLayout refreshLayout;
    private View searchLayout;
    private EditText searchInput;
    private View contentView;
    private View emptyView;
    /**
     * Only ON_ACCOUNT_SWITCH checks this flag; the other events are handled whatever its value.
     */
    private boolean active = true;
    private TextView emptyTextView;
    private EventRegistrar eventCenter;
    boolean hasMore = false;
    boolean pendingLoad = false;
    FriendListCache friendCache;
    /**
     * Taken from the saved "FRIENDINTERVAL" value, or 60000 when that value is 0 or negative.
     */
    long friendIntervalMs;
    /**
     * Fixed delay in ms before refreshTask runs after the fragment becomes visible.
     */
    long refreshIntervalMs;
    List pendingItems;
    private NetSceneCallback sceneCallback;
    Runnable refreshTask;
    /**
     * Count of pages requested for a paged category; 0 means the first request has not been sent
     * yet.
     */
    int loadedPages;
    private View groupHeader;

    public void setActive(boolean activate) {
        active = activate;
    }

    public ContactFragment() {
        super();
        friendCache = ContactCategoryController.getInstance().getShipHelper();
        long savedInterval = SpManager.getInstance().getLong2("FRIENDINTERVAL");
        refreshIntervalMs = 30000;
        pendingItems = new ArrayList();
        sceneCallback = new ContactNetCallback(this);
        refreshTask = new PeriodicContactSyncTask(this);
        contactAdapter = new ContactListAdapter(this);
        // A saved value of 0 or -5 gives 60000; a saved value of 45000 is kept as is.
        this.friendIntervalMs = savedInterval > 0 ? savedInterval : 60000;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_layout, container, false);
        searchLayout = view.findViewById(R.id.contact_search_layout);
        searchInput = (EditText) view.findViewById(R.id.contact_search_input);
        categoryList = ((ListView) view.findViewById(R.id.contact_category_list));
        categoryList.setAdapter(categoryAdapter);
        targetList = (ListView) view.findViewById(R.id.contact_target_list);
        groupHeader = view.findViewById(R.id.contact_group_header);
        // The join button in the group header is handled by onClick, which opens a group chat for
        // the selected category.
        groupHeader.findViewById(com.tencent.gamehelper.R.id.contact_target_item_set_join).setOnClickListener(this);
        targetList.setAdapter(contactAdapter);
        emptyTextView = (TextView) view.findViewById(R.id.contact_empty_view);
        // The list shows emptyTextView when contactAdapter has no rows; refreshCategoryView sets
        // its text per category.
        targetList.setEmptyView(emptyTextView);
        contentView = view.findViewById(R.id.content);
        emptyView = view.findViewById(R.id.empty);
        emptyView.findViewById(R.id.tgt_contact_btn_accnount_managment).setOnClickListener(this);
        categoryList.setOnItemClickListener(new CategoryItemClickListener(this));
        targetList.setOnItemClickListener(new ContactItemClickListener(this));
        targetList.setOnScrollListener(scrollListener);
        refreshLayout = ((ContactSwipeRefreshLayout) view.findViewById(R.id.tgt_contact_refresh_layout));
        // The refresh layout is given both lists, presumably to decide when a pull may start
        // refreshing.
        refreshLayout.setListViews(categoryList, targetList);
        refreshLayout.setOnRefreshListener(refreshListener);
        return view;
    }

    /**
     * Requires a non-empty categories list and a valid categoryIndex, otherwise get throws. The
     * controller's category and role are set first because the empty text, isCountVisible,
     * isSummaryVisible and filterContacts all read that selection.
     */
    final void refreshCategoryView() {
        ContactCategory category = (ContactCategory) categories.get(categoryIndex);
        Role role = AccountMgr.getInstance().getCurrentRole();
        ContactCategoryController.getInstance().selectCategory(category);
        ContactCategoryController.getInstance().setRole(role);
        emptyTextView.setText(ContactCategoryController.getInstance().getEmptyTextRes());
        String keyword = getSearchKeyword();
        if (ContactCategoryController.getInstance().isCountVisible()) {
            groupHeader.setVisibility(View.VISIBLE);
        } else {
            groupHeader.setVisibility(View.GONE);
        }
        if (ContactCategoryController.getInstance().isSummaryVisible()) {
            // First visit: loadedPages becomes 1, a placeholder row is added and page 1 is
            // requested. Later visits append the filtered contacts to the current rows instead of
            // replacing them.
            if (loadedPages == 0) {
                loadedPages += 1;
                pendingLoad = false;
                addPlaceholder();
                loadPage(loadedPages);
            } else {
                List filtered = ContactCategoryController.getInstance().filterContacts(keyword);
                contacts.addAll(filtered);
            }
        } else {
            // Non-paged categories replace contacts with the controller's filtered list for the
            // current keyword.
            contacts = ContactCategoryController.getInstance().filterContacts(keyword);
        }
        contactAdapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GameSkinManager.getInstance().applySkin(R.layout.contact_layout, getView());
        // reloadData(true) runs before the watcher is attached, so clearing the search text inside
        // it does not reach the watcher here.
        reloadData(true);
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        // If the view is created again, the previous registrar is dropped first so each event is
        // delivered once.
        if (eventCenter != null) {
            eventCenter.unregisterAll();
        }
        eventCenter = new EventRegistrar();
        eventCenter.register(EventId.ON_ACCOUNT_SWITCH, this);
        eventCenter.register(EventId.ON_STG_ROLEFRIENDSHIP_ADD, this);
        eventCenter.register(EventId.ON_STG_ROLEFRIENDSHIP_MOD, this);
        eventCenter.register(EventId.ON_STG_ROLEFRIENDSHIP_DEL, this);
        eventCenter.register(EventId.ON_STG_GROUPMEMBERSHIP_ADD, this);
        eventCenter.register(EventId.ON_STG_GROUPMEMBERSHIP_MOD, this);
        eventCenter.register(EventId.ON_STG_GROUPMEMBERSHIP_DEL, this);
        eventCenter.register(EventId.ON_GAME_SELECT_CHANGED, this);
        eventCenter.register(EventId.ON_STG_CONTACT_MOD, this);
    }

    /**
     * 按当前角色重新加载分类与联系人,搜索中不处理
     */
    public void reloadData(boolean forceReload) {
        // While search text is present the lists are left as they are, so a background event does
        // not overwrite search results.
        if (isSearching()) {
            return;
        }

        Role role = AccountMgr.getInstance().getCurrentRole();
        // No role, or a role id of -1, shows the account-management screen instead of the lists.
        if (role == null || role.f_roleId == -1) {
            emptyView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            return;
        }

        emptyView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);

        List list = ContactManager.getInstance().getContactByRole(role);
        if (list != null && list.size() > 0) {
            // A forced reload also clears the search text. Because that happens before
            // reloadCategories, isSearching is false there and the full category list is kept.
            if (forceReload) {
                categoryIndex = 0;
                loadedPages = 0;
                if (searchInput != null) {
                    searchInput.setText("");
                }
            }
            categories.clear();
            contacts.clear();
            reloadCategories();
        } else {
            // With no contacts for the role, a single fixed category is shown and no request is
            // made.
            categoryIndex = 0;
            categories.clear();
            contacts.clear();
            ContactCategory category = new ContactCategory("游戏好友", 0, 0, 0);
            categories.add(category);
            categoryAdapter.notifyDataSetChanged();
            contactAdapter.notifyDataSetChanged();
            groupHeader.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the search bar only when at least one category passes filterVisible. While searching,
     * only those categories are listed. The index is clamped before refreshCategoryView reads it.
     */
    private void reloadCategories() {
        Role currentRole = AccountMgr.getInstance().getCurrentRole();
        ContactCategoryController.getInstance().setRole(currentRole);
        categories = ContactCategoryController.getInstance().loadCategories();
        List visibleCat = ContactCategoryController.getInstance().filterVisible(categories);
        if (visibleCat.size() > 0) {
            searchLayout.setVisibility(View.VISIBLE);
        } else {
            searchLayout.setVisibility(View.GONE);
        }
        if (isSearching()) {
            categories = visibleCat;
        }
        categoryAdapter.notifyDataSetChanged();
        if (categoryIndex < 0 || categoryIndex >= categories.size()) {
            categoryIndex = 0;
        }
        refreshCategoryView();
        groupHeader.invalidate();
    }

    /**
     * The category is selected again because the shared controller may hold another selection by
     * the time a page is requested; the response arrives through sceneCallback.
     */
    void loadPage(int pageNo) {
        ContactCategory category = (ContactCategory) categories.get(categoryIndex);
        ContactCategoryController.getInstance().selectCategory(category);
        ContactCategoryController.getInstance().sendRequest(pageNo, sceneCallback);
    }

    /**
     * Resets the shared controller so a later fragment does not inherit this one's selection, and
     * ends the tracking event begun in setUserVisibleHint.
     */
    @Override
    public void onDestroy() {
        eventCenter.unregisterAll();
        ContactCategoryController.getInstance().reset();
        GameStatReporter.endDynamicTrackEvent(21401);
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            GameStatReporter.beginDynamicTrackEvent(21401, 501);
            if (refreshTask != null) {
                // Removing before posting keeps at most one pending sync, even when the hint is
                // set to visible more than once.
                handler.removeCallbacks(refreshTask);
                handler.postDelayed(refreshTask, refreshIntervalMs);
            }
        } else {
            if (refreshTask != null) {
                handler.removeCallbacks(refreshTask);
            }

            // getActivity can be null once detached, so the keyboard is hidden only while
            // attached.
            if (getActivity() != null) {
                SystemUtils.toggleSoftKeyboard(getActivity(), false);
            }
        }
    }

    @Override
    public void onPause() {
        handler.removeCallbacks(refreshTask);
        super.onPause();
    }

    /**
     * The account switch goes through runOnUiThread and only while active; the friendship,
     * group-membership and contact events are posted to the main-looper handler; a game change
     * refreshes the skin when an activity is attached.
     */
    @Override
    public void eventProc(EventId message, Object eventData) {
        switch (message) {
            case ON_ACCOUNT_SWITCH:
                if (getActivity() != null && active) {
                    getActivity().runOnUiThread(new ShowLoadingTask(this));
                }
                break;
            case ON_STG_ROLEFRIENDSHIP_ADD:
            case ON_STG_ROLEFRIENDSHIP_DEL:
            case ON_STG_ROLEFRIENDSHIP_MOD:
                handler.post(new HideLoadingTask(this));
                break;
            case ON_STG_GROUPMEMBERSHIP_ADD:
            case ON_STG_GROUPMEMBERSHIP_MOD:
            case ON_STG_GROUPMEMBERSHIP_DEL:
                handler.post(new RefreshListTask(this));
                break;
            case ON_STG_CONTACT_MOD: {
                handler.post(new ReloadListTask(this));
            }
            break;
            case ON_GAME_SELECT_CHANGED: {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new SkinRefreshTask(this));
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.tencent.gamehelper.R.id.tgt_contact_btn_accnount_managment: {
                Intent intent = new Intent(getActivity(), RoleManageActivity.class);
                getActivity().startActivity(intent);
            }
            break;
            case com.tencent.gamehelper.R.id.contact_target_item_set_join: {
                // Without categories there is no selected category whose contact could be opened.
                if (categories.size() == 0) {
                    return;
                }

                Contact contact = ((ContactCategory) categories.get(categoryIndex)).con;
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                // Chat type 1 with the category's contact id; the own role key is -1 when no role
                // is set.
                intent.putExtra("key_chat_type", 1);
                intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", contact.f_roleId);
                Role role = AccountMgr.getInstance().getCurrentRole();
                intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", role == null ? -1 : role.f_roleId);
                startActivity(intent);
            }
            break;
            default:
                break;
        }
    }

    /**
     * The text is trimmed first, so input made only of spaces does not count as a search.
     */
    final boolean isSearching() {
        return !TextUtils.isEmpty(getSearchText());
    }

    private String getSearchText() {
        if (searchInput != null) {
            return searchInput.getText().toString().trim();
        }
        return "";
    }

    final String getSearchKeyword() {
        return getSearchText().toLowerCase();
    }

    /**
     * Selects the first category with a non-zero type whose contact has roleId, or index 0 when
     * none matches. For example, roleId 42 held by the category at index 3 selects index 3. The
     * click is simulated so the usual item-click listener does the switching.
     */
    public void selectCategoryByRole(long roleId) {
        int i = 0;
        while (true) {
            if (i < categories.size()) {
                ContactCategory category = (ContactCategory) categories.get(i);
                if (category.type != 0 && category.con != null && roleId == category.con.f_roleId) {
                    break;
                }
                i += 1;
            } else {
                i = 0;
                break;
            }
        }
        View v = categoryList.getAdapter().getView(i, null, null);
        categoryList.performItemClick(v, i, categoryList.getAdapter().getItemId(i));
    }

    /**
     * f_roleId 为 -1 的联系人作为列表末尾的加载占位项
     */
    public void addPlaceholder() {
        if (contacts == null) {
            contacts = new ArrayList();
        }
        if (contacts.size() <= 0 || ((Contact) contacts.get(contacts.size() - 1)).f_roleId != -1) {
            Contact placeholder = new Contact();
            placeholder.f_roleId = -1;
            contacts.add(placeholder);
            contactAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes the last row only when it is the placeholder; real contacts at the end are left
     * alone.
     */
    public void removePlaceholder() {
        if (contacts == null || contacts.size() == 0) {
            return;
        }
        Contact placeholder = (Contact) contacts.get(contacts.size() - 1);
        if (placeholder.f_roleId == -1) {
            contacts.remove(placeholder);
            contactAdapter.notifyDataSetChanged();
        }
    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new ContactRefreshListener(this);

    private AbsListView.OnScrollListener scrollListener = new ContactScrollListener(this);

}
