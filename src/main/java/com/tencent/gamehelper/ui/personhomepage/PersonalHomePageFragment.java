/*
 * Shows a user's home page: it reads the page type and user id from the host activity's intent,
 * shows nickname and sex from the stored contact, requests the user's info and role list over the
 * network, and builds one game tab plus a role card pager for the games found. On the own page
 * (type 0) the user can edit nickname and sex and submit them; on a friend's page (1) or another
 * user's page (2) a message or add-friend button is shown instead. Contact and friendship storage
 * events are posted to the UI thread as refresh tasks. Crop-related state (crop path, tab index,
 * head-or-role flag, role id) is written into the fragment's arguments when the view is destroyed
 * or state is saved, and reapplied in onActivityCreated so a returning crop result finds its
 * callback and file path. The helper listeners, callbacks and adapter are each constructed with
 * this fragment.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.AllRoleListNetScene;
import com.tencent.gamehelper.netscene.GetUserInfoScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.UpdateUserInfoNetScene;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.ui.account.JsonResultCallback;
import com.tencent.gamehelper.ui.account.RoleManageActivity;
import com.tencent.gamehelper.ui.clipimage.ClipImagePicker;
import com.tencent.gamehelper.ui.clipimage.CropResultCallback;
import com.tencent.gamehelper.ui.clipimage.ImageSelectLayout;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.util.CommonUtils;
import com.tencent.gamehelper.utils.DensityUtils;
import com.tencent.gamehelper.util.SystemUtils;
import com.tencent.gamehelper.view.CustomHorizontalScrollview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 个人主页
 */
public class PersonalHomePageFragment extends BaseContentFragment implements
      View.OnClickListener, EventCallback, JsonResultCallback, HeadPagerAvailability {
   /**
    * Stays -1 until readIntentExtras runs; -1 is also the result when the intent lacks the extra.
    * updateBottomButtons acts on 0, 1 and 2 and leaves the buttons as laid out for any other
    * value.
    */
   int pageType = -1;
   /**
    * Replaced by the intent extra, which is null when absent; both request methods check for null
    * and empty before sending.
    */
   String userId = "";
   /** 有角色的游戏列表*/
   private List<GameItem> gameItems = new ArrayList<GameItem>();
   /**对应角色列表内所有的游戏id*/
   List<Integer> gameIds = new ArrayList<Integer>();
   /** 各游戏角色id的缓存 */
   SparseArray<List<Long>> sparseCache = new SparseArray<List<Long>>();
   /** 游戏图标的缓存 */
   Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
   /**
    * Cached in initViews and passed to the head icon grid.
    */
   Activity activity;
   /**
    * Last bundle built by buildViewState; onActivityResult also reads the crop path from it.
    */
   private Bundle savedViewState;

   /** 当前游戏在{@link #gameItems}里的位置 */
   int currentItemIndex = 0;
   /**
    * Null until an image crop is started; buildViewState writes it only when non-null.
    */
   Boolean clickHeadOrRole;
   private View rootView;
   private View nickNameLayout;
   private TextView nickNameText;
   private View divider;
   /** 修改名称布局 */
   private View editTextLayout;
   private EditText nickEdit;
   /** 男性图标 */
   private View manView;
   /** 女性图标 */
   private View womanView;
   /** 确认按钮 */
   private View saveView;
   /** 角色管理布局 */
   private View roleManagerLayout;
   /** 性别 */
   private int sex;
   /**
    * Receives the role list result of requestRoleCardData.
    */
   NetSceneCallback netSceneCallback = new PersonalHomeNetCallback(this);

   /** 用户昵称 */
   private String nickname;
   /** 头像的点击事件 */
   View.OnClickListener clickListener = new PersonalHomeAvatarClickListener(this);
   /**
    * Made visible when the role list request is sent.
    */
   ProgressBar progressBar;
   /** 头像视图 */
   HeadIconGridView headIconGrid;
   /**
    * Image picker overlay whose crop callback depends on clickHeadOrRole: head crops use one
    * shared callback, role crops a per-role one.
    */
   ImageSelectLayout imageSelectLayout;

   /**
    * Recreated in each onCreateView after the previous registrar is unregistered, so events are
    * not delivered twice.
    */
   private EventRegistrar eventManager;
   /** 游戏tab容器 */
   RadioGroup tabRadioGroup;
   /** 游戏大区过多的情况下,可以滑动 */
   CustomHorizontalScrollview gameListScroll;
   /** 角色卡适配器 */
   HomePagerAdapter gamePagerAdapter;
   /**
    * Gets its adapter only when at least one game id is known.
    */
   ViewPager rolePager;
   /** 当前游戏id */
   private int currentGameId;
   /** 选中游戏的id */
   int selectedGameId;
   /**
    * Role whose image is being replaced; taken from the roleId field in onResult and kept across
    * recreation in the saved view state.
    */
   private String clickRoleId;
   /**
    * Created once on first request and then reused.
    */
   private CropResultCallback headCropCallback;
   /**
    * Replaced on every getRoleCropCallback call, because each instance is built for a single role
    * id.
    */
   private CropResultCallback roleCropCallback;
   /**
    * Passed to rolePager in setupGameList.
    */
   ViewPager.OnPageChangeListener pageChangeListener = new PersonalHomePageChangeListener(this);
   /**
    * Passed to tabRadioGroup in setupGameList.
    */
   RadioGroup.OnCheckedChangeListener checkedListener = new PersonalHomeTabCheckedListener(this);
   /**
    * Sex at the moment edit mode opens; on save, an empty name with sex equal to this value sends
    * nothing.
    */
   private int originalSex;
   /**
    * One listener is passed to every tab icon load; each tab button is tagged with its logo URL.
    */
   private ImageLoadingListener imageLoadingListener = new PersonalHomeTabIconLoadListener(this);

   /**
    * An empty arguments bundle is set here so saveViewStateToArguments and restoreViewState can
    * always call getArguments without a null check.
    */
   public PersonalHomePageFragment() {
      super();
      setArguments(new Bundle());
   }

   /**
    * Registers for the six contact and friendship storage events before inflating; eventProc
    * handles them.
    */
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
      if (eventManager != null) {
         eventManager.unregisterAll();
      }
      eventManager = new EventRegistrar();
      eventManager.register(EventId.ON_STG_APPCONTACT_ADD, this);
      eventManager.register(EventId.ON_STG_APPCONTACT_MOD, this);
      eventManager.register(EventId.ON_STG_APPCONTACT_DEL, this);
      eventManager.register(EventId.ON_STG_APPFRIENDSHIP_ADD, this);
      eventManager.register(EventId.ON_STG_APPFRIENDSHIP_MOD, this);
      eventManager.register(EventId.ON_STG_APPFRIENDSHIP_DEL, this);
      View view = inflater.inflate(R.layout.personal_home_page, container, false);
      return view;
   }

   /**
    * readIntentExtras must run first, because pageType and userId drive the stat report, the
    * nickname lookup and everything initViews sets up.
    */
   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      readIntentExtras();
      // Only the own page (0) and the non-friend page (2) send a stat event here.
      if (pageType == 0) {
         GameStatReporter.reportEvent21500();
      } else if (pageType == 2) {
         GameStatReporter.reportEvent21600(userId);
      }
      // The stored nickname is only a fallback for the user's own page. A contact record for
      // userId replaces it (on the own page only when it has a nickname), and refreshNickName
      // falls back to this value when the contact's nickname is empty.
      nickname = SpManager.getInstance().getString2("nickname");

      // 从AppContact表中获取昵称
      AppContact contact = AppContactManager.getInstance().getAppContact(CommonUtils.parseLong(userId));
      if (contact != null && (pageType != 0 || !TextUtils.isEmpty(contact.f_nickname))) {
         nickname = contact.f_nickname;
      }
      // currentGameId is later moved to the front of the tab list; selectedGameId starts at the
      // same value and is what the role manager button passes on.
      currentGameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
      selectedGameId = currentGameId;
      // Runs inside onViewCreated, after onCreateView has returned the view, so getView in
      // initViews returns it.
      initViews();
   }

   /**
    * Restoring here, after onViewCreated, means imageSelectLayout is already found when
    * applyViewState sets its callback.
    */
   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      restoreViewState();
   }

   /**
    * Saved into the arguments as well as the normal state path.
    */
   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      saveViewStateToArguments();
   }

   /**
    * 视图销毁之前保存视图状态，用于下次恢复视图状态。
    */
   @Override
   public void onDestroyView() {
      super.onDestroyView();
      saveViewStateToArguments();
   }

   /**
    * A fresh bundle is built only while the view exists; after onDestroyView the bundle built then
    * is written again, so a later onSaveInstanceState keeps the last known state.
    */
   private void saveViewStateToArguments() {
      if (getView() != null) {
         savedViewState = buildViewState();
      }
      if (savedViewState != null) {
         getArguments().putBundle("internalSavedViewState8954201239547", savedViewState);
      }
   }

   /**
    * Returns true when a saved bundle was found in the arguments and applied, false when none was
    * stored.
    */
   private boolean restoreViewState() {
      savedViewState = getArguments().getBundle("internalSavedViewState8954201239547");
      if (savedViewState != null) {
         applyViewState();
         return true;
      }
      return false;
   }

   /**
    * The head-or-role flag and role id are stored only when set, so missing keys read back as
    * false and null.
    */
   private Bundle buildViewState() {
      Bundle bundle = new Bundle();
      bundle.putString("KEY_CROP_IMAGE_RESULT_PATH", imageSelectLayout.getCropResultPath());
      bundle.putInt("mCurItemIndex", currentItemIndex);
      if (clickHeadOrRole != null) {
         bundle.putBoolean("mClickHeadOrRole", clickHeadOrRole);
      }
      if (clickRoleId != null) {
         bundle.putString("mClickRoleId", clickRoleId);
      }
      return bundle;
   }

   /**
    * A bundle saved before any crop has no mClickHeadOrRole key; getBoolean then returns false,
    * the role branch runs and clickRoleId is whatever mClickRoleId holds, possibly null.
    */
   private void applyViewState() {
      if (savedViewState != null) {
         clickHeadOrRole = savedViewState.getBoolean("mClickHeadOrRole");
         currentItemIndex = savedViewState.getInt("mCurItemIndex");
         CropResultCallback callback;
         if (clickHeadOrRole) {
            callback = getHeadCropCallback();
         } else {
            clickRoleId = savedViewState.getString("mClickRoleId");
            callback = getRoleCropCallback(clickRoleId);
         }
         // Puts the right callback back on the picker, so a crop result arriving after recreation
         // is sent to the head or role handler.
         imageSelectLayout.setCallback(callback);
      }
   }

   /**
    * Looks up every view the later methods touch; the order below matters because refreshNickName
    * and updateBottomButtons use the views found above them.
    */
   private void initViews() {
      activity = getActivity();
      rootView = getView();
      ((BaseActivity)activity).getSupportActionBar().hide();
      // Inside the main activity there is no back arrow, and the small avatar gets a back listener
      // instead; elsewhere the avatar is hidden and the arrow finishes the activity through
      // onClick.
      if (isMainActivity(activity)) {
         View backIcon = rootView.findViewById(R.id.back);
         backIcon.setVisibility(View.GONE);
         backIcon = rootView.findViewById(R.id.tgt_id_rolecard_small_avatar);
         backIcon.setOnClickListener(new PersonalHomeBackClickListener(this));
      } else {
         rootView.findViewById(R.id.tgt_id_rolecard_small_avatar).setVisibility(View.GONE);
         rootView.findViewById(R.id.back).setOnClickListener(this);
      }

      // Spinner shown while the role list request is in flight.
      progressBar = (ProgressBar)rootView.findViewById(R.id.progressbar);
      Drawable loadingDrawable = getResources().getDrawable(R.drawable.progressbar_interminate);
      progressBar.setIndeterminateDrawable(loadingDrawable);

      nickNameLayout = rootView.findViewById(R.id.nick_name_layout);
      nickNameText = (TextView) rootView.findViewById(R.id.nick_name);
      divider = rootView.findViewById(R.id.divider);
      editTextLayout = rootView.findViewById(R.id.edit_text);
      nickEdit = (EditText) rootView.findViewById(R.id.nick_edit);
      manView = rootView.findViewById(R.id.man);
      womanView = rootView.findViewById(R.id.woman);
      saveView = rootView.findViewById(R.id.save);
      saveView.setOnClickListener(this);
      roleManagerLayout = rootView.findViewById(R.id.role_manager_layout);
      roleManagerLayout.findViewById(R.id.role_manager_btn).setOnClickListener(this);

      // Shows the locally stored contact straight away; the user info request below is sent
      // without a callback set here.
      refreshNickName();
      requestPersonalInfo();

      headIconGrid = (HeadIconGridView) rootView.findViewById(R.id.headicon_view);
      // The grid gets the page type and the shared avatar click listener.
      headIconGrid.setup(userId, activity, clickListener, pageType);

      imageSelectLayout = (ImageSelectLayout) rootView.findViewById(R.id.image_select_layout);
      // The selector is attached to this fragment, which it hands to the image picker.
      imageSelectLayout.attach(this);

      // Must follow the view lookups, because it changes editTextLayout, divider and
      // roleManagerLayout.
      updateBottomButtons();
      // Shows the spinner and sends the role list request; its result is delivered to
      // netSceneCallback.
      requestRoleCardData();
   }

   /**
    * Lazily built so repeated head crops share one callback.
    */
   public CropResultCallback getHeadCropCallback() {
      if (headCropCallback == null) {
         headCropCallback = new PersonalHomeClipCallback(this);
      }
      return headCropCallback;
   }

   /**
    * The role id is bound into the new callback, so the upload goes to the role that was clicked.
    */
   public CropResultCallback getRoleCropCallback(String roleId) {
      roleCropCallback = new PersonalHomeClipUploadCallback(this, roleId);
      return roleCropCallback;
   }

   /** 切换为非好友主页的展示 */
   final void checkAppFriend() {
      // A friend's page (pageType 1) switches to 2 once the friendship is gone, and only while
      // the view exists. With no view, nothing on the page changes.
      Long account = Long.valueOf(AccountMgr.getInstance().getPlatformAccountInfo().userId);
      // Long.valueOf throws NumberFormatException for a null or non-numeric userId.
      Long other = Long.valueOf(userId);
      if (rootView != null && pageType == 1
            && !AppFriendShipManager.getInstance().isAppFriend(other, account)) {
         // The more menu is hidden once the user is no longer a friend.
         rootView.findViewById(R.id.more_menu).setVisibility(View.GONE);
         TextView txt = (TextView) rootView.findViewById(R.id.add_friends_or_send_msg);
         txt.setText("加好友去聊天");
         // From here on onClick and updateBottomButtons treat the page as a non-friend page.
         pageType = 2;
      }
   }

   // 确定性别
   private void setSexIcon(final int sex){
      // Does nothing once the fragment is detached. The icon is 20dp square, turned into pixels
      // for the screen density, and drawn to the right of the nickname; 1 shows the man icon, 2
      // the woman icon, any other value clears it.
      if(getActivity()!=null){
         int size =DensityUtils.dip2px(getActivity().getApplicationContext(),20);
         switch (sex){
            case 1:
               Drawable manDrawable = getResources().getDrawable(R.drawable.man_normal);
               manDrawable.setBounds(0, 0, size, size);
               nickNameText.setCompoundDrawables(null, null, manDrawable, null);
               break;
            case 2:
               Drawable womanDrawable = getResources().getDrawable(R.drawable.woman_normal);
               womanDrawable.setBounds(0, 0, size, size);
               nickNameText.setCompoundDrawables(null, null, womanDrawable, null);
               break;
            default:
               nickNameText.setCompoundDrawables(null,null,null,null);
               break;
         }
      }
   }

   /**
    * On the own page edit mode is left first. With no contact record for userId, text, title and
    * sex stay as they were.
    */
   final void refreshNickName() {
      if (pageType == 0) {
         setEditMode(false);
      }

      //从AppContact表中获取昵称
      AppContact contact = AppContactManager.getInstance().getAppContact(CommonUtils.parseLong(userId));
      if (contact != null) {
         if (!TextUtils.isEmpty(contact.f_nickname)){
            nickNameText.setText(contact.f_nickname);
         } else {
            nickNameText.setText(nickname);
         }
         // Non-friend pages show "<nickname>的主页" as the title, the own page shows "主页", and friend
         // pages keep their title.
         if(pageType == 2){
            TextView tv =(TextView)rootView.findViewById(R.id.tgt_fragment_title);
            tv.setText(nickNameText.getText()+"的主页");
         }else if(pageType == 0){
            TextView tv =(TextView)rootView.findViewById(R.id.tgt_fragment_title);
            tv.setText("主页");
         }
         // Becomes the baseline that edit mode and changeSex compare against.
         sex = contact.f_sex;
         setSexIcon(sex);
      }
   }

   private void requestPersonalInfo() {
      // TextUtils.equals("", null) is false, so a null id passes the first check and is stopped by
      // the second.
      if (!TextUtils.equals("", userId) && userId != null) {
         GetUserInfoScene netScene = new GetUserInfoScene(CommonUtils
            .parseLong(userId));
         SceneCenter.getInstance().send(netScene);
      }
   }

   private void requestRoleCardData() {
      if (!TextUtils.equals("", userId) && userId != null) {
         // The spinner is only shown when a request is actually sent.
         progressBar.setVisibility(View.VISIBLE);
         AllRoleListNetScene netScene = new AllRoleListNetScene(userId);
         netScene.setCallback(netSceneCallback);
         SceneCenter.getInstance().send(netScene);
      }
   }

   /**
    * With no game ids the tab strip is hidden, the no-game message shown and the pager gets no
    * adapter. Otherwise the tabs are built before the adapter is created and set on the pager.
    */
   final void setupGameList() {
      gameListScroll = (CustomHorizontalScrollview) rootView.findViewById(R.id.game_list);
      rolePager = (ViewPager) rootView.findViewById(R.id.role_card_viewpager);

      // Made visible first; sortGameList hides it again when there is one game or none.
      gameListScroll.setVisibility(View.VISIBLE);
      if (gameIds.size() <= 0) {
         gameListScroll.setVisibility(View.GONE);
         rootView.findViewById(R.id.no_game_msg).setVisibility(View.VISIBLE);
      } else {
         tabRadioGroup = (RadioGroup) rootView.findViewById(R.id.tabContent);
         tabRadioGroup.setOnCheckedChangeListener(checkedListener);
         refreshGameTabs();
         gamePagerAdapter = new HomePagerAdapter(this, getActivity().getSupportFragmentManager());
         rolePager.setAdapter(gamePagerAdapter);
         rolePager.setOnPageChangeListener(pageChangeListener);
      }
   }

   /**
    * Only successful results are forwarded. The crop file name comes from the last saved view
    * state, so a picker recreated with the fragment still writes to the same path.
    */
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);

      if (resultCode == Activity.RESULT_OK) {  // 恢复裁剪图片的保存路径
         ClipImagePicker imagePicker = imageSelectLayout.getImagePicker();
         if (imagePicker != null) {
            imagePicker.setFileName(savedViewState.getString("KEY_CROP_IMAGE_RESULT_PATH"));
            imagePicker.onActivityResult(requestCode, resultCode, data);
         }
      }
   }

   /**
    * Opens the head pager at the tapped picture, passing the user id and the position.
    */
   public void openHeadPager(int position){
      Intent intent = new Intent(getActivity(),HeadPagerActivity.class);
      intent.putExtra("userId",userId);
      intent.putExtra("index",position);
      startActivity(intent);
   }

   /**
    * A role card asked to change its image: the role id is stored, the role branch is chosen for
    * recreation, and the selector opens with that role's callback.
    */
   @Override
   public void onResult(JSONObject jsonObject) {
      clickRoleId = jsonObject.optString("roleId");
      clickHeadOrRole = false;
      CropResultCallback callback = getRoleCropCallback(clickRoleId);
      imageSelectLayout.setCallback(callback).show();
   }

   /**
    * Reads from the host activity's intent, not from the fragment arguments; a missing page type
    * gives -1 and a missing user id gives null.
    */
   private void readIntentExtras() {
      Intent intent = getActivity().getIntent();
      pageType = intent.getIntExtra("personal_homepage_id", -1);
      userId = intent.getStringExtra("personal_homepage_user_id");
   }

   /** 更新游戏图标的展示 */
   private void refreshGameTabs() {
      // sortGameList reads the ids filled in before this call; gameIds is then cleared and rebuilt
      // in display order, so index i of gameIds, index i of gameItems and button id i all name the
      // same game.
      sortGameList();
      tabRadioGroup.removeAllViews();
      gameIds.clear();

      for (int i = 0; i < gameItems.size(); ++i) {
         // Buttons are skipped when the fragment is detached, leaving gameIds shorter than
         // gameItems.
         if (getActivity() != null) {
            gameIds.add(gameItems.get(i).f_gameId);

            RadioButton button = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.game_item, null);
            button.setId(i);
            button.setTag(gameItems.get(i).f_gameLogo);
            tabRadioGroup.addView(button);

            // Measuring with 0 (UNSPECIFIED) specs gives the button's natural size; the
            // placeholder fills it minus horizontal padding, e.g. 120px wide with 10px padding
            // each side gives a 100px-wide drawable.
            button.measure(0, 0);
            final int height = button.getMeasuredHeight();
            final int width = button.getMeasuredWidth();
            final int left = button.getPaddingLeft();
            final int right = button.getPaddingRight();
            Drawable drawable = getResources().getDrawable(R.drawable.default_game_bg);
            drawable.setBounds(0, 0, width - left - right, height);
            button.setCompoundDrawables(drawable, null, null, null);
            // The real logo is loaded asynchronously and handled by the shared listener, matched
            // through the button's logo tag.
            ImageLoader.getInstance().loadImage(gameItems.get(i).f_gameLogo, imageLoadingListener);
         }
      }

      // An index out of range, such as a restored 3 with only 2 tabs, falls back to the first tab.
      if (currentItemIndex < 0 || currentItemIndex >= tabRadioGroup.getChildCount()) {
         currentItemIndex = 0;
      }
      // Checking the button fires checkedListener, which handles the tab switch.
      if (tabRadioGroup.getChildAt(currentItemIndex) != null) {
         ((RadioButton)tabRadioGroup.getChildAt(currentItemIndex)).setChecked(true);
      }
   }

   /** 将自己的游戏放在列表前面显示 */
   private void sortGameList() {

      // 对所有游戏按照order排序
      List<GameItem> list1 = GameManager.getInstance().getAllGameByOrder();

      // 把有角色的游戏数据放入列表中
      List<GameItem> list = new ArrayList<GameItem>();

      // Collects games from GameManager's order whose id is in gameIds. Each matching id adds one
      // entry.
      for (GameItem item1 : list1) {
         // Duplicate ids in gameIds add the same game more than once.
         for (Integer item2 : gameIds) {
            if (item1.f_gameId == item2) {
               list.add(item1);
            }
         }
      }
      // gameItems now follows GameManager's order, limited to games that have roles.
      gameItems.clear();
      gameItems.addAll(list);

      // 把自己所在的游戏置顶
      List<GameItem> tempItems = new ArrayList<GameItem>(gameItems);
      // Only the first match is moved. With order [A, B, C] and current game C the result is [C,
      // A, B]; without a match the order stays unchanged.
      for (GameItem item : gameItems) {
         if (item.f_gameId == currentGameId) {
            tempItems.remove(item);
            tempItems.add(0, item);
            break;
         }
      }
      gameItems.clear();
      gameItems.addAll(tempItems);

      // 游戏大区小于两个时
      if (gameItems.size() <= 1) {
         // A single tab is not shown; setupGameList made the strip visible just before.
         gameListScroll.setVisibility(View.GONE);
      }
   }

   /** 更新底部按钮 */
   private void updateBottomButtons() {
      // Can be reached after the view is gone, so it returns early then.
      if (rootView == null) {
         return;
      }
      TextView text = (TextView) rootView.findViewById(R.id.add_friends_or_send_msg);
      switch (pageType) {
         // 自己的主页
         case 0:
            // INVISIBLE, unlike GONE, keeps the button's space in the layout.
            text.setVisibility(View.INVISIBLE);
            editTextLayout.setVisibility(View.VISIBLE);
            editTextLayout.setOnClickListener(this);
            roleManagerLayout.setVisibility(View.VISIBLE);
            break;
         // 好友主页，按钮显示 "发消息"
         case 1:
            text.setVisibility(View.VISIBLE);
            text.setText("发消息");
            text.setOnClickListener(this);
            editTextLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            roleManagerLayout.setVisibility(View.GONE);
            break;
         // 不是好友主页
         case 2:
            text.setVisibility(View.GONE);
            text.setText("加好友去聊天");
            // The click goes to onClick, which has no case for this view id, whatever the label.
            text.setOnClickListener(this);
            nickNameLayout.setVisibility(View.VISIBLE);
            editTextLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            roleManagerLayout.setVisibility(View.GONE);
            break;
         default:
            break;
      }
   }

   @Override
   public void onClick(View v) {
      // Clicks from back, sex icons, the edit row, save and the role manager button are handled
      // here; any other id does nothing.
      switch (v.getId()) {
         case R.id.back:
            getActivity().finish();
            break;
         case R.id.woman:
            changeSex(2);
            GameStatReporter.reportEvent21515();
            break;
         case R.id.man:
            changeSex(1);
            GameStatReporter.reportEvent21514();
            break;
         case R.id.edit_text:
            // Snapshot taken for the unchanged-sex check in the save branch.
            originalSex = sex;
            // Sets the same backgrounds for the current sex that changeSex sets after a first
            // pick; for sex 0 the backgrounds are left as they are.
            if (sex == 1) {
               manView.setBackgroundResource(R.drawable.man_normal);
               womanView.setBackgroundResource(R.drawable.woman_selected);
            } else if (sex == 2) {
               womanView.setBackgroundResource(R.drawable.woman_normal);
               manView.setBackgroundResource(R.drawable.man_selected);
            }
            manView.setOnClickListener(this);
            womanView.setOnClickListener(this);
            setEditMode(true);
            // The field starts empty with the current name as hint, so saving without typing means
            // keep the name.
            nickEdit.setText("");
            nickEdit.setHint(nickNameText.getText());
            GameStatReporter.reportEvent21513();
            break;
         case R.id.save:
            SystemUtils.toggleSoftKeyboard(getActivity(), false);
            String name = nickEdit.getText().toString();
            // Empty name and unchanged sex: edit mode ends through refreshNickName and nothing is
            // sent. Empty name with a changed sex: the displayed name is sent with the new sex.
            if(TextUtils.isEmpty(name)){
               name = nickNameText.getText().toString();
               if(originalSex==sex){
                  refreshNickName();
                  break;
               }
            }
            submitNickName(name);
            GameStatReporter.reportEvent21516();
            break;
         case R.id.role_manager_btn:
            Intent roleManagerIntent = new Intent(getActivity(), RoleManageActivity.class);
            // The role manager opens on the game from selectedGameId.
            roleManagerIntent.putExtra("current_gameId", selectedGameId);
            startActivity(roleManagerIntent);
            GameStatReporter.reportEvent21519(selectedGameId);
            break;
         default:
            break;
      }
   }

   /**
    * Hides the image selector if it is showing and returns true only in that case; otherwise it
    * changes nothing and returns false.
    */
   @Override
   public boolean isReady() {
      boolean change = false;
      if(imageSelectLayout.getVisibility() == View.VISIBLE){
         imageSelectLayout.hide();
         change = true;
      }

      return change;
   }

   /**
    * Sends the current sex with the name; no callback is set on this request.
    */
   private void submitNickName(String name) {
      UpdateUserInfoNetScene scene = new UpdateUserInfoNetScene(sex, name);
      SceneCenter.getInstance().send(scene);
   }

   /**
    * A repeated tap on the chosen sex does nothing. From 0 the new value is stored and the
    * backgrounds are drawn for it; from 1 or 2 the backgrounds are swapped and sex becomes newSex.
    */
   private void changeSex(int newSex) {
      if (sex == newSex) {
         return;
      }

      if (sex == 0) { // 未选择性别
         sex = newSex;

         if (sex == 1) {
            manView.setBackgroundResource(R.drawable.man_normal);
            womanView.setBackgroundResource(R.drawable.woman_selected);
         } else if (sex == 2) {
            womanView.setBackgroundResource(R.drawable.woman_normal);
            manView.setBackgroundResource(R.drawable.man_selected);
         }
      } else {
         if (sex == 1) {
            manView.setBackgroundResource(R.drawable.man_selected);
            sex = newSex;
            womanView.setBackgroundResource(R.drawable.woman_normal);
         } else if (sex == 2) {
            womanView.setBackgroundResource(R.drawable.woman_selected);
            sex = newSex;
            manView.setBackgroundResource(R.drawable.man_normal);
         }
      }
   }

   /**
    * @param flag true: 修改用户昵称模式  false: 普通模式
    */
   private void setEditMode(boolean flag) {
      // The normal display views and the edit views use opposite visibilities, so only one set
      // shows at a time.
      int displayVisibility = flag ? View.GONE : View.VISIBLE;
      nickNameLayout.setVisibility(displayVisibility);
      nickNameText.setVisibility(displayVisibility);
      divider.setVisibility(displayVisibility);
      editTextLayout.setVisibility(displayVisibility);

      int editVisibility = flag ? View.VISIBLE : View.GONE;
      nickEdit.setVisibility(editVisibility);
      manView.setVisibility(editVisibility);
      womanView.setVisibility(editVisibility);
      saveView.setVisibility(editVisibility);
   }

   /**
    * Left empty; this page reloads through its network callbacks and storage events.
    */
   @Override
   public void refreshData() {
   }

   @Override
   public void onDestroy() {
      // Relies on onCreateView having created the registrar.
      eventManager.unregisterAll();
      super.onDestroy();
   }

   /**
    * Events are posted to the UI thread with runOnUiThread, and dropped when the fragment has no
    * activity. Contact changes run HomePageRefreshTask and friendship changes run
    * PersonalHomeRefreshTask.
    */
   @Override
   public void eventProc(EventId eventId, Object object) {
      switch (eventId) {
         case ON_STG_APPCONTACT_ADD:
         case ON_STG_APPCONTACT_MOD:
         case ON_STG_APPCONTACT_DEL: {
            if(getActivity()!=null){
               getActivity().runOnUiThread(new HomePageRefreshTask(this));
            }
            break;
         }
         case ON_STG_APPFRIENDSHIP_ADD:
         case ON_STG_APPFRIENDSHIP_MOD:
         case ON_STG_APPFRIENDSHIP_DEL:
            if (getActivity() != null) {
               getActivity().runOnUiThread(new PersonalHomeRefreshTask(this));
            }
            break;
         default:
            break;
      }
   }

}
