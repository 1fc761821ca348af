/*
 * Shows the game accounts stored for one game in a grid and lets the user add accounts, switch the
 * bound account and update icons. onCreate wires the title bar, reads the game from the "game_ID"
 * extra, registers for role add, change and delete events and calls isAppInForeground. That method
 * reloads the accounts from RoleManager and picks the adapter, item click handling and bottom bar
 * for the current mode. Storage events post a ManageRefreshTask to the handler, and
 * toggleManageMode flips manageMode and redraws through the same method. Results with request code
 * 100 send an AddGameUinNetScene; results with request code 102 change a loaded role's icon in
 * place.
 */
package com.tencent.gamehelper.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.AddGameUinNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.UpdateMainUinScene;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.storage.GameStorage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.sharemem.WloginLoginInfo;
import oicq.wlogin_sdk.tools.util;

public class AccountManageActivity
  extends BaseActivity
  implements EventCallback
{
  /**
   * Upper bound on listed accounts before the add button gives way to the full notice. onCreate
   * replaces the default of 6 with the "max_small_uin_num" setting, and because the field is
   * static the value is shared by every instance.
   */
  private static int maxAccountCount = 6;
  private TextView titleView2;
  private GridView accountListView;
  private FrameLayout bottomBar;
  private Button addButton;
  private View fullView;
  private MenuItem menuItem;
  private TextView functionView2;
  GameItem gameItem;
  private EventRegistrar eventCenter;
  private Handler handler;
  /**
   * Role objects for the current game. isAppInForeground refreshes it in place with clear and
   * addAll, so the field keeps the same list object.
   */
  List accounts = new ArrayList();
  /**
   * True while the grid shows the manage adapter with item clicks enabled; the Back key and
   * toggleManageMode leave this mode.
   */
  boolean manageMode = false;
  View.OnClickListener clickListener = new AccountManageClickListener(this);
  private AdapterView.OnItemClickListener itemClickListener = new AccountManageItemClickListener(this);
  private BaseAdapter normalAdapter = new AccountManageAdapter(this);
  private BaseAdapter manageAdapter = new AccountManageListAdapter(this);
  NetSceneCallback netSceneCallback = new BindConflictListener(this);

	@Override
	public void onBackPressed() {
		// In manage mode Back only leaves that mode instead of closing the screen.
		if (manageMode)
			toggleManageMode();
		else
			super.onBackPressed();
	}

	/**
	 * Rebuilds the screen from RoleManager data. It does nothing without a game item, and it
	 * leaves the current list and views as they are when RoleManager returns null.
	 */
	final void isAppInForeground() {
		if(this.gameItem == null) {
			return;
		}
		List accountsByGameId = RoleManager.getInstance().getAccountsByGameId(this.gameItem.f_gameId);
		if(accountsByGameId != null) {
			this.accounts.clear();
			this.accounts.addAll(accountsByGameId);
			// With the default limit of 6, five accounts show the add button. Six or more hide it,
			// show the full notice instead and drop the button's click listener.
			if(this.accounts.size() < AccountManageActivity.maxAccountCount) {
				this.addButton.setVisibility(View.VISIBLE);
				this.fullView.setVisibility(View.GONE);
				this.addButton.setOnClickListener(this.clickListener);
			}
			else {
				this.addButton.setVisibility(View.GONE);
				this.fullView.setVisibility(View.VISIBLE);
				this.addButton.setOnClickListener(null);
			}

			// Manage mode swaps in the manage adapter and the item click listener; normal mode
			// clears item clicks and uses the normal adapter.
			if(this.manageMode) {
				this.showManageBar();
				this.accountListView.setOnItemClickListener(this.itemClickListener);
				this.accountListView.setAdapter(this.manageAdapter);
			}
			else {
				this.showNormalBar();
				this.accountListView.setOnItemClickListener(null);
				this.accountListView.setAdapter(this.normalAdapter);
			}
		}
	}

	/**
	 * Restores the bottom bar and the settings label on both the menu item and the function view,
	 * then repeats the add-or-full choice against the current list size.
	 */
	private void showNormalBar() {
		this.bottomBar.setVisibility(View.VISIBLE);
		if(this.menuItem != null) {
			this.menuItem.setTitle("设置");
		}

		if(this.functionView2 != null) {
			this.functionView2.setText("设置");
		}

		if(this.accounts.size() < AccountManageActivity.maxAccountCount) {
			this.addButton.setVisibility(View.VISIBLE);
			this.fullView.setVisibility(View.GONE);
			this.addButton.setOnClickListener(this.clickListener);
		}
		else {
			this.addButton.setVisibility(View.GONE);
			this.fullView.setVisibility(View.VISIBLE);
			this.addButton.setOnClickListener(null);
		}
	}

	/**
	 * Hides the whole bottom bar and switches the function label to the cancel text.
	 */
	private void showManageBar() {
		this.bottomBar.setVisibility(View.GONE);
		this.functionView2.setText("取消");
	}

	final void toggleManageMode() {
		// XOR with true flips the flag, for example false becomes true, before the screen is
		// rebuilt.
		this.manageMode = this.manageMode ^ true;
		this.isAppInForeground();
	}

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_account_manage);
    // initViews must run before anything calls setTitle, which writes into titleView2. findViews
    // must run before isAppInForeground, which uses the grid, add button and full view.
    initViews();
    maxAccountCount = SpManager.getInstance().getInt2("max_small_uin_num");
    this.eventCenter = new EventRegistrar();
    this.eventCenter.register(EventId.ON_STG_ROLE_ADD, this);
    this.eventCenter.register(EventId.ON_STG_ROLE_MOD, this);
    this.eventCenter.register(EventId.ON_STG_ROLE_DEL, this);
    this.handler = new Handler();
    // The game item has to be loaded before isAppInForeground, which returns early when it is
    // null, and before the stat event below is begun.
    loadGameItem();
    findViews();
    isAppInForeground();
    if (this.gameItem != null) {
      GameStatReporter.beginEvent20400(this.gameItem.f_gameId);
    }
  }

  protected void onDestroy()
  {
    // unregisterAll pairs with the three registrations in onCreate, and endEvent20400 closes the
    // event begun by beginEvent20400.
    this.eventCenter.unregisterAll();
    GameStatReporter.endEvent20400();
    super.onDestroy();
  }

  private void initViews()
  {
    findViewById(R.id.back).setOnClickListener(this.clickListener);
    this.functionView2 = ((TextView)findViewById(R.id.funcation));
    this.functionView2.setVisibility(View.VISIBLE);
    this.functionView2.setOnClickListener(this.clickListener);
    this.titleView2 = ((TextView)findViewById(R.id.title));
  }

  public void setTitle(CharSequence title) {
    super.setTitle(title);
    this.titleView2.setText(title);
    System.out.println("title is " + title);
  }

  private void loadGameItem() {
    // A missing extra gives game id 0, which is passed to GameStorage like any other id.
    int gameId = getIntent().getIntExtra("game_ID", 0);
    this.gameItem = GameStorage.getInstance().getItemByGameId(gameId);
  }

  private void findViews() {
    this.accountListView = ((GridView)findViewById(R.id.account_manage_list));

    this.bottomBar = ((FrameLayout)findViewById(R.id.account_manage_bottom));
    this.addButton = ((Button)findViewById(R.id.account_manage_add_container));
    this.fullView = findViewById(R.id.account_manage_full);
  }

  /**
   * Asks the server to make sourceRole's uin the main one for this game, reports the change and
   * shows a progress dialog. RoleSwitchListener is built with both roles and receives the result.
   */
  void bindRole(Role sourceRole, Role targetRole) {
    UpdateMainUinScene updateScene = new UpdateMainUinScene(this.gameItem.f_gameId, sourceRole.f_uin);
    GameStatReporter.reportRoleChange20417(targetRole, sourceRole);
    updateScene.setCallback(new RoleSwitchListener(this, targetRole, sourceRole));
    SceneCenter.getInstance().send(updateScene);
    showProgress("加载中……");
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      long uin;
      // Other request codes and cancelled results reach only the super call.
      if(requestCode == 100 && resultCode == Activity.RESULT_OK) {
          if(data != null) {
              String accountName = data.getStringExtra("account_name");
              System.out.println("需要添加的账号：" + accountName);
              Ticket ticket = SpManager.getInstance().getLocalTicket(accountName, 64);
              WtloginHelper loginHelper = new WtloginHelper(this.getApplicationContext());
              uin = 0;
              // Scans every stored login. The last entry whose account name matches supplies the
              // uin, because the loop does not stop at the first hit.
              List<WloginLoginInfo> loginInfos = loginHelper.GetAllLoginInfo();
              if(loginInfos != null) {
                  Iterator<WloginLoginInfo> iterator = loginInfos.iterator();
                  uin = 0;
                  while(true) {
                      if(!iterator.hasNext()) {
                          break;
                      }
                      else {
                          WloginLoginInfo info = iterator.next();
                          if(accountName.equals(info.mAccount)) {
                              uin = info.mUin;
                          }
                      }
                  }
              }

              // the account name is the uin itself when no stored login matches it; a
              // non-numeric name leaves no uin to bind, so nothing is sent
              if(uin == 0) {
                  try {
                      uin = Long.valueOf(accountName).longValue();
                  } catch(NumberFormatException e) {
                      return;
                  }
              }

              // A missing local ticket sends an empty signature string. The uin is also attached
              // as the scene's extra, and netSceneCallback receives the result.
              AddGameUinNetScene addScene = new AddGameUinNetScene(this.gameItem.f_gameId, uin, (ticket == null ? "" : util.buf_to_string(ticket._sig)), false);
              addScene.setExtra(Long.valueOf(uin));
              addScene.setCallback(this.netSceneCallback);
              SceneCenter.getInstance().send(addScene);
          }
      }
      else {
          if(requestCode == 102 && resultCode == Activity.RESULT_OK) {
              if(data != null) {
                  String nickname = data.getStringExtra("account_name");
                  String roleIcon = data.getStringExtra("avatar");
                  uin = 0;
                  List<WloginLoginInfo> loginInfos = new WtloginHelper(this.getApplicationContext()).GetAllLoginInfo();
                  if(loginInfos != null) {
                      Iterator<WloginLoginInfo> iterator = loginInfos.iterator();
                      uin = 0;
                      while(true) {
                          if(!iterator.hasNext()) {
                              break;
                          }
                          else {
                              WloginLoginInfo info = iterator.next();
                              if(nickname.equals(info.mAccount)) {
                                  uin = info.mUin;
                              }
                          }
                      }
                  }
                  // Same rule as the add branch: with no matching login the name is read as the
                  // uin itself; a non-numeric name leaves no uin, so nothing is updated.
                  if(uin == 0) {
                      try {
                          uin = Long.valueOf(nickname).longValue();
                      } catch(NumberFormatException e) {
                          return;
                      }
                  }
                  this.updateRoleIcon(uin, roleIcon);
              }
          }
      }
      // Every result, handled or not, also reaches the base class, except when a non-numeric name
      // causes one of the early returns above.
      super.onActivityResult(requestCode, resultCode, data);
  }

  protected void onNewIntent(Intent intent) {
    System.out.println("onNewIntent");
    super.onNewIntent(intent);
  }

  /**
   * Sets the icon of every loaded role whose uin matches, then refreshes only the normal adapter.
   * A uin of 0 changes nothing.
   */
  private void updateRoleIcon(long uin, String roleIcon) {
    if((uin != 0 && this.accounts != null)) {
        for(Object item : this.accounts) {
            Role role = (Role) item;
            if(role.f_uin == uin) {
                role.f_roleIcon = roleIcon;
            }
        }
        this.normalAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void eventProc(EventId id, Object obj) {
      switch(id) {
          case ON_STG_ROLE_ADD:
          case ON_STG_ROLE_MOD:
          case ON_STG_ROLE_DEL: {
              // The handler was created on the thread that ran onCreate, so the refresh runs later
              // on that thread's message queue, whichever thread delivers the event.
              this.handler.post(new ManageRefreshTask(this));
              break;
          }
          default:
              break;
      }
  }
}
