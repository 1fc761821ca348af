/*
 * Shows the detail of one match in two tabs. start() packs the match identifiers into an Intent,
 * and onCreate reads them back, builds the tab strip and pager, then sends one battle-detail
 * request. When the response arrives, the handler parses the match summary, both camps' totals and
 * both player lists on the UI thread. It orders them into items with the current player first and
 * passes the result to the fragment at page 0. The share button is shown only for the owner; it
 * asks the visible page for a bitmap and opens the image share screen. initViews must run before
 * loadBattleData because the response handler uses pagerAdapter and viewPager.
 */
package com.tencent.gamehelper.ui.smoba;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.base.ui.ResultCallback;
import com.tencent.common.util.ActivityStateUtils;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.NetSceneBattleDetail;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.share.ImageShareActivity;
import com.tencent.gamehelper.ui.smoba.model.BattleFragmentData;
import com.tencent.gamehelper.ui.smoba.model.BattleItem;
import com.tencent.gamehelper.ui.smoba.model.BattleSummary;
import com.tencent.gamehelper.ui.smoba.model.EquipmentInfo;
import com.tencent.gamehelper.ui.smoba.model.HeroScore;
import com.tencent.gamehelper.ui.smoba.model.HeroScoreGrade;
import com.tencent.gamehelper.ui.smoba.model.PlayerInfo;
import com.tencent.gamehelper.ui.smoba.model.TeamStats;
import com.tencent.gamehelper.util.CommonUtils;
import com.tencent.gamehelper.view.TGTProgressDialog;
import com.tencent.gamehelper.view.TabIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BattleDetailActivity extends BaseActivity
{
    /**
     * Tab labels; their count also sets the pager's page count through getCount.
     */
    private static final String[] TAB_TITLES = new String[] { "战绩", "数据" };

    private TabIndicator<String> tabIndicator;
    private ViewPager viewPager;
    private BattleFragmentAdapter pagerAdapter;
    /**
     * Holds the identifiers written in onSaveInstanceState; onRestoreInstanceState replaces it
     * with the bundle it reads back.
     */
    private Bundle savedState = new Bundle();

    /**
     * Parsed response state. Each successful response overwrites these values, and items is
     * cleared first so entries do not pile up.
     */
    private BattleSummary summary = new BattleSummary();
    private List<BattleItem> items = new ArrayList<>();
    private TeamStats blueStats = new TeamStats();
    private TeamStats redStats = new TeamStats();
    /**
     * Number of players in the current player's camp; it marks where own camp ends and opponents
     * begin in the combined list. It stays 0 until a response names a blue or red camp.
     */
    private int teamSize = 0;
    private boolean isOwner = false;
    private String heroUrl;
    private String equipmentUrl;
    private String equipmentDetailUrl;
    private AccountMgr.PlatformAccountInfo accountInfo;

    /**
     * Request identifiers, filled from the Intent in onCreate and from saved state on restore.
     */
    private int gameId;
    public int roleId;
    public int gameSvrId;
    public int relaySvrId;
    public int gameSeq;
    public int pvpType;

    /**
     * Builds and starts the Intent, with each argument under its own extra key; these keys must
     * match the ones onCreate reads. TO_USER_ID is the current platform account's user id parsed
     * as a long, and it is 0 when no Role is found for roleId or no account info exists.
     */
    public static void start(Context context, int gameId, int roleId, int serverId, int loginserverId, int gameSeq, int pvpType, boolean isOwner)
    {
        Intent intent = new Intent(context, BattleDetailActivity.class);
        intent.putExtra("GAMEID_DATA", gameId);
        intent.putExtra("ROLEID_DATA", roleId);
        intent.putExtra("GAMESVRID_DATA", serverId);
        intent.putExtra("RELAYSVRID_DATA", loginserverId);
        intent.putExtra("GAMESEQ_DATA", gameSeq);
        intent.putExtra("PVPTPYE_DATA", pvpType);
        intent.putExtra("IS_OWNER_DATA", isOwner);

        Role role = RoleManager.getInstance().getRoleByRoleId(roleId);
        long toUserId = 0;
        if (role != null) {
            AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
            if (accountInfo != null) {
                toUserId = CommonUtils.parseLong(accountInfo.userId);
            }
        }
        intent.putExtra("TO_USER_ID", toUserId);

        Log.i("tester", String.format("gameId:%d, roleId:%d, gameSvrId:%d, relaySrvId:%d, gameSeq:%d, pvpType:%d",
                gameId, roleId, serverId, loginserverId, gameSeq, pvpType));
        context.startActivity(intent);
    }

    /**
     * Copies the request identifiers into a nested bundle under the "BattleDetailActivity" key so
     * onRestoreInstanceState can read them back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        savedState.putInt("GAMEID_DATA", gameId);
        savedState.putInt("ROLEID_DATA", roleId);
        savedState.putInt("GAMESVRID_DATA", gameSvrId);
        savedState.putInt("RELAYSVRID_DATA", relaySvrId);
        savedState.putInt("GAMESEQ_DATA", gameSeq);
        savedState.putInt("PVPTPYE_DATA", pvpType);
        savedState.putBoolean("IS_OWNER_DATA", isOwner);
        outState.putBundle("BattleDetailActivity", savedState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Reads back the nested bundle written in onSaveInstanceState; if it is absent, the fields
     * keep the values read from the Intent. Missing int keys give 0, and the owner flag defaults
     * to false.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        if(savedInstanceState != null)
        {
            savedState = savedInstanceState.getBundle("BattleDetailActivity");
            if(savedState != null)
            {
                gameId = savedState.getInt("GAMEID_DATA");
                roleId = savedState.getInt("ROLEID_DATA");
                gameSvrId = savedState.getInt("GAMESVRID_DATA");
                relaySvrId = savedState.getInt("RELAYSVRID_DATA");
                gameSeq = savedState.getInt("GAMESEQ_DATA");
                pvpType = savedState.getInt("PVPTPYE_DATA");
                isOwner = savedState.getBoolean("IS_OWNER_DATA", false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_battle_detail);

        if(getSupportActionBar() != null)
        {
            getSupportActionBar().hide();
        }

        // Each extra defaults to 0, and the owner flag to false, when the Intent does not carry
        // it.
        gameId = getIntent().getIntExtra("GAMEID_DATA", 0);
        roleId = getIntent().getIntExtra("ROLEID_DATA", 0);
        gameSvrId = getIntent().getIntExtra("GAMESVRID_DATA", 0);
        relaySvrId = getIntent().getIntExtra("RELAYSVRID_DATA", 0);
        gameSeq = getIntent().getIntExtra("GAMESEQ_DATA", 0);
        pvpType = getIntent().getIntExtra("PVPTPYE_DATA", 0);
        isOwner = getIntent().getBooleanExtra("IS_OWNER_DATA", false);
        
        // Views and the pager adapter are created here, before loadBattleData, because the
        // response handler looks up page 0 through them.
        initViews();

        accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();

        loadBattleData();
    }

    /**
     * Wires the back button, share button, tab strip and pager. isOwner must already be set, since
     * it decides whether the share button is shown.
     */
    private void initViews()
    {
        tabIndicator = (TabIndicator) findViewById(R.id.wzryPageIndicator);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        View viewShare = findViewById(R.id.viewShare);
        // 只有自已的才有分享。
        if (isOwner) {
            viewShare.setVisibility(View.VISIBLE);
            viewShare.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    share();
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            viewShare.setVisibility(View.INVISIBLE);
        }

        // Each tab view is marked selected or not. A selected tab's label is drawn in the
        // highlight colour with fake bold, and an unselected one in grey at normal weight.
        tabIndicator.setTabLayout(R.layout.tab_smoba_battle_detail, new TabIndicator.TabBinder() {

            @Override
            public void bindTab(View v, int position, Object item, boolean selected) {
                v.setSelected(selected);
                if (item != null) {
                    TextView tabName = (TextView) v.findViewById(R.id.tabName);
                    tabName.setText(item.toString());
                    if (selected) {
                        tabName.setTextColor(Color.parseColor("#C39054"));
                        tabName.getPaint().setFakeBoldText(true);
                    } else {
                        tabName.setTextColor(Color.parseColor("#494949"));
                        tabName.getPaint().setFakeBoldText(false);
                    }
                }
            }
        });
        tabIndicator.setTabs(Arrays.asList(TAB_TITLES));
        pagerAdapter = new BattleFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
    }

    /**
     * Returns the activity's own list, not a copy, so the next response's clear and rebuild shows
     * through to any caller holding it.
     */
    public List<BattleItem> getItems()
    {
        return items;
    }

    public int getTeamSize()
    {
        return teamSize;
    }

    public String getHeroUrl()
    {
        return heroUrl;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shares the page currently shown, which the adapter tracks in setPrimaryItem. If no page has
     * been made primary yet, or it is neither fragment type, nothing happens and the dialog is
     * never shown. Each branch shows a progress dialog and asks the fragment for a bitmap, then
     * dismisses the dialog in the callback. It opens the share screen only for a non-null bitmap,
     * with a title matching the page.
     */
    private void share()
    {
        Fragment currFragment = pagerAdapter.getCurrentFragment();

        final TGTProgressDialog dialog = TGTProgressDialog.create(BattleDetailActivity.this, "正在加载");

        if (currFragment instanceof SmobaPeformanceFragment) {
            final SmobaPeformanceFragment list = (SmobaPeformanceFragment) currFragment;
            dialog.show();
            list.getShareBitmap(new ResultCallback<Bitmap>() {

                @Override
                public void onResult(Bitmap t) {
                    dialog.dismiss();
                    if (t != null) {
                        ImageShareActivity.launch(BattleDetailActivity.this, "我的表现", t);
                    }
                }
            });
        } else if (currFragment instanceof SmobaBattleFragment) {
            final SmobaBattleFragment list = (SmobaBattleFragment) currFragment;
            dialog.show();
            list.getShareBitmap(new ResultCallback<Bitmap>() {

                @Override
                public void onResult(Bitmap t) {
                    dialog.dismiss();
                    if (t != null) {
                        ImageShareActivity.launch(BattleDetailActivity.this, "我的战绩", t);
                    }
                }
            });
        }
    }

    /**
     * Sends one battle-detail request for the current identifiers through the shared queue. The
     * callback posts its work with runOnUiThread, so parsing and the fragment update happen on the
     * UI thread.
     */
    private void loadBattleData()
    {
        NetSceneBattleDetail netScene = new NetSceneBattleDetail(roleId, gameSvrId, relaySvrId, gameSeq, pvpType);
        netScene.setCallback(new NetSceneCallback()
        {
            @Override
            public void onNetEnd(final int errCode, final int subErrCode, final String errMsg, final JSONObject responseData, Object reserved1)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Any nonzero error code, a missing body or an already finished activity
                        // drops the response, leaving earlier data in place.
                        if(errCode != 0 || subErrCode != 0 || responseData == null || ActivityStateUtils.isActivityFinished(BattleDetailActivity.this))
                        {
                            return;
                        }

                        JSONObject data = responseData.optJSONObject("data");
                        if(data == null)
                        {
                            return;
                        }

                        // Cleared before rebuilding so that a repeated response replaces the list
                        // rather than appending to it.
                        items.clear();

                        summary.eventTime = data.optString("eventtime");  // 比赛时间
                        summary.usedTime = data.optInt("usedtime");      // 比赛时长
                        summary.pvpTypeName = data.optString("pvpTypename");// 比赛类型
                        summary.mapName = data.optString("mapName");    // 比赛地图

                        String myPlayCamp = data.optString("myPlayCamp");       // "blue"：蓝方；"red"：红方。
                        heroUrl = data.optString("heroUrl");                    // 取英雄头像
                        // Must be stored before parsePlayers runs, since parseEquipments builds
                        // each item's icon URL from it.
                        equipmentUrl = data.optString("equipmentUrl");          // 取补件头像，物品ID替换*号
                        equipmentDetailUrl = data.optString("equiDetailUrl");   // 取物品详情链接
                        JSONObject dataBlue = data.optJSONObject("dataBlue");       // 蓝方战绩数据
                        // Each camp's totals come from its own object, and parseTeamStats records
                        // which camp they belong to.
                        blueStats = parseTeamStats(dataBlue, true);
                        JSONObject dataRed = data.optJSONObject("dataRed");         // 红方战绩数据
                        redStats = parseTeamStats(dataRed, false);
                        JSONArray userBlue = data.optJSONArray("acntcampBlue");     // 蓝方玩家数据
                        List<PlayerInfo> blues = parsePlayers(userBlue);
                        JSONArray userRed = data.optJSONArray("acntcampRed");       // 红方玩家数据
                        List<PlayerInfo> reds = parsePlayers(userRed);

                        // Fills items and teamSize from both player lists; the bundle built below
                        // then carries them to page 0.
                        buildBattleItems(blues, reds, myPlayCamp);

                        // instantiateItem returns the fragment already held for page 0, or creates
                        // one through getItem, which gives a SmobaBattleFragment for position 0,
                        // so the cast matches. Only page 0 receives the parsed data here.
                        SmobaBattleFragment f1 = (SmobaBattleFragment) pagerAdapter.instantiateItem(viewPager, 0);
                        BattleFragmentData fragmentData = new BattleFragmentData();
                        fragmentData.setItems(items);
                        fragmentData.setTeamSize(teamSize);
                        fragmentData.setHeroUrl(heroUrl);
                        fragmentData.setEquipmentDetailUrl(equipmentDetailUrl);
                        fragmentData.setOwner(isOwner);
                        fragmentData.setSummary(summary);
                        f1.setData(fragmentData);
                    }
                });
            }
        });

        NetSceneQueue.getInstance().send(netScene);
    }

    /**
     * Orders players as: current player first, then the rest of own camp, then the other camp,
     * each tagged with its camp's totals. Example: myPlayCamp is "red", five reds with self at
     * index 2, five blues. battle becomes reds at 0–4 then blues at 5–9, so myIndex is 2 and
     * teamSize is 5. items gets the self entry with redStats, then indices 0, 1, 3, 4 with
     * redStats, then 5–9 with blueStats, ten entries in all.
     */
    private void buildBattleItems(List<PlayerInfo> blues, List<PlayerInfo> reds, String myPlayCamp)
    {
        int myIndex = -1;
        boolean blue;
        List<PlayerInfo> battle = new ArrayList<>();

        // myIndex is found in the own-camp list, and that list is added to battle first, so the
        // same index points at the current player in the combined list.
        if (TextUtils.equals(myPlayCamp, "blue")) {
            myIndex = findSelfIndex(blues);
            battle.addAll(blues);
            battle.addAll(reds);
            blue = true;
            teamSize = blues.size();
        } else if (TextUtils.equals(myPlayCamp, "red")) {
            myIndex = findSelfIndex(reds);
            battle.addAll(reds);
            battle.addAll(blues);
            blue = false;
            teamSize = reds.size();
        } else {
            // When the camp is neither value, battle stays empty, myIndex stays -1 and teamSize
            // keeps its earlier value, so no items are added.
            Log.e("BattleDetailActivity", "既不是红队，又不是蓝队，难道是观众！！");
            blue = true;
        }

        // 先添加自己
        if (myIndex != -1) {
            // An entry for the current player is added only when some player in the own camp has
            // isSelf equal to 1.
            BattleItem self = new BattleItem();
            self.player = battle.get(myIndex);
            self.teamStats = blue ? blueStats : redStats;
            self.isSelf = true;
            items.add(self);
        }

        // 建立队伍玩家
        int size = battle.size();
        for (int i = 0; i < size; i++) {
            // 因为上面加了，所以要送掉
            if (i == myIndex) {
                // Skips the current player, who was already added as the first entry.
                continue;
            }

            BattleItem battleItem = new BattleItem();
            battleItem.player = battle.get(i);
            if (blue) {
                // The first teamSize entries of the combined list are the own camp. With 5 against
                // 5, indices 0 to 4 get the own camp's stats.
                battleItem.teamStats = (i < teamSize) ? blueStats : redStats;
            } else {
                // Red camp case: the first teamSize entries are reds and the rest blues.
                battleItem.teamStats = (i < teamSize) ? redStats : blueStats;
            }
            battleItem.isSelf = false;
            items.add(battleItem);
        }
    }

    /**
     * Returns the index of the first player whose isSelf is 1, or -1 when none is, including for
     * an empty list.
     */
    private int findSelfIndex(List<PlayerInfo> list)
    {
        for (int i = 0; i < list.size(); i++) {
            if (1 == list.get(i).isSelf) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reads one camp's kill, death, assist and dragon counts; an absent key gives 0 through
     * optInt.
     */
    private TeamStats parseTeamStats(JSONObject data, boolean isBlue)
    {
        TeamStats stats = new TeamStats();
        stats.isBlue = isBlue;
        stats.killCnt = data.optInt("killCnt");
        stats.deadCnt = data.optInt("deadCnt");
        stats.assistCnt = data.optInt("assistCnt");
        stats.ldragonCnt = data.optInt("ldragonCnt");
        stats.bdragonCnt = data.optInt("bdragonCnt");
        return stats;
    }

    /**
     * Turns each object of a camp's array into a PlayerInfo, in array order. Following org.json's
     * opt methods, missing numeric keys read as 0, missing strings as empty and missing doubles as
     * NaN.
     */
    private List<PlayerInfo> parsePlayers(JSONArray data)
    {
        List<PlayerInfo> users = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            PlayerInfo player = new PlayerInfo();
            JSONObject val = data.optJSONObject(i);
            player.isSelf = val.optInt("isSelf");
            player.isFriend = val.optInt("isFriend");
            player.roleId = val.optInt("roleId");
            player.openId = val.optString("vopenid");
            player.winMvp = val.optInt("winMvp");
            player.loseMvp = val.optInt("loseMvp");
            player.ghostLevel = val.optInt("hero1GhostLevel");
            player.gradeLevel = val.optString("gradeLevel");
            player.disGradeLevelId = val.optInt("disGradeLevelId");
            player.heroSkillIcon = val.optString("heroSkillIcon");
            player.killCnt = val.optInt("killCnt");
            player.deadCnt = val.optInt("deadCnt");
            player.assistCnt = val.optInt("assistCnt");
            // The double is narrowed to float, so a missing key yields a float NaN.
            player.gradeGame = (float) val.optDouble("gradeGame");
            player.heroIcon = val.optString("heroIcon");
            player.heroId = val.optInt("heroId");
            player.heroName = val.optString("heroName");
            player.roleName = val.optString("roleName");
            player.color = val.optInt("color");
            player.godLikeCnt = val.optInt("godLikeCnt");
            player.rampageCnt = val.optInt("hero1RampageCnt");
            player.ultraKillCnt = val.optInt("hero1UltraKillCnt");
            player.tripleKillCnt = val.optInt("hero1TripleKillCnt");
            player.maxKill = val.optInt("maxKill");
            player.maxHurt = val.optInt("maxHurt");
            player.maxAssist = val.optInt("maxAssist");
            player.maxTower = val.optInt("maxTower");
            player.maxBeHurt = val.optInt("maxBeHurt");
            player.godLikeCount = val.optInt("godlikecnt");
            player.isThrowEgg = val.optInt("IsThrowEgg");
            player.userId = val.optLong("userId");
            player.vest = val.optInt("vest");
            player.jumpType = val.optInt("jumpType");

            player.totalHurtPercent = val.optDouble("totalHurtPercent");
            player.totalHurtHeroCntPercent = val.optDouble("totalHurtHeroCntPercent");
            player.totalBeHurtedCntPercent = val.optDouble("totalBeHurtedCntPercent");
            player.totalHurtHeroCntPerMin = val.optInt("totalHurtHeroCntPerMin");
            player.totalOutputPerMin = val.optInt("totalOutputPerMin");
            player.totalBeHurtedCntPerMin = val.optInt("totalBeHurtedCntPerMin");

            // 解析装备
            JSONArray equipments = val.optJSONArray("finalEquipmentInfo");
            // An absent array gives an empty list, since parseEquipments checks for null.
            player.equipments = parseEquipments(equipments);

            // 解析英雄评分
            JSONArray gradeScore = val.optJSONArray("heroScoreGrade");
            player.heroScoreGrade = parseHeroScores(gradeScore);
            // Read from the player object itself under the key "hornorPercent", not from the score
            // array. It is set on the grade built just above, which parseHeroScores always returns
            // non-null.
            player.heroScoreGrade.honorPercent = (float) val.optDouble("hornorPercent");

            users.add(player);
        }
        return users;
    }

    /**
     * Builds each item's icon URL by putting its id into equipmentUrl, where replace swaps every
     * "*". A template with one "*" and equId 1101 gets "1101" in that place. A null array gives an
     * empty list.
     */
    private List<EquipmentInfo> parseEquipments(JSONArray data)
    {
        List<EquipmentInfo> list = new ArrayList<>();
        for (int i = 0; data != null && i < data.length(); i++) {
            EquipmentInfo equipmentInfo = new EquipmentInfo();
            JSONObject val = data.optJSONObject(i);
            equipmentInfo.equId = val.optInt("equId");
            equipmentInfo.iconUrl = equipmentUrl.replace("*", String.valueOf(equipmentInfo.equId));
            list.add(equipmentInfo);
        }
        return list;
    }

    /**
     * Collects each score's name, base value and letter in array order; a null array yields a
     * grade with no scores.
     */
    private HeroScoreGrade parseHeroScores(JSONArray data)
    {
        HeroScoreGrade heroScores = new HeroScoreGrade();
        for (int i = 0; data != null && i < data.length(); i++) {
            HeroScore score = new HeroScore();
            JSONObject val = data.optJSONObject(i);
            score.name = val.optString("name");
            score.base = (float) val.optDouble("base");
            score.letter = val.optString("letter");
            heroScores.scores.add(score);
        }
        return heroScores;
    }

    /**
     * Supplies the pages and records which fragment is currently primary, for share() to use.
     */
    private static class BattleFragmentAdapter extends FragmentStatePagerAdapter
    {
        private Fragment currentFragment;

        public BattleFragmentAdapter(FragmentManager fragmentManager)
        {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position)
        {
            BaseContentFragment fragment = null;
            switch (position)
            {
                case 0:
                {
                    fragment = new SmobaBattleFragment();
                    break;
                }
                case 1:
                {
                    fragment = new SmobaPeformanceFragment();
                    break;
                }
                case 2:
                    fragment = new DumpFragment();
                    break;
                default:
                    fragment = null;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount()
        {
            return TAB_TITLES.length;
        }

        public Fragment getCurrentFragment()
        {
            return currentFragment;
        }

        /**
         * The pager calls this with the page it shows, and storing it lets share() act on the
         * visible page. The field changes only when the object differs from the one held.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object)
        {
            if( getCurrentFragment() != object)
            {
                currentFragment = (Fragment) object;
            }
            super.setPrimaryItem(container, position, object);
        }
    }
}
