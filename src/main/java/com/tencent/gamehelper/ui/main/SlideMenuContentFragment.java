/*
 * Drives the slide-menu home screen for the selected game: a background image, a title, a grid of
 * shortcut buttons, and either a main-role card or a pager of bound accounts. The saved game id
 * flows through setCurrentGame, which loads the game's stored config into the button list and then
 * calls showRoleFrame to pick the role card or the account pager. Storage events, a broadcast
 * receiver and network callbacks feed back into this fragment through helper runnables and
 * listeners that hold a reference to it. The static handleMenuAction maps a button's type code to
 * the screen it opens and can be called with any Context.
 */
package com.tencent.gamehelper.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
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
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.ui.adapter.AccountAdapter;
import com.tencent.gamehelper.ui.adapter.HomeAdapter;
import com.tencent.gamehelper.ui.information.InfoActivity;
import com.tencent.gamehelper.ui.skin.GameSkinManager;
import com.tencent.gamehelper.ui.zone.ZoneStateActivity;
import com.tencent.gamehelper.util.LoginUtil;
import com.tencent.gamehelper.util.Logger;
import com.tencent.gamehelper.util.SystemUtils;
import com.tencent.gamehelper.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SlideMenuContentFragment extends BaseContentFragment implements EventCallback {

    /**
     * View references are bound in initViews, which runs only after the fragment's view exists;
     * onDestroyView nulls the pager and background image.
     */
    private TextView titleView;
    ViewPager accountViewPager;
    private TextView pagerTipView;
    private ListView scrollListView;

    private ImageView gameBgImage;
    /**
     * Starts as a blank GameItem so null checks pass before the first setCurrentGame;
     * onDestroyView sets it to null, which later event handling checks for.
     */
    GameItem currentGame = new GameItem();

    View refreshView;

    private EventRegistrar eventManager;

    /**
     * Backs the shortcut button list; setAccountList fills it with ButtonInfo items and onDestroy
     * empties it.
     */
    HomeAdapter accountListAdapter;

    /**
     * Filled per game by showRoleFrame from RoleManager; setupAccountPager casts each element to
     * Role.
     */
    protected List accountList;

    /**
     * Position in accountList of the account shown in the pager; showRoleFrame resets it to 0
     * before setupAccountPager searches for the saved account.
     */
    int currentAccountIndex = 0;

    /**
     * Bound to the main looper so role-change events, which may arrive on another thread, refresh
     * the UI on the UI thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The same default game background is shown while loading, when the game has no background URI
     * and when the download fails.
     */
    private DisplayImageOptions bgImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.main_default_game_bg)
            .showImageForEmptyUri(R.drawable.main_default_game_bg)
            .showImageOnFail(R.drawable.main_default_game_bg)
            .build();

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root parameters are not applied.
        View view = inflater.inflate(R.layout.slide_menu_content, null);
        // Registrations for all seven events last until onDestroyView calls unregisterAll;
        // eventProc acts only on role events, game modification and game selection change.
        eventManager = new EventRegistrar();
        eventManager.register(EventId.ON_STG_ROLE_ADD, this);
        eventManager.register(EventId.ON_STG_ROLE_MOD, this);
        eventManager.register(EventId.ON_STG_ROLE_DEL, this);
        eventManager.register(EventId.ON_STG_GAME_ADD, this);
        eventManager.register(EventId.ON_STG_GAME_DEL, this);
        eventManager.register(EventId.ON_STG_GAME_MOD, this);
        eventManager.register(EventId.ON_GAME_SELECT_CHANGED, this);

        // Starts a timed statistics event that onDestroy closes with endEvent20900.
        GameStatReporter.beginEvent20900();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before the receiver registration and skinning because it binds every view
        // they, and the first refreshData, rely on.
        initViews();

        // 注册广播接受者
        getActivity().registerReceiver(updateReceiver , new IntentFilter("UPDATE_GRIDVIEW_ACTION"));
        // Skin is applied after initViews so it reaches the views already populated for the
        // current game.
        GameSkinManager.getInstance().applySkin(R.layout.slide_menu_content, getView());
    }


    protected void initViews() {
        titleView = (TextView) getView().findViewById(R.id.tgt_id_main_title);
        accountViewPager = (ViewPager) getView().findViewById(R.id.tgt_id_main_account_viewpager);
        pagerTipView = (TextView) getView().findViewById(R.id.pager_tip);
        scrollListView = (ListView) getView().findViewById(R.id.scrollView);
        accountListAdapter = new HomeAdapter(getActivity(),this);
        scrollListView.setAdapter(accountListAdapter);

        gameBgImage = (ImageView) getView().findViewById(R.id.tgt_id_game_bg_image);

        View scanImage = getView().findViewById(R.id.tgt_id_main_scanner_code_image);
        View selectGrade = getView().findViewById(R.id.tgt_main_account_manager);

        accountViewPager.setOnPageChangeListener(pageChangeListener);

        // roleFrameProgress and refreshView must be bound before refreshData below, since
        // setCurrentGame clears refreshView's animation and updateRoleFrame toggles the progress
        // bar.
        roleFrameProgress = (ProgressBar) getView().findViewById(R.id.role_frame_progress);
        refreshView = getView().findViewById(R.id.refresh);


        getView().findViewById(R.id.tgt_id_main_small_avatar).setOnClickListener(clickListener);
        scanImage.setOnClickListener(clickListener);
        selectGrade.setOnClickListener(clickListener);
        getView().findViewById(R.id.add_main_role).setOnClickListener(clickListener);
        getView().findViewById(R.id.home_role_manager).setOnClickListener(clickListener);
        getView().findViewById(R.id.page_left_arrow).setOnClickListener(clickListener);
        getView().findViewById(R.id.page_right_arrow).setOnClickListener(clickListener);
        refreshView.setOnClickListener(clickListener);

        // Loads the saved game and its data immediately, so the screen is filled as soon as the
        // view is created.
        refreshData();
    }

    @Override
    public void refreshData(){
        // Re-reads the saved game id each time and always requests fresh button config from the
        // network.
        setCurrentGame(UserConfigManager.getInstance().getInt("key_current_selected_game_id"), true);

    }

    /**
     * A non-empty list replaces the adapter's items and shows the list; null or empty hides the
     * list and shows the content spinner, leaving the adapter's previous items in place.
     */
    public void setAccountList(List itemList){
        if (itemList != null && itemList.size() > 0) {
            getView().findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.content_progress).setVisibility(View.GONE);
            accountListAdapter.setItems(itemList);
        } else {
            getView().findViewById(R.id.scrollView).setVisibility(View.GONE);
            getView().findViewById(R.id.content_progress).setVisibility(View.VISIBLE);
        }

    }

    // 首页快捷按钮点击处理
    public static void handleMenuAction(Context context, GameItem gameItem, ButtonInfo buttonInfo) {
        // Style 2 buttons are reported as an event track, every other style as a UI event; a type
        // not matched by the switch is only reported.
        if(buttonInfo != null) {
            if(buttonInfo.style == 2){
                GameStatReporter.reportEventTrack(buttonInfo.eventId, buttonInfo.modId);
            }else {
                GameStatReporter.reportUiEvent(buttonInfo.eventId, buttonInfo.modId, buttonInfo);
            }
            switch (buttonInfo.type) {
                // Type 10000 opens the zone state screen for this game, passing the button's
                // tracking ids.
                case 10000: {
                    Intent intent = new Intent(context, ZoneStateActivity.class);
                    intent.putExtra("game_ID", gameItem.f_gameId);
                    intent.putExtra("eventId", buttonInfo.eventId);
                    intent.putExtra("modId", buttonInfo.modId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                }
                // Type 10002 opens the information screen; a missing param is sent as the string
                // of an empty JSON object.
                case 10002: {
                    Intent intent = new Intent(context, InfoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("eventId", buttonInfo.eventId);
                    intent.putExtra("modId", buttonInfo.modId);
                    intent.putExtra("game_ID", gameItem.f_gameId);
                    intent.putExtra("KEY_HOMEPAGEFUNCTION_PARAM", buttonInfo.param == null ? new JSONObject().toString() : buttonInfo.param.toString());
                    intent.putExtra("information_subcategory", buttonInfo.subCategory);
                    intent.putExtra("KEY_INFORMATION_BUTTON_ID", buttonInfo.buttonId);
                    intent.putExtra("KEY_INFORMATION_TITLE", buttonInfo.name);
                    context.startActivity(intent);
                    break;
                }
                // Type 10001 opens a web view and then clears the game's red point flag and
                // broadcasts UPDATE_GRIDVIEW_ACTION, which this fragment's own receiver listens
                // for.
                case 10001: {
                    LoginUtil.openWebView(context, buttonInfo.uri, buttonInfo.name, gameItem, false, false, buttonInfo.eventId, buttonInfo.modId, buttonInfo.buttonId, buttonInfo.cache, buttonInfo.folder, buttonInfo.start, false, buttonInfo.name, false, false, "");
                    if(gameItem != null) {
                        SpManager.getInstance().putBoolean2("need_show_redpoint_" + gameItem.f_gameId, false);
                        context.sendBroadcast(new Intent("UPDATE_GRIDVIEW_ACTION"));
                    }
                    break;
                }
                // Types 10003 and 10004 call openWebView with the same arguments except the sixth
                // flag, which 10004 sets to true.
                case 10003: {
                    LoginUtil.openWebView(context, buttonInfo.uri, buttonInfo.name, gameItem, false, false, buttonInfo.eventId, buttonInfo.modId, buttonInfo.buttonId, buttonInfo.cache, buttonInfo.folder, buttonInfo.start, false, buttonInfo.name, false, false, "");
                    break;
                }
                case 10004: {
                    LoginUtil.openWebView(context, buttonInfo.uri, buttonInfo.name, gameItem, false, true, buttonInfo.eventId, buttonInfo.modId, buttonInfo.buttonId, buttonInfo.cache, buttonInfo.folder, buttonInfo.start, false, buttonInfo.name, false, false, "");
                    break;
                }
                // Type 10005 treats the uri as an activity class name; the sign-in activity is
                // launched only from an Activity context with a bound role, and break there leaves
                // the switch without starting anything.
                case 10005: {
                    try {
                        //需要检查是否需要绑定角色
                        if("com.tencent.gamehelper.ui.signin.SignInActivity".equals(buttonInfo.uri)){
                            if(!(context instanceof Activity) || !hasRoleBinding(gameItem,((Activity) context))){
                                break;
                            }
                        }
                        ComponentName componentName = new ComponentName(context, buttonInfo.uri);
                        Intent intent = new Intent();
                        intent.setComponent(componentName);
                        intent.putExtra("eventId", buttonInfo.eventId);
                        intent.putExtra("modId", buttonInfo.modId);
                        intent.putExtra("game_ID", gameItem.f_gameId);
                        intent.putExtra("KEY_HOMEPAGEFUNCTION_PARAM", buttonInfo.param == null ? new JSONObject().toString() : buttonInfo.param.toString());
                        intent.putExtra("KEY_HOMEPAGEFUNCTION_NAME", buttonInfo.name);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        Logger.logDebug(buttonInfo.param == null ? "no params" : buttonInfo.param.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 10006: {
                    ToastUtil.showShortToast(context, "即将开放，敬请期待", 0);
                    break;
                }
                // Type 10007 opens a screen listing the button's child functions, serialized with
                // toString; without children nothing happens.
                case 10007: {
                    if (buttonInfo.children != null) {
                        Intent intent = new Intent(context, ChildrenFunctionActivity.class);
                        intent.putExtra("key_webview_title", buttonInfo.name);
                        intent.putExtra("key_function", buttonInfo.children.toString());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("eventId", buttonInfo.eventId);
                        intent.putExtra("modId", buttonInfo.modId);
                        context.startActivity(intent);
                    }
                    break;
                }
                // Type 10009 needs an Activity context and a bound role; otherwise hasRoleBinding
                // has already shown its prompt dialog.
                case 10009: {
                    if(context instanceof Activity && hasRoleBinding(gameItem,(Activity)context)) {
                        LoginUtil.openWebView(context, buttonInfo.uri, buttonInfo.name, gameItem, true, true, buttonInfo.eventId, buttonInfo.modId, buttonInfo.buttonId, buttonInfo.cache, buttonInfo.folder, buttonInfo.start, false, buttonInfo.name, false, false, "");
                    }
                    break;
                }
            }
        }
    }

    /**
     * Returns true only for a role game with at least one stored role; in every other case, a null
     * or non-role game included, it shows a dialog offering role management and returns false.
     */
    public static boolean hasRoleBinding(GameItem gameItem,Activity activity) {
        boolean hasRoleBinding = false;
        if(gameItem != null && gameItem.f_role) {
            List<Role> roles = RoleManager.getInstance().getRolesByGameId(gameItem.f_gameId);
            if (roles != null && roles.size() > 0) {
                hasRoleBinding = true;
            }
        }

        if(!hasRoleBinding){
            Spannable span = new SpannableString("马上绑定角色");
            // Span 0 to 6 colors all six characters of the button label red.
            span.setSpan(new ForegroundColorSpan(Color.RED), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("绑定角色提示");
            builder.setMessage("使用该功能需要角色信息。请先绑定角色。");
            builder.setPositiveButton(span,new RoleManageDialogClickListener(activity));
            builder.setNegativeButton("看看其他的", new DialogDismissClickListener());
            AlertDialog dialog = builder.create();
            dialog.show();
        }
        return hasRoleBinding;
    }

    /**
     * Cast is unchecked; it assumes the hosting activity is a MainActivity, or null when detached.
     */
    final MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    ProgressBar roleFrameProgress;

    @Override
    public void onDestroyView() {
        // Clears the background and pager adapter and nulls references so the destroyed view
        // hierarchy is not kept alive by this fragment.
        gameBgImage.setBackgroundResource(0);
        gameBgImage = null;
        accountViewPager.setAdapter(null);
        accountViewPager = null;
        currentGame = null;
        // Stops storage events here so eventProc is not driven against views that no longer exist.
        eventManager.unregisterAll();
        refreshView.clearAnimation();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The receiver is registered in onViewCreated; unregistering one that was never registered
        // throws, so the failure is caught and printed.
        try {
            getActivity().unregisterReceiver(updateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        GameStatReporter.endEvent20900();
        // Uses the adapter created in initViews and clears its items when the fragment is
        // finished.
        accountListAdapter.setItems(null);
        super.onDestroy();
    }

    /**
     * Receives the UPDATE_GRIDVIEW_ACTION broadcast sent by handleMenuAction, holding this
     * fragment for its callback.
     */
    private BroadcastReceiver updateReceiver = new RoleChangeReceiver(this);

    @Override
    public void eventProc(EventId id, Object param){
        switch (id) {
            case ON_STG_ROLE_ADD:
            case ON_STG_ROLE_MOD:
            case ON_STG_ROLE_DEL: {
                //刷新主页
                if(this.visibleEnabled){
                    mainHandler.post(new ContentRefreshRunnable(this));
                }

                break;
            }
            case ON_STG_GAME_MOD:{
                // The event's param is passed to the runnable unchanged, and the update runs on
                // the UI thread only while the fragment is attached.
                if(this.visibleEnabled && getActivity() != null){
                    getActivity().runOnUiThread(new GameListModifiedRunnable(this,param));

                }
                break;
            }
            case ON_GAME_SELECT_CHANGED: {
                GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
                // Skin refresh happens only when the newly selected game is the one already shown,
                // for example both ids equal; a different game is ignored here.
                if(item != null && currentGame != null && item.f_gameId == currentGame.f_gameId){
                    Activity activity = getActivity();
                    if(activity != null){
                        activity.runOnUiThread(new SkinRefreshRunnable(this));
                    }
                }
                break;
            }
        }
    }

    /**
     * Does nothing beyond stopping the refresh animation when the id is not in GameStorage;
     * requestData only controls the button config network request.
     */
    final void setCurrentGame(int gameID, boolean requestData){
        Logger.logError("","SlideMenuContentFragment setCurrentGame gameId = "+gameID);
        refreshView.clearAnimation();
        GameItem gameItem = GameStorage.getInstance().getItemByGameId(gameID);
        if(gameItem != null) {
            if(requestData){
                // tabIndex is inherited and selects both the server config request and the local
                // config section below.
                GameButtonConfigScene buttonConfigScene = new GameButtonConfigScene(gameID,tabIndex);
                SceneCenter.getInstance().send(buttonConfigScene);
            }

            currentGame = gameItem;

            ImageLoader.getInstance().displayImage(currentGame.f_background, gameBgImage, bgImageOptions);

            String gameStr = currentGame.f_gameConfig;
            Logger.logInfo("gameStr=="+gameStr);
            try {
                // The stored config is a JSON object keyed by tab index as a string, for example
                // tabIndex 1 reads key "1"; a missing key yields an empty string and so an empty
                // button list.
                JSONObject jsonObject = new JSONObject(gameStr);
                if (jsonObject != null) {
                    String indexConfig = jsonObject.optString(Integer.valueOf(tabIndex).toString(),"");
                    gameStr = indexConfig;
                }
            } catch (Exception e) {
            }

            if(TextUtils.isEmpty(gameStr)){
                setAccountList(new ArrayList());
            }else {
                try {
                    List dataList = new ArrayList();
                    // Each array element's string is parsed into one ButtonInfo; any parse error
                    // is printed and the list keeps its previous state.
                    JSONArray array = new JSONArray(gameStr);
                    for (int index = 0; index < array.length(); index++) {
                        String buttonJson = array.getString(index);
                        dataList.add(new ButtonInfo(buttonJson));
                    }
                    setAccountList(dataList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            titleView.setText(currentGame.f_gameName);

            // Always asks for fresh role data when a game is set.
            showRoleFrame(currentGame.f_gameId, true);

            if (getMainActivity() != null) {
                // 隐藏软键盘
                SystemUtils.toggleSoftKeyboard(getMainActivity(), false);
            }
        }
    }

    /**
     * Returns silently when the game is unknown or the view is gone; otherwise reloads the account
     * list and resets the account index before choosing a frame.
     */
    public void showRoleFrame(int gameID, boolean requestData) {
        Logger.logError("test","@@@@@@@@@@@@@@@@showRoleFrame");
        GameItem item = GameStorage.getInstance().getItemByGameId(gameID);
        if (item == null || getView() == null) return;
        accountList = RoleManager.getInstance().getAccountsByGameId(gameID);
        currentAccountIndex = 0;
        if (item.f_role) { // role游戏
            getView().findViewById(R.id.role_frame).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.norole_frame).setVisibility(View.GONE);
            List<Role> roles = RoleManager.getInstance().getRolesByGameId(gameID);
            Role role = null;
            if (roles != null) {
                // If several roles are marked main, the last one in the list wins; with none, role
                // stays null and the add-role state is shown.
                for (Role r:roles) {
                    if (r.f_isMainRole)
                        role = r;
                }
            }
            updateRoleFrame(role, requestData);

        } else {
            getView().findViewById(R.id.role_frame).setVisibility(View.GONE);
            getView().findViewById(R.id.norole_frame).setVisibility(View.VISIBLE);
            setupAccountPager(gameID);
        }
    }

    @SuppressWarnings("unchecked")
    private void updateRoleFrame(Role role, boolean requestData){
        // Guards against calls after onDestroyView has set currentGame to null.
        if(this.currentGame == null){
            return;
        }
        getView().findViewById(R.id.role_frame_content).setOnClickListener(null);

        if(role == null){
            // The flag per game separates roles not fetched yet, shown as a spinner, from roles
            // fetched with no main role, shown as the add-role button.
            if(!SpManager.getInstance().getBoolean2("GAME_HAS_GET_ROLE_" + this.currentGame.f_gameId)){
                getView().findViewById(R.id.role_frame_content).setVisibility(View.INVISIBLE);
                getView().findViewById(R.id.add_main_role).setVisibility(View.INVISIBLE);
                roleFrameProgress.setVisibility(View.VISIBLE);
            } else {
                getView().findViewById(R.id.role_frame_content).setVisibility(View.INVISIBLE);
                getView().findViewById(R.id.add_main_role).setVisibility(View.VISIBLE);
                roleFrameProgress.setVisibility(View.INVISIBLE);
            }

            return;
        }
        getView().findViewById(R.id.role_frame_content).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.role_frame_content).setOnClickListener(null);
        getView().findViewById(R.id.add_main_role).setVisibility(View.GONE);
        // The spinner stays visible while a fresh card may be requested; the callback and card
        // updater handle the result.
        roleFrameProgress.setVisibility(View.VISIBLE);

        // 显示缓存数据
        RoleCard roleCard = RoleCardManager.getInstance().getRoleCardByRoleId(role.f_roleId, role.f_gameId);
        // Cached card data is displayed first; with no cache an empty string is passed so the card
        // still renders.
        if (roleCard != null) {
            showMainRoleData(roleCard.f_jsonData);
        } else {
            showMainRoleData("");
        }

        // The request is skipped only when data was not requested and a cached card exists;
        // without a cache it always goes to the network.
        if (!requestData && roleCard!=null){
            return;
        }

        Logger.logError("test","HomeRoleScene");
        RoleCardNetScene roleCardScene = new RoleCardNetScene(role.f_gameId, role.f_roleId);
        roleCardScene.setExtra(Integer.valueOf(role.f_gameId));
        // The callback receives the cached card so the network result can be handled against it.
        roleCardScene.setCallback(new RoleCardNetCallback(SlideMenuContentFragment.this,roleCard));
        SceneCenter.getInstance().send(roleCardScene);

    }

    /**
     * Posts to the UI thread because it is also reached from network callbacks; does nothing once
     * the fragment is detached.
     */
    final void showMainRoleData(String json){
        Logger.logError("",">>>>>>>>>>>>>>>>>>>>>showMainRoleData");
        if(getActivity() != null){
            getActivity().runOnUiThread(new RoleCardUpdater(this,json));
        }

    }

    /**
     * Builds a fresh adapter each call; with a saved uin above 0 it moves the pager to the
     * matching account, otherwise the pager keeps its default first page.
     */
    private void setupAccountPager(int gameID){
        AccountAdapter pagerAdapter = new AccountAdapter(getActivity(), accountList);
        if(accountViewPager != null){
            accountViewPager.setAdapter(pagerAdapter);

            if(accountList.size() > 0){
                //当uin为0的时候直接显示第一个id
                long uin = UserConfigManager.getInstance().getLong("key_current_selected_account_" + currentGame.f_gameId);
                if(uin > 0){

                    for(int i = 0;i < accountList.size();i++){
                        Role role = (Role)accountList.get(i);
                        // If no account matches the saved uin, currentAccountIndex stays 0 from
                        // showRoleFrame and the first page is selected.
                        if(role.f_uin == uin){
                            currentAccountIndex = i;
                            break;
                        }
                    }
                    if(currentAccountIndex < accountList.size()){
                        accountViewPager.setCurrentItem(currentAccountIndex);
                    }

                }
            }
        }
        // Runs even when the pager is gone or empty; updatePageIndicator catches the resulting
        // failure.
        updatePageIndicator();
    }

    /**
     * Shows the one-based position, for example the second of three accounts gives "(2/3)"; a
     * missing pager or adapter throws and is printed, leaving the old text.
     */
    final void updatePageIndicator() {
        try {
            int count = accountViewPager.getAdapter().getCount();
            int currentPos = accountViewPager.getCurrentItem();
            String tips = "(" + (currentPos+1) +"/" + count +")";
            pagerTipView.setText(tips);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * One listener, holding this fragment, serves every clickable control bound in initViews.
     */
    View.OnClickListener clickListener = new SlideMenuClickListener(this);

    /**
     * Attached to the account pager in initViews and holds this fragment for page changes.
     */
    private OnPageChangeListener pageChangeListener = new SlideMenuPageChangeListener(this);
}
