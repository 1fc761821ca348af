/*
 * Shows the role cards of the current game's roles, main roles first and then the minor roles
 * marked for display, above a horizontal strip of the game's accounts. loadRoles fills
 * roleCardJsons from cached cards and, when asked, sends a RoleCardNetScene per role whose reply
 * goes to netCallback. Role add, change and delete events re-run the load on the UI thread, and a
 * game change reapplies the skin. onCreateView registers the events and loads once before
 * onViewCreated builds the views through initView, so the first load finds no adapters and only
 * fills the list that initView then hands to RoleCardAdapter.
 */
package com.tencent.gamehelper.ui.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleCardManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleCard;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.RoleCardNetScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.ui.adapter.RoleCardAdapter;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.personhomepage.PersonalHomePageActivity;
import com.tencent.gamehelper.ui.signin.adapter.RoleListAdapter;
import com.tencent.gamehelper.ui.skin.GameSkinManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RoleCardFragment extends BaseContentFragment implements View.OnClickListener, EventCallback {

    private EventRegistrar eventManager;
    private ListView roleListView;
    private RoleCardAdapter roleAdapter;
    ImageView leftImage;
    ImageView rightImage;
    HorizontalListView accountListView;
    RoleListAdapter accountAdapter;
    private TextView settingText;
    /**游戏id*/
    private int gameId;
    /**
     * JSON strings of the cards to show, in display order; cleared and refilled by each loadRoles
     * call.
     */
    List roleCardJsons = new ArrayList();
    /**
     * Maps each card JSON string back to the role id it came from; if two roles carry identical
     * JSON, only the id put last is kept.
     */
    public Map jsonToRoleId = new HashMap();
    /**
     * Receives the replies to the RoleCardNetScene requests that loadRoles sends.
     */
    private NetSceneCallback netCallback = new RoleCardNetCallback(this);
    private AdapterView.OnItemClickListener roleItemClickListener = new RoleCardItemClickListener(this);

    private AdapterView.OnItemClickListener accountItemClickListener = new RoleCardFooterClickListener(this);
    private View.OnClickListener settingClickListener = new RoleCardClickListener(this);
    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            case ON_STG_ROLE_ADD:
            case ON_STG_ROLE_MOD:
            case ON_STG_ROLE_DEL:
                // Reloads only while the fragment is flagged visible and attached to an activity;
                // the reload is posted to the UI thread because it updates adapters.
                if (visibleEnabled && getActivity() != null) {
                    getActivity().runOnUiThread(new RoleCardReloadRunnable(this));
                }
                break;
            case ON_GAME_SELECT_CHANGED:
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new RoleCardSkinRunnable(this));
                }
                break;
        }
    }

    @SuppressLint("InflataParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no layout params from a container are applied; the lint
        // warning for that is suppressed above.
        View view = inflater.inflate(R.layout.fragment_role_card, null);
        // These registrations are released in onDestroy, or here when the view is recreated.
        if (eventManager != null) {
            eventManager.unregisterAll();
        }
        eventManager = new EventRegistrar();
        eventManager.register(EventId.ON_STG_ROLE_ADD, this);
        eventManager.register(EventId.ON_STG_ROLE_MOD, this);
        eventManager.register(EventId.ON_STG_ROLE_DEL, this);
        eventManager.register(EventId.ON_GAME_SELECT_CHANGED, this);
        // Runs before onViewCreated, so on first creation both adapters are still null and
        // loadRoles only fills roleCardJsons and sends the network requests.
        this.refreshData();
        // Paired with the end call in onDestroy.
        GameStatReporter.beginEvent21300();
        return view;
    }

    @Override
    public void refreshData() {
        // Passes true, so every refresh also asks the server for fresh cards, not just the local
        // cache.
        loadRoles(true);
    }

    @Override
    public void onDestroy() {
        // Drops the registrations made in onCreateView so no further events reach a destroyed
        // fragment.
        eventManager.unregisterAll();
        GameStatReporter.endEvent21300();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initView();
        GameSkinManager.getInstance().applySkin(R.layout.fragment_role_card, this.getView());
    }

    public void initView() {
        BaseActivity activity = (BaseActivity) this.getActivity();
        // Hides the host's action bar; the cast fails for any host that is not a BaseActivity.
        activity.getSupportActionBar().hide();
        FragmentActivity host = this.getActivity();
        View view = this.getView();
        // Inside the main screen a small avatar opens role management; in any other host a back
        // button is shown instead.
        if (isMainActivity(host)) {
            view.findViewById(R.id.tgt_id_rolecard_small_avatar).setVisibility(View.VISIBLE);
            view.findViewById(R.id.tgt_id_rolecard_small_avatar).setOnClickListener(new RoleCardManageClickListener(this));
        } else {
            view.findViewById(R.id.back).setVisibility(View.VISIBLE);
            view.findViewById(R.id.back).setOnClickListener(new RoleCardCloseClickListener(this));
        }
        view.findViewById(R.id.function).setOnClickListener(this);

        //初始化角色列表头部
        View accountView = view.findViewById(R.id.account_view);
        // 区服/帐号列表
        leftImage = (ImageView)accountView.findViewById(R.id.imgLeft);
        rightImage = (ImageView)accountView.findViewById(R.id.imgRight);
        settingText = (TextView)accountView.findViewById(R.id.setting_text);
        settingText.setText("大小号管理");
        settingText.setOnClickListener(settingClickListener);
        accountListView = (HorizontalListView)accountView.findViewById(R.id.horizontal_listview);
        accountAdapter = new RoleListAdapter(this.getActivity(), 1);
        accountAdapter.disableSelection();
        accountAdapter.setTitle("大小号管理");
        accountListView.setAdapter(accountAdapter);
        accountListView.setOnItemClickListener(accountItemClickListener);
        this.initAccountList();

        GameItem currentGameInfo = AccountMgr.getInstance().getCurrentGameInfo();
        // Without a current game the host is finished and the role list is never set up, so
        // roleListView and roleAdapter stay null, which loadRoles checks for.
        if (currentGameInfo == null) {
            getActivity().finish();
        } else {
            //初始化游戏角色列表展示
            this.gameId = currentGameInfo.f_gameId;
    	    roleListView = (ListView) view.findViewById(R.id.listview);
            // Built with the application context and the roleCardJsons list already filled by the
            // load in onCreateView.
            roleAdapter = new RoleCardAdapter(this.getActivity().getApplicationContext(),this.gameId, roleCardJsons);
            roleListView.setAdapter(roleAdapter);
            roleListView.setOnItemClickListener(roleItemClickListener);
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.function:
                Intent go = new Intent(this.getActivity(), PersonalHomePageActivity.class);
                AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
                // Without platform account info the tap does nothing and no stat is reported.
                if (info == null) {
                    return;
                }
                go.putExtra("personal_homepage_user_id", info.userId);
                go.putExtra("personal_homepage_id", 0);
                this.startActivity(go);
                GameStatReporter.reportEvent21502();
                break;
        }
    }

    /**
     * Rebuilds roleCardJsons in two passes so main roles come before minor ones: roles [A minor
     * with f_display 1, B main, C minor with f_display 0] yield B's card then A's, and C is
     * skipped. Only cached cards with non-empty JSON are listed, but when flag is true a
     * RoleCardNetScene is sent for every eligible role even if it has no cached card yet.
     */
    void loadRoles(boolean flag) {
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        // With no current game nothing is cleared, so the previously loaded cards stay in the
        // list.
        if (gameItem == null) {
            return;
        }
        this.gameId = gameItem.f_gameId;
        //设置区服信息
        List accounts = RoleManager.getInstance().getAccountsByGameId(this.gameId);
        // accountAdapter is null until initView has run.
        if (accounts != null && accountAdapter != null) {
            accountAdapter.setRoles(accounts, 1);
            accountAdapter.notifyDataSetChanged();
        }

        // Cleared before refilling so repeated role events don't duplicate cards.
        this.roleCardJsons.clear();
        List roles = RoleManager.getInstance().getRolesByGameId(gameItem.f_gameId);
        Iterator it = roles.iterator();
        while (it.hasNext()) {
            Role role = (Role) it.next();
            //添加大号
            if (role.f_isMainRole) {
                RoleCard roleCard = RoleCardManager.getInstance().getRoleCardByRoleId(role.f_roleId, role.f_gameId);
                if (roleCard != null) {
                    String jsonData = roleCard.f_jsonData;
                    if (!TextUtils.isEmpty(jsonData)) {
                        roleCardJsons.add(jsonData);
                        jsonToRoleId.put(jsonData, role.f_roleId);
                    }
                }
                if (flag) {
                    RoleCardNetScene scene = new RoleCardNetScene(role.f_gameId, role.f_roleId);
                    scene.setCallback(netCallback);
                    SceneCenter.getInstance().send(scene);
                }
            }
        }
        //添加马甲号
        Iterator it2 = roles.iterator();
        while (it2.hasNext()) {
            Role role = (Role) it2.next();
            // Minor roles are included only when f_display is 1.
            if (!role.f_isMainRole && role.f_display == 1) {
                RoleCard roleCard = RoleCardManager.getInstance().getRoleCardByRoleId(role.f_roleId, role.f_gameId);
                if (roleCard != null) {
                    String jsonData = roleCard.f_jsonData;
                    if (!TextUtils.isEmpty(jsonData)) {
                        roleCardJsons.add(jsonData);
                        jsonToRoleId.put(jsonData, role.f_roleId);
                    }
                }
                if (flag) {
                    RoleCardNetScene scene = new RoleCardNetScene(role.f_gameId, role.f_roleId);
                    scene.setCallback(netCallback);
                    SceneCenter.getInstance().send(scene);
                }
            }
        }
        if (roleAdapter != null) {
            // The card type follows the game id read at the start of this call.
            roleAdapter.setCardType(gameId);
            roleAdapter.notifyDataSetChanged();
        }
    }

    private void initAccountList() {
        accountListView.setScrollContainer(true);
        accountListView.setOnScrollStateChangedListener(new RoleCardScrollStateListener(this));
    }

    final void openRoleManage() {
        Intent main = new Intent(getActivity(), RoleManageActivity.class);
        this.getActivity().startActivity(main);
    }

    /**
     * The cast fails when the host isn't a MainActivity.
     */
    final MainActivity getMainActivity() {
        return (MainActivity) this.getActivity();
    }
}
