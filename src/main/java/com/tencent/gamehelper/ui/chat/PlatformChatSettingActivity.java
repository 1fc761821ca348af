/*
 * Settings screen for a one-to-one chat with an app contact whose id arrives in the
 * "chat_setting_role" intent extra; the activity finishes at once if no contact is found. initView
 * hides the group-only rows and fills the pin-to-top and notify boxes from stored
 * ContactProperties. It shows the blacklist and delete-friend buttons, then asks the server for
 * the shield state. Pinning is written straight to local storage, while notify and blacklist
 * changes go through a net scene and update local state in its callback. Outcomes reach the caller
 * through setResult, and friendship storage events keep the delete button's visibility current
 * until onDestroy unregisters them.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.manager.ContactPropertiesManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.ContactProperties;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.netscene.AddBlacklistScene;
import com.tencent.gamehelper.netscene.CancelBlacklistScene;
import com.tencent.gamehelper.netscene.DeleteFriendScene;
import com.tencent.gamehelper.netscene.GetShieldStateScene;
import com.tencent.gamehelper.netscene.GetUserRelationScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.SetNotifyStateScene;
import com.tencent.gamehelper.storage.ContactPropertiesStorage;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.util.NetworkUtil;
import com.tencent.gamehelper.view.CustomDialogFragment;

import org.json.JSONObject;

public class PlatformChatSettingActivity extends BaseActivity implements View.OnClickListener,EventCallback {
    /**
     * Resolved in initView; when it is null the activity finishes before any click listener is
     * attached.
     */
    private AppContact contact;
    private CheckBox topCheck;
    private CheckBox notifyCheck;
    /**
     * Stays 0 when getMySelfContact returns null; used as the owner id in the ContactProperties
     * and friendship lookups.
     */
    private long selfUserId;
    /**
     * Chooses which dialog toggleBlacklist builds, and is flipped only after the server reports
     * success.
     */
    private boolean inBlacklist;
    private Button blacklistBtn;
    /**
     * Null unless the contact was an app friend when the screen opened; refreshDelFriendButton can
     * hide or re-show it but never creates it.
     */
    private Button delFriendBtn;
    private EventRegistrar eventCenter;
    private ImageView inviteGroupView;
    private int gameLevelLimit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_setting);
        // A private EventRegistrar lets onDestroy drop all of this screen's listeners at once. The
        // three friendship events drive refreshDelFriendButton.
        eventCenter = new EventRegistrar();
        eventCenter.register(EventId.ON_STG_APPFRIENDSHIP_ADD, this);
        eventCenter.register(EventId.ON_STG_APPFRIENDSHIP_DEL, this);
        eventCenter.register(EventId.ON_STG_APPFRIENDSHIP_MOD, this);
        initView();
    }

    private void initView() {
        // A missing extra gives 0, which is looked up like any other id.
        long roleId = getIntent().getLongExtra("chat_setting_role",0);
        contact = AppContactManager.getInstance().getAppContact(roleId);
        if (contact == null) {
           finish();
        } else {
            GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
            gameLevelLimit = GameManager.getInstance().getGameLevelLimit(gameItem);
            View memberLayout = findViewById(R.id.tgt_chat_setting_member);
            RelativeLayout platformChatLayout = (RelativeLayout)findViewById(R.id.role_friend_layout);
            // The layout also serves group chats, so the member row, friend-awake row and group
            // notice are hidden and the single-contact header is shown instead.
            memberLayout.setVisibility(View.GONE);
            platformChatLayout.setVisibility(View.VISIBLE);
            ImageView headView = (ImageView)platformChatLayout.findViewById(R.id.headicon_view);
            headView.setOnClickListener(this);

            View tgt_chat_setting_friend_awake_view = findViewById(R.id.tgt_chat_setting_friend_awake_view);
            tgt_chat_setting_friend_awake_view.setVisibility(View.GONE);

            //隐藏群公告
            View tgt_group_announce = findViewById(R.id.tgt_group_announce);
            tgt_group_announce.setVisibility(View.GONE);

            setTitle(getString(R.string.single_chat_setting));
            ImageLoader.getInstance().displayImage(contact.f_avatar, headView);
            topCheck = (CheckBox)findViewById(R.id.tgt_chat_setting_cb_make_top);
            topCheck.setOnClickListener(this);
            notifyCheck = (CheckBox)findViewById(R.id.tgt_chat_setting_cb_tips);
            notifyCheck.setOnClickListener(this);

            blacklistBtn = (Button)findViewById(R.id.add_blacklist_btn);
            blacklistBtn.setOnClickListener(this);
            blacklistBtn.setVisibility(View.VISIBLE);
            // Group invitation needs a positive main role id; otherwise the entry is hidden and
            // never gets a listener.
            if (contact.f_mainRoleId > 0) {
                inviteGroupView = (ImageView)findViewById(R.id.iv_invoke_group);
                inviteGroupView.setOnClickListener(this);
            } else {
                View invokeLayout = findViewById(R.id.iv_invoke_group);
                invokeLayout.setVisibility(View.GONE);
            }

            AppContact mySelfContact = AppContactManager.getInstance().getMySelfContact();
            if (null != mySelfContact) {
                selfUserId = mySelfContact.f_userId;
            }

            // Blacklist and friendship come from local caches with the contact first and self
            // second. The button keeps its layout label unless the contact is already blacklisted.
            inBlacklist = AppFriendShipManager.getInstance().isAppBlacklist(contact.f_userId, selfUserId);
            if (inBlacklist) {
                blacklistBtn.setText("取消黑名单");
            }

            boolean isAppFriend = AppFriendShipManager.getInstance().isAppFriend(contact.f_userId, selfUserId);
            if (isAppFriend) {
                delFriendBtn = (Button)findViewById(R.id.del_friend_btn);
                delFriendBtn.setVisibility(View.VISIBLE);
                delFriendBtn.setOnClickListener(this);
            }

            // Property type 1 is used for every ContactProperties read and write in this class.
            // Any nonzero f_pushTopTime counts as pinned and notify state 1 ticks the box; with no
            // stored record both boxes keep their layout state.
            ContactProperties property = ContactPropertiesManager.getInstance().getContactProperties(contact.f_userId, selfUserId,
                    1);
            if(property != null) {
                if (property.f_pushTopTime != 0) {
                    topCheck.setChecked(true);
                }
                if (property.f_notifyState == 1) {
                    notifyCheck.setChecked(true);
                }
            }

            // Runs after the local values are applied, so a successful server reply overrides the
            // notify box.
            loadShieldState();
        }
    }

    /**
     * Mirrors the server's shield flag into the notify box and then stores it through
     * saveNotifyState. A failed reply or a missing "data" object changes nothing. If "data" exists
     * without "shield", optInt returns 0 and the box is cleared.
     */
    private void loadShieldState(){
        GetShieldStateScene getShieldState = new GetShieldStateScene(""+contact.f_userId);
        getShieldState.setCallback(new NetSceneCallback(){

            @Override
            public void onNetEnd(final int flag, final int errCode, final String errMsg, final JSONObject jsonObject, Object o) {
                // Checkbox and storage work from the callback is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(flag == 0 && errCode == 0 && jsonObject != null){
                            JSONObject result = jsonObject.optJSONObject("data");
                            if(result != null){
                                boolean shield = result.optInt("shield") == 1;
                                boolean mute = result.optInt("mute") == 1;

                                notifyCheck.setChecked(shield);

                                saveNotifyState();
                            }
                        }
                    }
                });
            }
        });
        NetSceneQueue.getInstance().send(getShieldState);
    }

    /**
     * Stores the checkbox's current state, not a server value, as notify state 1 or 0. If no
     * record exists, it creates one owned by selfUserId for the contact's user id.
     */
    private void saveNotifyState(){
        ContactPropertiesManager proManager = ContactPropertiesManager.getInstance();
        ContactProperties prop = proManager.getContactProperties(contact.f_userId,selfUserId,
                1);
        if(prop == null) {
            prop = new ContactProperties();
            prop.f_belongToRoleId = selfUserId;
            prop.f_roleId = contact.f_userId;
            prop.f_properType = 1;
        }
        if(notifyCheck.isChecked()){
            prop.f_notifyState = 1;
        }else{
            prop.f_notifyState = 0;
        }
        ContactPropertiesStorage.getInstance().addOrUpdate(prop, false);
    }

    @Override
    public void onClick(View v) {
        // Only the invite branch re-checks contact; the other branches rely on listeners being
        // attached only after contact was found.
        switch (v.getId()) {
            case R.id.headicon_view:
                HomePageActivity.launch(this, contact.f_userId);
                break;
            case R.id.iv_invoke_group:
                if (contact != null && contact.f_mainRoleId > 0) {
                    Intent i = new Intent(getApplicationContext(), InvokeGroupChatActivity.class);
                    i.putExtra( "REQUEST_INVOKE_GROUP_WITH_APP_FRIEND", contact.f_mainRoleId);
                    startActivity(i);
                }
                break;
            case R.id.tgt_chat_setting_cb_tips:
                toggleNotify();
                break;
            case R.id.tgt_chat_setting_cb_make_top:
                saveTopState();
                break;
            case R.id.add_blacklist_btn:
                toggleBlacklist();
                break;
            case R.id.del_friend_btn:
                showDelFriendDialog();
                break;
        }
    }

    /**
     * The delete scene is sent only from the dialog's confirm button. On success the caller gets
     * result code 2 and the screen closes; a failed reply leaves the screen open with no message.
     */
    private void showDelFriendDialog(){
        CustomDialogFragment fragment = new CustomDialogFragment();
        fragment.setTitle("删除好友");
        fragment.setContent(getResources().getText(R.string.del_friend_content));
        fragment.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteFriendScene deleteFriendScene = new DeleteFriendScene(contact.f_userId);
                deleteFriendScene.setCallback(new NetSceneCallback() {
                    @Override
                    public void onNetEnd(int respType, int respCode, String respMsg, JSONObject respJson, Object userData) {
                        int gameId = AppEnv.getInstance().getGameId();
                        if (respType == 0 && respCode == 0) {
                            //删除好友后刷新好友关系
                            if (gameId == 4) {
                                // Relations are re-fetched only when the app game id is 4; with no
                                // current game info, 0 is sent as the game id.
                                int currentGameId = (null != AccountMgr.getInstance().getCurrentGameInfo()) ? AccountMgr.getInstance().getCurrentGameInfo().f_gameId : 0;
                                GetUserRelationScene userRelationScene = new GetUserRelationScene(currentGameId);
                                NetSceneQueue.getInstance().send(userRelationScene);
                            }
                            PlatformChatSettingActivity.this.setResult(2, getIntent());
                            PlatformChatSettingActivity.this.finish();
                        }
                    }
                });
                NetSceneQueue.getInstance().send(deleteFriendScene);
            }
        });
        fragment.show(getSupportFragmentManager(),"del_friend_dialog");
    }

    /**
     * Pinning is stored only locally, as the current time in whole seconds (a clock reading of
     * 12,345 ms stores 12), and 0 means unpinned.
     */
    private void saveTopState() {
        boolean isChecked = topCheck.isChecked();
        long roleId = contact.f_userId;
        AppContact myRole = AppContactManager.getInstance().getMySelfContact();
        // Falls back to selfUserId when the self contact is missing. The next lookup keys on
        // selfUserId, while a new record and the session lookup use myRoleId.
        long myRoleId = (null != myRole) ? myRole.f_userId : selfUserId;
        ContactPropertiesManager proManager = ContactPropertiesManager.getInstance();
        ContactProperties prop = proManager.getContactProperties(contact.f_userId,selfUserId,
                1);
        if (prop != null) {
            if (isChecked) {
                prop.f_pushTopTime = System.currentTimeMillis() / 1000;
            } else {
                prop.f_pushTopTime = 0;
            }
        } else {
            prop = new ContactProperties();
            prop.f_belongToRoleId = myRoleId;
            prop.f_roleId = roleId;
            prop.f_properType = 1;
            if (isChecked) {
                prop.f_pushTopTime = System.currentTimeMillis() / 1000;
            } else {
                prop.f_pushTopTime = 0;
            }
        }
        ContactPropertiesStorage.getInstance().addOrUpdate(prop,false);

        // Copies the same pin time onto the matching type-1 session, if one exists, so both stores
        // agree.
        Session session = SessionMgr.getInstance().getSession(1, roleId, myRoleId);
        if (null != session) {
            session.f_pushTopTime = prop.f_pushTopTime;
            SessionStorage.getInstance().update(session);
        }
    }

    /**
     * The click has already flipped the checkbox, so its current state is the one being requested.
     */
    private void toggleNotify() {
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            // Offline, the flip is undone and failure is reported without contacting the server.
            notifyCheck.setChecked(!notifyCheck.isChecked());
            showToast("设置失败，请检查网络");
            return;
        }
        final int notifyState = notifyCheck.isChecked()?1:0;
        SetNotifyStateScene scene = new SetNotifyStateScene(""+contact.f_userId,
                notifyState,-1);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int flag, final int errCode, final String errMsg, final JSONObject jsonObject, Object o) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Local properties are saved only after the server accepts the change.
                        if (flag == 0 && errCode == 0) {
                            saveNotifyState();
                        } else {
                            //接口请求失败,还原初始状态
                            notifyCheck.setChecked(!notifyCheck.isChecked());
                            showToast("" + errMsg);
                        }
                    }
                });
            }
        });
        NetSceneQueue.getInstance().send(scene);
    }

    /**
     * Builds one confirm dialog whose title, text and action depend on inBlacklist at the moment
     * of the click. Confirming dismisses the dialog, shows progress and sends either an add or a
     * cancel scene.
     */
    private void toggleBlacklist() {
        final CustomDialogFragment fragment = new CustomDialogFragment();
        fragment.setConfirmColor(R.color.r_btn_black_orange);
        View.OnClickListener onClickListener = null;
        if (!inBlacklist) {
            //加入黑名单
            fragment.setTitle("加入黑名单");
            fragment.setContent(getResources().getText(R.string.add_blacklist_content));
            onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.dismiss();
                    showProgress("加入黑名单");
                    AddBlacklistScene scene = new AddBlacklistScene(contact.f_userId);
                    scene.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject jsonObject, Object o) {
                            dismissProgress();
                            if (flag == 0 && errCode == 0) {
                                // Flipping the flag here makes the next toggleBlacklist open the
                                // opposite dialog. The caller receives RESULT_OK after adding.
                                // Failures only show errMsg in a toast.
                                inBlacklist = true;
                                setButtonText(blacklistBtn, "取消黑名单");
                                setResult(Activity.RESULT_OK, getIntent());
                            } else {
                                Toast.makeText(PlatformChatSettingActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    NetSceneQueue.getInstance().send(scene);
                }
            };
        } else {
            //取消黑名单
            fragment.setTitle("取消黑名单");
            fragment.setContent(getResources().getText(R.string.cancel_blacklist_content));
            onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.dismiss();
                    showProgress("取消黑名单");
                    CancelBlacklistScene scene = new CancelBlacklistScene(contact.f_userId);
                    scene.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject jsonObject, Object o) {
                            dismissProgress();
                            if (flag == 0 && errCode == 0) {
                                inBlacklist = false;
                                setButtonText(blacklistBtn, "加入黑名单");
                                // Result 0 equals Activity.RESULT_CANCELED, so after a cancel the
                                // caller sees the same code as when nothing was done.
                                setResult(0, getIntent());
                            } else {
                                Toast.makeText(PlatformChatSettingActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    NetSceneQueue.getInstance().send(scene);
                }
            };
        }
        fragment.setConfirmListener(onClickListener);
        fragment.show(getSupportFragmentManager(),"add_or_del_blacklist");
    }

    /**
     * Posts the label change to the UI thread because it is called from net callbacks; a null
     * button or text is ignored.
     */
    private void setButtonText(final Button button,final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (button != null && text != null) {
                    button.setText(text);
                }
            }
        });
    }

    /**
     * Re-reads friendship after a storage event. A contact who becomes a friend after the screen
     * opened still gets no button, because delFriendBtn stays null.
     */
    private void refreshDelFriendButton() {
        boolean checkIsAppFriend = AppFriendShipManager.getInstance().isAppFriend(contact.f_userId, selfUserId);
        if (delFriendBtn != null) {
            if (checkIsAppFriend) {
                delFriendBtn.setVisibility(View.VISIBLE);
            }else{
                delFriendBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void eventProc(EventId id, Object data) {
        switch (id) {
            case ON_STG_APPFRIENDSHIP_ADD:
            case ON_STG_APPFRIENDSHIP_DEL:
            case ON_STG_APPFRIENDSHIP_MOD: {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshDelFriendButton();
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering every listener stops friendship events from reaching a destroyed activity.
        if (eventCenter != null) {
            eventCenter.unregisterAll();
        }

    }
}
