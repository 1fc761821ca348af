/*
 * Shows the minor accounts linked to one game in two lists: accounts with an add footer on the
 * left, roles with a footer and a tip on the right. onCreateView builds the view once, resolves
 * gameId, reads the account cap and subscribes to role add, change and delete events. Those
 * events, view creation and each logShow post a RefreshAccountsTask on the UI thread. A result for
 * request code 100 binds the chosen uin to the game through AddGameUinNetScene, reported to
 * BindResultListener. The subscriptions end in onDestroy.
 */
package com.tencent.gamehelper.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.AddGameUinNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.main.BaseContentFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.sharemem.WloginLoginInfo;
import oicq.wlogin_sdk.tools.util;

public class MainMinorAccountFragment extends BaseContentFragment implements EventCallback {

    ListView leftList;
    ListView rightList;
    /**
     * Stays -1 until onCreateView resolves a game, and remains -1 when no current game exists and
     * the activity is finished.
     */
    int gameId = -1;
    List<Role> accounts = new ArrayList<Role>();
    Map<Role, List<Role>> accountsByKey = new HashMap<Role, List<Role>>();

    Role selectedRole;
    Role currentRole;


    LayoutInflater inflater;
    AccountListAdapter accountAdapter;
    AccountRoleListAdapter roleAdapter;
    private View accountFooterView;
    private View roleFooterView;
    private EventRegistrar eventCenter;
    private View rootView;
    /**
     * Cap on accounts before the add footer hides; the 6 here is replaced by the stored value on
     * the first onCreateView.
     */
    private int maxAccountNum=6;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // The inflated root is cached, so setup (lists, footers, cap, event subscriptions) runs
       // only on the first call.
       if(rootView ==null) {
           rootView = inflater.inflate(R.layout.main_minor_account_fragment_layout, container, false);
           this.inflater = inflater;
           maxAccountNum = SpManager.getInstance().getInt2("max_small_uin_num");
           eventCenter = new EventRegistrar();
           eventCenter.register(EventId.ON_STG_ROLE_ADD, this);
           eventCenter.register(EventId.ON_STG_ROLE_MOD, this);
           eventCenter.register(EventId.ON_STG_ROLE_DEL, this);
           // A positive game id chosen in RoleManageActivity wins; otherwise the current game from
           // AccountMgr is used, and with neither the host activity is finished.
           if (RoleManageActivity.selectedGameId <= 0) {
               GameItem currentItem = AccountMgr.getInstance().getCurrentGameInfo();
               if (currentItem == null) {
                   if (getActivity() != null) {
                       getActivity().finish();
                   }
               } else {
                   gameId = currentItem.f_gameId;
               }
           } else {
               gameId = RoleManageActivity.selectedGameId;
           }
           initListViews(rootView);
       }else{
           // A view can have only one parent, so the cached root is detached from its old
           // container before it is returned again.
           ViewGroup parent = (ViewGroup)rootView.getParent();
           if (parent != null) {
               parent.removeView(rootView);
           }
       }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, including when the cached root is reused.
        refreshData();
    }

    @Override
    protected void logHide() {
        super.logHide();
    }

    @Override
    protected void logShow() {
        refreshData();
        super.logShow();
    }

    private void refreshAccountsOnUi() {
        // Skipped while the fragment has no activity; posting to the UI thread lets event
        // callbacks from any thread update the lists.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new RefreshAccountsTask(this));
        }
    }

    final void updateFooterVisibility() {
        // At or above the cap, the footer and its icon and text are all hidden, e.g. cap 6 with 6
        // accounts hides it and 5 accounts shows it.
        if (accounts.size() >= maxAccountNum) {
            accountFooterView.setVisibility(View.GONE);
            accountFooterView.findViewById(R.id.icon).setVisibility(View.GONE);
            accountFooterView.findViewById(R.id.text).setVisibility(View.GONE);
        } else {
            accountFooterView.setVisibility(View.VISIBLE);
            accountFooterView.findViewById(R.id.icon).setVisibility(View.VISIBLE);
            accountFooterView.findViewById(R.id.text).setVisibility(View.VISIBLE);
        }
    }

    private void initListViews(View rootView) {
        leftList = (ListView) rootView.findViewById(R.id.leftlist);
        rightList = (ListView) rootView.findViewById(R.id.rightlist);

        leftList.setOnItemClickListener(new AccountItemClickListener(this));

        // Clicks on the account footer go to AddAccountClickListener and on the role footer to
        // RoleServerClickListener; the add-role tip footer gets no click handler.
        accountFooterView = inflater.inflate(R.layout.role_manage_account_foot, null);
        leftList.addFooterView(accountFooterView);
        accountFooterView.setOnClickListener(new AddAccountClickListener(this));

        roleFooterView = inflater.inflate(R.layout.role_manage_role_foot, null);
        rightList.addFooterView(roleFooterView);
        roleFooterView.setOnClickListener(new RoleServerClickListener(this));

        View addRoleTip = inflater.inflate(R.layout.role_manage_addrole_tip, null);
        rightList.addFooterView(addRoleTip);
    }

    /**
     * Shared by every bind request sent from onActivityResult.
     */
    NetSceneCallback netSceneCallback = new BindResultListener(this);

    @Override
    public void refreshData() {
        refreshAccountsOnUi();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 100 with RESULT_OK and a data Intent leads to a bind; anything else is
        // ignored.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return;
                }
                String accountName = data.getStringExtra("account_name");
                // The ticket stored locally for the returned account supplies the signature;
                // without one, an empty signature is sent.
                Ticket ticket = SpManager.getInstance().getLocalTicket(accountName, 64);
                if (getActivity() != null) {
                    WtloginHelper loginHelper = new WtloginHelper(getActivity().getApplicationContext());
                    long qq = 0l;
                    // Scans every login known to WtloginHelper for the account name; if several
                    // match, the last one's uin is kept.
                    List<WloginLoginInfo> loginInfos = loginHelper.GetAllLoginInfo();
                    if (loginInfos != null) {
                        for (WloginLoginInfo l : loginInfos) {
                            if (accountName.equals(l.mAccount)) {
                                qq = l.mUin;
                            }
                        }
                    }
                    // With no matching login, the account name itself is parsed as the uin; a
                    // non-numeric name leaves no uin to bind, so nothing is sent.
                    if (qq == 0) {
                        try {
                            qq = Long.valueOf(accountName);
                        } catch (NumberFormatException e) {
                            return;
                        }
                    }
                    // The uin goes both into the request and, as a Long extra, onto the scene,
                    // whose result is delivered to netSceneCallback.
                    AddGameUinNetScene netScene = new AddGameUinNetScene(gameId, qq, ticket == null ? "" : util.buf_to_string(ticket._sig), false);
                    netScene.setCallback(netSceneCallback);
                    netScene.setExtra(Long.valueOf(qq));
                    SceneCenter.getInstance().send(netScene);
                }
            }
        }
    }

    @Override
    public void eventProc(EventId eventId, Object handler) {
        // All three role storage events lead to the same full refresh; any other event is ignored.
        switch (eventId) {
            case ON_STG_ROLE_ADD:
            case ON_STG_ROLE_MOD:
            case ON_STG_ROLE_DEL:
                refreshAccountsOnUi();
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Drops the three subscriptions registered in the first onCreateView.
        eventCenter.unregisterAll();
        super.onDestroy();
    }
}
