/*
 * Hosts a two-page pager with a radio-button title bar, a header showing the current role's name
 * and icon, and a first-run guide overlay drawn over the activity. initViews builds both child
 * fragments and the adapter, attaches the listeners, registers thirteen event ids, a local
 * broadcast receiver and the role-switch popup's events, then fills the header. onDestroy undoes
 * those registrations. eventProc receives the events; it posts UI work to the main thread as small
 * runnable tasks and updates message tips directly. The tip dots are shown from boolean flags in
 * SpManager, keyed by the current game and role.
 */
package com.tencent.gamehelper.ui.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.MessageTipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.ui.contact.ContactFragment;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.RoleSwitchPopup;
import com.tencent.gamehelper.ui.session.ContactManagementCallback;
import com.tencent.gamehelper.ui.session.SessionFragment;
import com.tencent.gamehelper.ui.skin.GameSkinManager;
import com.tencent.gamehelper.view.CircleImageView;

import java.util.List;

/**
 * 会话列表容器
 */
@SuppressLint("ValidFragment")
public class MessageFragment extends BaseContentFragment implements EventCallback, ContactManagementCallback {
    /**
     * Holds page sessionTabIndex and page contactTabIndex; its pages come from a
     * MessagePagerAdapter built around this fragment in initViews.
     */
    ViewPager viewPager;
    private View titleSubLayout;
    SessionFragment sessionFragment;
    ContactFragment contactFragment;
    /**
     * Recreated on every initViews call, which registers its events; onDestroy unregisters them.
     */
    RoleSwitchPopup accountSwitchHelper;
    private RadioGroup titleBarGroup;
    private EventRegistrar eventCenter;
    View switchAccountView;
    private View chatTextFrame;
    private TextView chatText;
    /**
     * Listens for a single local-broadcast action, registered in initViews.
     */
    private SettingChangeReceiver chatSetReceiver;
    private final int sessionTabIndex = 0;
    /**
     * logShow and onContactManagementRequested compare or set the pager's current item against
     * this index.
     */
    private final int contactTabIndex = 1;
    /**
     * Only the one-argument constructor sets this; the no-argument one leaves it null, and it is
     * handed to MessagePagerAdapter unchanged.
     */
    private FragmentManager fragmentManager;

    /**
     * Both listeners are built at construction and hold this fragment; initViews attaches them to
     * the radio group and the pager.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new MessageTabCheckListener(this);
    private ViewPager.OnPageChangeListener pageChangeListener = new MessagePageChangeListener(this);

    /**
     * Android needs a public no-argument constructor to recreate a fragment; an instance made this
     * way has no fragmentManager.
     */
    public MessageFragment() {
    }

    public MessageFragment(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    protected void logShow() {
        // The contact fragment is told it is visible only when the pager is on the contact page;
        // on the session page its hint is left unchanged.
        if(viewPager != null && contactTabIndex ==viewPager.getCurrentItem()) {
            contactFragment.setUserVisibleHint(true);
        }
        // 显示切换账号icon上的圆点
        updateNewMsgTip();
        // 显示会话标签旁边的tip
        updateSessionTip();
    }

    @Override
    protected void logHide() {
        // Unlike logShow, this clears the contact fragment's hint whatever page is current.
        if(contactFragment!=null){
            contactFragment.setUserVisibleHint(false);
        }
    }

    /**
     * 设置fragment是否为活动状态
     * @param on true 活动 false 不活动
     */
    @Override
    public void setVisibleFlag(boolean on) {
        super.setVisibleFlag(on);
        // The active state reaches the contact fragment only once initViews has created it.
        if(contactFragment != null) {
            contactFragment.setActive(on);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View contentView = inflater.inflate(R.layout.fragment_message, container, false);

        // Runs before initViews, and its views are looked up in the hosting activity rather than
        // in contentView, so the fragment must already be attached.
        showGuideIfNeeded();

        initViews(contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // getView() returns the layout only after onCreateView has returned, so the skin is
        // applied here rather than during inflation.
        super.onViewCreated(view, savedInstanceState);
        //－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－
        //－－－设置皮肤
        //－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－
        GameSkinManager.getInstance().applySkin(R.layout.fragment_message, getView());
    }

    /**
     * Fresh child fragments and a fresh adapter are made on every call, so a recreated view never
     * reuses the previous ones.
     */
    protected void initViews(View contentView){

        viewPager = (ViewPager)contentView.findViewById(R.id.tgt_message_viewpager);

        sessionFragment = new SessionFragment();
        // SessionFragment reaches onContactManagementRequested through this listener.
        sessionFragment.setListener(this);

        contactFragment = new ContactFragment();

        MessagePagerAdapter pagerAdapter = new MessagePagerAdapter(this,fragmentManager);
        viewPager.setAdapter(pagerAdapter);
        // This single-listener setter replaces any earlier page change listener rather than adding
        // one.
        viewPager.setOnPageChangeListener(pageChangeListener);

        titleSubLayout = contentView.findViewById(R.id.msg_title_sub_layout);
        titleBarGroup = (RadioGroup) titleSubLayout.findViewById(R.id.msg_title_bar);
        titleBarGroup.setOnCheckedChangeListener(checkedChangeListener);

        switchAccountView = contentView.findViewById(R.id.switch_account_view);
        switchAccountView.setOnClickListener(new MessageSearchClickListener(this));

        chatTextFrame = contentView.findViewById(R.id.chattextframe);
        chatText= (TextView) contentView.findViewById(R.id.chattext);

        View smallAvatar = contentView.findViewById(R.id.tgt_id_message_small_avatar);
        smallAvatar.setOnClickListener(new MessageMoreClickListener(this));

        // Registrations left from an earlier view are undone first; the ones below are undone in
        // onDestroy.
        if (accountSwitchHelper != null) {
            accountSwitchHelper.unregisterEvents();
        }
        if (eventCenter != null) {
            eventCenter.unregisterAll();
        }
        if (chatSetReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(chatSetReceiver);
        }
        // The activity is passed as both constructor arguments.
        accountSwitchHelper = new RoleSwitchPopup(getActivity(), getActivity());
        accountSwitchHelper.registerEvents();

        eventCenter = new EventRegistrar();
        // Each of these ids is delivered to eventProc below.
        eventCenter.register(EventId.ON_ACCOUNT_SWITCH, this);
        eventCenter.register(EventId.ON_GAME_SELECT_CHANGED, this);
        eventCenter.register(EventId.ADD_TIP_ON_SESSION_TAB, this);
        eventCenter.register(EventId.ADD_TIP_ON_HEAD_ICON, this);
        eventCenter.register(EventId.ON_STG_SESSION_ADD, this);
        eventCenter.register(EventId.ON_STG_SESSION_MOD, this);
        eventCenter.register(EventId.ON_STG_SESSION_DEL, this);
        eventCenter.register(EventId.HIDE_TIP_ON_SESSION_TAB, this);
        eventCenter.register(EventId.HIDE_TIP_ON_HEAD_ICON, this);
        eventCenter.register(EventId.ON_STG_ROLE_ADD, this);
        eventCenter.register(EventId.ON_STG_ROLE_MOD, this);
        eventCenter.register(EventId.ON_STG_ROLE_DEL, this);
        eventCenter.register(EventId.ON_SLIDE_CLOSED, this);
        // The receiver holds this fragment and reacts only to this one action.
        IntentFilter intentFilter = new IntentFilter("com.tencent.gamehelper.delete_chatSet_parent");
        chatSetReceiver = new SettingChangeReceiver(this);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(chatSetReceiver, intentFilter);

        // Runs last because it reads titleBarGroup, viewPager, chatTextFrame and chatText, all
        // assigned above.
        updateAccountView();
    }

    @Override
    public void refreshData() {
        // The header is re-read from the current role first, then the contact fragment reloads
        // with true.
        updateAccountView();
        if(contactFragment!=null) {
            contactFragment.reloadData(true);
        }
    }

    /**
     * Each call first restores pager mode and then switches to text mode only when the current
     * role's f_chatStatus is 2. A later call after the status changes therefore brings the tabs
     * back.
     */
    public void updateAccountView() {
        TextView accountText = (TextView) switchAccountView.findViewById(R.id.switch_account_text);
        CircleImageView accountImageView = (CircleImageView)switchAccountView.findViewById(R.id.switch_account_image);
        titleBarGroup.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        chatTextFrame.setVisibility(View.GONE);
        chatText.setVisibility(View.GONE);
        Role role = AccountMgr.getInstance().getCurrentRole();
        if (role != null) {
            accountText.setText(role.f_roleName);
            ImageLoader.getInstance().displayImage(role.f_roleIcon, accountImageView);
            if (role.f_chatStatus == 2) {
                GameStorage gameStorage = GameStorage.getInstance();
                GameItem gameItem = gameStorage.getItemByGameId(role.f_gameId);
                // With status 2 the title bar and pager become GONE and the text frame and text
                // become VISIBLE.
                titleBarGroup.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                chatTextFrame.setVisibility(View.VISIBLE);
                chatText.setVisibility(View.VISIBLE);
                // If the game item is missing or its text is empty, chatText keeps whatever it
                // showed before.
                if (gameItem != null && !TextUtils.isEmpty(gameItem.f_chatText)) {
                    // The stored text holds two-character escape sequences; for example, a
                    // backslash followed by n in "a\nb" becomes a real line break, giving "a" and
                    // "b" on two lines.
                    String f_chatText = gameItem.f_chatText.replace("\\n", "\n").replace("\\r", "\r");
                    chatText.setText(f_chatText);
                }
            }
        } else {
            // Without a current role, a fixed label and the default account drawable are shown.
            accountText.setText("\u672a\u7ed1\u5b9a\u89d2\u8272");
            accountImageView.setImageResource(R.drawable.login_img_account);
        }

        // 显示切换账号icon上的圆点
        updateNewMsgTip();
        // 显示会话标签旁边的tip
        updateSessionTip();

    }

    /**
     * 更新切换账号图标上面的new tip信息
     */
    final void updateNewMsgTip() {
        ImageView newMsgTip = (ImageView) switchAccountView.findViewById(R.id.new_msg_tip);
        // Hidden first, so a missing role leaves the dot hidden.
        newMsgTip.setVisibility(View.GONE);
        Role role = AccountMgr.getInstance().getCurrentRole();
        if (role != null) {
            // The flag key is the prefix plus the game id; game id 7 gives "new_message_tip_7".
            if (SpManager.getInstance().getBoolean2("new_message_tip_"+role.f_gameId)) {
                newMsgTip.setVisibility(View.VISIBLE);
            } else {
                newMsgTip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新会话标题旁边的tip信息
     */
    final void updateSessionTip() {
        View sessionTip = titleSubLayout.findViewById(R.id.session_tip);
        // Hidden first, so a missing role or game item leaves the tip hidden.
        sessionTip.setVisibility(View.GONE);
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        Role role = AccountMgr.getInstance().getCurrentRole();
        if (role != null && gameItem != null) {
            String roleId = String.valueOf(role.f_roleId);
            //查询会话列表tab是否有新消息
            if (SpManager.getInstance().getBoolean2("session_tab_new_message_tip_"+gameItem.f_gameId+ roleId)) {
                sessionTip.setVisibility(View.VISIBLE);
            } else {
                sessionTip.setVisibility(View.GONE);
                // When there is no new message and the contact tab is checked, the session
                // button's background is reset to the skin selector.
                if (titleBarGroup.getCheckedRadioButtonId() == R.id.rb_contact) {
                    View view = getView();
                    // getView() is null when no view exists, so the skin reset is skipped then.
                    if (view != null ){
                        View session = view.findViewById(R.id.rb_session);
                        GameSkinManager.getInstance().setBackgroundSkin(session,"main_tab_btn_left_selector");
                    }
                }
            }
        }
    }

    /**
     * 反注册
     */
    @Override
    public void onDestroy() {
        // Undoes the three registrations made in initViews and relies on those fields having been
        // set there.
        accountSwitchHelper.unregisterEvents();
        eventCenter.unregisterAll();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(chatSetReceiver);
        super.onDestroy();
    }

    /**
     * The flag defaults to true. When the guide is skipped, the method returns before clearing it,
     * so it is checked again next time. Otherwise the flag is cleared before the stub lookup, so
     * the guide is attempted only once.
     */
    public void showGuideIfNeeded() {
        // The drawer is locked closed while the guide shows; the close listener receives the
        // drawer along with the guide.
        DrawerLayout layout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        if (SpManager.getInstance().getBooleanOrDefault("message_fragment_guide", true)) {
            if (shouldSkipGuide()) return;
            SpManager.getInstance().putBoolean2("message_fragment_guide", false);
            View guideLayout;
            ViewStub stub = (ViewStub) getActivity().findViewById(R.id.stub_guide_frame);
            // A ViewStub leaves the hierarchy once inflated, so a second lookup returns null and
            // nothing is inflated twice.
            if (stub != null) {
                stub.setLayoutResource(R.layout.guide_message_fragment);
                guideLayout = stub.inflate();

                // These views come from the inflated guide layout and are found through the
                // activity.
                ImageView guideImageView = (ImageView) getActivity().findViewById(R.id.top);
                guideImageView.setVisibility(View.VISIBLE);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // With inJustDecodeBounds set, this pass fills only outWidth and outHeight and
                // returns no bitmap.
                BitmapFactory.decodeResource(getResources(), R.drawable.guide_background, options);
                // The multiply runs before the division so the height keeps the image's aspect
                // ratio; the decoder ignores the out fields, so inSampleSize does the scaling.
                options.inSampleSize = Math.max(1, options.outWidth / getResources().getDisplayMetrics().widthPixels);
                // Example: a 2160 by 3840 image on a 1080-pixel-wide screen gives inSampleSize
                // 2160/1080 = 2 and outHeight 1080*3840/2160 = 1920. An image narrower than the
                // screen gives 0, which max raises to 1.
                options.outHeight = getResources().getDisplayMetrics().widthPixels * options.outHeight / options.outWidth;
                options.outWidth = getResources().getDisplayMetrics().widthPixels;
                options.inJustDecodeBounds = false;
                // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888 and keeps no
                // alpha.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap guideBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.guide_background, options);
                guideImageView.setImageBitmap(guideBitmap);

                TextView textView = (TextView) getActivity().findViewById(R.id.get_it_btn);
                guideLayout.setVisibility(View.VISIBLE);
                layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                // The button's listener gets the guide layout and the drawer, so closing the guide
                // is handled there.
                textView.setOnClickListener(new MessageDrawerCloseListener(this, guideLayout, layout));
            }
        }
    }

    private boolean shouldSkipGuide() {
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // Without platform account info the guide is skipped and its flag stays set.
        if (platformAccountInfo == null) return true;
        // Whether the guide was already shown is decided by MainActivity for this account's uin.
        return getMainActivity().isGuideShown(platformAccountInfo.uin);
    }

    @Override
    public void eventProc(EventId eid, Object param) {
        List<Session> list;
        Role role;
        GameItem gameItem;
        List<Role> roleList;
        Activity activity = getActivity();
        switch (eid) {
            case ON_STG_SESSION_ADD:
            case ON_STG_SESSION_MOD:
                // The cast is unchecked; a null or empty list is ignored.
                list = (List<Session>) param;
                if (list == null || list.size() == 0) break;
                //消息有变化，更新聊天图标
                for (Session sessionTemp : list) {
                    // Each changed session's owning role is looked up and passed to dealMessageTip
                    // with false.
                    role = RoleManager.getInstance().getRoleByRoleId(sessionTemp.f_belongRoleId);
                    MessageTipManager.getInstance().dealMessageTip(role, false);
                }
                break;
            case ON_STG_SESSION_DEL:
                // A deletion carries no session list here, so only the current role's tip is
                // reprocessed.
                role = AccountMgr.getInstance().getCurrentRole();
                if (role != null) {
                    MessageTipManager.getInstance().dealMessageTip(role, false);
                }
                break;
            case ON_STG_ROLE_ADD:
            case ON_STG_ROLE_MOD:
            case ON_STG_ROLE_DEL:
                // The refresh task is posted only while visibleEnabled is set, but the tip loop
                // below runs either way.
                if (visibleEnabled){
                    if(getActivity()!=null){
                        getActivity().runOnUiThread(new MessageFragmentTaskE(this));
                    }
                }

                gameItem = AccountMgr.getInstance().getCurrentGameInfo();
                if (gameItem == null) break;
                roleList = RoleManager.getInstance().getRolesByGameId(gameItem.f_gameId);
                for (Role temp : roleList) {
                    // Only roles of the current game whose f_receive is 1 have their tips
                    // reprocessed.
                    if (temp.f_receive != 1 ) {
                        continue;
                    }
                    MessageTipManager.getInstance().dealMessageTip(temp, false);
                }
                break;
            case ON_ACCOUNT_SWITCH:
                // An account switch only refreshes, and only while visibleEnabled is set.
                if (visibleEnabled){
                    if(getActivity()!=null){
                        getActivity().runOnUiThread(new MessageFragmentTaskRefresh(this));
                    }
                }
                break;
            case ON_GAME_SELECT_CHANGED:
                //－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－
                //－－－设置皮肤
                //－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－
                if(activity!=null){
                    activity.runOnUiThread(new MessageSkinApplyTask(this));
                }
                break;
            case ADD_TIP_ON_SESSION_TAB:
                if(activity!=null){
                    activity.runOnUiThread(new MessageFragmentTaskL(this));
                }
                break;
            case ADD_TIP_ON_HEAD_ICON:
                if(activity!=null){
                    activity.runOnUiThread(new MessageFragmentTaskK(this));
                }
                break;
            case HIDE_TIP_ON_SESSION_TAB:
                if(activity!=null){
                    activity.runOnUiThread(new MessageFragmentTaskM(this));
                }
                break;
            case HIDE_TIP_ON_HEAD_ICON:
                if(activity!=null){
                    activity.runOnUiThread(new MessageFragmentTaskN(this));
                }
                break;
            case ON_SLIDE_CLOSED:
                if(activity!=null){
                    activity.runOnUiThread(new MessageFragmentTaskF(this));
                }
                break;
        }
    }

    /**
     * Returns null when detached; any host other than MainActivity makes the cast throw
     * ClassCastException.
     */
    final MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Applied on every visibility change, true or false: the soft keyboard stays hidden and
        // the window pans.
        if(getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        if (isVisibleToUser) {
            // A begin and end pair is sent back to back each time the fragment becomes visible.
            GameStatReporter.beginDynamicTrackEvent(21400, 501);
            GameStatReporter.endDynamicTrackEvent(21400);
        }
    }

    @Override
    public void onContactManagementRequested() {
        // Called back by SessionFragment; it moves the pager to contactTabIndex, which fires
        // pageChangeListener.
        viewPager.setCurrentItem(contactTabIndex);
    }
}
