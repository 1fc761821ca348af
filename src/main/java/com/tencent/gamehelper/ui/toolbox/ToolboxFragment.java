/*
 * Builds the toolbox tab: a header with an optional scanner button and a card for the current
 * game's main role, above a list of buttons parsed from the game's stored config. onCreateView
 * inflates the layout and registers for game, role and size events; onViewCreated then shows the
 * drawer background, runs refreshData and listens for the "UPDATE_GRIDVIEW_ACTION" broadcast.
 * refreshData reads the selected game id, looks up its menu item, sets header visibility, loads
 * the button config and binds the role card. The header is bound only when cachedRoleLists holds
 * as many entries as loadedRoleIds, and eventProc posts all of its view work to the UI thread
 * through small task classes.
 */
package com.tencent.gamehelper.ui.toolbox;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleCardManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleCard;
import com.tencent.gamehelper.model2.ButtonInfo;
import com.tencent.gamehelper.netscene.GameButtonConfigScene;
import com.tencent.gamehelper.netscene.RoleCardNetScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.ui.adapter.HomeAdapter;
import com.tencent.gamehelper.ui.information.PageStateController;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.main.MainFragmentFactory;
import com.tencent.gamehelper.ui.skin.GameSkinManager;
import com.tencent.gamehelper.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ToolboxFragment extends BaseContentFragment implements EventCallback {
    /**
     * Set from the menu item's "hasRole" param in refreshData; showRoleFrame shows the role card
     * only when both this and the game's f_role are true.
     */
    private boolean hasRole;
    private PageStateController pageState;
    /**
     * Style values of the buttons parsed by loadGameConfig, replaced with a fresh set on each
     * load; its size is the entry count the header waits for before binding.
     */
    private Set loadedRoleIds;
    private EventRegistrar eventRegistry;
    GameItem currentGame;
    /**
     * Entries keyed by button style, merged in from ON_TOOLBOX_CHANGE_SIZE events and pruned in
     * showRoleList to the styles in loadedRoleIds.
     */
    Map cachedRoleLists;
    /**
     * Reset to true by every loadGameConfig call; otherwise changed only through
     * setRoleFrameEnabled.
     */
    private boolean roleFrameEnabled;
    List accountList;
    HomeAdapter adapter;
    ToolboxListView listView;
    private DisplayImageOptions imageOptions;
    private BroadcastReceiver refreshReceiver;
    View.OnClickListener clickListener;

    public ToolboxFragment() {
        this.currentGame = new GameItem();
        this.cachedRoleLists = new HashMap();
        this.roleFrameEnabled = true;
        this.loadedRoleIds = new HashSet();
        // Drawer background images are cached on disc but not in memory, and toolbox_bg stands in
        // while loading, on an empty URI and on failure.
        this.imageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).showImageForEmptyUri(R.drawable.toolbox_bg).showImageOnFail(R.drawable.toolbox_bg).showImageOnLoading(R.drawable.toolbox_bg).build();
        this.refreshReceiver = new ToolboxRefreshReceiver(this);
        this.clickListener = new ToolboxClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.toolbox_layout, container, false);
        this.initViews(view);
        // onCreateView can run again on the same instance when the view is recreated, so the old
        // registrar is cleared first and each event reaches eventProc only once.
        if (this.eventRegistry != null) {
            this.eventRegistry.unregisterAll();
        }
        this.eventRegistry = new EventRegistrar();
        this.eventRegistry.register(EventId.ON_TOOLBOX_CHANGE_SIZE, this);
        this.eventRegistry.register(EventId.ON_STG_GAME_ADD, this);
        this.eventRegistry.register(EventId.ON_STG_GAME_DEL, this);
        this.eventRegistry.register(EventId.ON_STG_GAME_MOD, this);
        this.eventRegistry.register(EventId.ON_STG_ROLE_ADD, this);
        this.eventRegistry.register(EventId.ON_STG_ROLE_MOD, this);
        this.eventRegistry.register(EventId.ON_STG_ROLE_DEL, this);
        this.eventRegistry.register(EventId.ON_GAME_SELECT_CHANGED, this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.showBackground();
        this.refreshData();
        // Registered only after the first refresh; onDestroy unregisters it.
        this.getActivity().registerReceiver(this.refreshReceiver, new IntentFilter("UPDATE_GRIDVIEW_ACTION"));
    }

    public void initViews(View view) {
        View tvTip = view.findViewById(R.id.tgt_id_toolbox);
        // The tips container and tvTip view hold the error state shown when refreshData finds no
        // menu item.
        this.pageState = new PageStateController(this.getActivity().getApplicationContext(), (LinearLayout)view.findViewById(R.id.toolbox_tips_view), tvTip);
        ToolboxListView toolboxList = this.listView = (ToolboxListView)view.findViewById(R.id.scrollView);
        HomeAdapter homeAdapter = this.adapter = new HomeAdapter(this.getActivity(), this);
        toolboxList.setAdapter(homeAdapter);
        view.findViewById(R.id.tgt_id_toolbox_small_avatar).setOnClickListener(this.clickListener);
        view.findViewById(R.id.tgt_id_toolbox_scanner).setOnClickListener(this.clickListener);
        view.findViewById(R.id.tgt_toolbox_tv_no_role).setOnClickListener(this.clickListener);
    }

    @Override
    public void refreshData() {
        GameSkinManager.getInstance().applySkin(R.layout.toolbox_layout, this.getView());
        // The selected game id drives every lookup below; the same key is read again in logShow.
        int currentGameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
        this.accountList = RoleManager.getInstance().getAccountsByGameId(currentGameId);
        ButtonInfo buttonInfo = MainFragmentFactory.getInstance().findMenuItem(currentGameId, this.tabIndex, 2);
        if (buttonInfo != null) {
            // A missing "hasRole" key counts as 1, and any value other than 1 turns the role card
            // off.
            boolean roleVisible = buttonInfo.param.optInt("hasRole", 1) == 1;
            this.hasRole = roleVisible;
            ImageView drawerBackgroundImage = (ImageView) this.getActivity().findViewById(R.id.drawer_background_image);
            if (drawerBackgroundImage != null) {
                ImageLoader.getInstance().displayImage(buttonInfo.backgroundIcon, drawerBackgroundImage, this.imageOptions);
            }
            // Visibility is set before showRoleFrame so its later per-game check can still hide
            // the role card.
            this.applyVisibility(buttonInfo);
            // Passing true also sends a GameButtonConfigScene, so the button config is requested
            // from the server on every refresh.
            this.loadGameConfig(currentGameId, true);
            this.showRoleFrame(currentGameId, true);
        } else {
            // Without a menu item for this game and tab, the page shows only the error state, with
            // a click listener from ToolboxNoopClickListener.
            this.pageState.showError(new ToolboxNoopClickListener(this));
        }
    }

    @Override
    protected void logShow() {
        // Passing onEntry true makes bindRoleCard request a fresh role card whenever the tab is
        // shown.
        this.showRoleFrame(UserConfigManager.getInstance().getInt("key_current_selected_game_id"), true);
    }

    private void applyVisibility(ButtonInfo buttonInfo) {
        // Both flags default to 1. For hasScan 1 and hasRole 0, the divider and role card become
        // invisible and the scanner stays visible. Only 0 hides a view, but the divider needs both
        // values to be exactly 1.
        int scanner = buttonInfo.param.optInt("hasScan", 1);
        int role = buttonInfo.param.optInt("hasRole", 1);
        View scannerView = this.getView().findViewById(R.id.tgt_id_toolbox_scanner);
        View roleCard = this.getView().findViewById(R.id.tgt_toolbox_rolecard_view);
        View divider = this.getView().findViewById(R.id.tgt_id_toolbox_header_divider);
        if (scanner == 1 && role == 1) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.INVISIBLE);
        }
        if (scanner == 0) {
            scannerView.setVisibility(View.INVISIBLE);
        } else {
            scannerView.setVisibility(View.VISIBLE);
        }
        if (role == 0) {
            roleCard.setVisibility(View.INVISIBLE);
        } else {
            roleCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing, not even clear the list, when the game id is not in GameStorage. Otherwise it
     * resets roleFrameEnabled and loadedRoleIds before parsing, so styles from the previous game
     * never count toward the header.
     */
    final void loadGameConfig(int gameId, boolean request) {
        this.roleFrameEnabled = true;
        this.loadedRoleIds = new HashSet();
        GameItem gameItem = GameStorage.getInstance().getItemByGameId(gameId);
        if (gameItem != null) {
            if (request) {
                GameButtonConfigScene scene = new GameButtonConfigScene(gameId, this.tabIndex);
                SceneCenter.getInstance().send(scene);
            }
            this.currentGame = gameItem;
            String gameConfig = this.currentGame.f_gameConfig;
            // f_gameConfig may be a JSON object keyed by tab index; with tabIndex 3 the array
            // comes from key "3". A parseable object without that key yields "" and an empty list.
            try {
                JSONObject jsonObject = new JSONObject(gameConfig);
                gameConfig = jsonObject.optString(Integer.valueOf(this.tabIndex).toString(), "");
            } catch (Exception e) {
                // not a JSON object: the raw config is used as it is
            }
            // An empty config clears the list and shows the progress view through showRoleList.
            if (TextUtils.isEmpty(gameConfig)) {
                this.showRoleList(new ArrayList());
            } else {
                try {
                    ArrayList<ButtonInfo> list = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(gameConfig);
                    int i = 0;
                    while (i < jsonArray.length()) {
                        String itemString = jsonArray.getString(i);
                        ButtonInfo info = new ButtonInfo(itemString);
                        list.add(info);
                        ++i;
                        // Styles go into a set, so two buttons with the same style add one entry
                        // and the header waits for fewer entries than there are buttons.
                        this.loadedRoleIds.add(info.style);
                    }
                    this.showRoleList(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Rebuilds cachedRoleLists with only keys still in loadedRoleIds: cached keys {1, 2, 5} with
     * loaded {1, 2} keep {1, 2}. After pruning, equal sizes mean every loaded style has an entry,
     * which is the only case that binds the header.
     */
    public void showRoleList(List list) {
        Map hashMap = this.cachedRoleLists;
        this.cachedRoleLists = new HashMap();
        for (Object o : hashMap.keySet()) {
            int intValue = (Integer)o;
            if (this.loadedRoleIds.contains(intValue)) {
                this.cachedRoleLists.put(intValue, hashMap.get(intValue));
            }
        }
        // A null or empty list hides the scroll view and header and leaves the progress view
        // showing until a later load brings items.
        if (list != null && list.size() > 0) {
            this.getView().findViewById(R.id.scrollView).setVisibility(View.INVISIBLE);
            this.getView().findViewById(R.id.content_progress).setVisibility(View.GONE);
            this.adapter.setItems(list);
            if (this.cachedRoleLists.size() == this.loadedRoleIds.size()) {
                this.listView.bindHeader(this.getView(), this.cachedRoleLists);
            }
        } else {
            this.getView().findViewById(R.id.scrollView).setVisibility(View.GONE);
            this.getView().findViewById(R.id.content_progress).setVisibility(View.VISIBLE);
            this.getView().findViewById(R.id.tgt_id_toolbox_header).setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when detached. A view with id tgt_id_toolbox_scroll_view already in the
     * container means the background was inflated before, so it is not added twice.
     */
    protected void showBackground() {
        ViewGroup viewGroup;
        if (this.getActivity() != null) {
            viewGroup = (ViewGroup)this.getActivity().findViewById(R.id.drawer_background);
            viewGroup.setVisibility(View.VISIBLE);
            if (viewGroup.findViewById(R.id.tgt_id_toolbox_scroll_view) == null) {
                viewGroup.addView(View.inflate(this.getActivity(), R.layout.toolbox_background, null));
            }
        }
    }

    /**
     * Reverses showBackground; onLazyInit calls it, so the added background comes off again.
     */
    protected void hideBackground() {
        if (this.getActivity() != null) {
            ViewGroup viewGroup = (ViewGroup)this.getActivity().findViewById(R.id.drawer_background);
            View view = viewGroup.findViewById(R.id.tgt_id_toolbox_scroll_view);
            if (view != null) {
                viewGroup.removeView(view);
            }
            viewGroup.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onLazyInit() {
        this.hideBackground();
    }

    /**
     * Builds a new drawable from the activity on every call, so it needs the fragment to be
     * attached.
     */
    public Drawable getItemBorder() {
        return ContextCompat.getDrawable(this.getActivity(), R.drawable.toolbox_item_border);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Assumes onCreateView has run, since eventRegistry is created only there.
        this.eventRegistry.unregisterAll();
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver was never
            // registered, for example if onViewCreated did not run; the exception is caught and
            // printed.
            this.getActivity().unregisterReceiver(this.refreshReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void eventProc(EventId eventId, Object pParam) {
        switch (eventId) {
            case ON_GAME_SELECT_CHANGED:
                GameItem info = AccountMgr.getInstance().getCurrentGameInfo();
                // Reacts only when the newly selected game is the one already loaded here; a
                // different game id is ignored.
                if (info != null && this.currentGame != null && info.f_gameId == this.currentGame.f_gameId) {
                    Activity activity = this.getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new ToolboxSkinTask(this));
                    }
                }
                break;

            case ON_STG_ROLE_ADD:
            case ON_STG_ROLE_MOD:
            case ON_STG_ROLE_DEL:
                // Role changes reload only while visibleEnabled is set.
                if (this.visibleEnabled && this.getActivity() != null) {
                    this.getActivity().runOnUiThread(new ToolboxReloadTask(this));
                }
                break;

            case ON_STG_GAME_MOD:
                if (this.visibleEnabled) {
                    if (this.getActivity() != null) {
                        this.getActivity().runOnUiThread(new ToolboxGameConfigTask(this, pParam));
                    }
                }
                break;

            case ON_TOOLBOX_CHANGE_SIZE:
                // pParam is expected to be a HashMap of style to value. The snapshot taken before
                // merging shows whether the merge changed anything.
                HashMap receiverMap = (HashMap)pParam;
                Map tempMap = new HashMap();
                synchronized (this.cachedRoleLists) {
                    tempMap.putAll(this.cachedRoleLists);
                    this.cachedRoleLists.putAll(receiverMap);
                }
                // With loaded styles {1, 2} and cached {1}, an event carrying {2: x} raises the
                // size to 2, differs from the snapshot and posts an update. Repeating the same
                // event leaves the map equal, so nothing is posted.
                if (this.getActivity() != null && this.getView() != null && this.listView != null && this.cachedRoleLists.size() == this.loadedRoleIds.size() && !this.cachedRoleLists.equals(tempMap)) {
                    this.getActivity().runOnUiThread(new ToolboxViewUpdateTask(this));
                }
                break;

            default:
                break;

        }
    }

    /**
     * Also reset to true by each loadGameConfig call.
     */
    public void setRoleFrameEnabled(boolean pre) {
        this.roleFrameEnabled = pre;
    }

    public boolean getRoleFrameEnabled() {
        return this.roleFrameEnabled;
    }

    /**
     * Does nothing when the game is unknown or the view is gone. The loop has no break, so if
     * several roles are flagged f_isMainRole the last one wins; with none, bindRoleCard gets null.
     */
    public void showRoleFrame(int gameId, boolean onEntry) {
        Logger.logError("test", "@@@@@@@@@@@@@@@@showRoleFrame");
        GameItem gameItem = GameStorage.getInstance().getItemByGameId(gameId);
        if (gameItem != null && this.getView() != null) {
            this.accountList = RoleManager.getInstance().getAccountsByGameId(gameId);
            if (gameItem.f_role && this.hasRole) {
                this.getView().findViewById(R.id.tgt_toolbox_rolecard_view).setVisibility(View.VISIBLE);
                List roleList = RoleManager.getInstance().getRolesByGameId(gameId);
                Role mainRole = null;
                if (roleList != null) {
                    Role tmpRole;
                    for (Object aRoleList : roleList) {
                        tmpRole = (Role)aRoleList;
                        if (tmpRole.f_isMainRole) {
                            mainRole = tmpRole;
                        }
                    }
                }
                this.bindRoleCard(mainRole, onEntry);
            } else {
                this.getView().findViewById(R.id.tgt_toolbox_rolecard_view).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The content click listener is cleared on every bind.
     */
    private void bindRoleCard(Role role, boolean onEntry) {
        if (this.currentGame != null) {
            this.getView().findViewById(R.id.role_frame_content).setOnClickListener(null);
            ProgressBar progressBar = (ProgressBar) this.getView().findViewById(R.id.role_frame_progress);
            if (role == null) {
                // The flag key ends with the game id; for game 1001 it is
                // "GAME_HAS_GET_ROLE_1001". While it is false the progress bar stands in for the
                // card, and once true the no-role prompt is shown.
                boolean hasGetRole = SpManager.getInstance().getBoolean2("GAME_HAS_GET_ROLE_" + this.currentGame.f_gameId);
                if (!hasGetRole) {
                    this.getView().findViewById(R.id.role_frame_content).setVisibility(View.INVISIBLE);
                    this.getView().findViewById(R.id.tgt_toolbox_tv_no_role).setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    this.getView().findViewById(R.id.role_frame_content).setVisibility(View.INVISIBLE);
                    this.getView().findViewById(R.id.tgt_toolbox_tv_no_role).setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                }
            } else {
                this.getView().findViewById(R.id.role_frame_content).setVisibility(View.VISIBLE);
                this.getView().findViewById(R.id.role_frame_content).setOnClickListener(null);
                this.getView().findViewById(R.id.tgt_toolbox_tv_no_role).setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // A cached card is shown right away, or an empty string if none is stored, while
                // the progress bar stays visible.
                RoleCard roleCard = RoleCardManager.getInstance().getRoleCardByRoleId(role.f_roleId, role.f_gameId);
                if (roleCard != null) {
                    this.showMainRoleData(roleCard.f_jsonData);
                } else {
                    this.showMainRoleData("");
                }
                // A network request goes out on entry or when nothing is cached, and
                // ToolboxRoleCardCallback receives the cached card, which may be null.
                if (onEntry || roleCard == null) {
                    Logger.logError("test", "HomeRoleScene");
                    RoleCardNetScene netScene = new RoleCardNetScene(role.f_gameId, role.f_roleId);
                    netScene.setExtra(role.f_gameId);
                    netScene.setCallback(new ToolboxRoleCardCallback(this, roleCard));
                    SceneCenter.getInstance().send(netScene);
                }
            }
        }
    }

    /**
     * Rendering runs in ToolboxRoleCardTask on the UI thread, and the call is dropped when the
     * fragment is detached.
     */
    final void showMainRoleData(String pMainRoleData) {
        Logger.logError("", ">>>>>>>>>>>>>>>>>>>>>showMainRoleData");
        if (this.getActivity() != null) {
            this.getActivity().runOnUiThread(new ToolboxRoleCardTask(this, pMainRoleData));
        }
    }

}
