/*
 * Shows a contact's role card from the launching intent, with buttons that open that player's home
 * page or a chat with them. onCreate reads the intent and the current account and builds the card,
 * a spinner and a retry message in one frame. It then shows any cached card before asking the
 * server for a fresh one through a callback bound to this activity. bindRoleCard fills the card
 * and title, then either requests the contact's info or sets up the buttons. Contact add, change
 * and delete events are posted to the UI thread through a task bound to this activity.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.RoleCardManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleCard;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.RoleCardNetScene;
import com.tencent.gamehelper.netscene.RoleInfoScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.ui.account.BaseRoleCardView;
import com.tencent.gamehelper.ui.personhomepage.PersonalHomePageActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleAttributeActivity extends BaseActivity implements View.OnClickListener,EventCallback{

    /**
     * Null when the contact id is -1 or no card exists for the game; the spinner and retry text
     * are created only when it is non-null, and requestRoleCard sends nothing without it.
     */
    BaseRoleCardView roleCardView;
    TextView loadFailedText;
    ProgressBar progressBar;
    long contactId;
    private EventRegistrar eventCenter;
    private boolean canSendMessage;
    private Intent intent;

    private View homeLayout,sendMsgLayout;//辅助按钮
    /**
     * Starts at -1, becomes 0 when the contact is the current role, or 2 once updateActionButtons
     * runs for anyone else; openHomePage forwards it as the page id.
     */
    private int pageType = -1;
    private long roleId;
    private int gameId;
    /**
     * Callback built with this activity and attached to every role card request.
     */
    NetSceneCallback roleCardCallback = new RoleAttributeNetCallback(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Events are registered first so contact changes during loading are caught;
        // isAppInForeground must run before requestRoleCard and the reports because it sets
        // contactId, gameId and the card view they read.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.role_attribute_layout);
        eventCenter = new EventRegistrar();
        eventCenter.register(EventId.ON_STG_CONTACT_ADD,this);
        eventCenter.register(EventId.ON_STG_CONTACT_MOD,this);
        eventCenter.register(EventId.ON_STG_CONTACT_DEL,this);
        isAppInForeground();
        requestRoleCard();
        GameStatReporter.reportEvent21423(gameId, contactId);
        GameStatReporter.reportEvent21424(gameId, contactId);
    }


    /**
     * Copies the intent extras and current account into fields, marks whether the contact is the
     * user's own role, sets a first title from a locally known role and builds the card layout.
     */
    private void isAppInForeground() {
        homeLayout = findViewById(R.id.main_home_layout);
        sendMsgLayout = findViewById(R.id.send_msg_layout);
        // Both buttons start unclickable; setOnClickListener in updateActionButtons makes them
        // clickable again, so they respond only once the contact is known.
        sendMsgLayout.setClickable(false);
        homeLayout.setClickable(false);

        intent = getIntent();
        // -1 when the extra is missing, which makes initRoleCardLayout and requestRoleCard do
        // nothing.
        contactId = intent.getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY",-1);//联系人id
        canSendMessage = intent.getBooleanExtra("KEY_CAN_SEND_MESSAGE",false);

        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        gameId = gameItem == null ? -1 : gameItem.f_gameId;
        Role role = AccountMgr.getInstance().getCurrentRole();
        if(role != null){
            roleId = role.f_roleId;
        }else{
            roleId = -1;
        }
        // Example: contact 1001 with current role 1001 gives pageType 0 and the label for the
        // user's own page. With no extra and no current role, both are -1 and also match.
        if (contactId == roleId) {
            pageType = 0;
            TextView home_main_text = (TextView) homeLayout.findViewById(R.id.main_home_layout);
            home_main_text.setText("我的主页");
        }

        // Only a locally stored role gives a title here; bindRoleCard later replaces it with the
        // server's roleName.
        Role mRole = RoleManager.getInstance().getRoleByRoleId(contactId);
        if (mRole!=null) {
            setTitle(mRole.f_roleName);
        }
        initRoleCardLayout();
    }
    /**
     * Stacks three children in the role_card_view frame: the card, added invisible so it keeps its
     * space until data arrives; a centred spinner shown at once; and the hidden retry text, which
     * reuses the spinner's centred params. Without a contact id or card nothing is built, and
     * progressBar and loadFailedText stay null.
     */
    private void initRoleCardLayout(){
        if(contactId != -1){
            roleCardView = createRoleCardView(gameId);
            if(roleCardView != null){
                FrameLayout rootView = (FrameLayout)findViewById(R.id.role_card_view);
                rootView.setVisibility(View.VISIBLE);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                roleCardView.setLayoutParams(layoutParams);
                roleCardView.setVisibility(View.INVISIBLE);
                rootView.addView(roleCardView);

                progressBar = new ProgressBar(this,null,android.R.attr.progressBarStyleSmall);
                Drawable progressDrawable = getResources().getDrawable(R.drawable.progressbar_interminate);
                progressBar.setIndeterminateDrawable(progressDrawable);
                FrameLayout.LayoutParams progressLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                progressLayoutParams.gravity = Gravity.CENTER;
                progressBar.setLayoutParams(progressLayoutParams);
                rootView.addView(progressBar);

                loadFailedText = new TextView(this);
                loadFailedText.setTextColor(Color.parseColor("#FF88898A"));
                loadFailedText.setTextSize(15f);
                loadFailedText.setText("角色信息加载失败，请点击重试");
                loadFailedText.setLayoutParams(progressLayoutParams);
                loadFailedText.setVisibility(View.GONE);
                rootView.addView(loadFailedText);
            }
        }
    }
    private BaseRoleCardView createRoleCardView(int gameId){
        // createCard picks the card type by game id and may return null, so every caller checks
        // the result.
        BaseRoleCardView roleCardView = BaseRoleCardView.createCard(gameId, getApplicationContext());

        // Any exception while hiding the three child views, such as a lookup that returns null, is
        // only printed; the card is still returned, possibly only partly adjusted.
        try {
            if(roleCardView != null){
                roleCardView.findViewById(R.id.tgt_myrole_tv_main_role).setVisibility(View.GONE);
                roleCardView.findViewById(R.id.gapbottom).setVisibility(View.GONE);
                roleCardView.findViewById(R.id.gaptop).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return roleCardView;
    }
    /**
     * Shows the cached card first so the screen fills before the network answer, then sends a
     * fresh request whose reply goes to roleCardCallback.
     */
    final void requestRoleCard() {
        if (contactId != -1 && roleCardView != null) {
            loadLocalRoleCard();

            RoleCardNetScene roleCardNetScene = new RoleCardNetScene(gameId, contactId, true);
            roleCardNetScene.setCallback(roleCardCallback);
            SceneCenter.getInstance().send(roleCardNetScene);
        }
    }

    private void loadLocalRoleCard() {
        // Both the cached card and the stored contact must exist; otherwise the spinner stays
        // until the network reply.
        RoleCard roleCard = RoleCardManager.getInstance().getRoleCardByRoleId(contactId, gameId);
        Contact sContact= ContactManager.getInstance().getContact(contactId);
        if (roleCard != null && sContact != null) {
            JSONObject json;
            try {
                json = new JSONObject(roleCard.f_jsonData);
                bindRoleCard(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Relies on the spinner and retry text from initRoleCardLayout; swaps the spinner for the
     * retry message and gives it a listener bound to this activity.
     */
    final void showLoadFailed() {
        progressBar.setVisibility(View.GONE);

        loadFailedText.setVisibility(View.VISIBLE);
        loadFailedText.setOnClickListener(new RoleAttributeRetryClickListener(this));
    }

    /**
     * Runs for cached and for server JSON, so it can run twice; each run hides the spinner and
     * retry text, which must already exist.
     */
    void bindRoleCard(JSONObject json) {
        progressBar.setVisibility(View.GONE);
        loadFailedText.setVisibility(View.GONE);

        if(gameId != -1 && roleCardView != null){
            roleCardView.setVisibility(View.VISIBLE);

            // The three child views are hidden again after each data fill, so they stay hidden
            // whatever setRoleData does with them.
            roleCardView.setRoleData(json.toString(), gameId, 1, 0);
            roleCardView.findViewById(R.id.tgt_myrole_tv_main_role).setVisibility(View.GONE);
            roleCardView.findViewById(R.id.gapbottom).setVisibility(View.GONE);
            roleCardView.findViewById(R.id.gaptop).setVisibility(View.GONE);
            // Each bind installs a new tap listener holding this JSON, replacing the one from an
            // earlier bind.
            roleCardView.setOnClickListener(new RoleAttributeCopyClickListener(this, json));
        }

        // optJSONObject gives null and optString gives empty text when keys are missing, so a
        // reply without data keeps the earlier title.
        JSONObject data = json.optJSONObject("data");
        if(data != null){
            // name
            String roleName = data.optString("roleName");
            setTitle(roleName + "");
        }

        // Without a stored contact, a role info request is sent and the buttons are left unset;
        // with one, the buttons are set up now.
        Contact contact = ContactManager.getInstance().getContact(contactId);
        if(contact == null){
            RoleInfoScene sScene = new RoleInfoScene(contactId);
            SceneCenter.getInstance().send(sScene);
        }else{
            updateActionButtons();
        }
    }


    @Override
    public void eventProc(EventId id, Object param) {
        switch (id){
            case ON_STG_CONTACT_ADD:
            case ON_STG_CONTACT_MOD:
            case ON_STG_CONTACT_DEL:{
                runOnUiThread(new RoleAttributeContactTask(this));
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.send_msg_layout:
                openChat();
                break;
            case R.id.main_home_layout:{
                openHomePage();
            }
            break;
            default:
                break;
        }

    }

    /**
     * Needs roleCardView non-null. A negative user id changes nothing, so both buttons stay
     * unclickable. Id 0 hides the home button but still attaches its listener, and a positive id
     * shows it. Send message appears only when the intent allowed it. pageType moves from -1 to 2
     * but stays 0 for the user's own role.
     */
    final void updateActionButtons() {
        int userId = roleCardView.getUserId();
        if (userId >= 0) {
            homeLayout.setOnClickListener(this);
            if (userId > 0) {
                homeLayout.setVisibility(View.VISIBLE);
            } else {
                homeLayout.setVisibility(View.GONE);
            }

            if (canSendMessage) {
                sendMsgLayout.setVisibility(View.VISIBLE);
                sendMsgLayout.setOnClickListener(this);
            } else {
                sendMsgLayout.setVisibility(View.GONE);
            }

            if (pageType == -1) {
                pageType = 2;
            }
        }
    }

    /**
     * Passes pageType and the card's user id as text; with no card the user id extra is left out.
     * Only pageType 2 reports the visit.
     */
    private void openHomePage() {
        Intent intent = new Intent(this, PersonalHomePageActivity.class);
        intent.putExtra("personal_homepage_id", pageType);

        int userId = 0;
        if(roleCardView != null) {
            userId = roleCardView.getUserId();
            intent.putExtra("personal_homepage_user_id", userId+"");
        }
        startActivity(intent);
        if(pageType == 2){
            GameStatReporter.reportEvent21601(userId+"");
        }
    }


    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so eventCenter delivers no further contact events to
        // this activity.
        eventCenter.unregisterAll();
        super.onDestroy();
    }

    private void openChat() {
        Intent intent = new Intent();
        intent.setClass(this, ChatActivity.class);
        // When this screen was not opened from ChatActivity, CLEAR_TOP with SINGLE_TOP brings
        // forward an existing ChatActivity in the task and closes the screens above it rather than
        // stacking a new one.
        if(!TextUtils.equals(getIntent().getStringExtra("key_pre_activity"),"ChatActivity")) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        intent.putExtra("KEY_CAN_SEND_MESSAGE", true);
        intent.putExtra("key_chat_type", 0);
        intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", contactId);
        Role role = AccountMgr.getInstance().getCurrentRole();
        // -1 stands for no current role.
        long selfId = role == null ? -1 : role.f_roleId;
        intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", selfId);
        startActivity(intent);
        // This screen closes so that going back from the chat skips it.
        finish();
        GameStatReporter.reportEvent21425(gameId, contactId);
    }
}
