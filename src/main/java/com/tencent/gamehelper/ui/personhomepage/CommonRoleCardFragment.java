/*
 * Shows a game's roles as a swipeable carousel of cards, either the viewer's own roles or another
 * user's. setupViews fills roleList from gameRoleMap or the role manager's cache and wires a
 * RolePagerAdapter inside a CyclePagerAdapter. refreshRoleOrder then sorts the list and, on the UI
 * thread, pads it with placeholder, add-role or duplicate entries before the pager is refreshed.
 * RolePagerAdapter builds one page per entry, keeps built pages in viewCache by position, and
 * requests card data for a role the first time one of its pages is built. Responses come back
 * through onCardDataUpdated, which stores the JSON in cardStates and binds it to every attached or
 * cached page whose tag matches the role id. Outside attribute or single-role mode, taps are found
 * by the pager's touch listener from down/up distance, using the page and position that each
 * page's own listener stored in touchState.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.entity.AddRoleEntity;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleCard;
import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.storage.RoleCardStorage;
import com.tencent.gamehelper.ui.account.RoleManageActivity;
import com.tencent.gamehelper.ui.adapter.CyclePagerAdapter;
import com.tencent.gamehelper.ui.personhomepage.homepageview.HomePageBaseViewPager;
import com.tencent.gamehelper.ui.personhomepage.homepageview.HomePageCirclePageIndicator;
import com.tencent.gamehelper.ui.personhomepage.homepageview.ScaleViewPager;
import com.tencent.gamehelper.ui.rolecard.BaseRoleCardView;
import com.tencent.gamehelper.ui.rolecard.RoleCardCallback;
import com.tencent.gamehelper.util.CommonUtils;
import com.tencent.gamehelper.utils.DensityUtils;
import com.tencent.gamehelper.utils.RoleReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on BaseRoleCardFragment fields such as userId, myUserId, gameId, roleManager,
 * gameRoleMap, isRoleAttrMode, responseHandler and activity, which it reads but does not set.
 */
public class CommonRoleCardFragment extends BaseRoleCardFragment {
    private HomePageCirclePageIndicator pageIndicator;
    private ScaleViewPager viewPager;
    /**
     * Finger coordinates of the last ACTION_DOWN and ACTION_UP on the pager, compared in pixels to
     * tell a tap from a swipe.
     */
    private int downX;
    private int downY;
    private int upX;
    private int upY;
    /**
     * Guards addDecorationPages so padding entries are appended once per setupViews call, which
     * resets it.
     */
    private boolean isDecorationAdded = false;
    /**
     * Built pages keyed by adapter position. instantiateItem reattaches a cached page instead of
     * inflating again when it has no parent, and onCardDataUpdated binds fresh data to detached
     * ones too.
     */
    private SparseArray<View> viewCache = new SparseArray<>();
    /**
     * After padding this also holds RoleModel entries flagged as no-role, placeholder or add-role;
     * entries are cast to RoleModel in several places, so it must hold only RoleModel objects.
     */
    private List<Role> roleList = new ArrayList<>();
    /**
     * Keyed by role id: the latest card JSON received and whether a request was already sent, kept
     * apart from the views so a rebuilt page can bind the stored JSON at once.
     */
    private Map<Long,CardState> cardStates = new HashMap<>();
    private RolePagerAdapter roleAdapter;
    /**
     * Written by each page's own touch listener and read by the pager's listener on ACTION_UP.
     */
    private TouchState touchState = new TouchState();
    /**
     * Set by the indicator's onPageSelected. A tap only acts when touchState.position equals it,
     * and refreshCurrentCard maps it into roleList with modulo.
     */
    private int currentPosition = 0;
    /**
     * Becomes true as soon as any page is built. While true, setupViews returns at once and
     * destroyItem keeps removed pages in viewCache; onRoleListUpdated clears it to force a
     * rebuild.
     */
    private boolean isPageInstantiating = false;
    private boolean isOwnerView;
    /**
     * When true, new cards take a plain click listener instead of the shared tap detection.
     */
    private boolean isSingleRole = false;
    /**
     * Id of the account's current role, or 0 if there is none; it is passed with every single-card
     * request.
     */
    private long currentRoleId;
    private CyclePagerAdapter pagerAdapter;
    private RoleCardCallback cardListener;
    private int cardTopMargin;

    public CommonRoleCardFragment(Activity activity,Context context, int requestCode,int resultCode){
        super(activity,context,requestCode,resultCode);
    }

    @Override
    protected int getLayoutId() {
        if(layoutType == 0){}
        // The same layout is returned whatever layoutType holds.
        return R.layout.common_role_card_fragment_layout;
    }

    @Override
    protected void setupViews() {
        // Once a page has been instantiated this is a no-op. onRoleListUpdated resets the flag
        // before calling in again, so the pager is rebuilt from scratch.
        if(isPageInstantiating){
            return;
        }
        isDecorationAdded = false;
        isPageInstantiating = false;
        viewCache.clear();
        roleList.clear();
        // On the viewer's own profile, attribute mode uses the in-memory role map and other modes
        // use the role manager's cache for gameId. Another user's roles are only taken from
        // memory.
        if(userId == myUserId){
            isOwnerView = true;
            if(isRoleAttrMode){
                loadRolesFromMemory();
            }else{
                loadRolesFromCache();
            }
        }else{
            isOwnerView = false;
            loadRolesFromMemory();
        }
        viewPager = (ScaleViewPager)rootView.findViewById(R.id.role_card_viewpager);
        // Must run after viewPager is looked up, since it resizes the pager's layout params.
        adjustViewPagerHeight();
        roleAdapter = new RolePagerAdapter();
        // Whenever roles change, both adapters are notified: the inner one inside setRoles and the
        // wrapper right after it.
        pagerAdapter = new CyclePagerAdapter(roleAdapter);
        viewPager.setAdapter(pagerAdapter);
        // Returns false for every event so the pager still scrolls. The listener only darkens the
        // touched page's shadow on down, clears it on up or cancel, and on up decides whether the
        // gesture was a tap.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        if(touchState.view != null){
                            touchState.view.findViewById(R.id.shadow).setBackgroundResource(R.color.black_10);
                        }
                        downX = (int)event.getX();
                        downY = (int)event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if(touchState.view != null){
                            touchState.view.findViewById(R.id.shadow).setBackgroundResource(R.color.transparent);
                        }
                        upX = (int)event.getX();
                        upY = (int)event.getY();
                        // A tap means movement under 50 px on both axes. For example, down at
                        // (100,200) and up at (130,240) moves 30 and 40, which counts as a tap,
                        // while a 60 px horizontal move does not.
                        if(Math.abs(upX - downX) < 50 && Math.abs(upY - downY) < 50){
                            // A tap whose recorded page position differs from the selected
                            // position does nothing.
                            if(touchState.position == currentPosition){
                                // Exceptions from opening role management or from reporting are
                                // printed and swallowed, so touch handling carries on.
                                try{
                                    //被点击的位置就是当前位置
                                    if(touchState.isAddRoleTouch){
                                        openRoleManage();
                                    }else{
                                        onCardClicked(touchState.view);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        if(touchState.view != null){
                            touchState.view.findViewById(R.id.shadow).setBackgroundResource(R.color.transparent);
                        }
                        break;
                }
                return false;
            }
        });
        pageIndicator = (HomePageCirclePageIndicator)rootView.findViewById(R.id.home_page_header_indicator);
        if(isCompactIndicator){
            int padding = DensityUtils.dp2px(context,10);
            pageIndicator.setPadding(padding, DensityUtils.dp2px(context, 10), padding, DensityUtils.dp2px(context, 10));
        }else{
            int margin = DensityUtils.dp2px(context,10);
            pageIndicator.setPadding(margin, DensityUtils.dp2px(context, 10), margin, DensityUtils.dp2px(context, 10));
        }
        // Only onPageSelected does anything; it records which page is selected.
        pageIndicator.setOnPageChangeListener(new HomePageBaseViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                currentPosition = arg0;
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

        });
        Role role = AccountMgr.getInstance().getCurrentRole();
        currentRoleId = role != null ? role.f_roleId : 0;
        if(isOwnerView){
            // With no roles, the owner sees a single no-role page. Scaling and pager padding are
            // turned off, the list goes straight to the adapter without sorting or padding, and
            // the indicator is hidden.
            if(roleList.size() <= 0){
                RoleModel noRoleModel = roleManager.createRoleModel();
                noRoleModel.isNoRole = true;
                roleList.clear();
                roleList.add(noRoleModel);
                viewPager.setScaleEnabled(false);
                viewPager.setPadding(0,0,0,0);
                roleAdapter.setRoles(true,5);
                pagerAdapter.notifyDataSetChanged();
                pageIndicator.setVisibility(View.GONE);
            }else{
                viewPager.setScaleEnabled(true);
                pageIndicator.setViewPager(viewPager);
                // In attribute mode the pager is put in single mode with an offscreen limit of 1,
                // and the indicator is hidden.
                if(isRoleAttrMode){
                    isSingleRole = true;
                    viewPager.setSingleMode(true);
                    viewPager.setOffscreenPageLimit(1);
                    pageIndicator.setVisibility(View.GONE);
                    refreshRoleOrder();
                }else{
                    pageIndicator.setVisibility(View.VISIBLE);
                    refreshRoleOrder();
                    // Card requests start here only when the list is empty after sorting.
                    // Otherwise pages request their own cards as they are built.
                    if(roleList == null || roleList.size() <= 0){
                        loadRoleCards();
                    }
                }
            }
        }else{
            viewPager.setScaleEnabled(false);
            pageIndicator.setViewPager(viewPager);
            // With zero or one role the pager runs in single mode and the indicator keeps its
            // space but is not drawn. In attribute mode setup ends after ordering.
            if(roleList.size() <= 1){
                isSingleRole = true;
                viewPager.setScaleEnabled(false);
                viewPager.setSingleMode(true);
                viewPager.setOffscreenPageLimit(1);
                pageIndicator.setVisibility(View.INVISIBLE);
                if(isRoleAttrMode){
                    refreshRoleOrder();
                    return;
                }
            }else{
                pageIndicator.setVisibility(View.VISIBLE);
            }
            refreshRoleOrder();
            // An empty list means memory had no roles for gameId. loadRoleCards then retries
            // gameRoleMap and requests cards for whatever it finds.
            if(roleList == null || roleList.size() <= 0){
                loadRoleCards();
            }
        }
    }

    /**
     * Sizes the pager so a whole card fits. Card width is the screen width minus the pager's side
     * paddings, height follows the 522:604 ratio, and the top padding, the bottom strip height and
     * any attribute-mode top margin are added on.
     */
    private void adjustViewPagerHeight() {
        if(isRoleAttrMode){
            cardTopMargin = (int) context.getResources().getDimension(R.dimen.role_attr_role_card_margin_top);
        }else{
            cardTopMargin = 0;
        }
        float topPadding = context.getResources().getDimension(R.dimen.home_page_role_card_padding_top);
        float leftPadding = context.getResources().getDimension(R.dimen.common_role_card_viewpager_padding_left);
        float rightPadding = context.getResources().getDimension(R.dimen.common_role_card_viewpager_padding_right);
        int width = (int)(context.getResources().getDisplayMetrics().widthPixels - leftPadding - rightPadding);
        // 卡片宽高比 522:604
        int height = width * 604 / 522;
        float certHeight = context.getResources().getDimension(R.dimen.home_page_role_card_bottom_height);

        int perspHeight = (int)(topPadding + height + certHeight);
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.height = perspHeight + cardTopMargin;
        viewPager.setLayoutParams(params);
    }

    /**
     * Fills roleList only when it is empty. A null or empty cache leaves it empty, which
     * setupViews turns into the no-role page.
     */
    private void loadRolesFromCache() {
        if(roleList == null || roleList.size() <= 0){
            List<Role> cacheList = roleManager.getCachedRoles(gameId);
            if(cacheList != null && cacheList.size() > 0){
                roleList.clear();
                roleList.addAll(cacheList);
            }else{
                roleList.clear();
            }
        }
    }

    /**
     * Copies the roles for gameId from gameRoleMap. A missing or empty entry leaves roleList
     * unchanged, which is empty after setupViews cleared it.
     */
    private void loadRolesFromMemory() {
        List<Role> list = gameRoleMap.get(gameId);
        if(list != null && list.size() > 0){
            roleList.clear();
            roleList.addAll(list);
        }
    }

    /**
     * Every load result, whatever its type or error code, just re-sorts the roles and redraws the
     * pager.
     */
    @Override
    public void onDataLoaded(int type, int errCode, String errMsg, final JSONObject resp,Object userData){
        refreshRoleOrder();
    }

    /**
     * Runs on the UI thread because it touches views. The response handler always sees the raw
     * response. Binding only follows when userData is a role id string, the request succeeded
     * (type 0, errCode 0) and storage holds a card row for that id; the first row is used.
     */
    @Override
    public void onCardDataUpdated(final int type, final int errCode, String errMsg, final JSONObject resp,final Object userData) {
        this.activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                responseHandler.handleResponse(resp);
                responseHandler.notifyChanged();
                if(userData != null && userData instanceof String){
                    //刷人物卡数据
                    String roleId = (String)userData;
                    List<RoleCard> roleCardList = RoleCardStorage.getInstance().getSelectItemList("f_roleId = ?",new String[]{roleId});
                    if(type == 0 && errCode == 0 && roleCardList != null && roleCardList.size() > 0){
                        RoleCard roleCard = roleCardList.get(0);
                        if(roleCard != null){
                            // Collects attached children first, then detached pages from
                            // viewCache, skipping any already listed so no page is bound twice.
                            int count = viewPager.getChildCount();
                            List<View> views = new ArrayList<>();
                            for(int i= 0;i<count;i++){
                                views.add(viewPager.getChildAt(i));
                            }
                            // Detached pages held in viewCache are bound too, so they show this
                            // data when reattached.
                            for(int i= 0;i<viewCache.size();i++){
                                View cached = viewCache.valueAt(i);
                                if(cached != null && cached.getParent() == null && !views.contains(cached)){
                                    views.add(cached);
                                }
                            }
                            for(View view : views){
                                if(view != null && view instanceof BaseRoleCardView){
                                    BaseRoleCardView cardView = (BaseRoleCardView)view;
                                    String tag = (String)cardView.getTag();
                                    String content = roleCard.f_jsonData;
                                    // Pages are matched by the tag instantiateItem set to the role
                                    // id string. Empty stored JSON leaves the page as it is.
                                    if(TextUtils.equals(tag,roleId) && !TextUtils.isEmpty(content)){
                                        RoleModel rm = cardView.getRoleModel();
                                        // For the main role, isMainRole: true is written into the
                                        // data object before binding. If the JSON cannot be parsed
                                        // or lacks data, the stored text is used unchanged.
                                        if(rm != null && rm.f_isMainRole){
                                            try{
                                                JSONObject json = new JSONObject(content);
                                                JSONObject jsonData = json.getJSONObject("data");
                                                jsonData.put("isMainRole",true);
                                                json.put("data",jsonData);
                                                content = json.toString();
                                            }catch(JSONException e){
                                                e.printStackTrace();
                                            }
                                        }
                                        // The JSON is also saved in cardStates, so a page built
                                        // later for this role binds it without waiting for another
                                        // response. An existing state keeps its isLoaded flag.
                                        long id = CommonUtils.parseLong(roleId);
                                        CardState cardState = cardStates.get(id);
                                        if(cardState == null){
                                            cardState = new CardState();
                                        }
                                        cardState.cardJson = content;
                                        cardStates.put(id,cardState);
                                        ((BaseRoleCardView)view).bindData(content,gameId,roleList.size(),0);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Does nothing on an empty list. Otherwise roleList is reassigned to the list sortRoles
     * returns, and the pager refresh is scheduled on the UI thread.
     */
    public void refreshRoleOrder() {
        if(roleList.size()==0)
            return;
        roleList = roleManager.sortRoles(roleList,gameId);
        updatePagerOnUi();
    }

    /**
     * Asks the manager for the card of each role by index, passing the whole list each time. If
     * roleList is empty it first copies the roles for gameId from gameRoleMap; with no entry
     * there, nothing is requested.
     */
    @Override
    public void loadRoleCards() {
        if(roleList != null && roleList.size() > 0){
            for(int i=0;i<roleList.size();i++){
                roleManager.requestRoleCards(roleList,i,gameId,true);
            }
        }else if(gameRoleMap.size() > 0){
            List<Role> list = gameRoleMap.get(gameId);
            if(list != null && list.size() > 0){
                roleList.clear();
                roleList.addAll(list);
                for(int i=0;i<roleList.size();i++){
                    roleManager.requestRoleCards(roleList,i,gameId,true);
                }
            }
        }
    }

    /**
     * Re-requests a role's card only while a page for it is attached to the pager. A role shown on
     * two attached pages, as in a repeated list, is requested once per page. The last argument is
     * the role id string, the same form onCardDataUpdated compares with page tags.
     */
    @Override
    public void refreshRoleCard(String roleId) {
        int count = viewPager.getChildCount();
        for(int i=0;i<count;i++){
            View view = viewPager.getChildAt(i);
            if(view != null && view instanceof BaseRoleCardView){
                String tag = ((BaseRoleCardView)view).getRoleId();
                if(TextUtils.equals(tag,roleId)){
                    roleManager.requestRoleCard(CommonUtils.parseLong(roleId),gameId,currentRoleId,roleId);
                }
            }
        }
    }

    /**
     * Maps the selected position into roleList with modulo; for example, position 7 with 3 entries
     * picks index 1. roleList must not be empty, since % by zero throws ArithmeticException.
     * Entries without a positive role id, such as padding, are skipped.
     */
    @Override
    public void refreshCurrentCard() {
        int count = roleList.size();
        int index = currentPosition % count;
        Role role = roleList.get(index);
        if(role != null && role.f_roleId > 0){
            refreshRoleCard(""+role.f_roleId);
        }
    }

    private void updatePagerOnUi(){
        // Skipped until setupViews has created the adapter.
        if(roleAdapter == null){
            return;
        }
        if(activity!=null){
            activity.runOnUiThread(new Runnable(){

                @Override
                public void run() {
                    // Padding is appended before the adapter copies roleList, so the pages show
                    // the padded list.
                    if(!isDecorationAdded){
                        addDecorationPages();
                    }
                    roleAdapter.setRoles(true,5);
                    pagerAdapter.notifyDataSetChanged();
                    int count = roleList.size();
                    // With one entry or fewer, the indicator is hidden.
                    if(count <= 1){
                        pageIndicator.setVisibility(View.GONE);
                    }else {
                        pageIndicator.notifyDataSetChanged();
                        // Starts on a multiple of the padded list size close to 20000, so position
                        // % count is 0 and the first entry is selected. For example, count 3 gives
                        // 3 * 6666 = 19998.
                        int position = count * (20000/count);
                        viewPager.setCurrentItem(position);
                    }
                }

            });
        }

    }

    /**
     * Reports a card tap using the JSON the card view holds. For a non-card view the text stays
     * empty, and for any non-JSON text the JSONObject constructor throws; the exception is caught
     * and printed, and nothing is reported.
     */
    private void onCardClicked(View view) {
        String json = "";
        if(view instanceof BaseRoleCardView){
            json = ((BaseRoleCardView)view).getCardJson();
        }
        try{
            JSONObject jsonObject = new JSONObject(json);
            if(isOwnerView){
                RoleReporter.reportMyRoleCard(gameId, jsonObject);
            }else {
                // For another user's card, the text of the career view is sent as the game-name
                // argument.
                View careerView = view.findViewById(R.id.tgt_myrole_tv_career);
                String gameName = "";
                if(careerView != null && careerView instanceof TextView){
                    TextView tv = (TextView)careerView;
                    gameName = tv.getText().toString();
                }
                RoleReporter.reportOtherRoleCard(jsonObject,gameName,gameId);
            }
            // The stat report needs a data object. Its roleId defaults to 0 when absent.
            if(jsonObject.optJSONObject("data") != null) {
                if(isOwnerView) {
                    GameStatReporter.reportOwnRoleClick(gameId, jsonObject.optJSONObject("data").optLong("roleId"));
                }else{
                    GameStatReporter.reportOtherRoleClick(gameId, jsonObject.optJSONObject("data").optLong("roleId"),""+userId);
                }
            }
        }catch(JSONException e){
            e.printStackTrace();
        }

    }

    /**
     * Opens role management for this game, with gameId under current_gameId, then reports the
     * event.
     */
    private void openRoleManage(){
        Intent intent = new Intent(context, RoleManageActivity.class);
        intent.putExtra("current_gameId", gameId);
        activity.startActivity(intent);
        GameStatReporter.reportEvent21519(gameId);
    }

    /**
     * Pads roleList so the carousel has enough entries. The checks on the last entry's flags stop
     * a second padding if this runs again while the list still holds padding.
     */
    private void addDecorationPages(){
        isDecorationAdded = true;
        // Attribute mode with one role: two placeholder entries follow it, giving 3 pages, not
        // marked repeated.
        if(isRoleAttrMode && roleList.size() == 1){
            int count = roleList.size();
            RoleModel last = (RoleModel)roleList.get(count-1);
            if(!last.isDecorcated){
                RoleModel roleModel = roleManager.createRoleModel();
                roleModel.isDecorcated = true;
                roleList.add(roleModel);
                roleModel = roleManager.createRoleModel();
                roleModel.isDecorcated = true;
                roleList.add(roleModel);
                pagerAdapter.setRepeated(false);
            }
        }else{
            if(!isOwnerView){
                // Another user's two roles are duplicated to A, B, A, B and marked repeated. Touch
                // positions on pages are then taken modulo 2.
                if(roleList.size() == 2){
                    Role role1 = roleList.get(0);
                    Role role2 = roleList.get(1);
                    roleList.add(role1);
                    roleList.add(role2);
                    pagerAdapter.setRepeated(true);
                }else if(roleList.size() == 1){
                    int count = roleList.size();
                    RoleModel last = (RoleModel)roleList.get(count-1);
                    if(!last.isDecorcated){
                        RoleModel roleModel = roleManager.createRoleModel();
                        roleModel.isDecorcated = true;
                        roleList.add(roleModel);
                        roleModel = roleManager.createRoleModel();
                        roleModel.isDecorcated = true;
                        roleList.add(roleModel);
                        pagerAdapter.setRepeated(false);
                    }
                }else{
                    pagerAdapter.setRepeated(false);
                }
            }else{
                // Own roles: one role becomes role, add, role, add and is marked repeated, while
                // several roles get one add-role entry at the end. The last entry is cast to
                // RoleModel.
                int count = roleList.size();
                RoleModel last = (RoleModel)roleList.get(count-1);
                if(!last.isAddRole){
                    if(roleList.size() == 1){
                        Role role1 = roleList.get(0);
                        RoleModel roleModel = roleManager.createRoleModel();
                        roleModel.isAddRole = true;
                        roleList.add(roleModel);
                        roleList.add(role1);
                        roleModel = roleManager.createRoleModel();
                        roleModel.isAddRole = true;
                        roleList.add(roleModel);
                        pagerAdapter.setRepeated(true);
                    }else if(roleList.size() > 1){
                        RoleModel roleModel = roleManager.createRoleModel();
                        roleModel.isAddRole = true;
                        roleList.add(roleModel);
                        pagerAdapter.setRepeated(false);
                    }
                }
            }
        }
    }

    @Override
    public void onRoleListUpdated(Object removed) {
        try{
            List<Role> list = (List<Role>)removed;
            if(list != null && list.size() > 0){
                Role newRole = list.get(0);
                if(newRole == null || newRole.f_gameId != gameId){
                    return;
                }
                int count = viewPager.getChildCount();
                boolean isRoleFind = false;
                for(int i=0;i<count;i++){
                    View view = viewPager.getChildAt(i);
                    if(view != null && view instanceof BaseRoleCardView){
                        BaseRoleCardView cardView = (BaseRoleCardView)view;
                        String roleId = cardView.getRoleId();
                        if(TextUtils.equals(roleId,""+newRole.f_roleId)){
                            List<RoleCard> roleCardList = RoleCardStorage.getInstance().getSelectItemList("f_roleId = ?",new String[]{roleId});
                            if(roleCardList != null && roleCardList.size() > 0){
                                RoleCard roleCard = roleCardList.get(0);
                                if(roleCard != null){
                                    viewCache.clear();
                                    for(Role role : roleList){
                                        if(TextUtils.equals(""+role.f_roleId,roleId)){
                                            ((RoleModel)role).roleCardJSon = roleCard.f_jsonData;
                                        }
                                    }
                                    ((BaseRoleCardView)view).bindData(roleCard.f_jsonData,gameId,roleList.size(),0);
                                }
                            }
                            isRoleFind = true;
                        }
                    }
                }
                if(!isRoleFind){
                    roleList.clear();
                    // Must be cleared first, or setupViews would return at once.
                    isPageInstantiating = false;
                    setupViews();
                }
            }
        }catch (Exception e){
            roleList.clear();
            isPageInstantiating = false;
            setupViews();
        }
    }

    /**
     * Works on a copy of roleList taken in setRoles, so later changes to roleList only show after
     * setRoles runs again.
     */
    class RolePagerAdapter extends PagerAdapter{
        private List<Role> pageRoles = new ArrayList<Role>();
        private SparseArray<BaseRoleCardView> cardViews = new SparseArray<>();
        private int refreshMode;

        /**
         * When isInit is true the whole list is copied; when false only its first entry, so
         * roleList must then be non-empty. mode is kept and passed to BaseRoleCardView.create for
         * every card built afterwards.
         */
        public void setRoles(boolean isInit,int mode){
            pageRoles.clear();
            if(roleList != null){
                if(isInit){
                    pageRoles.addAll(roleList);
                }else{
                    pageRoles.add(roleList.get(0));
                }
            }
            refreshMode = mode;
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            return pageRoles == null ? 0 : pageRoles.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            isPageInstantiating = true;
            View view = viewCache.get(position%pageRoles.size());
            if(view != null && view.getParent() == null){
                if(view instanceof BaseRoleCardView){
                    ((BaseRoleCardView)view).refresh();
                }
                container.addView(view,0);
            }else{
                final RoleModel roleModel = (RoleModel)pageRoles.get(position);
                if(roleModel.isAddRole){//加号
                    view = LayoutInflater.from(context).inflate(R.layout.home_page_add_role_layout,container,false);
                    viewPager.addScaleView(view);
                    container.addView(view, 0);
                    viewCache.put(position, view);
                    // Records this page in touchState so the pager's tap check opens role
                    // management. In a repeated list the position is reduced modulo 2.
                    view.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            //把view和position保存到全局变量中
                            touchState.view = v;
                            if(pagerAdapter.isRepeated()){
                                touchState.position = position%2;
                            }else{
                                touchState.position = position;
                            }
                            touchState.isAddRoleTouch = true;
                            return false;
                        }
                    });
                    // In attribute mode the add-role page keeps its space but is not drawn.
                    if(isRoleAttrMode){
                        view.setVisibility(View.INVISIBLE);
                    }else{
                        view.setVisibility(View.VISIBLE);
                    }
                }else if(roleModel.isNoRole){//绑定角色页面
                    view = LayoutInflater.from(context).inflate(R.layout.home_page_no_role_layout,container,false);
                    view.findViewById(R.id.binding_role_btn).setOnClickListener(new View.OnClickListener(){

                        @Override
                        public void onClick(View arg0) {//绑角色
                            openRoleManage();
                        }

                    });
                    container.addView(view, 0);
                    viewCache.put(position, view);
                }else if(roleModel.isDecorcated){//占位view，当角色只有一个时加载此view
                    view = LayoutInflater.from(context).inflate(R.layout.home_page_decorate_role_layout,container,false);
                    viewCache.put(position,view);
                    viewPager.addScaleView(view);
                    container.addView(view,0);
                    // Placeholders are transparent in attribute mode and otherwise use the
                    // add-role background.
                    if(isRoleAttrMode){
                        view.findViewById(R.id.background_view).setBackgroundResource(R.color.transparent);
                    }else{
                        view.findViewById(R.id.background_view).setBackgroundResource(R.drawable.default_add_role_bg);
                    }
                }else{//正常角色卡
                    final RoleModel role = (RoleModel)pageRoles.get(position);
                    // The card view type depends on gameId and refreshMode. If create returns
                    // null, the page returned is null.
                    BaseRoleCardView cardView = BaseRoleCardView.create(gameId, refreshMode, context);
                    // Keeps the first card view created for each game id; later ones are not
                    // stored.
                    if(cardViews.indexOfKey(gameId) < 0){
                        if(cardView != null)
                            cardViews.put(gameId,cardView);
                    }
                    if(cardView != null){
                        cardView.setEventHandler(cardEventHandler);
                        cardView.setCallback(cardListener);
                        cardView.setRoleModel(role);
                        cardView.setRoleAttrMode(isRoleAttrMode);
                        // The card also gets every entry after the first, plus an AddRoleEntity on
                        // the viewer's own profile.
                        List<Object> items = new ArrayList<Object>();
                        for(int i=1;i<pageRoles.size();i++){
                            items.add(pageRoles.get(i));
                        }
                        if(isOwnerView){
                            AddRoleEntity addRoleEntity = new AddRoleEntity();
                            items.add(addRoleEntity);
                        }
                        cardView.setRoleId(""+role.f_roleId);
                        cardView.setTag(""+roleModel.f_roleId);
                        // A role's card is requested only the first time any page for it is built.
                        // Later pages, including duplicates, rely on cardStates.
                        CardState cardState = cardStates.get(roleModel.f_roleId);
                        if(cardState == null){
                            cardState = new CardState();
                        }
                        if(!cardState.isLoaded){
                            cardState.isLoaded = true;
                            cardStates.put(roleModel.f_roleId,cardState);
                            roleManager.requestRoleCard(role.f_roleId,gameId,currentRoleId,""+role.f_roleId);
                        }
                        // Binds the latest received JSON if there is any, else the JSON already on
                        // the RoleModel, so the page shows something before the response arrives.
                        String cardStr = cardState.cardJson;
                        if(!TextUtils.isEmpty(cardStr)){
                            cardView.bindDataWithItems(cardStr,gameId,roleList.size(),position,items);
                        }else{
                            cardView.bindDataWithItems(role.roleCardJSon,gameId,roleList.size(),position,items);
                        }
                        // In a list of several pages the card is registered for scaling; a lone
                        // page is registered as the single view.
                        if(pageRoles.size() > 1){
                            viewPager.addScaleView(cardView);
                        }else if(pageRoles.size() == 1){
                            viewPager.addSingleView(cardView);
                        }
                        // Attribute mode and single-role lists handle clicks directly. Otherwise
                        // the card only records itself in touchState, and the pager decides
                        // whether the gesture was a tap on the selected page.
                        if(isRoleAttrMode || isSingleRole){
                            cardView.setOnClickListener(new View.OnClickListener(){
                                @Override
                                public void onClick(View view) {
                                    onCardClicked(view);
                                }
                            });
                        }else{
                            cardView.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    touchState.view = v;
                                    if(pagerAdapter.isRepeated()){
                                        touchState.position = position%2;
                                    }else{
                                        touchState.position = position;
                                    }
                                    touchState.isAddRoleTouch = false;
                                    return false;
                                }
                            });
                        }
                        container.addView(cardView,0);
                        viewCache.put(position,cardView);
                    }
                    view = cardView;
                }
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if(isPageInstantiating){
                View page = (View)object;
                viewCache.put(position,page);
            }
            if(object instanceof LinearLayout){
                container.removeView((LinearLayout) object);
            }else if(object instanceof BaseRoleCardView){
                container.removeView((BaseRoleCardView) object);
            }else if(object instanceof RelativeLayout){
                container.removeView((RelativeLayout) object);
            }
        }
    }

    /**
     * The last page touched: its view, its position (reduced modulo 2 in a repeated list, -1
     * before any touch), and whether it is an add-role page.
     */
    class TouchState{
        View view;
        int position = -1;
        boolean isAddRoleTouch = false;
    }

    /**
     * cardJson is the last successful card response for a role, and isLoaded marks that a request
     * has been sent.
     */
    class CardState{
        String cardJson;
        boolean isLoaded = false;
    }
}
