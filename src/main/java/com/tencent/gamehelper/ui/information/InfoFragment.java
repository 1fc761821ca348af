/*
 * Shows one game's information channels as pages in a view pager with a tab indicator. The menu
 * settings come from the selected game when hosted in MainActivity, and from intent extras
 * otherwise. refreshData rebuilds the pager, replays any cached channel JSON from
 * InfoChannelStorage through channelCallback, and then asks the network for fresh config through
 * that same callback. selectSubCategory moves the pager to the tab whose id matches subCategory. A
 * game-selection event reapplies the skin when the newly chosen game is the one shown here.
 */
package com.tencent.gamehelper.ui.information;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.device.DeviceInfoListener;
import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.InformationChannel;
import com.tencent.gamehelper.model2.ButtonInfo;
import com.tencent.gamehelper.netscene.NewsConfigNetScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.storage.InfoChannelStorage;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.MainFragmentFactory;
import com.tencent.gamehelper.ui.skin.GameSkinManager;
import com.tencent.gamehelper.view.ParentViewPager;
import com.tencent.gamehelper.view.pagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoFragment extends BaseContentFragment implements View.OnClickListener, EventCallback {

    /**
     * Set by loadFromCurrentGame or loadFromIntent on every refresh, like buttonId, eventId,
     * subCategory and title.
     */
    int modId;

    private String subCategory;

    TabPageIndicator tabIndicator;

    FragmentStatePagerAdapter pagerAdapter;

    GameItem gameItem;

    /**
     * Part of both the storage lookup key and the network request; the intent path defaults it to
     * -1 when the extra is absent.
     */
    int buttonId;

    int eventId;

    private String title;

    private ParentViewPager viewPager;

    /**
     * Cleared to null at the start of each refresh so nothing from an earlier load carries over.
     */
    JSONObject channelJson;

    List tabList = new ArrayList();

    PageStateController tipsView;

    List pageFragments = new ArrayList();

    /**
     * Integer ids compared by position against subCategory in selectSubCategory, so index i must
     * match pager page i.
     */
    List subCategoryIds = new ArrayList();

    private EventRegistrar eventManager;

    /**
     * The single receiver for both the cached JSON and the network reply, so both go through one
     * parsing path.
     */
    private DeviceInfoListener channelCallback = new ChannelRequestCallback(this);

    @Override
    public View onCreateView(LayoutInflater inflaterIn, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout is not attached to the container here.
        View v = inflaterIn.inflate(R.layout.fragment_information, null);
        // Registered here and released by unregisterAll in onDestroyView, keeping one registration
        // per view lifetime.
        eventManager = new EventRegistrar();
        eventManager.register(EventId.ON_GAME_SELECT_CHANGED, this);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getSherlockActivity().getSupportActionBar().hide();
        ViewGroup tabItemsView = (ViewGroup) getView().findViewById(R.id.tgt_information_tab_items_view);
        // Outside MainActivity the avatar is removed and a back button finishes the activity;
        // inside it the back button is removed and the avatar opens settings.
        if (!isMainActivity(getActivity())) {
            tabItemsView.removeView(getView().findViewById(R.id.tgt_id_small_avatar));
            View back = tabItemsView.findViewById(R.id.tgt_information_iv_back);
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(this);
        } else {
            tabItemsView.removeView(getView().findViewById(R.id.tgt_information_iv_back));
            View settings = tabItemsView.findViewById(R.id.tgt_id_small_avatar);
            settings.setVisibility(View.VISIBLE);
            settings.setOnClickListener(new InfoSettingsClickListener(this));
        }
        viewPager = (ParentViewPager) getView().findViewById(R.id.tgt_information_viewpager);
        tabIndicator = (TabPageIndicator) getView().findViewById(R.id.tgt_information_indicator);
        View mLlContentRoot = getView().findViewById(R.id.information_content_view);
        // viewPager, tabIndicator and tipsView must be assigned before refreshData, which uses all
        // three.
        tipsView = new PageStateController(getActivity().getApplicationContext(), (LinearLayout) getView().findViewById(R.id.information_tips_view), mLlContentRoot);

        refreshData();
    }

    @Override
    public void refreshData() {
        GameSkinManager.getInstance().applySkin(R.layout.fragment_information, getView());
        // Fresh lists and a new adapter replace the old ones, so tabs from a previously loaded
        // game are not left behind.
        pageFragments = new ArrayList();
        subCategoryIds = new ArrayList();
        tabList = new ArrayList();
        channelJson = null;
        pagerAdapter = new InfoPagerAdapter(this, getActivity().getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        boolean loadSuccess = false;
        // The data source depends on the host activity; only loadFromCurrentGame can fail.
        if (isMainActivity(getActivity())) {
            loadSuccess = loadFromCurrentGame();
        } else {
            loadSuccess = loadFromIntent();
        }
        if (loadSuccess) {
            TextView text = (TextView) getView().findViewById(R.id.tgt_fragment_title);
            text.setText(title);
            // The title and the indicator start hidden on every successful load.
            text.setVisibility(View.GONE);
            tabIndicator.setVisibility(View.GONE);
            // Cache first, then network: stored channels can fill the pager while the request is
            // in flight, and with no cached row the loading state is shown instead.
            loadChannelsFromStorage();
            requestInformation();
        } else {
            // Reached only when no menu item matched the current game and tab.
            tipsView.showError(new InfoEmptyClickListener(this));
        }
    }

    private boolean loadFromCurrentGame() {
        boolean success = true;
        // tabIndex comes from the base class and selects which menu entry of the game belongs to
        // this fragment.
        int gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
        gameItem = GameStorage.getInstance().getItemByGameId(gameId);
        ButtonInfo buttonInfo = MainFragmentFactory.getInstance().findMenuItem(gameId, tabIndex, 1);
        if (buttonInfo == null) {
            success = false;
        } else {
            eventId = buttonInfo.eventId;
            modId = buttonInfo.modId;
            buttonId = buttonInfo.buttonId;
            subCategory = buttonInfo.subCategory;
            title = buttonInfo.title;
        }
        return success;
    }

    private boolean loadFromIntent() {
        Intent intent = getActivity().getIntent();
        // A missing extra gives game id 0 and eventId and modId 0, and this path reports success
        // regardless.
        int gameId = intent.getIntExtra("game_ID", 0);
        gameItem = GameStorage.getInstance().getItemByGameId(gameId);
        eventId = intent.getIntExtra("eventId", 0);
        modId = intent.getIntExtra("modId", 0);
        buttonId = intent.getIntExtra("KEY_INFORMATION_BUTTON_ID", -1);
        subCategory = intent.getStringExtra("information_subcategory");
        title = intent.getStringExtra("KEY_INFORMATION_TITLE");
        return true;
    }

    private void loadChannelsFromStorage() {
        // Both query arguments are passed as decimal strings, and only the first matching row is
        // read below.
        List<InformationChannel> infoList = InfoChannelStorage.getInstance().getChannels("f_gameId = ? AND f_buttonId = ?", new String[]{new StringBuilder(String.valueOf(gameItem.f_gameId)).toString(), new StringBuilder(String.valueOf(buttonId)).toString()});
        if (infoList == null || infoList.size() == 0) {
            tipsView.showLoading();
        } else {
            try {
                JSONObject cachedChannelJson = new JSONObject(infoList.get(0).f_channelInfo);
                // Status 200 makes the cached JSON follow the same handling as a successful reply;
                // on a parse failure the stack trace is printed and the network request still
                // runs.
                channelCallback.notifyData(200, cachedChannelJson, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    final void requestInformation() {
        NewsConfigNetScene af = new NewsConfigNetScene(100, channelCallback, gameItem.f_gameId, buttonId, eventId);
        SceneCenter.getInstance().send(af);
    }

    final void selectSubCategory() {
        int id = 0;
        try {
            // A null or non-numeric subCategory throws NumberFormatException, which is caught, so
            // the first page is kept. Example: subCategory "12" with ids [5, 12] selects page 1.
            int parsed = Integer.valueOf(subCategory);
            for (int i = 0; i < subCategoryIds.size(); i++) {
                if (parsed == (Integer) subCategoryIds.get(i)) {
                    viewPager.setCurrentItem(i);
                    id = i;
                    break;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Without a matching tab id stays 0 and the first page is selected
        viewPager.setCurrentItem(id);
    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops eventProc from touching a view that is being destroyed.
        pagerAdapter = null;
        eventManager.unregisterAll();
        super.onDestroyView();
    }

    final MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tgt_information_iv_back: {
                Activity activity = getActivity();
                // The back button only closes a standalone host; MainActivity is never finished
                // from here.
                if (activity != null && !isMainActivity(activity)) {
                    activity.finish();
                }
            }
            break;
        }
    }

    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            case ON_GAME_SELECT_CHANGED:
                GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
                // The skin is reapplied only when the newly selected game has the same f_gameId as
                // the one this fragment loaded.
                if (gameItem != null && this.gameItem != null && gameItem.f_gameId == this.gameItem.f_gameId) {
                    final Activity activity = getActivity();
                    if (activity != null) {
                        // The work is posted to the UI thread because it changes views.
                        activity.runOnUiThread(new ApplyFragmentSkinRunnable(this));
                    }
                }
                break;
        }
    }
}
