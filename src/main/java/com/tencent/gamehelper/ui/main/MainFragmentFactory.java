/*
 * Singleton that builds and switches the bottom-tab fragments for the current game. Menu buttons
 * come from the game's stored menu JSON or a built-in default, are capped at five, and become bar
 * items that pair each button id with a button name. selectFragment creates, adds, shows and hides
 * fragments through the manager given to setFragmentManager, which must be set first, and keeps
 * them in fragmentEntries for reuse. On a game change, entries whose names still appear in the new
 * bar get the new ids and the rest are removed. Lookups that miss report diagnostic JSON to
 * GameStatReporter.
 */
package com.tencent.gamehelper.ui.main;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model2.ButtonInfo;
import com.tencent.gamehelper.model2.IdNamePair;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.ui.account.RoleCardFragment;
import com.tencent.gamehelper.ui.chat.MessageFragment;
import com.tencent.gamehelper.ui.information.InfoFragment;
import com.tencent.gamehelper.ui.toolbox.ToolboxFragment;
import com.tencent.gamehelper.webview.WebViewFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainFragmentFactory {

	/**
	 * volatile so that the double-checked locking in getInstance sees a fully built instance.
	 */
	private static volatile MainFragmentFactory sInstance = null;

	/**
	 * The constructor always runs loadConfig, which overwrites this value before anything reads
	 * it.
	 */
	private int gameId = -3232310;
	private List menuItems;
	private List barItems;
	private int parentId = 0;
	private long uid = 0;
	/**
	 * Set by selectFragment to the id of each selection that found or created an entry.
	 */
	private int currentFragmentId;
	private FragmentManager fragmentManager;
	/**
	 * One entry per created tab fragment, kept across selections so fragments are reused instead
	 * of rebuilt.
	 */
	private List fragmentEntries = new ArrayList();
	private int containerId = R.id.content_frame;

	private MainFragmentFactory() {

		loadConfig();
	}

	/**
	 * Returns null when there is no current game, because loadConfig needs that game's id;
	 * getInstance then returns null as well.
	 */
	private static MainFragmentFactory createInstance() {

		if (AccountMgr.getInstance().getCurrentGameInfo() != null) {
			return new MainFragmentFactory();
		}
		return null;
	}

	private void loadConfig() {

		gameId = AccountMgr.getInstance().getCurrentGameInfo().f_gameId;
		// getBarItems parses the menu again, so both lists come from the same stored config.
		menuItems = getMenuItems(gameId);
		barItems = getBarItems(gameId);

	}

	public static MainFragmentFactory getInstance() {

		if (sInstance == null) {

			synchronized (MainFragmentFactory.class) {
				if (sInstance == null) {
					sInstance = createInstance();
					if (sInstance != null) {
						// Each new instance takes the stored counter as its uid and stores uid +
						// 1, so successive instances get uids such as 7 and then 8.
						long uuid = SpManager.getInstance().getLong2("fragment_factory_uid");
						sInstance.setUid(uuid);
						SpManager.getInstance().putLong2("fragment_factory_uid", uuid + 1);
					}
				}
			}
		}
		return sInstance;
	}

	public void setUid(long uid_) {
		uid = uid_;
	}

	public void setParentId(int parentId_) {
		parentId = parentId_;
	}

	/**
	 * Also reloads the menu for whichever game is current now, comparing the new id with the
	 * previously loaded one.
	 */
	public void setFragmentManager(FragmentManager fm) {

		fragmentManager = fm;

		int newGameId = AccountMgr.getInstance().getCurrentGameInfo().f_gameId;
		int oldGameId = gameId;
		loadConfig();

		if (newGameId != oldGameId && fragmentEntries.size() != 0) {

			List reusedEntries = new ArrayList();
			// Each bar item claims the first unclaimed entry with the same name. The claimed entry
			// takes the bar's id and is marked not loaded, so the next selectFragment refreshes
			// it.
			for (int i = 0; i < barItems.size(); ++i) {
				IdNamePair bar = (IdNamePair) barItems.get(i);
				for (int j = 0; j < fragmentEntries.size(); ++j) {
					FragmentEntry fragmentEntry = (FragmentEntry) fragmentEntries.get(j);
					// reusedEntries holds entry indexes, and contains(j) stops two bars with the
					// same name from claiming one entry. For example, bars home_btn id 0 and
					// webview_btn id 3 against entries home_btn and msg_btn keep only the home_btn
					// entry, with id 0.
					if (TextUtils.equals(bar.name, fragmentEntry.name) && !reusedEntries.contains(j)) {
						reusedEntries.add(j);
						fragmentEntry.loaded = false;
						fragmentEntry.id = bar.id;
						fragmentEntry.fragment.tabIndex = bar.id;
						break;
					}
				}
			}

			List entries = fragmentEntries;
			fragmentEntries = new ArrayList();

			boolean committed = false;
			FragmentTransaction transaction = fm.beginTransaction();
			for (int k = 0; k < entries.size(); ++k) {
				FragmentEntry entry = (FragmentEntry) entries.get(k);
				if (reusedEntries.contains(k)) {
					fragmentEntries.add(entry);
				} else if (entry.fragment.isAdded()) {
					committed = true;
					entry.fragment.onLazyInit();
					transaction.remove(entry.fragment);
				}
			}

			// A transaction with nothing removed is never committed.
			if (committed) {
				try {
					transaction.commitAllowingStateLoss();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
		}

		// Records uid and game id for the diagnostic reports; uid 7 with game 1001 stores
		// "7=1001".
		SpManager.getInstance().putString2("fragment_factory_game_id", uid + "=" + gameId);
	}

	public BaseContentFragment selectFragment(Integer id) {

		FragmentEntry targetEntry = null;

		// If the currently selected entry already has this id, no lookup or creation is needed.
		FragmentEntry selectedEntry = findVisibleEntry();
		if (selectedEntry != null && selectedEntry.id == id) {
			targetEntry = selectedEntry;
		} else {
			IdNamePair bar = findBarItemById(id);
			targetEntry = findEntry(id);
			// An id with neither an entry nor a matching bar item leaves targetEntry null, so
			// nothing changes and null is returned.
			if (targetEntry == null) {
				if (bar != null) {
					BaseContentFragment newFragment = createFragment(bar.name);
					newFragment.tabIndex = bar.id;
					targetEntry = new FragmentEntry(bar.id, bar.name, newFragment);
					fragmentEntries.add(targetEntry);
				}
			}
		}

		if (targetEntry != null) {
			currentFragmentId = id;
			// An already selected target skips the transaction. Otherwise the previous fragment is
			// hidden and the target is shown, or added to content_frame on first use.
			if (!targetEntry.selected) {

				FragmentTransaction transaction = fragmentManager.beginTransaction();
				if (selectedEntry != null) {
					if (targetEntry.fragment.isAdded()) {
						transaction.hide(selectedEntry.fragment).show(targetEntry.fragment);
					} else {
						transaction.hide(selectedEntry.fragment).add(containerId, targetEntry.fragment);
					}
					selectedEntry.fragment.setUserVisibleHint(false);
				} else {
					if (targetEntry.fragment.isAdded()) {
						transaction.show(targetEntry.fragment);
					} else {
						transaction.add(containerId, targetEntry.fragment);
					}
				}
				// Selection flags are updated before the commit, so they name the new tab even if
				// the commit throws.
				updateVisibility(id);

				try {
					transaction.commitAllowingStateLoss();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}

			// The first selection after creation only marks the entry initialized. A later
			// selection after loaded was cleared, which setFragmentManager does on a game change,
			// refreshes the data and sets the visible flag.
			if (!targetEntry.loaded) {
				targetEntry.loaded = true;
				if (!targetEntry.initialized) {
					targetEntry.initialized = true;
				} else {
					targetEntry.fragment.refreshData();
					targetEntry.fragment.setVisibleFlag(true);
				}
			}

			// The hint is set on every call, including when the target was already selected.
			targetEntry.fragment.setUserVisibleHint(true);
		}

		return targetEntry != null ? targetEntry.fragment : null;
	}

	/**
	 * Returns an empty list for an unknown game. Parse failures of single buttons are skipped, not
	 * fatal.
	 */
	public List getMenuItems(int gameId) {

		List menuItemArray = new ArrayList();

		GameItem gameItem = GameStorage.getInstance().getItemByGameId(gameId);
		if (gameItem != null) {
			String buttonJson = gameItem.f_menuConfig;
			JSONArray jsonArray = new JSONArray();
			if (!TextUtils.isEmpty(buttonJson)) {
				try {
					jsonArray = new JSONArray(buttonJson);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// A config that is empty or fails to parse leaves jsonArray empty, so the default is
			// used. That default has only the home button when f_menu is off and all three buttons
			// when it is on.
			if (!gameItem.f_menu || jsonArray.length() == 0) {
				jsonArray = defaultMenuJson(gameItem.f_menu);
			}

			// Seven configured buttons yield the first five.
			for (int i = 0; i < jsonArray.length() && i < 5; i++) {
				try {
					ButtonInfo buttonInfo = new ButtonInfo(jsonArray.getJSONObject(i));
					menuItemArray.add(buttonInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return menuItemArray;
	}

	/**
	 * Builds one pair per menu button; for example, buttonId 1 with type 10011 becomes id 1 with
	 * name msg_btn.
	 */
	public List getBarItems(int gameId) {

		List barItems = new ArrayList();

		List menuItems = getMenuItems(gameId);
		for (int j = 0; j < menuItems.size(); j++) {
			ButtonInfo buttonInfo = (ButtonInfo) menuItems.get(j);
			int id = buttonInfo.buttonId;
			int type = buttonInfo.type;
			String name = menuTypeToButton(type);
			IdNamePair bar = new IdNamePair(id, name);
			barItems.add(bar);
		}

		return barItems;
	}

	/**
	 * Applies the same test getMenuItems uses to decide on the default menu: f_menu off, or a
	 * config that is empty or unparseable.
	 */
	public boolean isDefaultMenu(int gameId) {
		GameItem gameItem = GameStorage.getInstance().getItemByGameId(gameId);
		String buttonJson = gameItem.f_menuConfig;
		JSONArray jsonArray = new JSONArray();
		if (!TextUtils.isEmpty(buttonJson)) {
			try {
				jsonArray = new JSONArray(buttonJson);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return !gameItem.f_menu || jsonArray.length() == 0;
	}

	/**
	 * Returns the first menu button whose id equals fragmentId, or null. The total counter is
	 * reported on every call, and then either a success marker or a diagnostic JSON on a miss.
	 */
	public ButtonInfo findMenuItem(int gameId, int fragmentId, int fromId) {

        GameStatReporter.reportParam8002("total");

		ButtonInfo currentInfo = null;
		boolean hitOccur = false;
		List menuItems = getMenuItems(gameId);
		for (int i = 0; i < menuItems.size(); ++i) {
			ButtonInfo buttonInfo = (ButtonInfo) menuItems.get(i);
			if (buttonInfo.buttonId == fragmentId) {
				currentInfo = buttonInfo;
				hitOccur = true;
				break;
			}
		}

		if (currentInfo == null) {
			// The preference value is the uid=gameId string stored by setFragmentManager, or
			// "null" if it was never stored.
			String sGameId = SpManager.getInstance().getPrefs().getString("fragment_factory_game_id", "null");
			JSONObject jsonObject = new JSONObject();
			String param = "";
			try {
				jsonObject.put("parentId", parentId);
				jsonObject.put("fromId", fromId);
				jsonObject.put("gameId", gameId);
				jsonObject.put("uid", uid);
				jsonObject.put("mGameId", this.gameId);
				jsonObject.put("sGameId", sGameId);
				jsonObject.put("fragmentId", fragmentId);
				// This report is built only on a miss, so hitOccur is always 0 here.
				jsonObject.put("hitOccur", hitOccur ? 1 : 0);
				param = jsonObject.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}

            GameStatReporter.reportParam8000(param);
		} else {
            GameStatReporter.reportParam8003("success");
		}

		return currentInfo;
	}

	/**
	 * Same pattern as findMenuItem, but over bar items: a miss reports the known bar ids and
	 * whether a bar list existed.
	 */
	public IdNamePair findBarItem(int gameId, int fragmentId) {


        GameStatReporter.reportParam8004("barTotal");

        IdNamePair bar = null;
		boolean barInfo = false;
		List barItems = getBarItems(gameId);
		if (barItems != null && barItems.size() > 0) {
			for (int i = 0; i < barItems.size(); i++) {
				if (fragmentId == ((IdNamePair) barItems.get(i)).id) {
					bar = (IdNamePair) barItems.get(i);
					break;
				}
			}
		}

		if (bar == null) {

			// getBarItems always returns a list, so BarInfo is 1 whenever this runs.
			barInfo = barItems != null;
			List barList = new ArrayList();
			if (barItems != null && barItems.size() > 0) {
				for (int j = 0; j < barItems.size(); j++) {
					barList.add(((IdNamePair) barItems.get(j)).id);
				}
			}

			String sGameId = SpManager.getInstance().getPrefs().getString("fragment_factory_game_id", "null");
			JSONObject jsonObject = new JSONObject();
			String param = "";
			try {
				jsonObject.put("parentId", parentId);
				jsonObject.put("mGameId", this.gameId);
				jsonObject.put("uid", uid);
				jsonObject.put("sGameId", sGameId);
				jsonObject.put("fragmentId", fragmentId);
				jsonObject.put("BarInfo", barInfo ? 1 : 0);
				// ArrayList.toString renders the ids as text such as "[0, 1, 2]".
				jsonObject.put("BarList", barList.toString());
				param = jsonObject.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}

            GameStatReporter.reportParam8001(param);

		} else {
            GameStatReporter.reportParam8005("barSuccess");
		}

		return bar;
	}

	public int getCurrentFragmentId() {
		return currentFragmentId;
	}

	/**
	 * Clears the visible flag on each entry whose fragment has visibleEnabled set, leaving the
	 * other entries untouched.
	 */
	public void resumeVisibleFragments() {
		if (fragmentEntries == null || fragmentEntries.size() <= 0) {
			return;
		}

		for (int i = 0; i < fragmentEntries.size(); ++i) {
			FragmentEntry entry = (FragmentEntry) fragmentEntries.get(i);
			if (entry.fragment.visibleEnabled) {
				entry.fragment.setVisibleFlag(false);
			}
		}
	}

	/**
	 * Clears the entries and the singleton, so the next getInstance builds a new instance with the
	 * current game's config and a new uid.
	 */
	public void release() {
		if (sInstance != null) {
			fragmentEntries.clear();
			sInstance = null;
		}
	}

	/**
	 * Searches the cached barItems from loadConfig instead of re-reading the config like
	 * findBarItem does.
	 */
	private IdNamePair findBarItemById(Integer id) {
		if (barItems == null || barItems.size() <= 0) {
			return null;
		}

		IdNamePair bar = null;
		for (int i = 0; i < barItems.size(); i++) {
			if (id == ((IdNamePair) barItems.get(i)).id) {
				bar = (IdNamePair) barItems.get(i);
				break;
			}
		}

		return bar;
	}

	private FragmentEntry findEntry(int id) {

		FragmentEntry entry = null;
		for (FragmentEntry e : (List<FragmentEntry>) fragmentEntries) {
			if (e.id == id) {
				entry = e;
				break;
			}
		}
		return entry;
	}

	/**
	 * Returns the last entry with selected set, or null if none is set.
	 */
	private FragmentEntry findVisibleEntry() {

		FragmentEntry entry = null;
		for (FragmentEntry e : (List<FragmentEntry>) fragmentEntries) {
			if (e.selected) {
				entry = e;
			}
		}
		return entry;
	}

	/**
	 * Marks exactly the entries with this id as selected and clears all others; the Integer is
	 * unboxed for the comparison.
	 */
	private void updateVisibility(Integer id) {
		for (FragmentEntry entry : (List<FragmentEntry>) fragmentEntries) {
			if (id == entry.id) {
				entry.selected = true;
			} else {
				entry.selected = false;
			}
		}
	}

	/**
	 * Returns null for any name not listed here. The webview tab is created with a parentId
	 * argument of 1.
	 */
	private BaseContentFragment createFragment(String name) {

		BaseContentFragment fragment = null;

		if (TextUtils.equals(name, "home_btn")) {

			fragment = new SlideMenuContentFragment();

		} else if (TextUtils.equals(name, "msg_btn")) {

			fragment = new MessageFragment(fragmentManager);

		} else if (TextUtils.equals(name, "my_btn")) {

			fragment = new MyFragment();

		} else if (TextUtils.equals(name, "role_btn")) {

			fragment = new RoleCardFragment();

		} else if (TextUtils.equals(name, "webview_btn")) {

			fragment = new WebViewFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("parentId", 1);
			fragment.setArguments(bundle);

		} else if (TextUtils.equals(name, "toolbox_btn")) {

			fragment = new ToolboxFragment();

		} else if (TextUtils.equals(name, "info_btn")) {

			fragment = new InfoFragment();

		} else if (TextUtils.equals(name, "empty_btn")) {

			fragment = new EmptyFragment();

		}

		return fragment;
	}

	/**
	 * Any type not listed maps to empty_btn, which createFragment turns into an EmptyFragment.
	 */
	private String menuTypeToButton(int type) {

		String button = "empty_btn";

		switch (type) {
			case 10002:
				button = "info_btn";
				break;
			case 10003:
			case 10004:
			case 10009:
				button = "webview_btn";
				break;
			case 10010:
				button = "home_btn";
				break;
			case 10011:
				button = "msg_btn";
				break;
			case 10012:
				button = "role_btn";
				break;
			case 10013:
				button = "toolbox_btn";
				break;
			default:
				break;
		}

		return button;
	}

	/**
	 * The home button with id 0 is always added; the buttons with ids 1 and 2 are added only when
	 * showAll is true.
	 */
	private JSONArray defaultMenuJson(boolean showAll) {
		JSONArray jsonArray = new JSONArray();
		try {
			JSONObject homeButton = new JSONObject();
			homeButton.put("buttonId", 0);
			homeButton.put("type", 10010);
			homeButton.put("name", "首页");
			homeButton.put("icon", "session_home_selector");
			jsonArray.put(homeButton);

			if (showAll) {
				JSONObject msgButton = new JSONObject();
				msgButton.put("buttonId", 1);
				msgButton.put("type", 10011);
				msgButton.put("name", "聊天");
				msgButton.put("icon", "session_msg_selector");
				jsonArray.put(msgButton);

				JSONObject roleButton = new JSONObject();
				roleButton.put("buttonId", 2);
				roleButton.put("type", 10012);
				roleButton.put("name", "我");
				roleButton.put("icon", "session_me_selector");
				jsonArray.put(roleButton);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonArray;
	}
}
