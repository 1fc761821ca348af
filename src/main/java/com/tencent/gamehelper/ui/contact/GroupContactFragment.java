/*
 * Shows the current role's contact categories in one list and the selected category's targets in a
 * pinned-header list, backed by a RoleContactModel with a ContactCache. Once the view exists it
 * registers for account-switch, friendship and contact-change events and loads categories; each
 * event is handled by a task posted to the UI thread. Categories of type 2 fetch their targets
 * page by page through a scroll listener and an EnterRoomCallback, with a loading footer item at
 * the end of the list while a page is pending. Other types load all targets at once, filtered by
 * the search keyword. Searching puts every data source into search mode and narrows the category
 * list while trying to keep the same category selected.
 */
package com.tencent.gamehelper.ui.contact;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.ChatRoomContactScene;
import com.tencent.gamehelper.netscene.EnterRoomCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.ui.adapter.LoadingFooterItem;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.chat.InvokeGroupChatActivity;
import com.tencent.gamehelper.ui.skin.SkinManager;
import com.tencent.gamehelper.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupContactFragment extends BaseContactFragment implements View.OnClickListener, com.tencent.gamehelper.event.EventCallback {

    boolean loadingPage = false;
    boolean hasMore = false;
    /**
     * Zero means no page has been requested yet for the paged category; showCategory bumps it to 1
     * before the first request, and refresh resets it to 0.
     */
    int pageIndex;
    ListView categoryList;
    PinnedHeaderListView targetList;
    private View contentView;
    private View emptyLayout;

    private View groupHeader;

    private View emptyViewFrame;
    private TextView emptyTextView;
    private EventRegistrar eventCenter;

    /**
     * Both hold this fragment. The scroll listener is attached only while a type 2 category is
     * shown, and page results arrive through pageCallback.
     */
    private AbsListView.OnScrollListener scrollListener = new ScrollListener(this);
    private EnterRoomCallback pageCallback = new PageCallback(this);

    public GroupContactFragment() {
        // The model and its cache exist from construction, so init and the later view setup can
        // use them.
        model = new RoleContactModel();
        model.setCache(new ContactCache());
    }

    /**
     * Used by ContactFragmentAdapter, which passes its handler and the search text current at
     * creation time.
     */
    static GroupContactFragment newInstance(Handler handler, String keyword) {
        GroupContactFragment fragment = new GroupContactFragment();
        fragment.init(handler, keyword);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.contact_list_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        registerEvents();
    }

    @SuppressLint("NewApi")
    private void initViews(View v) {
        contentView = v.findViewById(R.id.content_view);
        emptyLayout = v.findViewById(R.id.empty_view);
        categoryList = (ListView) v.findViewById(R.id.contact_category_list);

        v.findViewById(R.id.ll_invoke_group_chat).setVisibility(View.VISIBLE);
        v.findViewById(R.id.ll_invoke_group_chat).setOnClickListener(this);

        categoryList.setAdapter(categoryAdapter);

        targetList = (PinnedHeaderListView) v.findViewById(R.id.contact_target_single_list);
        targetList.setAdapter(targetAdapter);

        emptyViewFrame = v.findViewById(R.id.contact_empty_view_frame);
        emptyTextView = (TextView) v.findViewById(R.id.contact_empty_view);
        // The list shows this frame whenever its adapter is empty; showCategory and loadCategories
        // set the text inside it.
        targetList.setEmptyView(emptyViewFrame);

        groupHeader = v.findViewById(R.id.contact_group_header);
        groupHeader.findViewById(R.id.contact_target_item_set_join).setOnClickListener(this);

        categoryList.setOnItemClickListener(new CategoryItemClickListener(this));
        targetList.setHeaderListener(new TargetHeaderListener(this));

        // setOverScrollMode exists only from API 9, so older devices skip it; the SuppressLint
        // annotation covers this guarded call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            categoryList.setOverScrollMode(View.OVER_SCROLL_NEVER);
            targetList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    private void registerEvents() {
        // Earlier registrations are dropped so a recreated view does not receive each event twice.
        // The first load selects category 0 only when no categories were held before.
        if (eventCenter != null) {
            eventCenter.unregisterAll();
        }
        eventCenter = new EventRegistrar();
        eventCenter.register(EventId.ON_ACCOUNT_SWITCH, this);
        eventCenter.register(EventId.ON_STG_ROLEFRIENDSHIP_ADD, this);
        eventCenter.register(EventId.ON_STG_ROLEFRIENDSHIP_MOD, this);
        eventCenter.register(EventId.ON_STG_ROLEFRIENDSHIP_DEL, this);
        eventCenter.register(EventId.ON_STG_CONTACT_MOD, this);
        if (categories.size() > 0) {
            refreshCategories(false);
        } else {
            refreshCategories(true);
        }
    }

    /**
     * With no current role, all lists are cleared. While searching, true reloads categories from
     * the model before reapplying the search, and false reapplies the search over the list already
     * held. Otherwise categories are simply reloaded.
     */
    public void refreshCategories(boolean selectDefaultCategory) {
        Role r = AccountMgr.getInstance().getCurrentRole();
        model.setRole(r);
        if (r == null) {
            categories.clear();
            items.clear();
            categoryAdapter.notifyDataSetChanged();
            targetAdapter.notifyDataSetChanged();
        } else {
            if (isSearching()) {
                if (selectDefaultCategory) {
                    loadCategories(r, selectDefaultCategory);
                    onSearchChanged(searchKeyword, 0,0,0);
                } else {
                    onSearchChanged(searchKeyword, 0, 0, 0);
                }
            } else {
                loadCategories(r, selectDefaultCategory);
            }
        }
    }

    private void loadCategories(Role r, boolean selectDefaultCategory) {
        model.load();
        // The model's list replaces the field outright, so later filtering in onSearchChanged
        // works on this list.
        categories = model.getCategories();

        groupHeader.setVisibility(View.VISIBLE);
        Context context = AppEnv.getInstance().getContext();
        if (categories != null && categories.size() > 0) {
            contentView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            if(selectDefaultCategory) {
                categoryIndex = 0;
            }
            items.clear();
            refreshCurrentCategory();
            if (getView() != null) {
                SkinManager.getInstance().applySkin(R.layout.contact_list_layout, getView());
            }

            emptyTextView.setCompoundDrawablePadding(0);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.no_group_tip);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            emptyTextView.setCompoundDrawables(null, null, null, drawable);
            if (getView() != null) {
                SkinManager.getInstance().applySkin(R.layout.contact_list_layout, getView());
            }
            emptyTextView.setCompoundDrawablePadding(-10);
            emptyTextView.setText("");

            groupHeader.setVisibility(View.GONE);
            categories.clear();
            items.clear();
            categoryAdapter.notifyDataSetChanged();
            targetAdapter.notifyDataSetChanged();
        }
    }

    private void refreshCurrentCategory() {
        // Clamps a stale index. For example, an index of 5 with 3 categories resets to 0. Callers
        // reach here only with a non-empty list, because showCategory indexes into it.
        if (categoryIndex < 0 || categoryIndex >= categories.size()) {
            categoryIndex = 0;
        }
        categoryAdapter.notifyDataSetChanged();
        showCategory();
    }

    final void showCategory() {
        // The data source is chosen by category.type and pointed at the selected category before
        // its empty text and items are read.
        Map dataSources = model.getDataSources();
        ContactCategory category = (ContactCategory) categories.get(categoryIndex);
        ((ContactCategoryDataSource) dataSources.get(category.type)).setCategory(category);
        emptyTextView.setText(((ContactCategoryDataSource) dataSources.get(category.type)).getEmptyText());

        String keyword = getKeyword();

        groupHeader.setVisibility(View.VISIBLE);
        groupHeader.findViewById(R.id.contact_target_item_set_join).setVisibility(View.VISIBLE);

        if (category.type == 2) {
            // this category is loaded page by page while scrolling
            targetList.setOnScrollListener(scrollListener);
            // On the first call pageIndex goes from 0 to 1, a footer is shown if the list is
            // empty, and page 1 is requested. Later calls append the data source's items for an
            // empty keyword, without clearing items.
            if (pageIndex == 0) {
                pageIndex++;
                hasMore = false;
                if (items.size() <= 0) {
                    showLoadingFooter();
                }
                loadPage(pageIndex);
            } else {
                List list = ((ContactCategoryDataSource) dataSources.get(category.type)).loadItems("");
                items.addAll(list);
            }
            targetList.setHeaderPinned(false);
            targetAdapter.notifyDataSetChanged();
        } else {
            // The scroll listener is detached so a previously shown paged category cannot trigger
            // page loads here.
            targetList.setOnScrollListener(null);
            List list = ((ContactCategoryDataSource) dataSources.get(category.type)).loadItems(keyword);
            // Clearing before adding makes a category switch replace the targets rather than
            // append to them.
            items.clear();
            items.addAll(list);
            targetList.setHeaderPinned(false);
            targetAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with registerEvents so no callbacks arrive after destruction.
        eventCenter.unregisterAll();
        super.onDestroy();
    }

    @Override
    public void eventProc(EventId id, Object data) {
        // If the fragment has no activity when an event arrives, the event is dropped.
        switch (id) {
            case ON_ACCOUNT_SWITCH:
                if(getActivity() != null) {
                    getActivity().runOnUiThread(new AccountSwitchTask(this));
                }
                break;
            case ON_STG_ROLEFRIENDSHIP_ADD:
            case ON_STG_ROLEFRIENDSHIP_MOD:
            case ON_STG_ROLEFRIENDSHIP_DEL:
                if(getActivity() != null) {
                    getActivity().runOnUiThread(new FriendshipChangedTask(this));
                }
                break;
            case ON_STG_CONTACT_MOD:
                if(getActivity() != null) {
                    getActivity().runOnUiThread(new ContactModTask(this));
                }
                break;
            default:
                break;
        }
    }

    private void loadPage(int pageIndexToLoad) {
        ContactCategory category = (ContactCategory) categories.get(categoryIndex);
        Map dataSources = model.getDataSources();
        ((ContactCategoryDataSource) dataSources.get(category.type)).setCategory(category);
        ((ContactCategoryDataSource) dataSources.get(category.type)).loadPage(pageIndexToLoad, pageCallback);
    }

    /**
     * A footer with state -1 marks a pending load. The check below keeps at most one such footer
     * at the end of the list.
     */
    public void showLoadingFooter() {
        if (items == null) {
            items = new ArrayList();
        }

        if (items.size() > 0) {
            Object o = items.get(items.size() - 1);
            if (o instanceof LoadingFooterItem) {
                LoadingFooterItem footerItem = (LoadingFooterItem) o;
                if (footerItem.state == -1) {
                    //已经在loading状态不再添加loading
                    return;
                }
            }
        }

        LoadingFooterItem loadingFooterItem = new LoadingFooterItem();
        loadingFooterItem.state = -1;
        items.add(loadingFooterItem);
        targetAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the footer only when the last item is a footer in the loading state (-1); footers in
     * other states stay.
     */
    public void hideLoadingFooter() {
        if(items == null || items.size() == 0) {
            return;
        }
        Object o = items.get(items.size() - 1);
        if (o instanceof LoadingFooterItem) {
            LoadingFooterItem footerItem = (LoadingFooterItem) o;
            if (footerItem.state == -1) {
                items.remove(footerItem);
                targetAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onSearchChanged(String keyword, int start, int before, int count) {
        super.onSearchChanged(keyword, start, before, count);

        // Returns early when no categories or data sources are loaded, since the code below
        // indexes into them.
        if(categories == null || categories.size() == 0 || model == null || model.getDataSources() == null) {
            return;
        }

        if (isSearching()) {
            // The selected category is remembered before filtering so the selection can follow it
            // by identity. If it was at index 3 and becomes the second filtered entry,
            // categoryIndex becomes 1; if it was filtered out, the index becomes 0.
            ContactCategory category = (ContactCategory) categories.get(categoryIndex);
            for (Object key : model.getDataSources().keySet()) {
                ContactCategoryDataSource dataSource = (ContactCategoryDataSource) model.getDataSources().get(key);
                dataSource.setSearchMode(true);
            }

            categories = model.filterCategories(model.getDataSources(), categories);
            if (categories.size() == 0) {
                categoryIndex = 0;
                categoryAdapter.notifyDataSetChanged();
                items.clear();
                targetAdapter.notifyDataSetChanged();
            } else {
                categoryIndex = 0;
                for (int i = 0; i < categories.size(); i++) {
                    if (category == categories.get(i)) {
                        categoryIndex = i;
                        break;
                    }
                }
                categoryAdapter.notifyDataSetChanged();
                // Posted so the scroll runs after the list has applied the adapter change.
                categoryList.post(new ScrollToSelectedTask(this));
            }
        } else {
            // Leaving search turns search mode off everywhere and reloads with
            // refreshCategories(false), which keeps categoryIndex, clamped if needed.
            for (Object key : model.getDataSources().keySet()) {
                ContactCategoryDataSource dataSource = (ContactCategoryDataSource) model.getDataSources().get(key);
                dataSource.setSearchMode(false);
            }
            emptyLayout.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            refreshCategories(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contact_target_item_set_join:
                if (categories.size() == 0) {
                    break;
                }
                Contact con = ((ContactCategory) categories.get(categoryIndex)).con;
                if (con != null) {
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("KEY_CHAT_SCENES", "GAME_CHAT_SCENES");
                    // Opens a chat with the selected category's contact role; a missing current
                    // role is sent as -1.
                    intent.putExtra("key_chat_type", 1);
                    intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", con.f_roleId);
                    Role currentRole = AccountMgr.getInstance().getCurrentRole();
                    intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", currentRole == null ? -1L : currentRole.f_roleId);
                    startActivity(intent);
                }
                break;
            case R.id.ll_invoke_group_chat:
                startInvokeGroupChat();
                break;
        }
    }

    @Override
    public void refresh() {
        if (null == categories
                || categories.size() <= 0) {
            return;
        }
        final ContactCategory category = (ContactCategory) categories.get(categoryIndex);
        final Contact con = category.con;
        // A type 2 category restarts paging from page 1. A type 1 category sends a
        // ChatRoomContactScene whose result goes to ChatRoomContactCallback. Other types, or a
        // null contact, do nothing.
        if (con != null && category.type == 2) {
            pageIndex = 0;
            showCategory();
        } else if (con != null && category.type == 1) {
            Role role = AccountMgr.getInstance().getCurrentRole();
            ChatRoomContactScene scene = new ChatRoomContactScene(role, con);
            scene.setCallback(new ChatRoomContactCallback(this));
            NetSceneQueue.getInstance().send(scene);
        }
    }

    @Override
    public ListView getCategoryListView() {
        return categoryList;
    }

    @Override
    public ListView getTargetListView() {
        return targetList;
    }

    @Override
    public boolean selectRoleById(long roleId) {
        // Finds the first category, skipping type 0, whose contact has the given role id.
        int index = -1;
        for (int i = 0; i < categories.size(); i++) {
            ContactCategory cate = (ContactCategory) categories.get(i);
            if (cate.type == 0) {
                continue;
            }
            if (cate.con != null && roleId == cate.con.f_roleId) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            // Simulates a tap on that row so the category click listener switches categories
            // exactly as a user tap would. The row view passed is a fresh one built by the
            // adapter.
            categoryList.performItemClick(categoryList.getAdapter().getView(index, null, null), index, categoryList.getAdapter().getItemId(index));
            return true;
        }
        return false;

    }

    private void startInvokeGroupChat(){
        FragmentActivity activity = getActivity();
        // Skipped when the fragment is detached.
        if (null != activity){
            Intent intent = new Intent(activity, InvokeGroupChatActivity.class);
            startActivity(intent);
        }
    }
}
