/*
 * Hosts the role management screen: four fragments paged in a ViewPager, with a radio group kept
 * in step through the tab and page listeners. onCreate picks the game to manage, from the
 * "current_gameId" extra or else the current game, and stores it in the static selectedGameId that
 * RoleServerActivity reads. When neither source gives a game, the activity finishes before any
 * page is built. Stat event 20400 is begun at creation and ended in onDestroy.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.stat.GameStatReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoleManageActivity extends BaseActivity {

    /**
     * Static so screens opened from here see the chosen game; -1 means none has been chosen.
     */
    public static int selectedGameId = -1;

    /**
     * The games SwitchGameActivity lists and marks, shared by reference. It starts empty.
     */
    static List<GameItem> gameItems = new ArrayList<GameItem>();

    ViewPager viewPager;
    MainMinorAccountFragment mainMinorAccountFragment;
    CommonRoleFragment commonRoleFragment;
    ChatRoleFragment chatRoleFragment;
    VestRoleFragment vestRoleFragment;
    private RadioGroup radioGroup;
    RadioButton mainMinorRadio;
    RadioButton commonRoleRadio;
    RadioButton chatRoleRadio;
    RadioButton sockpuppetRadio;
    private LayoutInflater layoutInflater;

    private List accountList = new ArrayList();
    private Map accountMap = new HashMap();

    /**
     * The initializer is replaced in onCreate by the stored "max_small_uin_num" setting.
     */
    private int maxSmallUinNum = 6;
    NetSceneCallback netCallback = new RoleManageNetCallback(this);

    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RoleManageTabListener(this);
    private ViewPager.OnPageChangeListener pageChangeListener = new RoleManagePageListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.role_manage);
        this.layoutInflater = LayoutInflater.from(this);
        this.maxSmallUinNum = SpManager.getInstance().getInt2("max_small_uin_num");
        if (getIntent() != null) {
            // A missing extra gives -1, which falls through to the current game: an intent without
            // the extra while game X is current manages X.
            selectedGameId = getIntent().getIntExtra("current_gameId", -1);
        }
        if (selectedGameId == -1) {
            GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
            if (gameItem == null) {
                // Returning here skips building the pages and beginning the stat event.
                this.finish();
                return;
            }
            selectedGameId = gameItem.f_gameId;
        }
        this.tryAutoLogin();
        GameStatReporter.beginEvent20400(selectedGameId);
    }

    /**
     * Builds the pages and tabs; the four fragments exist before the adapter that pages them is
     * attached.
     */
    private void tryAutoLogin() {
        this.setTitle("大小号管理");
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        mainMinorAccountFragment = new MainMinorAccountFragment();
        commonRoleFragment = new CommonRoleFragment();
        chatRoleFragment = new ChatRoleFragment();
        vestRoleFragment = new VestRoleFragment();
        RoleManagePagerAdapter manageAdapter = new RoleManagePagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(manageAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        // A limit of 3 keeps up to three pages on each side of the current one alive, so with four
        // pages none is rebuilt when the user swipes.
        viewPager.setOffscreenPageLimit(3);

        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);
        mainMinorRadio = (RadioButton) findViewById(R.id.main_minor_account);
        commonRoleRadio = (RadioButton) findViewById(R.id.common_role);
        chatRoleRadio = (RadioButton) findViewById(R.id.chat_role);
        sockpuppetRadio = (RadioButton) findViewById(R.id.sockpuppet_role);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        GameStatReporter.endEvent20400();
        super.onDestroy();
    }
}
