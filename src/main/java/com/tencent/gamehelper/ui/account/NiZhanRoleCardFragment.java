/*
 * Shows one game's role card as a list: three fixed rows (header, stats, toolbar) come first, and
 * battle records, cached or paged in over the network, follow them. initView builds the three rows
 * and the adapter, then refreshRoleCard loads the role list and asks for battles of the role at
 * index 0 of roles. The shared list items feeds cardAdapter, and battle rows or a status row
 * (loading, empty, no more) are put after the first three entries. Scene results arrive in
 * onSceneEnd and are posted to the UI thread. onRoleSelected moves the chosen role to index 0 and
 * restarts paging, because every battle, prop-card and click path reads roles.get(0) as the
 * current role.
 */
package com.tencent.gamehelper.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.HomePagePlayGameInfo;
import com.tencent.gamehelper.entity.RoleHeaderModel;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.utils.DensityUtils;
import com.tencent.gamehelper.util.CommonUtils;
import com.tencent.gamehelper.utils.RolePropNavigator;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.netscene.EnterRoomCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.RoleBattleScene;
import com.tencent.gamehelper.ui.adapter.LoadingFooterItem;
import com.tencent.gamehelper.ui.contact.ContactCache;
import com.tencent.gamehelper.ui.personhomepage.RoleListCache;
import com.tencent.gamehelper.ui.rolecard.BaseRoleCardView;
import com.tencent.gamehelper.ui.rolecard.RoleCardActionListener;
import com.tencent.gamehelper.ui.rolecard.RoleCardListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click, role-card and role-card-action listener, and passes itself to each list
 * item, the adapter and the runnables it creates.
 */
public class NiZhanRoleCardFragment extends BaseRoleCardFragment implements View.OnClickListener, RoleCardListener, RoleCardActionListener {

    View emptyView;
    /**
     * Battle page counter. A value of 0 with finished false sends updateBattleItems down its
     * first-page path, which then raises it to 1; onLoadMore raises it once per extra page.
     */
    int pageIndex;
    /**
     * Filled by updateStreak, which does nothing while this is null.
     */
    TextView streakView;
    BaseRoleCardView roleCardView;
    TextView toolCountView;
    TextView toolLabelView;
    TextView achCountView;
    TextView achTotalView;
    View achievementView;
    View achHintView;
    ContactCache friendCache;

    /**
     * Cleared by reload, onRoleSelected and onRoleDataChanged. onLoadMore refuses to page while it
     * is true, and onReachEnd only acts once it is true.
     */
    boolean finished;

    RoleCardAdapter cardAdapter;

    private ListView cardListView;
    private long currentRoleId;

    /**
     * One-shot guard so the end-of-list toast and stopLoadMore run once per load cycle; it is set
     * back to true whenever paging restarts.
     */
    boolean canLoadMore = true;
    /**
     * Starts true and is set true by requestBattles and onLoadMore. While true, onLoadMore returns
     * early and updateBattleItems skips refilling from friendCache.
     */
    boolean loading = true;
    /**
     * Request type used by onLoadMore; the first page always goes out with type 0 instead.
     */
    int requestType = 0;

    /**
     * Set in refreshRoleCard when userId equals areaId. It decides whether the first page reads
     * cached battles and whether prop-card clicks use the self URL opener.
     */
    boolean isSelf = false;
    private boolean initialized = false;

    int pageSize = 3;
    /**
     * Rows for cardAdapter. Indices 0 to 2 hold the header, stats and toolbar items whenever
     * keepHeaderItems or resetHeaderItems has run; later entries are battle data or one status
     * item.
     */
    List items = new ArrayList();
    List cachedItems = new ArrayList();
    /**
     * Roles for this card. Index 0 is the role whose battles and prop links are shown, so any
     * reordering must keep the current role there.
     */
    List roles = new ArrayList();
    /**
     * Id of AccountMgr's current role taken in initView, or 0 when there is none; it is passed to
     * callback.selectRole.
     */
    private long selectedRoleId;
    /**
     * A single callback instance is shared by every RoleBattleScene this fragment sends.
     */
    private EnterRoomCallback sceneCallback = new RoleBattleCallback(this);
    View progressLayout;
    View.OnClickListener clickListener = new CardClickListener(this);

    public NiZhanRoleCardFragment(Activity activity, Context context, int gameId, int position) {
        super(activity, context, gameId, position);
    }

    @Override
    protected int getLayoutId() {
        if (roleId == 0) {
        }
        return R.layout.nizhan_role_card_fragment_layout;
    }

    /**
     * Runs its body once until initialized is cleared; onRoleDataChanged clears it to rebuild from
     * scratch when no roles were held.
     */
    @Override
    protected void initView() {
        if (initialized) {
            return;
        }
        initialized = true;
        dataProvider.setLoading(false);
        dataProvider.stopLoadMore();

        // A new RoleListCache is bound to this fragment on each run. loadSelfRoles, loadRoles and
        // onRoleDataChanged call it, so it must be set before refreshRoleCard below.
        callback = new RoleListCache(this);
        // friendCache must exist before updateBattleItems or showCachedBattles dereference it.
        loadIfReady();
        // The three fixed rows go in first, in this order, because keepHeaderItems copies back
        // exactly the first three entries.
        items.clear();
        RoleInfoHeaderItem headerItem = new RoleInfoHeaderItem(this);
        items.add(headerItem);
        RoleStatsItem statsItem = new RoleStatsItem(this);
        items.add(statsItem);
        RoleToolbarItem toolbarItem = new RoleToolbarItem(this);
        items.add(toolbarItem);
        cardListView = (ListView) rootView.findViewById(R.id.role_card_list);
        cardListView.setOnItemClickListener(new RoleCardItemClickListener(this));
        cardAdapter = new RoleCardAdapter(this);
        cardListView.setAdapter(cardAdapter);
        progressLayout = rootView.findViewById(R.id.progress_layout);
        ViewGroup.LayoutParams layoutParams = progressLayout.getLayoutParams();
        // The progress area's height is set to cardPosition before it is made visible in
        // refreshRoleCard.
        layoutParams.height = cardPosition;
        progressLayout.setLayoutParams(layoutParams);
        Role currentRole = AccountMgr.getInstance().getCurrentRole();
        // For example, a current role with f_roleId 42 gives 42, and no current role gives 0.
        selectedRoleId = currentRole == null ? 0 : currentRole.f_roleId;
        refreshRoleCard();
    }

    /**
     * Both branches show the progress layout, load roles and request battles for roles.get(0). The
     * self branch first sets isSelf and runs loadSelfRoles, so roles may already be filled when
     * loadRoles runs.
     */
    private void refreshRoleCard() {
        if (userId == areaId) {
            isSelf = true;
            loadSelfRoles();
            progressLayout.setVisibility(View.VISIBLE);
            loadRoles();
            requestCurrentRoleBattles();

        } else {
            progressLayout.setVisibility(View.VISIBLE);
            loadRoles();
            requestCurrentRoleBattles();
        }
    }

    @Override
    public void reload() {
        // Restoring these three values makes the next updateBattleItems call take the first-page
        // path again.
        canLoadMore = true;
        pageIndex = 0;
        finished = false;
        loadRoles();
        requestCurrentRoleBattles();
    }

    /**
     * With roles already held, they are reapplied through the callback. Otherwise the list comes
     * from extraData in edit mode or from the callback. If neither has any, items is replaced by a
     * single NoRoleDataItem, and keepHeaderItems later rebuilds fresh header rows because the size
     * is below three.
     */
    private void loadSelfRoles() {
        List list = null;
        if (roles != null && roles.size() > 0) {
            callback.applyRoles(roles, cardType);
        } else {
            if (inEditMode) {
                list = (List) extraData.get(cardType);
            } else {
                list = callback.getRoles(cardType);
            }
            if (list != null && list.size() > 0) {
                callback.applyRoles(list, cardType);
                roles.clear();
                roles.addAll(list);
            } else {
                items.clear();
                NoRoleDataItem item = new NoRoleDataItem(this);
                items.add(item);
            }
        }
    }

    /**
     * Uses the held roles if any. If there are none and extraData is empty, it shows the empty
     * state and passes an empty list to onRolesLoaded, which clears roles. A missing or empty list
     * for cardType in extraData also ends in the empty state.
     */
    @Override
    public void loadRoles() {
        if (roles != null && roles.size() > 0) {
            callback.selectRole(roles, cardType, selectedRoleId);
        } else {
            if (0 >= extraData.size()) {
                showNoRole();
                onRolesLoaded(new ArrayList());
                return;
            }
            List list = (List) extraData.get(cardType);
            if (list != null && list.size() > 0) {
                roles.clear();
                roles.addAll(list);
                callback.selectRole(roles, cardType, selectedRoleId);

            } else {
                showNoRole();
                onRolesLoaded(roles);
            }

        }
    }

    /**
     * Does nothing when roles is empty. For a role with f_roleId 123 it passes "123" and a null
     * object, so updateBattleItems skips both status branches.
     */
    final void requestCurrentRoleBattles() {
        if (roles != null && roles.size() > 0) {
            RoleModel model = (RoleModel) roles.get(0);
            if (model != null) {
                String roleId = "" + model.f_roleId;
                updateBattleItems(roleId, null);
            }
        }
    }

    @Override
    public void onRoleChanged(String roleId) {
        loadRoles();
    }

    /**
     * Has three paths. An EmptyBattleItem marker leaves header plus empty row. A NoMoreBattlesItem
     * marker leaves header plus no-more row, unless the last row is already a battle, in which
     * case nothing changes. With any other object it either starts the first page or, once loading
     * is false, rebuilds the rows from friendCache.
     */
    private void updateBattleItems(String roleId, Object object) {
        if (object instanceof EmptyBattleItem) {
            keepHeaderItems();
            EmptyBattleItem item = new EmptyBattleItem(this);
            items.add(item);
            cardAdapter.notifyDataSetChanged();
            return;
        } else if (object instanceof NoMoreBattlesItem) {
            int size = items.size();
            // When battles are already listed, the no-more marker is not added and the list is
            // left as it is.
            if (size <= 0 || !(items.get(size - 1) instanceof HomePagePlayGameInfo)) {
                keepHeaderItems();
                NoMoreBattlesItem item = new NoMoreBattlesItem(this);
                items.add(item);
                cardAdapter.notifyDataSetChanged();
            }
            return;
        }
        // The value is read before the increment below, so the check uses the page as it was on
        // entry.
        int pageIndex = this.pageIndex;
        if (pageIndex == 0 && !finished) {
            this.pageIndex++;
            finished = false;
            // Trimming is skipped while dataProvider reports a refresh, so the current rows stay
            // until new ones replace them.
            if (!dataProvider.isRefreshing()) {
                keepHeaderItems();
            }
            // For self, cached battles fill the list right away, with a loading footer only when
            // the cache is empty. For others, a footer is added at once.
            if (isSelf) {
                showCachedBattles(roleId);
            } else {
                if (!dataProvider.isRefreshing()) {
                    addLoadingFooter();
                }
            }
            // The first page is always requested with type 0.
            requestBattles(roleId, 0);
        } else if (!loading) {
            keepHeaderItems();
            // Fetched battles replace everything after the header. An empty or null result shows
            // an EmptyBattleItem instead.
            List list = friendCache.getBattles();
            if (list != null && list.size() > 0) {
                items.addAll(friendCache.getBattles());
            } else {
                EmptyBattleItem item = new EmptyBattleItem(this);
                items.add(item);
            }

        }
        cardAdapter.notifyDataSetChanged();

    }

    /**
     * Adds at most one footer: nothing happens if the last row already is one, and nothing is
     * added to an empty list.
     */
    private void addLoadingFooter() {
        if (items != null && items.size() > 0) {
            if (!(items.get(items.size() - 1) instanceof LoadingFooterItem)) {
                LoadingFooterItem loadingFooterItem = new LoadingFooterItem();
                items.add(loadingFooterItem);
                cardAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes the footer only when it is the last row; a footer anywhere else stays.
     */
    final void removeLoadingFooter() {
        if (items == null || items.size() == 0) {
            return;
        }
        Object item = items.get(items.size() - 1);
        if (item instanceof LoadingFooterItem) {
            items.remove(item);
            cardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The role id is parsed and set on the cache before it is read, so the cached battles belong
     * to that role.
     */
    private void showCachedBattles(String roleId) {
        friendCache.setRoleId(CommonUtils.parseLong(roleId));
        List list = friendCache.getCachedBattles();
        if (list != null && list.size() > 0) {
            items.addAll(friendCache.getCachedBattles());
        } else {
            addLoadingFooter();
        }
    }

    /**
     * Trims items to its first three entries, which are taken as the header rows. With fewer than
     * three, for example a lone NoRoleDataItem, three new header rows are made. Callers notify the
     * adapter themselves.
     */
    private void keepHeaderItems() {
        List temp = new ArrayList();
        if (items.size() < 3) {
            RoleInfoHeaderItem headerItem = new RoleInfoHeaderItem(this);
            temp.add(headerItem);
            RoleStatsItem statsItem = new RoleStatsItem(this);
            temp.add(statsItem);
            RoleToolbarItem toolbarItem = new RoleToolbarItem(this);
            temp.add(toolbarItem);
        } else {
            for (int i = 0; i < 3; i++) {
                temp.add(items.get(i));
            }
        }
        items.clear();
        items.addAll(temp);
    }

    /**
     * Records the role as currentRoleId and sets loading before sending, so onLoadMore cannot
     * start a second request in the meantime. Results come back through sceneCallback.
     */
    private void requestBattles(String roleId, int requestType) {

        currentRoleId = CommonUtils.parseLong(roleId);
        loading = true;
        RoleBattleScene scene = new RoleBattleScene(currentRoleId, requestType);
        scene.setCallback(sceneCallback);
        NetSceneQueue.getInstance().send(scene);

    }

    /**
     * Returns the same ContactCache on every later call; initView calls it before any battle path
     * reads friendCache.
     */
    public ContactCache loadIfReady() {
        // Creates the cache lazily, only once
        if (friendCache == null) {
            synchronized (ContactCache.class) {
                if (friendCache == null) {
                    friendCache = new ContactCache();
                }
            }
        }
        return friendCache;
    }

    /**
     * Acts only after finished is true and only once: the first call shows the toast and stops
     * load-more, and later calls return until canLoadMore is reset.
     */
    @Override
    public void onReachEnd() {
        if (!finished) {
            return;
        }

        if (!canLoadMore) {
            return;
        }
        canLoadMore = false;
        dataProvider.stopLoadMore();
        Toast.makeText(context, "没有更多战绩了", Toast.LENGTH_SHORT).show();
    }

    /**
     * Needs a non-empty roles list, since it reads index 0. Each call advances pageIndex by one
     * and requests with the current requestType.
     */
    @Override
    public void onLoadMore() {
        if (finished || loading) {
            return;
        }

        dataProvider.startLoadMore();
        loading = true;
        pageIndex++;
        Role role = (Role) roles.get(0);
        if (role != null) {
            String roleId = "" + role.f_roleId;
            requestBattles(roleId, requestType);
        }
    }

    /**
     * Parses item.statsJson as an array of {type, value} objects and fills the three display slots
     * in array order. The isWin flag picks one color and icon set for all three slots.
     */
    final void bindBattleStats(HomePagePlayGameInfo item, TextView label1, TextView label2, TextView label3, TextView data1, TextView data2, TextView data3, boolean isWin) {
        int color;
        int killIcon;
        int deadIcon;
        int scoreIcon;
        int timeIcon;
        int hurtIcon;

        if (isWin) {
            color = Color.parseColor("#62aae4");
            killIcon = R.drawable.nz_win_kill;
            deadIcon = R.drawable.nz_win_die;
            scoreIcon = R.drawable.nz_win_score;
            timeIcon = R.drawable.nz_win_time;
            hurtIcon = R.drawable.nz_win_hurt;
        } else {
            color = Color.parseColor("#f96250");
            killIcon = R.drawable.nz_fail_kill;
            deadIcon = R.drawable.nz_fail_die;
            scoreIcon = R.drawable.nz_fail_score;
            timeIcon = R.drawable.nz_fail_time;
            hurtIcon = R.drawable.nz_fail_hurt;
        }
        String statsJson = item.statsJson;
        try {
            // Malformed JSON throws JSONException, which is caught at the end, and slots not
            // reached before the failure keep their previous content.
            JSONArray jsonArray = new JSONArray(statsJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                int type = jsonObject.optInt("type");
                String value = jsonObject.optString("value");
                String name = "";
                Drawable drawable = null;
                boolean spanText = false;
                // Stays null except for types 5 and 6; the slot code uses it only when spanText is
                // also true.
                master.flame.danmaku.danmaku.c.g danmakuText = null;
                switch (type) {
                    // Type 1 is the only one shown with a text label instead of an icon. Types not
                    // listed leave no icon and no label, so only the raw value is set.
                    case 1:
                        drawable = null;
                        name = "KD";
                        spanText = false;
                        break;
                    case 2:
                        drawable = getResources().getDrawable(killIcon);
                        name = "";
                        spanText = false;
                        break;
                    case 3:
                        drawable = getResources().getDrawable(deadIcon);
                        name = "";
                        spanText = false;
                        break;
                    case 4:
                        drawable = getResources().getDrawable(scoreIcon);
                        name = "";
                        spanText = false;
                        break;
                    case 5:
                        drawable = getResources().getDrawable(timeIcon);
                        name = "";
                        spanText = true;
                        // value must be empty (0) or an int of seconds; Integer.parseInt throws
                        // NumberFormatException otherwise, which is not a JSONException. Example:
                        // 125 gives mins 2, seconds 5. 60 gives mins 1, seconds 0, so the seconds
                        // part is skipped. 0 appends nothing.
                        int duration = TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
                        int mins = 0;
                        int seconds = 0;
                        if (duration >= 60) {
                            mins = duration / 60;
                            seconds = duration - (mins * 60);
                        } else {
                            mins = 0;
                            seconds = duration;
                        }

                        int largeTextSize = (int) getResources().getDimension(R.dimen.textsize_20px);
                        int smallTextSize = (int) getResources().getDimension(R.dimen.textsize_16px);
                        danmakuText = new master.flame.danmaku.danmaku.c.g();
                        if (mins > 0) {
                            danmakuText.a(mins + "", largeTextSize, color, 0);
                            danmakuText.a("分", smallTextSize, color, 0);
                        }
                        if (seconds > 0) {
                            danmakuText.a(seconds + "", largeTextSize, color, 0);
                            danmakuText.a("秒", smallTextSize, color, 0);
                        }
                        break;
                    case 6:
                        drawable = getResources().getDrawable(timeIcon);
                        name = "";
                        spanText = true;
                        // Parsed and formatted exactly as type 5 above, with the same icon.
                        int duration1 = TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
                        int mins1 = 0;
                        int seconds1 = 0;
                        if (duration1 >= 60) {
                            mins1 = duration1 / 60;
                            seconds1 = duration1 - (mins1 * 60);
                        } else {
                            mins1 = 0;
                            seconds1 = duration1;
                        }

                        int largeTextSize1 = (int) getResources().getDimension(R.dimen.textsize_20px);
                        int smallTextSize1 = (int) getResources().getDimension(R.dimen.textsize_16px);
                        danmakuText = new master.flame.danmaku.danmaku.c.g();
                        if (mins1 > 0) {
                            danmakuText.a(mins1 + "", largeTextSize1, color, 0);
                            danmakuText.a("分", smallTextSize1, color, 0);
                        }
                        if (seconds1 > 0) {
                            danmakuText.a(seconds1 + "", largeTextSize1, color, 0);
                            danmakuText.a("秒", smallTextSize1, color, 0);
                        }
                        break;
                    case 7:
                        // spanText keeps its false initial value here, so the raw value text is
                        // shown.
                        drawable = getResources().getDrawable(hurtIcon);
                        name = "";
                        break;
                }
                // Entries map to slots by position, not by type, and entries after the third are
                // ignored. An empty value hides its slot but leaves its label as it was.
                if (i == 0) {
                    if (TextUtils.isEmpty(value)) {
                        data1.setVisibility(View.GONE);
                    } else {
                        data1.setVisibility(View.VISIBLE);
                        if (spanText && danmakuText != null) {
                            danmakuText.a(data1);
                        } else {
                            data1.setText(value);
                        }
                        data1.setTextColor(color);
                        // An icon takes the place of the label, so the label is hidden. The bounds
                        // must be set because setCompoundDrawables draws nothing without them.
                        if (drawable != null) {
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                    drawable.getMinimumHeight());
                            data1.setCompoundDrawables(drawable, null, null, null);
                            label1.setVisibility(View.GONE);
                        } else if (!TextUtils.isEmpty(name)) {
                            data1.setCompoundDrawables(null, null, null, null);
                            label1.setVisibility(View.VISIBLE);
                            label1.setText(name);
                            label1.setTextColor(color);
                        }
                    }
                } else if (i == 1) {
                    if (TextUtils.isEmpty(value)) {
                        data2.setVisibility(View.GONE);
                    } else {
                        data2.setVisibility(View.VISIBLE);
                        if (spanText && danmakuText != null) {
                            danmakuText.a(data2);
                        } else {
                            data2.setText(value);
                        }
                        data2.setTextColor(color);
                        if (drawable != null) {
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                    drawable.getMinimumHeight());
                            data2.setCompoundDrawables(drawable, null, null, null);
                            label2.setVisibility(View.GONE);
                        } else if (!TextUtils.isEmpty(name)) {
                            data2.setCompoundDrawables(null, null, null, null);
                            label2.setVisibility(View.VISIBLE);
                            label2.setText(name);
                            label2.setTextColor(color);
                        }
                    }
                } else if (i == 2) {
                    if (TextUtils.isEmpty(value)) {
                        data3.setVisibility(View.GONE);
                    } else {
                        data3.setVisibility(View.VISIBLE);
                        if (spanText && danmakuText != null) {
                            danmakuText.a(data3);
                        } else {
                            data3.setText(value);
                        }
                        data3.setTextColor(color);
                        if (drawable != null) {
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                    drawable.getMinimumHeight());
                            data3.setCompoundDrawables(drawable, null, null, null);
                            label3.setVisibility(View.GONE);
                        } else if (!TextUtils.isEmpty(name)) {
                            data3.setCompoundDrawables(null, null, null, null);
                            label3.setVisibility(View.VISIBLE);
                            label3.setText(name);
                            label3.setTextColor(color);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignored while roles is empty. A RoleHeaderModel opens role management and reports a stat
     * event. Any other selection swaps roles[position + 1] with roles[0], because index 0 is the
     * shown role and the picker positions start at the second entry. For example, position 0 swaps
     * the first two roles. Paging is then reset and the card refreshes.
     */
    @Override
    public void onRoleSelected(Object object, int position) {
        if (roles != null && roles.size() > 0) {
            if (object instanceof RoleHeaderModel) {
                Intent intent = new Intent(context, RoleManageActivity.class);
                intent.putExtra("current_gameId", cardType);
                context.startActivity(intent);
                GameStatReporter.reportEvent21519(cardType);
            } else {
                dataProvider.reset();
                RoleModel model = (RoleModel) roles.get(position + 1);
                RoleModel model1 = (RoleModel) roles.get(0);
                roles.set(position + 1, model1);
                roles.set(0, model);
                currentRoleId = model.f_roleId;
                pageIndex = 0;
                finished = false;
                canLoadMore = true;
                refreshRoleCard();
            }

        }
    }


    /**
     * Both prop cards read roleCardJSon of roles.get(0) and do nothing when roles is empty or the
     * JSON fails to parse. The right card opens "achUrl" for self and others alike, while the left
     * card opens "toolUrl" only for self.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.right_prop_card:
                if (roles.size() > 0) {
                    String roleCardJSon = ((RoleModel) roles.get(0)).roleCardJSon;
                    try {
                        JSONObject jsonObject = new JSONObject(roleCardJSon);
                        if (isSelf) {
                            RolePropNavigator.openSelfUrl(cardType, jsonObject, "achUrl");
                        } else {
                            RolePropNavigator.openUrl(jsonObject, "", "achUrl");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.left_prop_card:
                if (roles.size() > 0) {
                    String roleCardJSon = ((RoleModel) roles.get(0)).roleCardJSon;
                    try {
                        JSONObject jsonObject = new JSONObject(roleCardJSon);
                        if (isSelf) {
                            RolePropNavigator.openSelfUrl(cardType, jsonObject, "toolUrl");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.binding_role_btn:
                Intent intent = new Intent(context, RoleManageActivity.class);
                intent.putExtra("current_gameId", cardType);
                context.startActivity(intent);
                break;

        }
    }

    /**
     * Reads data.straightWin and data.straightLose, and a win streak takes precedence. Right
     * padding shrinks as the count gains digits: 8dp below 10, 3dp below 100, and 0 above that, so
     * 12 gets 3dp. If both are zero the view is hidden. Any exception, such as a missing "data"
     * object, is only logged.
     */
    private void updateStreak(String content) {
        if (streakView != null) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                JSONObject dataObject = jsonObject.getJSONObject("data");
                int straightWinCount = dataObject.optInt("straightWin");
                int straightLostCount = dataObject.optInt("straightLose");
                int dp16 = DensityUtils.dp2px(context, 16);
                int dp8 = DensityUtils.dp2px(context, 8);
                int paddingRight = DensityUtils.dp2px(context, 3);
                if (straightWinCount > 0) {
                    streakView.setTextColor(Color.parseColor("#f95a08"));
                    streakView.setText(straightWinCount + "");
                    if (straightWinCount < 10) {
                        streakView.setPadding(0, dp16, dp8, 0);
                    } else if (straightWinCount < 100) {
                        streakView.setPadding(0, dp16, paddingRight, 0);
                    } else {
                        streakView.setPadding(0, dp16, 0, 0);
                    }
                    streakView.setVisibility(View.VISIBLE);
                    streakView.setBackgroundResource(R.drawable.nz_win_streak);
                } else if (straightLostCount > 0) {
                    streakView.setTextColor(Color.parseColor("#353329"));
                    streakView.setText(straightLostCount + "");
                    if (straightLostCount < 10) {
                        streakView.setPadding(0, dp16, dp8, 0);
                    } else if (straightLostCount < 100) {
                        streakView.setPadding(0, dp16, paddingRight, 0);
                    } else {
                        streakView.setPadding(0, dp16, 0, 0);
                    }
                    streakView.setVisibility(View.VISIBLE);
                    streakView.setBackgroundResource(R.drawable.nz_fail_streak);
                } else {
                    streakView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onHeaderData(JSONObject jsonObject) {
        dataProvider.updateHeader(jsonObject);
    }

    /**
     * Works on a snapshot of roles. With no roles held, it clears initialized and reruns initView.
     * Otherwise it refreshes through the callback: the same first role id just reloads the list,
     * while a different one resets the header rows and paging and reselects. A null or empty
     * result changes nothing.
     */
    @Override
    public void onRoleDataChanged(Object data) {
        dataProvider.reset();
        List oldData = new ArrayList();
        oldData.addAll(roles);
        if (oldData.size() <= 0) {
            initialized = false;
            roles.clear();
            initView();
            return;
        }
        List newData = callback.refreshRoles(oldData, cardType);
        if (newData != null && newData.size() > 0) {
            Role role = (Role) newData.get(0);
            Role role1 = (Role) roles.get(0);
            if (role1 == null || role == null) {
                return;
            }
            if (role.f_roleId == role1.f_roleId) {
                onRolesLoaded(newData);
            } else {
                resetHeaderItems();
                canLoadMore = true;
                pageIndex = 0;
                finished = false;
                callback.selectRole(newData, cardType, selectedRoleId);
            }
        }
    }

    @Override
    public void onRolesLoaded(List roleList) {
        // The copy is needed because loadRoles passes roles itself here, and clearing roles first
        // would empty the argument before it is read.
        List copy = new ArrayList();
        copy.addAll(roleList);
        roles.clear();
        roles.addAll(copy);
        // The list rows are updated on the UI thread, since this can be reached from callbacks off
        // that thread.
        activity.runOnUiThread(new RoleListUpdateRunnable(this));
    }

    /**
     * Reads toolCount, achCnt and achTotal from the "data" object and sets the non-empty ones. If
     * either achievement value is missing, the achievement view is hidden, the hint is shown and
     * both counts read "?". Each view is null-checked, so unbound views are skipped.
     */
    final void updatePropCards(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONObject dataObject = jsonObject.getJSONObject("data");
            String toolCount = dataObject.optString("toolCount");
            String achCnt = dataObject.optString("achCnt");
            String achTotal = dataObject.optString("achTotal");
            if (!TextUtils.isEmpty(toolCount) && toolCountView != null) {
                toolCountView.setText(toolCount);
            }
            if (!TextUtils.isEmpty(achCnt) && achCountView != null) {
                achCountView.setText(achCnt);
            }

            if (!TextUtils.isEmpty(achTotal) && achTotalView != null) {
                achTotalView.setText(achTotal);
            }
            if (TextUtils.isEmpty(achCnt) || TextUtils.isEmpty(achTotal)) {
                if (achievementView != null) {
                    achievementView.setVisibility(View.INVISIBLE);
                }
                if (achHintView != null) {
                    achHintView.setVisibility(View.VISIBLE);
                }
                if (achCountView != null) {
                    achCountView.setText("?");
                }
                if (achTotalView != null) {
                    achTotalView.setText("?");
                }
            } else {
                if (achievementView != null) {
                    achievementView.setVisibility(View.VISIBLE);
                }
                if (achHintView != null) {
                    achHintView.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showNoRole() {
        dataProvider.showEmpty();
    }


    @Override
    public void onSceneEnd(int scene, int type, String strMsg, JSONObject jsonObject, Object request) {
        // Every scene result is handed to the UI thread along with all its arguments.
        activity.runOnUiThread(new SceneResultRunnable(this, jsonObject, request, scene, type, strMsg));
    }

    @Override
    public void onSceneProgress(int scene, int type, String strMsg, JSONObject jsonObject, Object request) {

    }

    @Override
    public void onSceneCancel(int scene, int type, String strMsg, JSONObject jsonObject, Object request) {

    }

    /**
     * Unlike keepHeaderItems, this acts only when fewer than three rows exist; otherwise battle
     * rows stay in place.
     */
    private void resetHeaderItems() {
        if (items.size() < 3) {
            List temp = new ArrayList();
            RoleInfoHeaderItem headerItem = new RoleInfoHeaderItem(this);
            temp.add(headerItem);
            RoleStatsItem statsItem = new RoleStatsItem(this);
            temp.add(statsItem);
            RoleToolbarItem toolbarItem = new RoleToolbarItem(this);
            temp.add(toolbarItem);
            items.clear();
            items.addAll(temp);
            cardAdapter.notifyDataSetChanged();
        }
    }

}
