/*
 * Shows one user's home page: a nickname header, an optional moment entry, a strip of game tabs
 * and a feed list whose rows come from a per-game HomePageContentManager. onCreateView registers
 * for global events, works out whose page this is and how that user relates to the viewer, builds
 * the views and calls refreshAll. refreshAll picks the game, asks the server for chat and add
 * permissions, swaps the header and loads content. On the viewer's own page the game list comes
 * from GameManager; for anyone else a GetUserInfoScene reply fills gameIdList and roleMap, and
 * sceneCallback then chooses between game tabs and a single feed list. Network callbacks and
 * eventProc check getActivity() and switch to the UI thread before touching views; currentGameId,
 * selectedTabIndex, canChat, canAdd and hasMomentTip are shared by the tab handler, the adapter
 * and the bottom buttons.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.internal.nineoldandroids.view.animation.AnimatorProxy;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.Constants;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.image.ImageActionListener;
import com.tencent.gamehelper.image.ImageSaveAction;
import com.tencent.gamehelper.image.ImageShareAction;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.AppFriendShip;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.RemindMsg;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.netscene.AddFriendScene;
import com.tencent.gamehelper.netscene.CancelBlacklistScene;
import com.tencent.gamehelper.netscene.GetHomePageInfoScene;
import com.tencent.gamehelper.netscene.GetUserInfoScene;
import com.tencent.gamehelper.netscene.GetUserRelationScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.storage.AppFriendShipStorage;
import com.tencent.gamehelper.storage.RemindMsgStorage;
import com.tencent.gamehelper.ui.account.RoleManageActivity;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.chat.ChatMsgUtils;
import com.tencent.gamehelper.ui.chat.emoji.EmojiFormatter;
import com.tencent.gamehelper.ui.clipimage.ImageCropper;
import com.tencent.gamehelper.ui.clipimage.ImagePickCallback;
import com.tencent.gamehelper.ui.clipimage.ImageSelectLayout;
import com.tencent.gamehelper.ui.information.TipsViewManager;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.moment.MomentMainActivity;
import com.tencent.gamehelper.ui.moment.model.MomentEntry;
import com.tencent.gamehelper.ui.personhomepage.item.HomePageListItem;
import com.tencent.gamehelper.ui.personhomepage.homepageview.BaseMomentView;
import com.tencent.gamehelper.ui.personhomepage.homepageview.BaseNickNameView;
import com.tencent.gamehelper.ui.personhomepage.homepageview.CFMNickNameView;
import com.tencent.gamehelper.ui.personhomepage.homepageview.CommonNickNameView;
import com.tencent.gamehelper.ui.personhomepage.homepageview.HomePageRefreshLayout;
import com.tencent.gamehelper.ui.rolecard.RoleCardListener;
import com.tencent.gamehelper.ui.skin.SkinManager;
import com.tencent.gamehelper.util.CommonUtils;
import com.tencent.gamehelper.utils.DensityUtils;
import com.tencent.gamehelper.util.NetworkUtil;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.CustomHorizontalScrollview;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageFragment extends HomePageBaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, EventCallback, HomePageActivity.HomePageListener {

    /**
     * Set from getActivity() in initViews. It is later cast to BaseActivity, and to MainActivity
     * when isInMainActivity says the fragment is hosted there.
     */
    private Activity hostActivity;
    private View rootView;
    /**
     * Container that updateNickNameView empties and refills with the current nickname view. Its
     * height is forced to getNickNameHeight().
     */
    private View topLayout;
    /**
     * Moment entry area. It starts hidden; onMomentStateChanged shows it and stores the
     * MomentEntry as its tag, which onClick reads back.
     */
    private View momentLayout;
    private HomePageRefreshLayout refreshLayout;
    private ListView listView;
    private ImageSelectLayout imageSelectLayout;

    private View titleView;
    /**
     * Marker view whose on-screen top is taken in computeListHeight as the upper edge of the space
     * left for the list.
     */
    private View measureLine;

    /**
     * True only when the page user id equals the signed-in user id. Several paths branch on it:
     * header clickability, where the game list comes from, and which push events are handled.
     */
    private boolean isSelf;
    /**
     * Read from the fragment arguments. When true, filterGames keeps only the current game, the
     * user-info reply drops every other game, and computeListHeight subtracts the host's bottom
     * tab bar.
     */
    private boolean enterFromBottom = false;

    private BaseMomentView momentView;

    /**
     * Taken from the intent extra "personal_homepage_user_id". A missing or zero extra falls back
     * to the signed-in user's own id, so the page then shows the viewer.
     */
    private long pageUserId;
    private long myUserId;
    private int selectedGameId;
    /**
     * Read from the intent in initScene. When it is 0, the push handlers in eventProc ignore
     * moment pushes for any game other than selectedGameId.
     */
    private int scene;
    /**
     * Stays -1 until initUserState assigns 0 to 3 (self, friend, stranger, blacklisted).
     * updateRelationButtons does nothing for any other value.
     */
    private int relationState = -1;

    /**
     * Replaced by updateNickNameView only when the required class changes. The old head bitmap is
     * carried into the new instance.
     */
    private BaseNickNameView nickNameView;

    // 游戏列表
    private List<Integer> gameIdList = new ArrayList<>();

    // 绑定角色列表
    private SparseArray<List<Role>> roleMap = new SparseArray<>();

    //当前的item的位置
    private int selectedTabIndex = 0;
    //选项卡的宽度
    private int tabsWidth;

    /**
     * Game whose feed and header are on screen. loadSelectedGame resets it to the stored
     * selection; a tab click, checkSelectedGame, or buildGameTabs when no tab matches can change
     * it.
     */
    private int currentGameId;

    private View addFriendBtn;
    private View sendMsgBtn;
    private View delBlacklistBtn;
    /**
     * Bar holding the three relation buttons. updateBottomLayout keeps it visible only while at
     * least one of them is visible.
     */
    private View bottomLayout;

    /**
     * Shows the loading, retry and empty-tip states over the refresh layout, and hides them once
     * tabs or a feed can be shown.
     */
    private TipsViewManager tipsManager;
    private View progressLayout;

    //游戏选项卡
    private CustomHorizontalScrollview gameTabScroll;
    /**
     * Tab row rebuilt by buildGameTabs. Each child's view id is its index, which
     * gameTabClickListener uses to look up gameIdList.
     */
    private LinearLayout gameTabLayout;

    /**
     * Created in onCreateView and released with unregisterAll in onDestroy, so events arriving
     * before the view is built still reach eventProc.
     */
    private EventRegistrar eventCenter;

    /**
     * Recreated in updateFeedList only when missing or when its game id differs from
     * currentGameId. onRefresh, notifyFeedChanged, refreshViewsOfTypes and the item click handler
     * use it directly, so they rely on updateFeedList having run first.
     */
    private HomePageContentManager contentManager;
    private HomePageAdapter adapter;

    /**
     * Current top of the list's first child. onScroll compares it with scrollBaseTop to decide
     * whether pull-to-refresh is allowed.
     */
    private int scrollTop = 0;
    /**
     * Top of the first child the first time onScroll sees it while this value is still 0. Refresh
     * is enabled only when this base is positive and the current top has not moved above it.
     */
    private int scrollBaseTop = 0;

    // 网络错误标志
    private boolean netError = false;
    /**
     * Cleared or set only by setRefreshEnabled. When false, onScroll keeps the swipe layout
     * disabled and onRefresh does not start a refresh.
     */
    private boolean canRefresh = true;
    // 不显示游戏选项卡
    private boolean noGames = false;

    // 游戏列表
    private List<GameItem> games = new ArrayList<>();

    /**
     * Created lazily once by getHeadCallback and then reused.
     */
    private ImagePickCallback headImageCallback;
    /**
     * Overwritten on every getRoleCallback call, because each callback is bound to one role id.
     */
    private ImagePickCallback roleImageCallback;

    // 是否可以聊天
    private boolean canChat = false;
    // 是否可以加好友
    private boolean canAdd = false;

    /**
     * Set by onMomentStateChanged. It decides whether the moment entry shows and whether the
     * placeholder row at list position 0 includes the moment layout height.
     */
    private boolean hasMomentTip = false;
    /**
     * False until the first onMomentStateChanged; resetMomentState clears it again. Before that,
     * updateMomentEntry decides from the game list; after it, from hasMomentTip.
     */
    private boolean momentLoaded = false;

    // 最后点击的是头像/写真还是角色
    private Boolean clickHeadOrRole;
    // 最后点击的角色id
    private String clickedRoleId;


    /**
     * Events are registered before any view exists. initUserState must run before initViews,
     * because initViews reads isSelf and ends in refreshAll, which uses relationState and
     * pageUserId.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //注册全局事件监听
        eventCenter = new EventRegistrar();
        eventCenter.register(EventId.ON_STG_APPCONTACT_ADD, this);
        eventCenter.register(EventId.ON_STG_APPCONTACT_MOD, this);
        eventCenter.register(EventId.ON_STG_APPCONTACT_DEL, this);
        eventCenter.register(EventId.ON_STG_GAME_ADD, this);
        eventCenter.register(EventId.ON_STG_GAME_MOD, this);
        eventCenter.register(EventId.ON_STG_GAME_DEL, this);
        eventCenter.register(EventId.ON_STG_ROLE_ADD, this);
        eventCenter.register(EventId.ON_STG_ROLE_MOD, this);
        eventCenter.register(EventId.ON_STG_ROLE_DEL, this);
        eventCenter.register(EventId.ON_STG_APPFRIENDSHIP_ADD, this);
        eventCenter.register(EventId.ON_STG_APPFRIENDSHIP_MOD, this);
        eventCenter.register(EventId.ON_STG_APPFRIENDSHIP_DEL, this);
        eventCenter.register(EventId.ON_GAME_SELECT_CHANGED, this);
        eventCenter.register(EventId.ON_MATCH_VISIBLE_CHANGE, this);
        eventCenter.register(EventId.ON_STG_FEED_ITEM_ADD, this);
        eventCenter.register(EventId.ON_STG_FEED_ITEM_DEL, this);
        //动态消息推送
        eventCenter.register(EventId.ON_REMIND_MSG_RECEIVE, this);
        eventCenter.register(EventId.ON_STG_MOMENT_NEW_MSG_READ, this);
        eventCenter.register(EventId.ON_REMIND_MSG_VISITED, this);
        eventCenter.register(EventId.ON_MOMENT_UNREAD_NUM, this);
        eventCenter.register(EventId.ON_STG_MOMENT_NEW_MSG_REFRESH, this);
        eventCenter.register(EventId.ADD_TIP_ON_HOME_PAGE_MOMENT_MENU, this);
        eventCenter.register(EventId.ON_NEW_MOMENT_TIP, this);
        // 个人主页刷新
        eventCenter.register(EventId.ON_FEED_PAGE_REFRESH, this);

        // Inflated without attaching, since the container adds the returned view itself.
        View view = inflater.inflate(R.layout.my_home_page, container, false);
        //初始化用户相关的状态
        initUserState();

        initViews(view);
        return view;
    }

    /**
     * Fixes the page user, the viewer and their relation before any view is built. Example: the
     * intent carries no user id, so pageUserId becomes the viewer's id, relationState 0 and isSelf
     * true. When another user is both friend and blacklisted, the friend check comes first and
     * wins.
     */
    private void initUserState() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            enterFromBottom = bundle.getBoolean("is_enter_from_bottom", false);
        }

        // Needs the fragment to be attached, since it reads the host activity's intent.
        pageUserId = getActivity().getIntent().getLongExtra("personal_homepage_user_id", 0);
        if (pageUserId == 0) {
            pageUserId = CommonUtils.parseLong(AccountMgr.getInstance().getPlatformAccountInfo().userId);
        }

        myUserId = CommonUtils.parseLong(AccountMgr.getInstance().getPlatformAccountInfo().userId);
        boolean isAppFriend = AppFriendShipManager.getInstance()
                .isAppFriend(pageUserId, myUserId);
        boolean isBlack = AppFriendShipManager.getInstance().isAppBlacklist(pageUserId,
                myUserId);

        // 0自己 1好友 2陌生人 3黑名单
        if (pageUserId == myUserId) {
            relationState = 0;
            isSelf = true;
        } else if (isAppFriend) {
            relationState = 1;
        } else if (isBlack) {
            relationState = 3;
        } else {
            relationState = 2;
        }

        //初始化scene
        initScene();

        // 上报个人信息入口
        if (relationState == 0) {
            // Only entries to one's own page and to a stranger's page are reported; friend and
            // blacklist visits send nothing.
            GameStatReporter.reportEvent21500();
        } else if (relationState == 2) {
            GameStatReporter.reportEvent21600(pageUserId + "");
        }
    }

    /**
     * Wires every view and ends by loading data. The back button and the small avatar exist twice,
     * once in the page layout and once in the title view, and both copies are configured the same
     * way.
     */
    private void initViews(View view) {
        hostActivity = getActivity();

        rootView = view;
        titleView = rootView.findViewById(R.id.top_fragment_title_view);
        measureLine = rootView.findViewById(R.id.measure_line);

        //隐藏标题栏
        ((BaseActivity) hostActivity).getSupportActionBar().hide();

        // In MainActivity there is no page to return to, so the back buttons are hidden and the
        // avatar opens the role card. In any other host the avatar is hidden and back routes
        // through onClick to finish the activity.
        if (isInMainActivity(hostActivity)) {
            //显示自己的头像
            rootView.findViewById(R.id.back).setVisibility(View.GONE);
            titleView.findViewById(R.id.back).setVisibility(View.GONE);

            rootView.findViewById(R.id.tgt_id_rolecard_small_avatar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) hostActivity).openRoleCard();
                    GameStatReporter.reportEvent20903();
                }
            });
            titleView.findViewById(R.id.tgt_id_rolecard_small_avatar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) hostActivity).openRoleCard();
                    GameStatReporter.reportEvent20903();
                }
            });
        } else {
            //隐藏主tab的头像
            rootView.findViewById(R.id.tgt_id_rolecard_small_avatar).setVisibility(View.GONE);
            //显示返回按钮
            rootView.findViewById(R.id.back).setOnClickListener(this);

            titleView.findViewById(R.id.tgt_id_rolecard_small_avatar).setVisibility(View.GONE);
            titleView.findViewById(R.id.back).setOnClickListener(this);
        }

        // 点击title栏可以打开自己的资料设置
        titleView.findViewById(R.id.title).setOnClickListener(this);
        titleView.setOnClickListener(this);

        //****** NickName Layout ******/
        topLayout = rootView.findViewById(R.id.top_layout);
        bottomLayout = rootView.findViewById(R.id.bottom_layout);

        sendMsgBtn = bottomLayout.findViewById(R.id.send_msg_btn);
        sendMsgBtn.setOnClickListener(this);

        addFriendBtn = bottomLayout.findViewById(R.id.add_friend_btn);
        addFriendBtn.setOnClickListener(this);

        delBlacklistBtn = bottomLayout.findViewById(R.id.del_blacklist_btn);
        delBlacklistBtn.setOnClickListener(this);
        // Only on one's own page does tapping the header open the private info page; on other
        // pages it is disabled so it ignores taps.
        if (isSelf) {
            // 如果是自己，点击可以打开自己的隐私资料设置
            topLayout.setOnClickListener(this);
        } else {
            topLayout.setEnabled(false);
        }
        // 动态按钮
        momentLayout = rootView.findViewById(R.id.home_page_moment_layout);
        momentLayout.setOnClickListener(this);
        // Hidden until a moment state arrives, so a stale entry from a previous load never shows.
        momentLayout.setVisibility(View.GONE);
        // 图片选择控件
        imageSelectLayout = (ImageSelectLayout) rootView.findViewById(R.id.image_select_layout);
        // The image picker is given this fragment; its callback is chosen later by onRoleSelected
        // or restoreInstanceState.
        imageSelectLayout.attachFragment(this);
        refreshLayout = (HomePageRefreshLayout) rootView.findViewById(R.id.swipe_container);
        // 下拉刷新
        View refreshHeader = rootView.findViewById(R.id.still_layout);
        refreshLayout.setStillView(refreshHeader);
        refreshLayout.setOnRefreshListener(this);

        listView = (ListView) rootView.findViewById(R.id.home_page_listview);
        // Returning true consumes touches while a refresh runs, so the list cannot be scrolled or
        // tapped mid-refresh. Returning false leaves normal handling in place.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return refreshLayout.isRefreshing();
            }
        });
        listView.setOnScrollListener(listScrollListener);
        listView.setOnItemClickListener(listItemClickListener);
        // The adapter begins empty; updateFeedList and notifyFeedChanged fill it.
        adapter = new HomePageAdapter();
        listView.setAdapter(adapter);

        progressLayout = rootView.findViewById(R.id.progress_layout);

        tipsManager = new TipsViewManager(getActivity().getApplicationContext(),
                (LinearLayout) rootView.findViewById(R.id.tips_view), refreshLayout);

        // Called last because it uses the tips manager, the list, the adapter and the moment
        // layout set up above.
        refreshAll();
    }

    /**
     * 初始化scene
     */
    private void initScene() {
        // Scene 1 is turned into 0 when the global Constants.sceneSwitch is positive. Any other
        // scene value is kept as read; a missing extra gives 0.
        scene = getActivity().getIntent().getIntExtra("scene", 0);

        if (scene == 1) {
            if (Constants.sceneSwitch > 0) {
                //如果开关被打开
                scene = 0;
            }
        }
    }

    /**
     * 更新昵称布局
     */
    private void updateNickNameView() {
        // Uses a CFMNickNameView when the current game id is 20003 and a CommonNickNameView
        // otherwise, rebuilding only on a class change. Example: switching tabs from 20003 to
        // another game swaps the view and keeps the head bitmap; switching between two other games
        // leaves the view untouched, and its arguments are not reset.
        if (currentGameId == 20003) {
            if ((nickNameView == null || !(nickNameView instanceof CFMNickNameView))) {
                Bitmap headIcon = null;
                if (nickNameView != null) {
                    headIcon = nickNameView.getHeadIcon();
                }

                nickNameView = new CFMNickNameView(getActivity());
                nickNameView.setHeadIcon(headIcon);

                // The header receives the page user, the viewer and relationState under
                // "specify_id". Changes to relationState after creation therefore reach it only
                // through refreshRelation.
                Bundle bundle = new Bundle();
                bundle.putLong("user_id", pageUserId);
                bundle.putLong("my_user_id", myUserId);
                bundle.putInt("specify_id", relationState);
                nickNameView.setUserArguments(bundle);

                nickNameView.setOnClickListener(this);

                nickNameView.setStyle(2);
                nickNameView.setListener(this);

                // The container height is pinned to the same dimension the list's placeholder row
                // uses, so the feed starts right below the header.
                ViewGroup.LayoutParams params = topLayout.getLayoutParams();
                params.height = (int) getNickNameHeight();
                topLayout.setLayoutParams(params);

                ((ViewGroup) topLayout).removeAllViews();
                ((ViewGroup) topLayout).addView(nickNameView);
            }
        } else {
            if ((nickNameView == null || !(nickNameView instanceof CommonNickNameView))) {
                Bitmap headIcon = null;
                if (nickNameView != null) {
                    headIcon = nickNameView.getHeadIcon();
                }

                nickNameView = new CommonNickNameView(getActivity());
                nickNameView.setHeadIcon(headIcon);

                Bundle bundle = new Bundle();
                bundle.putLong("user_id", pageUserId);
                bundle.putLong("my_user_id", myUserId);
                bundle.putInt("specify_id", relationState);
                nickNameView.setUserArguments(bundle);

                nickNameView.setOnClickListener(this);

                nickNameView.setStyle(1);
                nickNameView.setListener(this);

                ViewGroup.LayoutParams params = topLayout.getLayoutParams();
                params.height = (int) getNickNameHeight();
                topLayout.setLayoutParams(params);

                ((ViewGroup) topLayout).removeAllViews();
                ((ViewGroup) topLayout).addView(nickNameView);
            }
        }
    }

    /**
     * 更新底部按钮
     */
    private void updateRelationButtons() {
        // Shows the buttons that fit relationState. updateBottomLayout always runs after button
        // visibility is set, because it decides the bar's visibility from the three buttons. Both
        // rootView and hostActivity must exist, so calls before initViews are ignored.
        if (rootView != null && hostActivity != null) {
            switch (relationState) {
                // 自己的主页
                case 0: {
                    bottomLayout.setVisibility(View.GONE);

                    sendMsgBtn.setVisibility(View.GONE);
                    addFriendBtn.setVisibility(View.GONE);
                    delBlacklistBtn.setVisibility(View.GONE);
                    break;
                }
                // 好友
                case 1: {
                    sendMsgBtn.setOnClickListener(this);
                    delBlacklistBtn.setVisibility(View.GONE);

                    updateSendAddButtons();
                    updateBottomLayout();
                    break;
                }
                // 普通
                case 2: {
                    // Strangers get special handling once the viewer's stored friend count reaches
                    // MAX_APPFRIEND_NUM. Example: with a limit of 300 and 300 rows stored, a
                    // type-1 relation row is written for this user if none exists; below the limit
                    // nothing is written.
                    int maxCount = SpManager.getInstance().getInt("MAX_APPFRIEND_NUM");
                    List<AppFriendShip> dbAppFriendShipList = AppFriendShipManager
                            .getInstance().getAppFriendShipByUserId(myUserId);
                    if (dbAppFriendShipList != null && dbAppFriendShipList.size() >= maxCount) {
                        //当前好友数目己经超过最大好友数，这时可以陌生人聊天
                        if (AppFriendShipManager.getInstance().getShip(pageUserId, myUserId) == null) {
                            //加到数据库
                            AppFriendShip ship = new AppFriendShip();
                            ship.f_userId = pageUserId;
                            ship.f_belongToUserId = myUserId;
                            ship.f_type = 1;
                            AppFriendShipStorage.getInstance().addOrUpdate(ship);
                        }

                        updateSendAddButtons();
                        sendMsgBtn.setOnClickListener(this);
                        delBlacklistBtn.setVisibility(View.GONE);

                        updateBottomLayout();
                    } else {
                        updateSendAddButtons();
                        addFriendBtn.setOnClickListener(this);
                        delBlacklistBtn.setVisibility(View.GONE);

                        updateBottomLayout();
                    }
                    break;
                }
                // 黑名单
                case 3: {
                    // For a blacklisted user the unblock button is always shown; send and add
                    // still follow canChat and canAdd.
                    delBlacklistBtn.setOnClickListener(this);
                    delBlacklistBtn.setVisibility(View.VISIBLE);

                    updateSendAddButtons();

                    updateBottomLayout();
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * NickName布局高度
     */
    private float getNickNameHeight() {
        // Same height is used for topLayout and in the adapter's placeholder calculation, so the
        // two must stay in step.
        return getResources().getDimension(R.dimen.nick_name_layout_height_with_moment);
    }

    /**
     * State 1 collapses the header and hides the whole bottom bar; state 2 rebuilds the buttons
     * from relationState. nickNameView must already exist when state 1 arrives.
     */
    @Override
    public void onPageStateChanged(int state) {
        if (state == 1) {
            nickNameView.collapse();

            bottomLayout.setVisibility(View.GONE);
            sendMsgBtn.setVisibility(View.GONE);
            addFriendBtn.setVisibility(View.GONE);
            delBlacklistBtn.setVisibility(View.GONE);
        } else if (state == 2) {
            updateRelationButtons();
        }
    }

    @Override
    public void onRelationChanged() {
        // Own page never shows relation buttons, so the update is skipped there.
        if (pageUserId != myUserId) {
            updateSendAddButtons();
            updateBottomLayout();
        }
    }

    /**
     * Order matters: loadSelectedGame sets currentGameId, which updateNickNameView uses to pick
     * the header class. loadContent comes last because it may build tabs and the feed for that
     * game.
     */
    @Override
    public void refreshAll() {
        resetMomentState();
        loadSelectedGame();
        loadUserInfo();
        updateNickNameView();
        loadContent();
    }

    /**
     * Also moves the tab selection back to the first tab, so a full refresh reselects from the
     * start.
     */
    private void resetMomentState() {
        selectedTabIndex = 0;
        momentLoaded = false;
        momentLayout.setVisibility(View.GONE);
    }

    /**
     * Reading the stored selection also overwrites currentGameId, discarding any tab the user had
     * picked.
     */
    private void loadSelectedGame() {
        // 选中
        selectedGameId = UserConfigManager.getInstance()
                .getInt("key_current_selected_game_id");

        // 当前选择的游戏
        setCurrentGameId(selectedGameId);
    }

    private void setCurrentGameId(int gameId) {
        currentGameId = gameId;
    }

    /**
     * Does nothing unless the page user id is positive. canChat and canAdd are written on the
     * callback's thread and read later on the UI thread. Any failure shows the server message, and
     * error code -30407 also closes the page.
     */
    private void loadUserInfo() {
        if (pageUserId > 0) {
            new HeadIconPresenter(pageUserId + "").load();
            // 获取主页用户信息
            final GetHomePageInfoScene infoScene = new GetHomePageInfoScene(pageUserId);
            infoScene.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(int eventId, int errorCode, String errorMsg,
                                     JSONObject response, Object businessData) {
                    if (eventId == 0 && errorCode == 0) {
                        // 请求成功
                        if (response != null) {
                            JSONObject dataObject = response.optJSONObject("data");
                            if (dataObject != null) {
                                canChat = dataObject.optBoolean("canChat");
                                canAdd = dataObject.optBoolean("canAdd");

                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (nickNameView != null) {
                                                nickNameView.updateChatState(canChat, canAdd, HomePageFragment.this);
                                            }
                                        }
                                    });

                                }
                            }
                        }
                    } else {
                        // 请求失败
                        showToast(errorMsg);
                        if (errorCode == -30407 && getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }
            });
            NetSceneQueue.getInstance().send(infoScene);
        }
    }

    private boolean canShowMoment(List<Integer> list) {
        return BaseMomentView.canShow(list);
    }

    /**
     * Before the first moment load, decides from the game list: GameManager's selected games on
     * one's own page, gameIdList otherwise. After it, decides from hasMomentTip. When the entry
     * cannot show, no moment load starts, so the swipe indicator is stopped here instead.
     */
    private void updateMomentEntry() {
        if (getActivity() != null) {
            boolean canShowMoment = false;
            if (!momentLoaded) {
                if (isSelf) {
                    canShowMoment = canShowMoment(GameManager.getInstance().getSelectedGameIdList());
                }else {
                    canShowMoment = canShowMoment(gameIdList);
                }
            } else {
                canShowMoment = hasMomentTip;
            }

            if (canShowMoment) {
                // The moment view is rebuilt only when absent or of the wrong type for
                // selectedGameId; otherwise it is reused and just reloaded.
                if (momentView == null || !BaseMomentView.isSameType(momentView, selectedGameId)) {
                    momentView = BaseMomentView.create(getActivity(), selectedGameId);
                    ((ViewGroup) momentLayout).removeAllViews();
                    ((ViewGroup) momentLayout).addView(momentView);
                }

                momentView.setUserInfo(pageUserId, myUserId, selectedGameId);
                momentView.setListener(this);
                //动态数据
                momentView.loadMoment(pageUserId, scene);
            } else {
                momentLayout.setVisibility(View.GONE);
                //停止刷新
                stopRefreshing();
            }
        }
    }

    /**
     * A null entry or type 0 hides the entry; any other type shows it and stores the entry for
     * onClick. notifyFeedChanged follows because hasMomentTip changes the placeholder row's height
     * at list position 0.
     */
    @Override
    public void onMomentStateChanged(MomentEntry entry) {
        if (entry != null) {
            if (entry.type == 0) {
                momentLayout.setVisibility(View.GONE);
                hasMomentTip = false;
            }else {
                hasMomentTip = true;
                momentLayout.setVisibility(View.VISIBLE);
                momentLayout.setTag(entry);
            }
        }else {
            momentLayout.setVisibility(View.GONE);
            hasMomentTip = false;
        }
        momentLoaded = true;

        notifyFeedChanged();
    }

    /**
     * One's own page is built synchronously from local data; any other page waits for
     * GetUserInfoScene and finishes in sceneCallback. When showGameTabs returns true, its
     * performClick already ran updateFeedList, so the direct call happens only when it returns
     * false.
     */
    private void loadContent() {
        if (isSelf) {
            // 同步游戏
            syncSelectedGames();
            // 动态列表
            if (!showGameTabs()) {
                updateFeedList();
            }
            // 动态
            updateMomentEntry();
        } else {
            tipsManager.showLoading();
            GetUserInfoScene scene = new GetUserInfoScene(pageUserId + "");
            scene.setCallback(sceneCallback);
            NetSceneQueue.getInstance().send(scene);
        }
    }

    /**
     * Position 0 of the adapter is always a type-12 placeholder, so content rows sit one position
     * later than in contentManager's list. The casts require this fragment to implement both
     * listener interfaces, or they throw at runtime.
     */
    private void updateFeedList() {
        if (contentManager == null || contentManager.getGameId() != currentGameId) {
            contentManager = HomePageContentManager.create(currentGameId, getActivity(), getActivity());
        }

        contentManager.setContentListener((HomePageContentManager.HomePageContentListener) this);
        contentManager.setRoleCardListener((RoleCardListener) this);
        contentManager.setEnterFromBottom(enterFromBottom);
        contentManager.setListHeight(computeListHeight());
        contentManager.setUserInfo(pageUserId, myUserId, currentGameId, roleMap);
        List<Object> items = new ArrayList<>();
        items.add(new HomePageListItem(12));
        items.addAll(contentManager.getItems());
        adapter.setItems(items);
        adapter.notifyDataSetChanged();

        // Data loading starts only after the adapter holds the manager's current rows, so those
        // rows show while new data arrives.
        contentManager.loadData();
    }

    private void updateSendAddButtons() {
        // 发消息显示
        if (canChat) {
            sendMsgBtn.setVisibility(View.VISIBLE);
        } else {
            sendMsgBtn.setVisibility(View.GONE);
        }
        // 加好友显示
        if (canAdd) {
            addFriendBtn.setVisibility(View.VISIBLE);
        } else {
            addFriendBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Example: send is GONE, add is VISIBLE and unblock is GONE, so the bar shows; with all three
     * GONE it hides.
     */
    private void updateBottomLayout() {
        // 更新可见性
        if (sendMsgBtn.getVisibility() == View.VISIBLE
                || addFriendBtn.getVisibility() == View.VISIBLE
                || delBlacklistBtn.getVisibility() == View.VISIBLE) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 设置皮肤
        SkinManager.getInstance().applySkin(R.layout.my_home_page, getView());
    }

    /**
     * Returns true only when a tab row was built and a tab was clicked. An empty game list shows
     * retry after a network error, an empty tip on another user's page, and nothing on one's own
     * page; a single game or bottom entry just hides the tips.
     */
    private boolean showGameTabs() {
        // Looked up before filterGames, because filterGames hides this scroll view when there is
        // at most one game.
        gameTabScroll = (CustomHorizontalScrollview) rootView.findViewById(R.id.game_list);

        filterGames();

        if (gameIdList.size() <= 0) {
            // 没有角色
            if (netError) {
                tipsManager.showRetry(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadContent();
                    }
                });
            } else if (!isSelf) {
                tipsManager.showEmptyTip("Ta还没有绑定角色");
            }
            return false;
        } else if (noGames) {
            // 不显示游戏选项卡
            tipsManager.hide();
            return false;
        }

        tipsManager.hide();

        gameTabScroll.setVisibility(View.VISIBLE);
        gameTabLayout = (LinearLayout) rootView.findViewById(R.id.tabContent);

        buildGameTabs();
        if (getActivity() != null) {
            // The click runs gameTabClickListener, which loads the feed and header for that tab.
            if (gameTabLayout.getChildAt(selectedTabIndex) != null) {
                gameTabLayout.getChildAt(selectedTabIndex).performClick();
            }
        }

        return true;
    }

    /**
     * Rebuilds gameIdList in the order of games, so tab i always maps to gameIdList.get(i).
     * Example of spreading narrow tabs: screen 1080 px, total tab width 600, three games gives
     * padding 160, so each tab gets 80 px plus 20dp on both sides.
     */
    private void buildGameTabs() {
        //进行选项卡的重绘
        gameTabLayout.removeAllViews();
        tabsWidth = 0;
        gameIdList.clear();

        boolean hasTab = false;
        //根据当前选择游戏的数目例如用户选择了四个就动态的添加四个选项卡
        for (int i = 0; i < games.size(); i++) {
            gameIdList.add(games.get(i).f_gameId);

            //实例化每个选项卡的布局
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.game_item, gameTabLayout, false);

            // The view id doubles as the index that the tab click handler looks up.
            view.setId(i);
            view.setOnClickListener(gameTabClickListener);

            //默认第一个是焦点所以字体变大
            final TextView gameName = (TextView) view.findViewById(R.id.game_name);
            gameName.setText(games.get(i).f_gameName);

            if (i == 0) {
                // Only the first tab starts with the larger font.
                gameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen.textsize_29px));
            }

            //计算选项卡的宽度
            Rect textSize = new Rect();
            TextPaint textPaint = gameName.getPaint();
            textPaint.getTextBounds(games.get(i).f_gameName, 0, games.get(i).f_gameName.length(), textSize);
            // Each tab's width is its text bounds plus 40dp; the sum is compared with the screen
            // width below.
            tabsWidth += textSize.width() + DensityUtils.dp2px(getActivity(), 40);

            gameTabLayout.addView(view);

            if (currentGameId == games.get(i).f_gameId) {
                selectedTabIndex = i;
                hasTab = true;
            }
        }

        //如果选项卡的大小小于屏幕大小就重新布局选项卡
        if (tabsWidth < getResources().getDisplayMetrics().widthPixels) {
            //需要在每一个选项卡内部添加相同的间距
            int padding = (getResources().getDisplayMetrics().widthPixels - tabsWidth) / games.size();
            int extraPadding = DensityUtils.dp2px(getActivity(), 20);
            for (int i = 0; i < gameTabLayout.getChildCount(); i++) {
                gameTabLayout.getChildAt(i).setPadding(padding / 2 + extraPadding, 0, padding / 2 + extraPadding, 0);
            }
        }

        //没有匹配的选项卡时，默认选中当前选择的游戏
        if (!hasTab) {
            selectedTabIndex = 0;
            currentGameId = selectedGameId;
        }

        // Keeps the index within the children that exist, so getChildAt and the later performClick
        // never see an out-of-range index.
        if(selectedTabIndex < 0 || selectedTabIndex >= gameTabLayout.getChildCount()){
            selectedTabIndex = 0;
        }
    }

    /**
     * Keeps the games in gameIdList in GameManager's order, then moves the current game to the
     * front. Example: order [A,B,C], ids [C,A], current C gives [A,C] and then [C,A]. From the
     * bottom entry only the current game remains. noGames is only set here, never cleared;
     * syncSelectedGames is where it becomes false.
     */
    private void filterGames() {
        // 获取当前游戏
        if (!enterFromBottom) {
            List<GameItem> allGames = GameManager.getInstance().getAllGameByOrder();
            List<GameItem> subGames = new ArrayList<>();
            for (GameItem item : allGames) {
                for (int gameId : gameIdList) {
                    if (item.f_gameId == gameId) {
                        subGames.add(item);
                    }
                }
            }
            games.clear();
            games.addAll(subGames);

            List<GameItem> tempItems = new ArrayList<>(games);
            for (GameItem item : games) {
                if (item.f_gameId == currentGameId) {
                    tempItems.remove(item);
                    tempItems.add(0, item);
                    break;
                }
            }
            games.clear();
            games.addAll(tempItems);
        } else {
            games.clear();
            games.add(GameManager.getInstance().getGameItemById(currentGameId));
        }

        if (games.size() <= 1 || enterFromBottom) {
            // 只有一个游戏
            gameTabScroll.setVisibility(View.GONE);
            noGames = true;
        }
    }

    /**
     * Example: gameIdList [5,7], currentGameId 9 gives 5. An empty list leaves currentGameId
     * unchanged.
     */
    private void checkSelectedGame() {
        // 判断当前游戏是否在列表中，如果没有，默认选中第一项
        boolean selected = false;
        for (int gameId : gameIdList) {
            if (gameId == currentGameId) {
                selected = true;
                break;
            }
        }
        if (!selected && gameIdList.size() > 0) {
            currentGameId = gameIdList.get(0);
        }
    }

    // 列表可用高度：屏幕高度减去测量线以上部分和底部标签栏
    private int computeListHeight() {
        int screenHeight = AppEnv.getInstance().getContext().getResources().getDisplayMetrics().heightPixels;
        Rect rect = new Rect();
        measureLine.getGlobalVisibleRect(rect);
        int top = rect.top;
        RadioGroup tabGroup;
        int bottomHeight;
        if (enterFromBottom && isInMainActivity(hostActivity)
                && (tabGroup = ((MainActivity) hostActivity).getTabGroup()) != null) {
            tabGroup.getGlobalVisibleRect(rect);
            bottomHeight = screenHeight - rect.top;
        } else {
            bottomHeight = 0;
        }
        return screenHeight - top - bottomHeight;
    }

    /**
     * Runs on the UI thread. On success gameIdList is rebuilt from the keys of "data", each key
     * being a game id, and each game's roles go into roleMap with the first marked as the main
     * role. On failure netError is set and gameIdList keeps its earlier contents; both paths then
     * settle the game, moment entry and feed.
     */
    NetSceneCallback sceneCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(final int eventId, final int errorCode, final String errorMsg, final JSONObject response, Object businessData) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (eventId == 0 && errorCode == 0) {
                            gameIdList.clear();
                            try {
                                JSONObject data = response.getJSONObject("data");
                                Iterator iterator = data.keys();

                                while (iterator.hasNext()) {
                                    String gameIdString = (String) iterator.next();
                                    int gameId = Integer.parseInt(gameIdString);

                                    //从底部入口进入只刷新所在游戏
                                    if (enterFromBottom && gameId != currentGameId) {
                                        continue;
                                    }

                                    gameIdList.add(gameId);
                                    JSONArray array = data.getJSONArray(gameIdString);
                                    List roles = new ArrayList<>();

                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject obj = array.getJSONObject(i);
                                        RoleModel role = new RoleModel();
                                        if (i == 0) {
                                            role.f_isMainRole = true;//第一个为主绑角色
                                        }
                                        role.f_roleId = CommonUtils.parseLong(obj.optString("roleId"));
                                        role.f_roleName = obj.optString("roleName");
                                        role.f_roleIcon = obj.optString("roleIcon");
                                        roles.add(role);
                                    }
                                    roleMap.put(gameId, roles);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            netError = true;
                            showToast(errorMsg);
                        }

                        // Must run before showGameTabs so currentGameId points to a game in the
                        // reply.
                        checkSelectedGame();

                        updateMomentEntry();

                        if (!showGameTabs()) {
                            updateFeedList();
                        }
                    }
                });
            }
        }
    };

    /**
     * Restyles the previously selected tab back to normal before restyling the tapped one, so
     * selectedTabIndex must still hold the old index at that point. It then switches
     * currentGameId, reloads the feed and header, and applies the game's skin.
     */
    private View.OnClickListener gameTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = v.getId();
            int childCount = gameTabLayout.getChildCount();

            for (int i = 0; i < childCount; i++) {
                if (index == i) {
                    //有焦点的Tab字体更改颜色和变大
                    int normalTextSize = (int) getResources().getDimension(R.dimen.textsize_27px);
                    int selectedTextSize = (int) getResources().getDimension(R.dimen.textsize_29px);

                    View preView = gameTabLayout.getChildAt(selectedTabIndex);
                    TextView preGameName = (TextView) preView.findViewById(R.id.game_name);
                    preGameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
                    preGameName.setTextColor(getResources().getColor(R.color.black));
                    preView.findViewById(R.id.select_game_tag).setVisibility(View.INVISIBLE);

                    TextView currentGameName = (TextView) v.findViewById(R.id.game_name);
                    currentGameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                    currentGameName.setTextColor(getResources().getColor(R.color.live_text_orange));
                    v.findViewById(R.id.select_game_tag).setVisibility(View.VISIBLE);

                    //要实现的效果是tab点哪滚动到哪
                    gameTabScroll.centerView(v);
                    selectedTabIndex = i;
                    currentGameId = gameIdList.get(selectedTabIndex);
                    updateFeedList();
                    updateNickNameView();
                    SkinManager.getInstance().applyGameSkin(R.layout.my_home_page, getView(), false, null, currentGameId);
                }
            }
        }
    };

    /**
     * The position includes the placeholder row at 0; contentManager receives it unchanged.
     */
    private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            contentManager.onItemClick(parent, view, position, id);
        }
    };

    //重写滑动listener，上拉加载更多数据
    private AbsListView.OnScrollListener listScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE) {
                final int reqCount = view.getCount();

                int exactCount = view.getLastVisiblePosition()
                        - view.getFirstVisiblePosition() + 1;
                // 所有项都可见时不处理
                if (exactCount >= reqCount) {
                    return;
                }

                // Last visible position should surpass count -1
                int lastVisiblePosition = view.getLastVisiblePosition();
                if (lastVisiblePosition >= listView.getCount() - 1) {
                    contentManager.onScrollEnd();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            // 如果不在顶部，大于最小上拉高度不可刷新,将子列表刷新属性禁用
            if (firstVisibleItem == 0) {
                View view1 = listView.getChildAt(firstVisibleItem);
                if (view1 != null) {
                    if (scrollBaseTop == 0) {
                        scrollBaseTop = view1.getTop();
                    }
                    scrollTop = view1.getTop();
                    if ((scrollTop >= scrollBaseTop) && (scrollBaseTop > 0) && canRefresh) {
                        refreshLayout.setEnabled(true);
                    } else {
                        refreshLayout.setEnabled(false);
                    }
                } else {
                    refreshLayout.setEnabled(false);
                }
            } else {
                refreshLayout.setEnabled(false);
            }
            // 瀑布流加载更多
            if (!refreshLayout.isRefreshing()) {
                // Static managers never page, so only other managers get footers and load-more
                // calls.
                if (contentManager != null && !(contentManager instanceof StaticContentManager)
                        && contentManager.getItems() != null) {
                    List<Object> items = contentManager.getItems();
                    //判断listView是否已经滑动到底部
                    if (visibleItemCount < totalItemCount && (!contentManager.isAllShown())) { // 显示的数量小于总数量
                        if (items.size() > 0 && (!contentManager.isLoadComplete())) {
                            contentManager.addFooter();
                        }
                        if (listView.getLastVisiblePosition() == (listView.getAdapter().getCount() - 1)) {
                            contentManager.loadMore();
                        }
                    } else if (contentManager.isAllShown()) {
                        contentManager.onAllShown();
                    }
                }
            }
        }
    };


    @Override
    public void scrollToTop() {
        listView.setSelection(0);
    }

    @Override
    public boolean isRefreshing() {
        return refreshLayout.isRefreshing();
    }

    @Override
    public int getItemViewType2(int adapterPosition) {
        return adapter.getItemViewType(adapterPosition);
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    /**
     * 仅刷新某几种类型的Item
     */
    @Override
    public void refreshViewsOfTypes(int... types) {
        // 需要刷新的item索引
        List<Integer> refreshIndexes = new ArrayList<>();
        int firstPosition = listView.getFirstVisiblePosition();
        int lastPosition = listView.getLastVisiblePosition();
        int totalCount = listView.getAdapter().getCount();

        for (int type : types) {
            for (int i = firstPosition; i <= lastPosition && i < totalCount; i++) {
                if (listView.getAdapter().getItemViewType(i) == type) {
                    // 需要更新
                    refreshIndexes.add(i);
                }
            }
        }

        for (int i = 0; i < refreshIndexes.size(); i++) {
            int index = refreshIndexes.get(i);

            if (index >= firstPosition && index <= lastPosition) {
                // Items are reset from contentManager so the rebound row reads current data; the
                // placeholder is kept at position 0.
                List<Object> items = new ArrayList<>();
                items.add(new HomePageListItem(12));
                items.addAll(contentManager.items);
                adapter.setItems(items);

                View view = listView.getChildAt(index - firstPosition);
                listView.getAdapter().getView(index, view, listView);
            }
        }
    }

    /**
     * 完全刷新动态列表
     */
    @Override
    public void notifyFeedChanged() {
        if (contentManager.items.size() > 0) {
            List<Object> items = new ArrayList<>();
            items.add(new HomePageListItem(12));
            items.addAll(contentManager.items);
            adapter.setItems(items);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * 显示进度条
     */
    @Override
    public void showProgress() {
        if (progressLayout != null && progressLayout.getVisibility() != View.VISIBLE) {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏进度条
     */
    @Override
    public void hideProgress() {
        if (progressLayout != null && progressLayout.getVisibility() == View.VISIBLE) {
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * More than one selected game means tabs are shown and gameIdList mirrors GameManager. One
     * game or none sets noGames and leaves gameIdList unchanged.
     */
    private void syncSelectedGames() {
        // 先尝试同步游戏
        List<Integer> gameList = GameManager.getInstance().getSelectedGameIdList();
        if (gameList != null && gameList.size() > 1) {
            noGames = false;
            gameIdList.clear();
            gameIdList.addAll(gameList);
        } else {
            noGames = true;
        }
    }

    /**
     * Handles taps from the page views, the header views registered with this fragment, and the
     * empty row's bind-role button set in the adapter.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: {
                getActivity().finish();
                break;
            }
            case R.id.top_layout:
            case R.id.top_fragment_title_view: {
                openPrivateInfo();
                break;
            }
            case R.id.home_page_avatar: {
                if (isSelf) {
                    openPrivateInfo();
                } else {
                    openHeadPager(0);
                }
                break;
            }
            case R.id.followed_layout: {
                openVisitHistory(0);
                break;
            }
            case R.id.today_num_layout:
            case R.id.total_num_layout: {
                openVisitHistory(1);
                break;
            }
            case R.id.send_msg_btn: {
                openChat();
                break;
            }
            case R.id.add_friend_btn: {
                showProgressDialog("正在添加好友");
                sendAddFriendRequest();
                break;
            }
            case R.id.del_blacklist_btn: {
                showDelBlacklistDialog();
                break;
            }
            case R.id.binding_role_btn: {
                Intent intent = new Intent(getActivity(), RoleManageActivity.class);
                intent.putExtra("current_gameId", selectedGameId);
                startActivity(intent);
                break;
            }
            // Only an entry of type 1 opens the moment page; any other type shows the entry's tip
            // text.
            case R.id.home_page_moment_layout: {
                Object tag = v.getTag();
                if (tag != null && tag instanceof MomentEntry) {
                    MomentEntry entry = (MomentEntry) tag;
                    if (entry.type == 1) {
                        // 动态
                        openMoment();
                    } else {
                        showToast(entry.tip);
                    }
                }
                break;
            }

            default: {
                break;
            }
        }
    }

    // 点击打开访问历史
    private void openVisitHistory(int type) {
        Intent intent = new Intent(getActivity(), VisitHistoryActivity.class);
        intent.putExtra("followed_or_visited", type);
        intent.putExtra("userId", pageUserId);
        intent.putExtra("gameId", selectedGameId);
        startActivity(intent);
    }

    /**
     * The local scene shadows the field: it is the intent's "sourceType". When that is absent
     * (-1), it becomes 5 with user id 0 on one's own page, or 2 with the page user id otherwise.
     * The "scene" extra still carries the field.
     */
    private void openMoment() {
        int scene = getActivity().getIntent().getIntExtra("sourceType", -1);
        long userId;
        if (scene >= 0) {
            userId = pageUserId;
        }else {
            if (pageUserId == myUserId) {
                // 自己
                scene = 5;
                userId = 0;
            }else {
                // 其他人
                scene = 2;
                userId = pageUserId;
            }
        }

        Intent intent = new Intent(getActivity(), MomentMainActivity.class);
        intent.putExtra("friendUserId", userId);
        intent.putExtra("scene", this.scene);
        intent.putExtra("sourceType", scene);
        startActivityForResult(intent, 1);
        // The badge is refreshed right after launching, not when the result comes back.
        refreshMomentBadge();
    }

    private void refreshMomentBadge() {
        if (momentView != null) {
            momentView.refreshBadge();
        }
    }

    // 打开隐私信息页
    private void openPrivateInfo() {
        Intent privateInfoIntent = new Intent(getActivity(), PrivateInfoActivity.class);
        startActivity(privateInfoIntent);
    }

    // 点击打开大图预览
    private void openHeadPager(int displayIndex) {
        Intent intent = new Intent(getActivity(), HeadPagerActivity.class);
        intent.putExtra("IMG_PREVIEW_TYPE", 1);
        intent.putExtra("IMG_PREVIEW_INDEX", displayIndex);
        intent.putExtra("userId", pageUserId + "");
        startActivity(intent);
    }

    // 显示取消黑名单确认对话框
    private void showDelBlacklistDialog() {
        if (getActivity() != null) {
            final CustomDialogFragment dialog = new CustomDialogFragment();
            dialog.setConfirmColor(R.color.r_btn_black_orange);
            dialog.setTitleText("取消黑名单");
            dialog.setContentText(getResources().getText(R.string.cancel_blacklist_content));
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    showProgressDialog("取消黑名单");
                    // 发送删除黑名单C2S
                    CancelBlacklistScene delScene = new CancelBlacklistScene(pageUserId);
                    delScene.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(int eventId, int errorCode, String errorMsg, JSONObject response, Object businessData) {
                            if (eventId == 0 && errorCode == 0) {
                                if (response != null) {
                                    JSONObject dataObject = response.optJSONObject("data");
                                    if (dataObject != null) {
                                        canChat = dataObject.optBoolean("canChat");
                                        canAdd = dataObject.optBoolean("canAdd");
                                    }
                                }
                                int gameId = AccountMgr.getInstance().getCurrentGameInfo() != null ? AccountMgr.getInstance().getCurrentGameInfo().f_gameId : 0;
                                GetUserRelationScene scene1 = new GetUserRelationScene(gameId, false);
                                scene1.setCallback(new NetSceneCallback() {
                                    @Override
                                    public void onNetEnd(int eventId, int errorCode, String errorMsg, JSONObject response, Object businessData) {
                                        hideProgressDialog();
                                        if (getActivity() != null) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    refreshFriendState();
                                                    if (nickNameView != null) {
                                                        nickNameView.updateChatState(canChat, canAdd, HomePageFragment.this);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                                NetSceneQueue.getInstance().send(scene1);
                            } else {
                                hideProgressDialog();
                            }
                        }
                    });
                    NetSceneQueue.getInstance().send(delScene);
                }
            });
            dialog.show(getActivity().getSupportFragmentManager(), "del_blacklist");
        }
    }

    /**
     * 刷新关系状态
     */
    private void refreshFriendState() {
        if (pageUserId > 0 && myUserId > 0) {
            boolean isFriend = AppFriendShipManager.getInstance().isAppFriend(pageUserId, myUserId);
            boolean isStranger = AppFriendShipManager.getInstance().isAppStranger(pageUserId, myUserId);
            if (isFriend) {
                relationState = 1;
                if (nickNameView != null) {
                    nickNameView.refreshRelation(this);
                }

                Toast.makeText(MainApplication.getAppContext(), "添加好友成功", Toast.LENGTH_SHORT).show();
            } else if (isStranger) {
                relationState = 2;
                if (nickNameView != null) {
                    nickNameView.refreshRelation(this);
                }
            }
        }
    }

    /**
     * Only the button's visibility changes; the bottom bar is not recomputed here.
     */
    @Override
    public void setDelBlacklistVisible(boolean visible) {
        if (visible) {
            delBlacklistBtn.setVisibility(View.VISIBLE);
        } else {
            delBlacklistBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTipMessage(String message) {
        showProgressDialog(message);
    }

    @Override
    public void onLoadingFinished() {
        hideProgressDialog();
    }

    /**
     * The progress dialog is hidden whatever the result. On failure nothing else changes, so the
     * buttons keep their state.
     */
    private void sendAddFriendRequest() {
        AddFriendScene scene = new AddFriendScene(pageUserId + "", -1L);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int eventId, int errorCode, String errorMsg, JSONObject response, Object businessData) {
                hideProgressDialog();
                if (eventId == 0 && errorCode == 0) {
                    if (response != null) {
                        JSONObject dataObject = response.optJSONObject("data");
                        if (dataObject != null) {
                            // 更新按钮
                            canChat = dataObject.optBoolean("canChat");
                            canAdd = dataObject.optBoolean("canAdd");

                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (nickNameView != null) {
                                            nickNameView.updateChatState(canChat, canAdd, HomePageFragment.this);
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
        NetSceneQueue.getInstance().send(scene);
    }

    /**
     * The home page is closed after launching the chat, so back from the chat does not return
     * here.
     */
    private void openChat() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            intent.putExtra("KEY_CHAT_SCENES", "APP_CHAT_SCENES");
            intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", pageUserId);
            startActivity(intent);
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        eventCenter.unregisterAll();
        // Called before super.onDestroy, together with unregisterAll, so this fragment receives no
        // more events once it is destroyed.
        AnimatorProxy.clearProxy();
        super.onDestroy();
    }

    /**
     * Called from the event source's thread, so every view change is posted to the UI thread. The
     * empty case blocks fall through, grouping several events under one handler. Most handlers
     * also require pageVisible; the game-selection change does not, and two handlers run only on
     * one's own page.
     */
    @Override
    public void eventProc(EventId event, final Object data) {
        switch (event) {
            case ON_STG_APPCONTACT_ADD: {}
            case ON_STG_APPCONTACT_MOD: {}
            case ON_STG_APPCONTACT_DEL: {
                if (pageVisible && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (nickNameView != null) {
                                nickNameView.refreshContact(true);
                            }
                        }
                    });
                }
                break;
            }

            case ON_STG_APPFRIENDSHIP_ADD: {}
            case ON_STG_APPFRIENDSHIP_DEL: {}
            case ON_STG_APPFRIENDSHIP_MOD: {
                if (pageVisible && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshFriendState();
                        }
                    });
                }
                break;
            }

            case ON_STG_ROLE_ADD: {}
            case ON_STG_ROLE_MOD: {}
            case ON_STG_ROLE_DEL: {
                if (pageVisible && getActivity() != null && contentManager != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            contentManager.onRoleChanged(data);
                        }
                    });
                }
                break;
            }
            case ON_GAME_SELECT_CHANGED: {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Rereading the selection resets currentGameId but does not rebuild
                            // tabs or the feed; only the skin is applied again.
                            loadSelectedGame();
                            SkinManager.getInstance().applySkin(R.layout.my_home_page, getView());
                        }
                    });
                }
                break;
            }
            case ON_MATCH_VISIBLE_CHANGE: {
                if (pageVisible && getActivity() != null && contentManager != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (data != null && data instanceof Bundle) {
                                Bundle bundle = (Bundle) data;
                                boolean updateCurrentUser = bundle.getBoolean("FROM_OTHERS", false);
                                boolean isMatchHidden = bundle.getBoolean("IS_MATCH_HIDDEN", false);
                                long roleId = bundle.getLong("ROLE_ID", 0);
                                contentManager.onMatchVisibleChanged(updateCurrentUser, isMatchHidden, roleId);
                            }
                        }
                    });
                }
                break;
            }

            case ON_STG_FEED_ITEM_ADD:{
                // Only feeds by the page user count. Example: if the formatted text comes out
                // empty, the moment entry is reloaded from the server; otherwise the new text goes
                // straight to the moment view at a 23dp emoji size.
                if (pageVisible && getActivity() != null && data != null && data instanceof FeedItem) {
                    final FeedItem item = (FeedItem) data;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 判断是否是当前主页用户的动态
                            if (item.f_userId == pageUserId) {
                                CharSequence result = "";
                                int size = DensityUtils.dp2px(getContext(), 23);
                                result = EmojiFormatter.format(item.f_text, item.f_links, size, size);

                                if (TextUtils.isEmpty(result)) {
                                    updateMomentEntry();
                                }else {
                                    if (momentView != null) {
                                        momentView.showNewFeed(result);
                                    }
                                }
                            }
                        }
                    });

                }
                break;
            }
            case ON_STG_FEED_ITEM_DEL:{
                if (pageVisible && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateMomentEntry();
                        }
                    });

                }
                break;
            }
            // Handled only on one's own page. The unread increment is read from the first link's
            // fourth element, a JSON string holding "param.incrNum". Parsing happens on the event
            // thread; pageVisible is checked only afterwards, and only the view update runs on the
            // UI thread.
            case ON_REMIND_MSG_RECEIVE:{
                if (isSelf && (data != null && data instanceof JSONObject)) {
                    final JSONObject object = (JSONObject) data;
                    String messageType = object.optString("messageType");
                    if ("momentRemind".equals(messageType)) {
                        int gameId = object.optInt("gameId");
                        // scene为0时不处理其他游戏的推送
                        if (scene == 0 && gameId != selectedGameId) {
                            break;
                        }

                        JSONArray jsonArray = object.optJSONArray("links");
                        if (jsonArray != null && jsonArray.length() >= 1) {
                            JSONArray jsonArray1 = jsonArray.optJSONArray(0);
                            if (jsonArray1 != null && jsonArray1.length() >= 4) {
                                String value = jsonArray1.optString(3);
                                try {
                                    JSONObject valueJson = new JSONObject(value);
                                    final JSONObject param = valueJson.optJSONObject("param");
                                    if (param != null && pageVisible && getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (momentView != null) {
                                                    int newNum = param.optInt("incrNum");
                                                    int total = momentView.addUnreadNum(newNum);
                                                    String totalStr = CommonUtils.formatNum(total);
                                                    if (total > 0) {
                                                        momentView.showUnreadNum(totalStr);
                                                    }else {
                                                        momentView.hideUnreadNum();
                                                        momentView.refreshBadge();
                                                    }
                                                }
                                            }
                                        });
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                break;
            }
            case ON_STG_MOMENT_NEW_MSG_READ:{
                if (pageVisible && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (momentView != null) {
                                momentView.hideUnreadNum();
                                momentView.refreshBadge();
                            }
                        }
                    });
                }
                break;
            }

            case ON_REMIND_MSG_VISITED:{
                if (pageVisible && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (data != null && data instanceof MsgInfo) {
                                MsgInfo msgInfo = (MsgInfo) data;
                                // 判断是否是moment消息
                                RemindMsg remindMsg = RemindMsgStorage.getInstance()
                                        .getRemindMsgBySvrId(msgInfo.f_svrId);
                                if (remindMsg != null
                                        && "momentRemind".equals(remindMsg.f_messageType)) {
                                    JSONObject json = ChatMsgUtils.getLinkData(msgInfo);
                                    if (json != null) {
                                        int gameId = json.optInt("gameId");
                                        if (scene == 0 && gameId != selectedGameId) {
                                            // Returning here leaves only this runnable; the event
                                            // itself is already done.
                                            return;
                                        }

                                        final JSONObject param = json.optJSONObject("param");
                                        // Unread state is cleared only for locally combined moment
                                        // messages that carry a param object.
                                        if (param != null && json.optBoolean("isLocalCombineMsg")) {
                                            if (momentView != null) {
                                                momentView.clearUnreadNum();
                                                momentView.hideUnreadNum();
                                                momentView.refreshBadge();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
                break;
            }
            case ON_MOMENT_UNREAD_NUM:{
                if (pageVisible && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (momentView != null && data != null && data instanceof JSONObject) {
                                // Unlike the remind push, this value is an absolute total rather
                                // than an increment.
                                int total = ((JSONObject) data).optInt("unreadNum");
                                String totalStr = CommonUtils.formatNum(total);
                                if (total > 0) {
                                    momentView.showUnreadNum(totalStr);
                                }else {
                                    momentView.hideUnreadNum();
                                    momentView.refreshBadge();
                                }
                            }
                        }
                    });
                }
                break;
            }
            case ON_STG_MOMENT_NEW_MSG_REFRESH:{
                if (pageVisible && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (momentView != null) {
                                momentView.clearUnreadNum();
                                momentView.hideUnreadNum();
                                momentView.refreshBadge();
                            }
                        }
                    });
                }
                break;
            }

            case ADD_TIP_ON_HOME_PAGE_MOMENT_MENU: {
                // Only Integer data with scene 0 is filtered, and it is compared with AccountMgr's
                // current game rather than selectedGameId. Any other data still shows the tip.
                if (data != null && data instanceof Integer) {
                    int gameId = (int) data;
                    if (scene == 0) {
                        GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
                        if (gameId != (item != null ? item.f_gameId : 0)) {
                            break;
                        }
                    }
                }
                if (pageVisible && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (momentView != null) {
                                momentView.showTip();
                            }
                        }
                    });
                }
                break;
            }

            case ON_NEW_MOMENT_TIP:{
                if (isSelf && pageVisible && getActivity() != null
                        && data != null && data instanceof JSONObject) {
                    final JSONObject object = (JSONObject) data;
                    String messageType = object.optString("type");
                    // 动态消息
                    if (TextUtils.equals("momentFeed", messageType)) {
                        int gameId = object.optInt("gameId");
                        if (scene == 0 && gameId != selectedGameId) {
                            break;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CharSequence result = "";
                                int size = DensityUtils.dp2px(getContext(), 23);
                                result = EmojiFormatter.format(object.optString("text"), object.optString("links"), size, size);

                                if (TextUtils.isEmpty(result)) {
                                    // 为空时需要请求接口
                                    updateMomentEntry();
                                }else {
                                    if (momentView != null) {
                                        momentView.showNewFeed(result);
                                    }
                                }
                            }
                        });
                    }
                }
                break;
            }

            case ON_FEED_PAGE_REFRESH:{
                if (isSelf && pageVisible && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshMomentBadge();
                        }
                    });
                }
                break;
            }

            default: {
                break;
            }
        }
    }

    /**
     * Returns true, consuming back, only when it closes a visible image picker.
     */
    @Override
    public boolean handleBackPress() {
        boolean intercept = false;
        if (imageSelectLayout != null) {
            if (imageSelectLayout.getVisibility() == View.VISIBLE) {
                imageSelectLayout.hide();
                intercept = true;
            }
        }
        return intercept;
    }

    /**
     * Saves nothing unless the view exists. The head-or-role flag and role id are written only
     * when set, so restoreInstanceState sees them as missing otherwise.
     */
    public Bundle saveInstanceState() {
        Bundle outState = new Bundle();
        if (getView() != null) {
            outState.putString("KEY_CROP_IMAGE_RESULT_PATH", imageSelectLayout.getCropResultPath());
            outState.putInt("mCurItemIndex", selectedTabIndex);
            if (clickHeadOrRole != null) {
                outState.putBoolean("mClickHeadOrRole", clickHeadOrRole);
            }

            if (clickedRoleId != null) {
                outState.putString("mClickRoleId", clickedRoleId);
            }
        }
        return outState;
    }

    /**
     * A missing flag reads as false, so the role branch runs and the role id may then be null.
     * clickedRoleId is restored only in that branch. The tab index is restored, but refreshAll
     * resets it to 0.
     */
    public void restoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            clickHeadOrRole = savedInstanceState.getBoolean("mClickHeadOrRole");
            selectedTabIndex = savedInstanceState.getInt("mCurItemIndex");

            ImagePickCallback callback;
            if (clickHeadOrRole) {
                callback = getHeadCallback();
            } else {
                clickedRoleId = savedInstanceState.getString("mClickRoleId");
                callback = getRoleCallback(clickedRoleId);
            }
            if (imageSelectLayout != null) {
                imageSelectLayout.setCallback(callback);
            }
        }
    }

    /**
     * Shares the picked image through ImageShareAction. Types 10001 and 10002 report success and
     * failure; other types report nothing.
     */
    public ImagePickCallback getHeadCallback() {
        if (headImageCallback == null) {
            headImageCallback = new ImagePickCallback() {
                @Override
                public void onImagePicked(final int type, String resultPath) {
                    ImageShareAction action = new ImageShareAction(getActivity(), resultPath);

                    action.setListener(new ImageActionListener() {
                        @Override
                        public void onSuccess() {
                            if (type == 10001) {
                                GameStatReporter.reportEvent21511();
                            } else if (type == 10002) {
                                GameStatReporter.reportEvent21508();
                            }
                        }

                        @Override
                        public void onFailure() {
                            if (type == 10001) {
                                GameStatReporter.reportEvent21512();
                            } else if (type == 10002) {
                                GameStatReporter.reportEvent21509();
                            }
                        }

                        @Override
                        public void onResult(JSONObject datas) {

                        }
                    });

                    action.execute();
                }
            };
        }
        return headImageCallback;
    }

    /**
     * On RESULT_OK the saved bundle is dereferenced, so it must not be null. The crop path is
     * restored before the result is forwarded to the cropper.
     */
    public void handleCropResult(Bundle savedInstanceState, int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            ImageCropper imageCropper = imageSelectLayout.getImageCropper();
            if (imageCropper != null) {
                imageCropper.setCropResultPath(savedInstanceState.getString("KEY_CROP_IMAGE_RESULT_PATH"));
                imageCropper.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * The role id and flag are stored so saveInstanceState can rebuild the same callback after the
     * activity is recreated.
     */
    @Override
    public void onRoleSelected(JSONObject data) {
        clickedRoleId = data.optString("roleId");
        clickHeadOrRole = false;
        imageSelectLayout.setCallback(getRoleCallback(clickedRoleId)).show();
    }

    /**
     * A new callback is built on every call and replaces the field. On success it passes the
     * clickedRoleId field, not the roleId argument, to the manager.
     */
    public ImagePickCallback getRoleCallback(final String roleId) {
        roleImageCallback = new ImagePickCallback() {
            @Override
            public void onImagePicked(final int type, String resultPath) {
                ImageSaveAction action = new ImageSaveAction(getActivity(), resultPath, roleId);
                action.setListener(new ImageActionListener() {
                    @Override
                    public void onSuccess() {
                        contentManager.onRoleImageChanged(clickedRoleId);

                        if (type == 10001) {
                            GameStatReporter.reportEvent21511();
                        } else if (type == 10002) {
                            GameStatReporter.reportEvent21508();
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (type == 10001) {
                            GameStatReporter.reportEvent21512();
                        } else if (type == 10002) {
                            GameStatReporter.reportEvent21509();
                        }
                    }

                    @Override
                    public void onResult(JSONObject datas) {

                    }
                });

                action.execute();
            }
        };
        return roleImageCallback;
    }

    /**
     * Without a network the indicator is stopped and a toast shown. With canRefresh false nothing
     * is started. Otherwise the feed and the moment entry are both reloaded.
     */
    @Override
    public void onRefresh() {
        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(MainApplication.getAppContext());
        if (!isNetworkAvailable) {
            refreshLayout.setRefreshing(false);
            showToast("网络不可用，请检查网络");
        } else if (canRefresh) {
            refreshLayout.setRefreshing(true);
            contentManager.refresh();
            updateMomentEntry();
        }
    }

    @Override
    public void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * onScroll re-enables the swipe layout only while canRefresh is true, so passing false keeps
     * pulling off until this is called with true.
     */
    @Override
    public void setRefreshEnabled(boolean enabled) {
        // canRefresh and the swipe layout are both set to the argument.
        canRefresh = enabled;
        refreshLayout.setEnabled(enabled);
    }

    /**
     * Builds the placeholder, load-more and empty rows itself and hands every other row to
     * contentManager with its adapter position.
     */
    class HomePageAdapter extends HomePageBaseAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            int type = getItemViewType(position);
            // 8: 加载更多 9: 无数据 12: 顶部占位
            if (type == 8 || type == 9 || type == 12) {
                // A recycled view is reused as it is. ListView only recycles views of the same
                // view type, so the inflate branch runs just for new rows.
                view = convertView;
                if (view == null) {
                    switch (type) {
                        case 12: {
                            view = LayoutInflater.from(getActivity()).inflate(
                                    R.layout.home_page_transparent_view, parent, false);
                            break;
                        }
                        case 8: {
                            view = LayoutInflater.from(getActivity()).inflate(
                                    R.layout.loading_foot, parent, false);
                            break;
                        }
                        case 9: {
                            view = LayoutInflater.from(getActivity()).inflate(
                                    R.layout.home_page_empty_view, parent, false);

                            // Only the empty row gets a skin, and only once, when it is first
                            // inflated.
                            SkinManager.getInstance().applySkin(R.layout.home_page_empty_view, view);
                            break;
                        }
                    }
                }

                switch (type) {
                    case 12: {
                        // The placeholder row matches the overlay height so feed rows start below
                        // it. Example: tab strip 100 px, header 300 px and moment 80 px give 480
                        // px; without tabs and moment, 300 px.
                        int moduleHeight = 0;

                        if (!noGames) {
                            // 显示游戏选项卡
                            float gameItemHeight = getResources().getDimension(R.dimen.home_page_game_item_height);
                            float moduleNickNameHeight = getNickNameHeight();
                            if (hasMomentTip) {
                                float momentHeight = getResources().getDimension(R.dimen.home_page_moment_layout_height);
                                moduleHeight = (int) (gameItemHeight + moduleNickNameHeight + momentHeight);
                            }else {
                                moduleHeight = (int) (gameItemHeight + moduleNickNameHeight);
                            }
                        }else {
                            // 不显示游戏选项卡
                            moduleHeight = 0;

                            float moduleNickNameHeight = getNickNameHeight();
                            if (hasMomentTip) {
                                float momentHeight = getResources().getDimension(R.dimen.home_page_moment_layout_height);
                                moduleHeight += moduleNickNameHeight + momentHeight;
                            }else {
                                moduleHeight += moduleNickNameHeight;
                            }
                        }

                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        layoutParams.height = moduleHeight;
                        view.setLayoutParams(layoutParams);
                        break;
                    }
                    case 8: {
                        break;
                    }
                    case 9: {
                        // The empty row's button opens role management for the selected game
                        // through onClick.
                        view.findViewById(R.id.binding_role_btn).setOnClickListener(HomePageFragment.this);
                        break;
                    }
                }
            } else {
                // Any type other than 8, 9 or 12 is built by the content manager, so it must be
                // set whenever the adapter holds content rows.
                view = contentManager.getView(position, convertView, parent);
            }
            return view;
        }
    }
}
