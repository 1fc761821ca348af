/*
 * Shows the side drawer with the account's name and avatar, the ordered list of selected games and
 * an add-game footer, and keeps the chosen game in step with AccountMgr. Event registrations live
 * from onCreateView to onDestroyView, and the broadcast receiver from onViewCreated to onDestroy.
 * Storage and contact events are not handled inline; each posts a runnable to the UI thread.
 * selectGame is the single path that changes the selection: it updates selectedIndex and
 * selectedGameId, stores the index per account, refreshes the adapter and sets the current game.
 */
package com.tencent.gamehelper.ui.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.GetUserInfoScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.ui.personhomepage.PersonalHomePageActivity;
import com.tencent.gamehelper.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SlideMenuFirstFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, EventCallback {
    /**
     * Raw list of GameItem, copied in the order GameManager returns; selectedIndex points into it.
     */
    List selectedGames = new ArrayList();
    GameListAdapter gameAdapter = new GameListAdapter(this);
    /**
     * -1 means nothing is selected yet. Together with selectedGameId it lets selectGame tell a
     * real change from a repeated click.
     */
    int selectedIndex = -1;
    int selectedGameId = -1;
    private ImageView avatarView;
    private ListView gameListView;
    private Handler handler;
    private EventRegistrar eventCenter;
    private TextView nameView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, which is why the InflateParams lint warning is suppressed.
        View view = inflater.inflate(R.layout.slide_menu_drawer, null);
        // The Handler binds to the thread running onCreateView, the main thread, so runnables
        // posted from eventProc run there.
        handler = new Handler();
        eventCenter = new EventRegistrar();
        eventCenter.register(EventId.ON_STG_GAME_ADD, this);
        eventCenter.register(EventId.ON_STG_GAME_MOD, this);
        eventCenter.register(EventId.ON_STG_GAME_DEL, this);
        eventCenter.register(EventId.ON_GAMEINFO_UPDATE, this);
        eventCenter.register(EventId.ON_GAME_SELECT_CHANGED, this);
        eventCenter.register(EventId.ON_STG_APPCONTACT_ADD, this);
        eventCenter.register(EventId.ON_STG_APPCONTACT_MOD, this);
        eventCenter.register(EventId.ON_STG_APPCONTACT_DEL, this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Drops every registration made in onCreateView so events stop reaching a fragment whose
        // view is gone.
        eventCenter.unregisterAll();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs before super.onViewCreated; getView() already returns the inflated view by this
        // point, so the lookups in initViews succeed.
        initViews();
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregisterReceiver call in onDestroy.
        getActivity().registerReceiver(gameChangeReceiver,
                new IntentFilter("change_game_broadcast_action"));
    }

    private void initViews() {
        nameView = (TextView) getView().findViewById(R.id.tgt_id_main_name);
        avatarView = (ImageView) getView().findViewById(R.id.tgt_id_main_avatar);
        avatarView.setOnClickListener(this);
        gameListView = (ListView) getView().findViewById(R.id.slide_menu_main_list);
        gameListView.setOnItemClickListener(this);
        gameListView.setFooterDividersEnabled(false);
        getView().setOnClickListener(this);
        getView().findViewById(R.id.slide_menu_setting_root).setOnClickListener(this);
        loadGameList();
    }

    @SuppressLint("InflateParams")
    private void loadGameList() {
        // Refreshes the header before the game list is built, so both show the same account.
        refreshAccountInfo();
        List selectedGameListByOrder = GameManager.getInstance().getSelectedGameListByOrder();
        // A null result keeps the previous contents rather than clearing the list.
        if (selectedGameListByOrder != null) {
            selectedGames.clear();
            selectedGames.addAll(selectedGameListByOrder);
        }
        GameItem currentGameInfo = AccountMgr.getInstance().getCurrentGameInfo();
        // When the account has no current game, the whole block is skipped, so the list gets
        // neither the footer nor the adapter here.
        if (currentGameInfo != null) {
            for (int i = 0; i < selectedGames.size(); i++) {
                // Matches by game id, not by object, so a fresh GameItem for the same game is
                // still found.
                if (currentGameInfo.f_gameId == (((GameItem) selectedGames.get(i))).f_gameId) {
                    selectedIndex = i;
                    break;
                }
            }

            syncPushTags();
            SpManager.getInstance().getBooleanOrDefault("is_general_version", false);
            View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.addgame_item, null);
            footerView.setOnClickListener(addGameClickListener);
            // The footer is added before setAdapter because older ListView versions reject
            // addFooterView once an adapter is set.
            gameListView.addFooterView(footerView);
            gameListView.setAdapter(gameAdapter);
            // If the current game is not in the list, fall back to the index stored under
            // "game_index_" plus the account name, which selectGame writes.
            if (selectedIndex == -1) {
                String accountName = SpManager.getInstance().getString("account_name");
                selectGame(SpManager.getInstance().getInt(
                        "game_index_" + accountName));
            } else {
                selectGame(selectedIndex);
            }
        }
    }

    public void refreshAccountInfo() {
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // Looks up the contact by the numeric form of the platform user id. A cached nickname or
        // avatar takes priority over the values in SpManager.
        AppContact appContact = AppContactManager.getInstance().getAppContact(CommonUtils.parseLong(platformAccountInfo.userId));
        if (appContact != null) {
            if (!TextUtils.isEmpty(appContact.f_nickname)) {
                nameView.setText(appContact.f_nickname);
            } else {
                nameView.setText(SpManager.getInstance().getString("nickname"));
            }
            if (!TextUtils.isEmpty(appContact.f_avatar)) {
                ImageLoader.getInstance().displayImage(appContact.f_avatar, avatarView);
            } else {
                ImageLoader.getInstance().displayImage(SpManager.getInstance().getString("avatar"), avatarView);
            }
        } else {
            // With no contact cached, a user-info request is sent and the header keeps whatever
            // text and image it already has.
            GetUserInfoScene getUserInfoScene = new GetUserInfoScene(CommonUtils.parseLong(platformAccountInfo.userId));
            SceneCenter.getInstance().send(getUserInfoScene);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tgt_id_main_avatar: {
                Intent intent = new Intent(getActivity(), PersonalHomePageActivity.class);
                intent.putExtra("personal_homepage_id", 0);
                intent.putExtra("personal_homepage_user_id", AccountMgr.getInstance().getPlatformAccountInfo().userId);
                startActivity(intent);
                GameStatReporter.reportAvatarClick();
                break;
            }
            case R.id.slide_menu_setting_root: {
                try {
                    Intent intent = new Intent(getActivity(), SetActivity.class);
                    // When nothing is selected, selectedIndex is -1 and get throws; the catch
                    // turns that into an "error" toast instead of opening settings.
                    intent.putExtra("game_ID", ((GameItem) selectedGames.get(selectedIndex)).f_gameId);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right_to_left, R.anim.empty);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("error");
                }
            }
        }
    }

    final MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectGame(position);
        // Posted rather than run directly, so the list refresh happens after this click callback
        // returns.
        handler.post(new GameListRefreshRunnable(this));
    }

    void selectGame(int index) {
        if (selectedGames == null || selectedGames.isEmpty())
            return;
        // Any out-of-range index falls back to the first game. For example, a stored index of 5
        // with three games selects index 0.
        if (index < 0 || index >= selectedGames.size())
            index = 0;
        // Both checks are needed: if the list was reordered so index 1 now holds a different game
        // id, the selection is still applied.
        if (selectedIndex == index && selectedGameId == ((GameItem) selectedGames.get(index)).f_gameId)
            return;
        try {
            // On the first selection selectedIndex is -1, so get throws and the catch skips only
            // the change report; the selection below still proceeds.
            GameStatReporter.reportGameChange((GameItem) selectedGames.get(selectedIndex), (GameItem) selectedGames.get(index));
        } catch (Exception e) {
            e.printStackTrace();
        }
        MainFragmentFactory.getInstance().resumeVisibleFragments();
        GameItem gameItem = (GameItem) selectedGames.get(index);
        selectedIndex = index;
        selectedGameId = gameItem.f_gameId;
        String accountName = SpManager.getInstance().getString("account_name");
        // Persisted per account name so loadGameList can restore it when the current game is not
        // found.
        SpManager.getInstance().putInt("game_index_" + accountName, selectedIndex);
        // The adapter redraws so the highlighted row follows the new selectedIndex.
        if (gameAdapter != null) {
            gameAdapter.notifyDataSetChanged();
        }
        AccountMgr.getInstance().setCurrentGame(gameItem.f_gameId, true);
    }

    final void syncPushTags() {
        if (getActivity() == null)
            return;
        // Walks every stored game, not just the selected list. Selected games get a push tag
        // "gameId_" plus the id, for example "gameId_1007", and unselected ones have that tag
        // removed.
        List<GameItem> gameItems = GameStorage.getInstance().getAllItem();
        for (GameItem gameItem : gameItems) {
            if (gameItem.f_isSelected) {
                XGPushManager.setTag(getActivity(), "gameId_" + gameItem.f_gameId);
            } else {
                XGPushManager.deleteTag(getActivity(), "gameId_" + gameItem.f_gameId);
            }
        }
    }

    private View.OnClickListener addGameClickListener = new AddGameClickListener(this);
    private BroadcastReceiver gameChangeReceiver = new GameChangeReceiver(this);

    @Override
    public void onDestroy() {
        try {
            // Exceptions are swallowed because the receiver may never have been registered, or the
            // activity may already be gone.
            getActivity().unregisterReceiver(gameChangeReceiver);
        } catch (Exception localException) {
        }
        super.onDestroy();
    }

    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            case ON_STG_GAME_ADD:
            case ON_STG_GAME_MOD:
            case ON_STG_GAME_DEL:
            case ON_GAMEINFO_UPDATE: {
                // All four game storage or info events lead to the same runnable, posted through
                // the handler to the main thread.
                handler.post(new SelectedGameListRunnable(this));
                break;
            }
            case ON_GAME_SELECT_CHANGED: {
                handler.post(new CurrentGameSelectRunnable(this));
                break;
            }
            case ON_STG_APPCONTACT_ADD:
            case ON_STG_APPCONTACT_MOD:
            case ON_STG_APPCONTACT_DEL: {
                // Contact events may arrive after the fragment has detached, so they are only
                // forwarded while an activity exists.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new GameListReloadRunnable(this));
                }
                break;
            }
            default:
                break;
        }
    }
}
