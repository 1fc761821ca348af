/*
 * Shows a role card screen as a list whose first three rows are header items, followed by record
 * rows fetched page by page over the network for whichever role sits at index 0 of
 * roleCardListData. bindView builds the list and adapter once, then loadRoleData refreshes the
 * role list through callback and requests the first page. Responses arrive through
 * onRequestSuccess and onRequestError and are posted to the UI thread. The adapter rows in items,
 * the role list and the paging flags are shared state; refresh, onRoleSelected and setData reset
 * the flags together before a new load.
 */
package com.tencent.gamehelper.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.RoleHeaderModel;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.netscene.EnterRoomCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.NetSceneRoleCard;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.ui.adapter.LoadingFooterItem;
import com.tencent.gamehelper.ui.contact.ContactCache;
import com.tencent.gamehelper.ui.personhomepage.RoleListCache;
import com.tencent.gamehelper.ui.rolecard.BaseRoleCardView;
import com.tencent.gamehelper.ui.rolecard.RoleCardActionListener;
import com.tencent.gamehelper.ui.rolecard.RoleCardListener;
import com.tencent.gamehelper.util.CommonUtils;
import com.tencent.gamehelper.utils.RolePropNavigator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SmobaRoleCardFragment extends BaseRoleCardFragment implements View.OnClickListener, RoleCardListener, RoleCardActionListener {
    /**
     * Display views. Every show method and showStreak checks its view for null before writing to
     * it.
     */
    View progressLayout;
    TextView streakView;
    BaseRoleCardView roleCardView;
    TextView mvpNumView;
    TextView godNumView;
    TextView heroNumView;
    TextView totalHeroNumView;
    TextView skinNumView;
    TextView totalSkinNumView;

    private long myRoleId;
    /**
     * Set to true only in loadRoleData. It switches appendResultItems to cached records and makes
     * onClick open pages through openOwnRolePage.
     */
    boolean isOwnCard = false;
    private long targetRoleId;
    private boolean initialized = false;
    /**
     * Rows backing the adapter: indices 0 to 2 are header items, then record or marker rows, with
     * an optional trailing LoadingFooterItem.
     */
    List items = new ArrayList();
    /**
     * Lets onNoMoreData show its toast only once per load; refresh, onRoleSelected and setData set
     * it back to true.
     */
    boolean endTipPending = true;
    /**
     * True while a page request is in flight, and true from the start. loadMore sends nothing
     * while it is set.
     */
    boolean requestPending = true;
    boolean reachedEnd;
    /**
     * Created lazily by loadIfReady. appendRolesFromCache points it at the role whose records are
     * listed.
     */
    ContactCache roleDataManager;
    int previewCount = 3;
    boolean hasLoaded = false;
    boolean isRefreshing = false;
    private ListView roleCardList;
    RoleCardAdapter adapter;
    /**
     * Counts page requests since the last reset. Zero makes appendResultItems treat its call as
     * the first page.
     */
    int requestCount;
    int requestOffset;
    View footerView;
    private EnterRoomCallback sceneListener = new NetSceneCallback(this);
    List pendingRoles = new ArrayList();
    /**
     * Loaded roles; index 0 is the role whose records are shown and whose JSON onClick reads.
     */
    List roleCardListData = new ArrayList();
    View.OnClickListener clickListener = new RoleCardClickListener(this);

    public SmobaRoleCardFragment(Activity activity, Context context, int type, int index) {
        super(activity, context, type, index);
    }

    @Override
    protected int getLayoutId() {
        if (this.roleId == 0) {
        }
        return R.layout.smoba_role_card_fragment_layout;
    }

    @Override
    protected void bindView() {
        // Guards against building the rows twice; setData clears it so that bindView runs again on
        // an empty role list.
        if (this.initialized) {
            return;
        }
        this.initialized = true;
        this.dataProvider.setLoadMoreEnabled(false);
        this.dataProvider.finishLoadMore();
        // callback and roleDataManager must exist before loadRoleData runs, since both are used on
        // that path.
        this.callback = new RoleListCache(this);
        this.loadIfReady();
        this.items.clear();
        FirstHeaderItem firstHeaderItem = new FirstHeaderItem(this);
        this.items.add(firstHeaderItem);
        SecondHeaderItem secondHeaderItem = new SecondHeaderItem(this);
        this.items.add(secondHeaderItem);
        ThirdHeaderItem thirdHeaderItem = new ThirdHeaderItem(this);
        this.items.add(thirdHeaderItem);
        this.roleCardList = (ListView)this.rootView.findViewById(R.id.role_card_list);
        this.roleCardList.setOnItemClickListener(new RoleItemClickListener(this));
        this.adapter = new RoleCardAdapter(this);
        this.roleCardList.setAdapter(this.adapter);
        this.progressLayout = this.rootView.findViewById(R.id.progress_layout);
        ViewGroup.LayoutParams layoutParams = this.progressLayout.getLayoutParams();
        // The progress area is sized to cardPosition.
        layoutParams.height = this.cardPosition;
        this.progressLayout.setLayoutParams(layoutParams);
        Role role = AccountMgr.getInstance().getCurrentRole();
        // 0 stands for "no current role" and is passed on to requestRoleInfo.
        this.myRoleId = role != null ? role.f_roleId : 0L;
        this.loadRoleData();
    }

    /**
     * Both branches show progress, refresh the role list and ask for the first page. The own-card
     * branch first loads cached roles, which may replace every row with a single EmptyRoleItem.
     */
    private void loadRoleData() {
        // The two ids are compared as they are; equality marks the card as own.
        if (this.userId == this.areaId) {
            this.isOwnCard = true;
            this.loadCachedRoles();
            // 0 is View.VISIBLE.
            this.progressLayout.setVisibility(0);
            this.updateRoleList();
            this.requestFirstRoleCard();
        } else {
            this.progressLayout.setVisibility(0);
            this.updateRoleList();
            this.requestFirstRoleCard();
        }
    }

    @Override
    public void refresh() {
        // Clearing these three flags makes the next appendResultItems call take its first-page
        // branch and lets the end toast show again.
        this.endTipPending = true;
        this.requestCount = 0;
        this.reachedEnd = false;
        this.updateRoleList();
        this.requestFirstRoleCard();
    }

    private void loadCachedRoles() {
        // Prefers roles already in memory, then extraData in edit mode or the callback's cache;
        // with none of these, the rows become just EmptyRoleItem, with no headers.
        if (this.roleCardListData != null && this.roleCardListData.size() > 0) {
            this.callback.loadRoleCards(this.roleCardListData, this.cardType);
        } else {
            List list = this.inEditMode ? (List)this.extraData.get(this.cardType) : this.callback.getCachedRoles(this.cardType);
            if (list != null && list.size() > 0) {
                this.roleCardListData.clear();
                this.roleCardListData.addAll(list);
                this.callback.loadRoleCards(list, this.cardType);
            } else {
                this.items.clear();
                EmptyRoleItem emptyRoleItem = new EmptyRoleItem(this);
                this.items.add(emptyRoleItem);
            }
        }
    }

    @Override
    public void updateRoleList() {
        // Three cases: roles already present are re-requested; with no roles and empty extraData
        // an empty list clears roleCardListData; otherwise roles from extraData for cardType are
        // copied in, or the current list is passed back to onRolesLoaded.
        if (this.roleCardListData != null && this.roleCardListData.size() > 0) {
            this.cacheRoleList();
            this.cacheRoleListForMode();
        } else if (this.extraData.size() <= 0) {
            this.showLoading();
            this.onRolesLoaded(new ArrayList());
        } else {
            List list = (List)this.extraData.get(this.cardType);
            if (list != null && list.size() > 0) {
                this.roleCardListData.clear();
                this.roleCardListData.addAll(list);
                this.cacheRoleList();
                this.cacheRoleListForMode();
            } else {
                this.showLoading();
                this.onRolesLoaded(this.roleCardListData);
            }
        }
    }

    private void cacheRoleList() {
        this.callback.requestRoleInfo(this.roleCardListData, this.cardType, this.myRoleId);
    }

    private void cacheRoleListForMode() {
        this.callback.requestRoleExtras(this.roleCardListData, this.cardType, this.areaId);
    }

    final void requestFirstRoleCard() {
        // Does nothing with no roles. The id goes through as decimal text, for example 12345
        // becomes "12345", with a null result so that the general branch runs.
        if (this.roleCardListData != null && this.roleCardListData.size() > 0) {
            RoleModel roleModel = (RoleModel)this.roleCardListData.get(0);
            if (roleModel != null) {
                this.appendResultItems("" + roleModel.f_roleId, null);
            }
        }
    }

    @Override
    public void setTitle(String text) {
        this.updateRoleList();
    }

    private void appendResultItems(String roleIdText, Object result) {
        // Each marker result resets the rows to the headers plus that marker alone. For any other
        // result, the first branch runs when requestCount is 0 and reachedEnd is false: the count
        // goes to 1, rows are trimmed unless load-more is running, and the page at offset 0 is
        // sent. A later call with no request pending rebuilds the rows from roleDataManager's
        // records. With a request pending, only the adapter is notified.
        if (result instanceof NoBattleRecordItem) {
            this.resetToPlaceholders();
            this.items.add(new NoBattleRecordItem(this));
            this.adapter.notifyDataSetChanged();
        } else if (result instanceof NoMoreRecordItem) {
            this.resetToPlaceholders();
            this.items.add(new NoMoreRecordItem(this));
            this.adapter.notifyDataSetChanged();
        } else {
            if (this.requestCount == 0 && !this.reachedEnd) {
                ++this.requestCount;
                this.reachedEnd = false;
                if (!this.dataProvider.isLoadingMore()) {
                    this.resetToPlaceholders();
                }
                // An own card shows cached records at once while the request runs; any other card
                // shows a loading footer instead.
                if (this.isOwnCard) {
                    this.appendRolesFromCache(roleIdText);
                } else if (!this.dataProvider.isLoadingMore()) {
                    this.addLoadingFooter();
                }
                this.requestRoleCardPage(roleIdText, 0);
            } else if (!this.requestPending) {
                this.resetToPlaceholders();
                List list = this.roleDataManager.getRecords();
                if (list != null && list.size() > 0) {
                    this.items.addAll(this.roleDataManager.getRecords());
                } else {
                    // An empty record list shows the no-record row rather than bare headers.
                    this.items.add(new NoBattleRecordItem(this));
                }
            }
            this.adapter.notifyDataSetChanged();
        }
    }

    private void appendRolesFromCache(String roleIdText) {
        // The role id must be set before the cache is read so that the cached records belong to
        // this role; an unparseable id gets whatever parseLong returns.
        this.roleDataManager.setRoleId(CommonUtils.parseLong(roleIdText));
        List list = this.roleDataManager.getCachedRecords();
        if (list != null && list.size() > 0) {
            this.items.addAll(this.roleDataManager.getCachedRecords());
        } else {
            this.addLoadingFooter();
        }
    }

    private void addLoadingFooter() {
        // The footer is added only to a non-empty list whose last row is not already a footer, so
        // it is never doubled and never stands alone.
        if (this.items != null && this.items.size() > 0 && !(this.items.get(this.items.size() - 1) instanceof LoadingFooterItem)) {
            LoadingFooterItem loadingFooterItem = new LoadingFooterItem();
            this.items.add(loadingFooterItem);
            this.adapter.notifyDataSetChanged();
        }
    }

    final void removeLoadingFooter() {
        // Removes the footer only when it is the last row; other rows are left untouched.
        if (this.items == null || this.items.size() == 0) {
            return;
        }
        Object object = this.items.get(this.items.size() - 1);
        if (object instanceof LoadingFooterItem) {
            this.items.remove(object);
            this.adapter.notifyDataSetChanged();
        }
    }

    // Keeps only the three header rows at the top of the list.
    private void resetToPlaceholders() {
        // With fewer than three rows, for example the single EmptyRoleItem left by
        // loadCachedRoles, fresh header items are built. Otherwise the first three existing
        // objects are reused, and the adapter is not notified here.
        ArrayList headers = new ArrayList();
        if (this.items.size() < 3) {
            FirstHeaderItem firstHeaderItem = new FirstHeaderItem(this);
            headers.add(firstHeaderItem);
            SecondHeaderItem secondHeaderItem = new SecondHeaderItem(this);
            headers.add(secondHeaderItem);
            ThirdHeaderItem thirdHeaderItem = new ThirdHeaderItem(this);
            headers.add(thirdHeaderItem);
        } else {
            for (int i = 0; i < 3; ++i) {
                headers.add(this.items.get(i));
            }
        }
        this.items.clear();
        this.items.addAll(headers);
    }

    private void requestRoleCardPage(String roleIdText, int offset) {
        // targetRoleId records which role the pending response belongs to. requestPending is set
        // before the send, so loadMore cannot send again until the result is handled.
        this.targetRoleId = CommonUtils.parseLong(roleIdText);
        this.requestPending = true;
        NetSceneRoleCard netSceneRoleCard = new NetSceneRoleCard(this.targetRoleId, offset, 2);
        netSceneRoleCard.setCallback(this.sceneListener);
        NetSceneQueue.getInstance().send(netSceneRoleCard);
    }

    public ContactCache loadIfReady() {
        // Double-checked creation under the class lock; every later call returns the same
        // instance.
        if (this.roleDataManager == null) {
            synchronized (ContactCache.class) {
                if (this.roleDataManager == null) {
                    this.roleDataManager = new ContactCache();
                }
            }
        }
        return this.roleDataManager;
    }

    @Override
    public void onNoMoreData() {
        // Acts only after the last page is reached and only once, because the flag is cleared. The
        // toast uses duration 0, Toast.LENGTH_SHORT.
        if (this.reachedEnd && this.endTipPending) {
            this.endTipPending = false;
            this.dataProvider.finishLoadMore();
            Toast.makeText(this.context, "\u6ca1\u6709\u66f4\u591a\u6218\u7ee9\u4e86", 0).show();
        }
    }

    @Override
    public void loadMore() {
        // Skips the request when the end has been reached or a request is in flight. The count is
        // raised so that appendResultItems will not treat the coming result as a first page.
        if (!this.reachedEnd && !this.requestPending) {
            this.dataProvider.startLoadMore();
            this.requestPending = true;
            ++this.requestCount;
            Role role = (Role)this.roleCardListData.get(0);
            if (role != null) {
                // Pages continue from requestOffset for the role at index 0.
                this.requestRoleCardPage("" + role.f_roleId, this.requestOffset);
            }
        }
    }

    @Override
    public void onRoleSelected(Object item, int position) {
        if (this.roleCardListData != null && this.roleCardListData.size() > 0) {
            // A header row opens role management for cardType. Any other row swaps the chosen role
            // into index 0 and reloads with reset paging flags.
            if (item instanceof RoleHeaderModel) {
                Intent intent = new Intent(this.context, RoleManageActivity.class);
                intent.putExtra("current_gameId", this.cardType);
                this.context.startActivity(intent);
                GameStatReporter.reportEvent21519(this.cardType);
            } else {
                this.dataProvider.resetLoadMore();
                // List position maps to roleCardListData index position + 1, because index 0 holds
                // the current role. Example: position 0 selects index 1, which then trades places
                // with index 0.
                RoleModel selectedRole = (RoleModel)this.roleCardListData.get(position + 1);
                RoleModel currentRole = (RoleModel)this.roleCardListData.get(0);
                this.roleCardListData.set(position + 1, currentRole);
                this.roleCardListData.set(0, selectedRole);
                this.targetRoleId = selectedRole.f_roleId;
                this.requestCount = 0;
                this.reachedEnd = false;
                this.endTipPending = true;
                this.loadRoleData();
            }
        }
    }

    private void showStreak(String response) {
        if (this.streakView != null) {
            try {
                JSONObject data = new JSONObject(response).getJSONObject("data");
                int winStreak = data.optInt("straightWin");
                int loseStreak = data.optInt("straightLose");
                // A win streak takes priority over a lose streak. Counts below 10 get a leading
                // space, so 7 is shown as " 7" while 12 stays "12". With neither streak the view
                // is hidden with 8, View.GONE.
                if (winStreak > 0) {
                    this.streakView.setTextColor(Color.parseColor("#f95a08"));
                    if (winStreak < 10) {
                        this.streakView.setText(" " + winStreak);
                    } else {
                        this.streakView.setText("" + winStreak);
                    }
                    this.streakView.setVisibility(0);
                    this.streakView.setBackgroundResource(R.drawable.win_streak);
                } else if (loseStreak > 0) {
                    this.streakView.setTextColor(Color.parseColor("#353329"));
                    if (loseStreak < 10) {
                        this.streakView.setText(" " + loseStreak);
                    } else {
                        this.streakView.setText("" + loseStreak);
                    }
                    this.streakView.setVisibility(0);
                    this.streakView.setBackgroundResource(R.drawable.fail_streak);
                } else {
                    this.streakView.setVisibility(8);
                }
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void onProfileUpdate(JSONObject profile) {
        this.dataProvider.updateProfile(profile);
    }

    @Override
    public void setData(Object object) {
        // Works on a copy of the roles, so the reordering never touches roleCardListData directly.
        // With no roles the fragment rebuilds itself through bindView.
        this.dataProvider.resetLoadMore();
        ArrayList roles = new ArrayList();
        roles.addAll(this.roleCardListData);
        if (roles.size() <= 0) {
            this.initialized = false;
            this.roleCardListData.clear();
            this.bindView();
        } else {
            List sorted = this.callback.reorderRoles(roles, this.cardType);
            if (sorted == null || sorted.size() <= 0) {
                return;
            }
            Role first = (Role)sorted.get(0);
            Role current = (Role)this.roleCardListData.get(0);
            if (current == null || first == null) {
                return;
            }
            // If the first role is unchanged only the order is updated. Otherwise the paging flags
            // are reset and role info is requested for the new order.
            if (first.f_roleId == current.f_roleId) {
                this.onRolesLoaded(sorted);
            } else {
                this.ensurePlaceholders();
                this.endTipPending = true;
                this.requestCount = 0;
                this.reachedEnd = false;
                this.callback.requestRoleInfo(sorted, this.cardType, this.myRoleId);
            }
        }
    }

    @Override
    public void onRolesLoaded(List list) {
        // The copy is taken before clearing, so passing roleCardListData itself, as updateRoleList
        // does, keeps its contents instead of emptying them.
        ArrayList copy = new ArrayList();
        copy.addAll(list);
        this.roleCardListData.clear();
        this.roleCardListData.addAll(copy);
        // The view refresh runs on the UI thread, since this may be called from a background
        // callback.
        this.activity.runOnUiThread(new RefreshRunnable(this));
    }

    final void showMvpStats(String response) {
        try {
            // optString yields "" for a missing key, and empty values are skipped, so absent
            // counts leave the old text in place.
            JSONObject data = new JSONObject(response).getJSONObject("data");
            String mvpNum = data.optString("mvpNum");
            String godNum = data.optString("godNum");
            if (!TextUtils.isEmpty(mvpNum) && this.mvpNumView != null) {
                this.mvpNumView.setText(mvpNum);
            }
            if (!TextUtils.isEmpty(godNum) && this.godNumView != null) {
                this.godNumView.setText(godNum);
            }
        }
        catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    final void showHeroStats(String response) {
        try {
            // Same rule as showMvpStats: each of the four counts updates its view only when
            // present and the view exists.
            JSONObject data = new JSONObject(response).getJSONObject("data");
            String heroNum = data.optString("heroNum");
            String totalHeroNum = data.optString("totalHeroNum");
            String skinNum = data.optString("skinNum");
            String totalSkinNum = data.optString("totalSkinNum");
            if (!TextUtils.isEmpty(heroNum) && this.heroNumView != null) {
                this.heroNumView.setText(heroNum);
            }
            if (!TextUtils.isEmpty(totalHeroNum) && this.totalHeroNumView != null) {
                this.totalHeroNumView.setText(totalHeroNum);
            }
            if (!TextUtils.isEmpty(skinNum) && this.skinNumView != null) {
                this.skinNumView.setText(skinNum);
            }
            if (!TextUtils.isEmpty(totalSkinNum) && this.totalSkinNumView != null) {
                this.totalSkinNumView.setText(totalSkinNum);
            }
        }
        catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    @Override
    public void showLoading() {
        this.dataProvider.showLoadingView();
    }

    @Override
    public void onRequestSuccess(int resultCode, int errorCode, String message, JSONObject response, Object extra) {
        // Network callbacks may come off the UI thread, so the results are carried into a runnable
        // posted on the UI thread.
        this.activity.runOnUiThread(new RequestSuccessRunnable(this, response, resultCode, errorCode, message));
    }

    @Override
    public void onRequestProgress(int resultCode, int errorCode, String message, JSONObject response, Object extra) {
    }

    @Override
    public void onRequestError(int resultCode, int errorCode, String message, JSONObject response, Object extra) {
        this.activity.runOnUiThread(new RequestErrorRunnable(this, resultCode, errorCode, response, message));
    }

    private void ensurePlaceholders() {
        // Unlike resetToPlaceholders, this leaves any list with three or more rows untouched and
        // notifies the adapter itself.
        if (this.items.size() < 3) {
            ArrayList headers = new ArrayList();
            FirstHeaderItem firstHeaderItem = new FirstHeaderItem(this);
            headers.add(firstHeaderItem);
            SecondHeaderItem secondHeaderItem = new SecondHeaderItem(this);
            headers.add(secondHeaderItem);
            ThirdHeaderItem thirdHeaderItem = new ThirdHeaderItem(this);
            headers.add(thirdHeaderItem);
            this.items.clear();
            this.items.addAll(headers);
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        Object object;
        switch (view.getId()) {
            case R.id.binding_role_btn: {
                object = new Intent(this.context, RoleManageActivity.class);
                ((Intent)object).putExtra("current_gameId", this.cardType);
                this.context.startActivity((Intent)object);
                break;
            }
            case R.id.left_prop_card: {
                if (this.roleCardListData.size() <= 0) break;
                RoleModel roleModel = (RoleModel)this.roleCardListData.get(0);
                object = roleModel.extraData;
                String roleCardJson = roleModel.roleCardJSon;
                try {
                    JSONObject cardJson = new JSONObject(roleCardJson);
                    JSONObject extraJson = new JSONObject((String)object).optJSONObject("data");
                    // The object variable is reused: first the raw extra JSON string, then the URL
                    // passed on, which stays "" when "data" is missing.
                    object = "";
                    if (extraJson != null) {
                        object = extraJson.optString("heroUrl");
                    }
                    // An own card opens through openOwnRolePage with cardType, and the break skips
                    // the generic page.
                    if (this.isOwnCard) {
                        RolePropNavigator.openOwnRolePage(this.cardType, cardJson, (String)object);
                        break;
                    }
                    RolePropNavigator.openRolePage(cardJson, (String)object);
                }
                catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
                break;
            }
            case R.id.right_prop_card: {
                if (this.roleCardListData.size() <= 0) break;
                RoleModel roleModel = (RoleModel)this.roleCardListData.get(0);
                object = roleModel.extraData;
                String roleCardJson = roleModel.roleCardJSon;
                try {
                    JSONObject cardJson = new JSONObject(roleCardJson);
                    JSONObject extraJson = new JSONObject((String)object).optJSONObject("data");
                    object = "";
                    if (extraJson != null) {
                        object = extraJson.optString("skinUrl");
                    }
                    if (this.isOwnCard) {
                        RolePropNavigator.openOwnRolePage(this.cardType, cardJson, (String)object);
                        break;
                    }
                    RolePropNavigator.openRolePage(cardJson, (String)object);
                }
                catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
                break;
            }
            case R.id.honor_msg_layout: {
                if (this.roleCardListData.size() <= 0) break;
                String roleCardJson = ((RoleModel)this.roleCardListData.get(0)).roleCardJSon;
                try {
                    JSONObject cardJson = new JSONObject(roleCardJson);
                    JSONObject dataJson = cardJson.optJSONObject("data");
                    object = "";
                    if (dataJson != null) {
                        object = dataJson.optString("abilityUrl");
                    }
                    if (this.isOwnCard) {
                        RolePropNavigator.openOwnRolePage(this.cardType, cardJson, (String)object);
                        break;
                    }
                    RolePropNavigator.openRolePage(cardJson, (String)object);
                }
                catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
                break;
            }
        }
    }
}
