/*
 * Shows a game's role cards in a scaling, cycling view pager, either for the viewer's own roles or
 * for another user's. bindView fills roleList from the storage-backed callback or from extraData
 * keyed by cardType, sizes the pager, wires the adapters and page indicator, then picks an empty,
 * single-role or multi-role layout. Request results are posted to the UI thread, and
 * refreshRoleCards passes roleList through the callback before posting a card refresh. roleList is
 * shared by the adapters, by padRoleList, which appends placeholder or repeated entries, and by
 * setData, which patches one card's JSON or rebuilds everything.
 */
package com.tencent.gamehelper.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.utils.DensityUtils;
import com.tencent.gamehelper.util.CommonUtils;
import com.tencent.gamehelper.utils.RolePropNavigator;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleCard;
import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.storage.RoleCardStorage;
import com.tencent.gamehelper.ui.adapter.CyclePagerAdapter;
import com.tencent.gamehelper.ui.personhomepage.RoleListCache;
import com.tencent.gamehelper.ui.rolecard.BaseRoleCardView;
import com.tencent.gamehelper.ui.rolecard.RoleCardActionListener;
import com.tencent.gamehelper.ui.rolecard.RoleCardListener;
import com.tencent.gamehelper.view.ScaleViewPager;
import com.tencent.gamehelper.view.pagerindicator.HomePageCirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonRoleCardFragment extends BaseRoleCardFragment implements RoleDataCallback, RoleCardActionListener {
    /**
     * Cleared on every rebind and whenever setData writes new card JSON into roleList.
     */
    SparseArray cardViewCache;
    RoleCardAdapter cardAdapter;
    RoleCardPresenter cardPresenter;
    int roleCardIndex = 0;
    /**
     * Roles backing the pager; refreshRoleCards may replace it with the callback's returned list,
     * and padRoleList appends extra entries to it.
     */
    List roleList;
    RoleCardListener cardListener;
    int cardPaddingLeft;
    int cardPaddingRight;
    CyclePagerAdapter pagerAdapter;
    /**
     * bindView does its work only while this is false; setData sets it back to false before
     * forcing a rebuild.
     */
    boolean needsReload = false;
    int pageOffset = 0;
    boolean isMyRoleMode;
    /**
     * Set when only one page is shown and the pager is locked on it.
     */
    boolean isSingleRole = false;
    Map roleCache;
    /**
     * Id of the account's current role, or 0 when there is none; sent with each single-card
     * request in setTitle.
     */
    long currentRoleId;
    /**
     * Extra top margin added to the pager height, non-zero only in edit mode.
     */
    private int marginTop;
    int cardCount;
    HomePageCirclePageIndicator pageIndicator;
    ScaleViewPager viewPager;
    /**
     * Cleared at the start of each bind and set by padRoleList once the list has been padded.
     */
    boolean isPageBuilt = false;

    public CommonRoleCardFragment(Activity activity, Context context, int gameId, int userId) {
        super(activity, context, gameId, userId);
        this.cardViewCache = new SparseArray();
        this.roleList = new ArrayList();
        // The presenter receives this fragment, so its results come back through the
        // RoleDataCallback methods below.
        this.cardPresenter = new RoleCardPresenter(this);
        this.roleCache = new HashMap();
    }

    @Override
    protected int getLayoutId() {
        if (roleId == 0) {
        }

        return R.layout.common_role_card_fragment_layout;
    }

    @Override
    protected void bindView() {
        // The whole rebuild runs only while needsReload is false; it resets the flags, clears the
        // caches and marks the data provider as refreshing before any roles are loaded.
        if (!this.needsReload) {
            this.isPageBuilt = false;
            this.needsReload = false;
            this.cardViewCache.clear();
            this.roleList.clear();
            this.roleCache.clear();
            this.dataProvider.setRefreshing(true);
            this.dataProvider.reset();
            // A fresh RoleListCache is made on each bind, so role loading and card requests go
            // through a new callback object every time.
            this.callback = new RoleListCache(this);
            // When userId equals areaId, the viewer's own roles are shown: in edit mode they come
            // from extraData, otherwise from the callback's storage load. Another user's roles
            // always come from extraData.
            if (this.userId == this.areaId) {
                this.isMyRoleMode = true;
                if (this.inEditMode) {
                    this.loadRolesFromCache();
                } else {
                    this.loadRolesFromStorage();
                }
            } else {
                this.isMyRoleMode = false;
                this.loadRolesFromCache();
            }

            // The pager has to be looked up first, because updateViewPagerHeight reads and
            // rewrites its layout params.
            this.viewPager = (ScaleViewPager) this.rootView.findViewById(R.id.role_card_viewpager);
            this.updateViewPagerHeight();
            this.cardAdapter = new RoleCardAdapter(this);
            this.pagerAdapter = new CyclePagerAdapter(this.cardAdapter);
            this.viewPager.setCyclePagerAdapter(this.pagerAdapter);
            this.viewPager.setOnTouchListener(new CardTouchListener(this));
            this.pageIndicator = (HomePageCirclePageIndicator) this.rootView.findViewById(R.id.home_page_header_indicator);
            int padding;
            int paddingTop;
            int paddingBottom;
            // Both branches give the indicator the same 10dp padding on every side.
            if (this.loaded) {
                padding = DensityUtils.dp2px(this.context, 10);
                paddingTop = DensityUtils.dp2px(this.context, 10);
                paddingBottom = DensityUtils.dp2px(this.context, 10);
                this.pageIndicator.setPadding(padding, paddingTop, padding, paddingBottom);
            } else {
                padding = DensityUtils.dp2px(this.context, 10);
                paddingTop = DensityUtils.dp2px(this.context, 10);
                paddingBottom = DensityUtils.dp2px(this.context, 10);
                this.pageIndicator.setPadding(padding, paddingTop, padding, paddingBottom);
            }

            this.pageIndicator.setOnPageChangeListener(new PageChangeListener(this));
            Role role = AccountMgr.getInstance().getCurrentRole();
            this.currentRoleId = role != null ? role.f_roleId : 0L;
            if (this.isMyRoleMode) {
                // With no own roles, a single no-role placeholder model is shown, cycling and
                // pager padding are removed, and the indicator is set to GONE (8).
                if (this.roleList.size() <= 0) {
                    RoleModel pai = this.callback.createRoleModel();
                    pai.isNoRole = true;
                    this.roleList.clear();
                    this.roleList.add(pai);
                    this.viewPager.setCycle(false);
                    this.viewPager.setPadding(0, 0, 0, 0);
                    this.cardAdapter.setEmptyMode(true, 5);
                    this.pagerAdapter.notifyDataSetChanged();
                    this.pageIndicator.setVisibility(8);
                } else {
                    // With own roles, cycling is on. Edit mode locks the pager on one role
                    // starting at position 1 and hides the indicator. Otherwise the indicator is
                    // VISIBLE (0).
                    this.viewPager.setCycle(true);
                    this.pageIndicator.setViewPager(this.viewPager);
                    if (this.inEditMode) {
                        this.isSingleRole = true;
                        this.viewPager.setLocked(true);
                        this.viewPager.setStartPosition(1);
                        this.pageIndicator.setVisibility(8);
                        this.refreshRoleCards(false);
                    } else {
                        this.pageIndicator.setVisibility(0);
                        this.refreshRoleCards(false);
                        // refreshRoleCards may have replaced roleList with the callback's result,
                        // so it is checked again, including for null, before card data is
                        // requested.
                        if (this.roleList == null || this.roleList.size() <= 0) {
                            this.loadCardData();
                        }
                    }
                }
            } else {
                // For another user's roles, zero or one role locks the pager and makes the
                // indicator INVISIBLE (4) so it keeps its space. Edit mode stops after one
                // refresh; otherwise control falls through to the shared refresh below.
                this.viewPager.setCycle(false);
                this.pageIndicator.setViewPager(this.viewPager);
                if (this.roleList.size() <= 1) {
                    this.isSingleRole = true;
                    this.viewPager.setCycle(false);
                    this.viewPager.setLocked(true);
                    this.viewPager.setStartPosition(1);
                    this.pageIndicator.setVisibility(4);
                    if (this.inEditMode) {
                        this.refreshRoleCards(false);
                        return;
                    }
                } else {
                    this.pageIndicator.setVisibility(0);
                }

                this.refreshRoleCards(false);
                if (this.roleList == null || this.roleList.size() <= 0) {
                    this.loadCardData();
                }
            }

        }
    }
    /**
     * Height is the screen width minus the horizontal paddings, scaled to card height, plus the
     * top and bottom dimensions and marginTop. Example: width 1080 and paddings totalling 60 give
     * 1020, then 1020*604/522 = 1180 after integer division, and that is summed with the other
     * values and truncated.
     */
    private void updateViewPagerHeight() {
        // marginTop is reset to 0 outside edit mode, so switching modes and rebinding recomputes
        // the height correctly.
        if (this.inEditMode) {
            this.marginTop = (int)this.context.getResources().getDimension(R.dimen.role_attr_role_card_margin_top);
        } else {
            this.marginTop = 0;
        }

        float paddingTop = this.context.getResources().getDimension(R.dimen.home_page_role_card_padding_top);
        float padding_left = this.context.getResources().getDimension(R.dimen.common_role_card_viewpager_padding_left);
        float padding_right = this.context.getResources().getDimension(R.dimen.common_role_card_viewpager_padding_right);
        float paddingBottom = this.context.getResources().getDimension(R.dimen.home_page_role_card_bottom_height);
        int heightWidth = (int)this.context.getResources().getDisplayMetrics().widthPixels;
        int contentHeight = (int)((float)heightWidth - padding_left - padding_right);
        // card keeps a 522:604 width-to-height ratio
        contentHeight = contentHeight * 604 / 522;
        int totalHeight = (int)(paddingTop + contentHeight + paddingBottom) + this.marginTop;
        ViewGroup.LayoutParams layoutParams = this.viewPager.getLayoutParams();
        layoutParams.height = totalHeight;
        this.viewPager.setLayoutParams(layoutParams);
    }

    private void loadRolesFromStorage() {
        // Loads only when the list is empty. A null or empty result from the callback leaves
        // roleList empty.
        if (this.roleList == null || this.roleList.size() <= 0) {
            List list = this.callback.loadRoles(this.cardType);
            if (list != null && list.size() > 0) {
                this.roleList.clear();
                this.roleList.addAll(list);
            } else {
                this.roleList.clear();
            }
        }

    }
    private void loadRolesFromCache() {
        // extraData is keyed by cardType; a null or empty entry leaves roleList exactly as it was.
        List tmpRoleList = (List) this.extraData.get(this.cardType);
        if (tmpRoleList != null && tmpRoleList.size() > 0) {
            this.roleList.clear();
            this.roleList.addAll(tmpRoleList);
        }

    }

    @Override
    public void onRolesLoaded(List roleList) {
    }

    @Override
    public void showEmpty() {
        this.dataProvider.showEmpty();
    }

    @Override
    public void onRequestFinished(int actionId, int operationId, String msg, JSONObject jsonObject, Object data) {
        // Every finished request triggers a refresh, whatever its result.
        this.refreshRoleCards(false);
    }

    @Override
    public void onRequestSuccess(int actionId, int operationId, String msg, final JSONObject jsonObject, final Object data) {
        // Success results are posted to the activity's UI thread as a RoleCardDataRunnable, which
        // carries the JSON, the payload and both ids.
        this.activity.runOnUiThread(new RoleCardDataRunnable(this, jsonObject, data, actionId, operationId));
    }

    @Override
    public void onRequestFailed(int actionId, int operationId, String msg, JSONObject jsonObject, Object data) {
    }

    @Override
    public void onLoadingChanged(boolean loading) {
    }

    @Override
    public boolean loadIfReady() {
        return false;
    }

    @Override
    public void refreshRoleCards(boolean isLoadMore) {
        // Does nothing on an empty list; otherwise roleList becomes whatever list the callback
        // returns, and a UI refresh is posted.
        if (this.roleList.size() != 0) {
            this.roleList = this.callback.refreshRoles(this.roleList, this.cardType);
            this.notifyDataChanged();
        }
    }

    public void loadCardData() {
        int i;
        // Requests a card for every index of roleList. When the list is empty it falls back to
        // extraData's entry for cardType. If extraData has entries but none usable for this type,
        // it shows the empty state. If extraData is empty, nothing happens.
        if (this.roleList != null && this.roleList.size() > 0) {
            for (i = 0 ; i < this.roleList.size(); ++i) {
                this.callback.requestRoleCard(this.roleList, i, this.cardType, true);
            }
        } else if (this.extraData.size() > 0) {
            List list = (List)this.extraData.get(this.cardType);
            if (list != null && list.size() > 0) {
                this.roleList.clear();
                this.roleList.addAll(list);

                for(i = 0; i < this.roleList.size(); ++i) {
                    this.callback.requestRoleCard(this.roleList, i, this.cardType, true);
                }
            } else {
                this.showEmpty();
                this.onRolesLoaded(this.roleList);
            }
        }

    }
    @Override
    public void onDetach() {
    }

    @Override
    public void setTitle(String roleId) {
        // Goes by the code rather than the name: it scans the pager's attached children and
        // requests fresh card data for each card bound to roleId, tagging the request as the
        // view's hash code, "|", then roleId, for example "12345|678".
        int childCount = this.viewPager.getChildCount();

        for(int i = 0; i < childCount; ++i) {
            View view = this.viewPager.getChildAt(i);
            if (view != null && view instanceof BaseRoleCardView) {
                BaseRoleCardView roleCardView = (BaseRoleCardView)view;
                if (TextUtils.equals(roleCardView.getRoleId(), roleId)) {
                    this.callback.requestRoleCardByRoleId(CommonUtils.parseLong(roleId), this.cardType, this.currentRoleId, roleCardView.hashCode() + "|" + roleId);
                }
            }
        }

    }
    private void notifyDataChanged() {
        // Skipped before bindView has created the adapter, or when there is no activity; otherwise
        // the refresh runs on the UI thread.
        if (this.cardAdapter != null && this.activity != null) {
            this.activity.runOnUiThread(new RefreshCardsRunnable(this));
        }

    }
    private void onCardClicked(View view) {
        // A non-card view leaves the string empty, so the JSONObject constructor throws
        // JSONException, which is caught and printed below.
        String jsonStr = "";
        if (view instanceof BaseRoleCardView) {
            BaseRoleCardView obj = (BaseRoleCardView) view;
            jsonStr = ((BaseRoleCardView)obj).getCardJson();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // For own roles, the own-role page is opened and the click is reported with
            // data.roleId. For other roles, the career text on the card is passed along as well,
            // and the report includes userId.
            if (this.isMyRoleMode) {
                RolePropNavigator.openMyRole(this.cardType, jsonObject);
                if (null != jsonObject.optJSONObject("data")) {
                    GameStatReporter.reportOwnRoleClick(this.cardType, jsonObject.optJSONObject("data").optLong("roleId"));
                }
            } else {
                View careerTv = view.findViewById(R.id.tgt_myrole_tv_career);
                String career = "";
                if (careerTv != null && careerTv instanceof TextView) {
                    career = ((TextView)careerTv).getText().toString();
                }

                RolePropNavigator.openOtherRole(jsonObject, career, this.cardType);
                if (null != jsonObject.optJSONObject("data")) {
                    GameStatReporter.reportOtherRoleClick(this.cardType, jsonObject.optJSONObject("data").optLong("roleId"), this.userId + "");
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

    }

    final void openRoleManage() {
        Intent intent = new Intent(this.context, RoleManageActivity.class);
        // The game id passed to the manage screen is this fragment's cardType.
        intent.putExtra("current_gameId", this.cardType);
        this.activity.startActivity(intent);
        GameStatReporter.reportEvent21519(this.cardType);
    }

    // Pads the role list with placeholder or repeated items so the cycling pager has enough pages
    final void padRoleList() {
        this.isPageBuilt = true;
        RoleModel pai;
        Role role1;
        int indexOfLastItem;
        Role orgRole1;
        // Edit mode with one role gets two decorated placeholders and cycling off. The
        // isDecorcated check on the last item stops the list from being padded twice.
        if (this.inEditMode && this.roleList.size() == 1) {
            indexOfLastItem = this.roleList.size();
            if (!((RoleModel)this.roleList.get(indexOfLastItem - 1)).isDecorcated) {
                pai = this.callback.createRoleModel();
                pai.isDecorcated = true;
                this.roleList.add(pai);
                pai = this.callback.createRoleModel();
                pai.isDecorcated = true;
                this.roleList.add(pai);
                this.pagerAdapter.setCycleEnabled(false);
            }
        } else if (!this.isMyRoleMode) {
            // Another user's two roles A and B become [A, B, A, B] and cycling is enabled, so the
            // cycling pager has four pages to rotate through.
            if (this.roleList.size() == 2) {
                role1 = (Role)this.roleList.get(0);
                orgRole1 = (Role)this.roleList.get(1);
                this.roleList.add(role1);
                this.roleList.add(orgRole1);
                this.pagerAdapter.setCycleEnabled(true);
            } else if (this.roleList.size() == 1) {
                indexOfLastItem = this.roleList.size();
                if (!((RoleModel)this.roleList.get(indexOfLastItem - 1)).isDecorcated) {
                    pai = this.callback.createRoleModel();
                    pai.isDecorcated = true;
                    this.roleList.add(pai);
                    pai = this.callback.createRoleModel();
                    pai.isDecorcated = true;
                    this.roleList.add(pai);
                    this.pagerAdapter.setCycleEnabled(false);
                }
            } else {
                // Zero roles, or three or more, are left as they are, with cycling off.
                this.pagerAdapter.setCycleEnabled(false);
            }
        } else {
            // For own roles, the add-role check on the last item prevents repeat padding. One role
            // A becomes [A, add, A, add] with cycling on. Several roles get a single add-role
            // entry appended, with cycling off.
            indexOfLastItem = this.roleList.size();
            if (!((RoleModel)this.roleList.get(indexOfLastItem - 1)).isAddRole) {
                if (this.roleList.size() == 1) {
                    orgRole1 = (Role)this.roleList.get(0);
                    pai = this.callback.createRoleModel();
                    pai.isAddRole = true;
                    this.roleList.add(pai);
                    this.roleList.add(orgRole1);
                    pai = this.callback.createRoleModel();
                    pai.isAddRole = true;
                    this.roleList.add(pai);
                    this.pagerAdapter.setCycleEnabled(true);
                } else if (this.roleList.size() > 1) {
                    pai = this.callback.createRoleModel();
                    pai.isAddRole = true;
                    this.roleList.add(pai);
                    this.pagerAdapter.setCycleEnabled(false);
                }
            }
        }

    }

    @Override
    public void setData(Object obj) {
        try {
            List<Role> roleList = (List)obj;
            if (roleList != null && roleList.size() > 0) {
                Role role = (Role)roleList.get(0);
                if (role != null && role.f_gameId == this.cardType) {
                    int childCount = this.viewPager.getChildCount();
                    boolean found = false;

                    int j;
                    // Each attached card bound to the role's id is refreshed from the stored
                    // RoleCard: its JSON is written into every matching model in roleList, and the
                    // view is rebound. found is set even when storage holds no card.
                    for(j = 0; j < childCount; ++j) {
                        View view = this.viewPager.getChildAt(j);
                        if (view != null && view instanceof BaseRoleCardView) {
                            BaseRoleCardView cardView = (BaseRoleCardView)view;
                            String bindRoleId = cardView.getRoleId();
                            if (TextUtils.equals(bindRoleId, role.f_roleId + "")) {
                                List<RoleCard> roleCardList = RoleCardStorage.getInstance().getSelectItemList("f_roleId = ?", new String[]{bindRoleId});
                                if (roleCardList != null && roleCardList.size() > 0) {
                                    RoleCard card = (RoleCard)roleCardList.get(0);
                                    if (card != null) {
                                        this.cardViewCache.clear();
                                        Iterator roleIterator = this.roleList.iterator();

                                        while(roleIterator.hasNext()) {
                                            Role item = (Role)roleIterator.next();
                                            if (TextUtils.equals(item.f_roleId + "", bindRoleId)) {
                                                ((RoleModel)item).roleCardJSon = card.f_jsonData;
                                            }
                                        }

                                        // The card is rebound with cardType, the current (possibly
                                        // padded) list size and 0.
                                        cardView.bindData(card.f_jsonData, this.cardType, this.roleList.size(), 0);
                                    }

                                }

                                found = true;
                            }
                        }
                    }

                    // If no attached card shows this role, the list is cleared and the whole
                    // fragment is rebuilt; needsReload is reset so that bindView actually runs.
                    if (!found) {
                        this.roleList.clear();
                        this.needsReload = false;
                        this.bindView();
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure, such as obj not being a list of Role, falls back to the same full
            // rebuild.
            this.roleList.clear();
            this.needsReload = false;
            this.bindView();
        }

    }

    @Override
    public void onDataUpdate(JSONObject data) {
        // Forwards the update unchanged to the data provider.
        this.dataProvider.onDataUpdate(data);
    }
}
