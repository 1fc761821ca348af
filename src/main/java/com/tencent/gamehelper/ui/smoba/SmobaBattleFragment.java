/*
 * Both onViewCreated and setData call refreshData, so whichever of the two comes last fills the
 * page; before that the view or the data is missing and refreshData returns at once. Each refresh
 * rebuilds the camp totals and player rows from BattleFragmentData, inflating one player row per
 * BattleItem. drawContent is shared with SmobaPeformanceFragment: each page draws its own
 * smoba_share_content view into a bitmap for sharing.
 */
package com.tencent.gamehelper.ui.smoba;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.base.ui.ResultCallback;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.smoba.model.BattleFragmentData;
import com.tencent.gamehelper.ui.smoba.model.BattleItem;
import com.tencent.gamehelper.ui.smoba.model.BattleSummary;
import com.tencent.gamehelper.ui.smoba.model.EquipmentInfo;
import com.tencent.gamehelper.ui.smoba.model.PlayerInfo;
import com.tencent.gamehelper.ui.smoba.model.TeamStats;

/**
 * The match record page of BattleDetailActivity: the match head, both camps' totals and one row
 * per player (own camp first), each with hero, kills/deaths/assists, grade and final items.
 * Tapping an item opens its detail page in a BattleWeaponDialog.
 */
public class SmobaBattleFragment extends BaseContentFragment {
    /**
     * Null until setData is called; while it is null, refreshData leaves the page as inflated.
     */
    private BattleFragmentData data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_smoba_battle, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setData may have run before the view existed, and this call shows the data it kept.
        refreshData();
    }

    /**
     * Keeps the data and shows it at once when the page's view exists, else when it is made.
     */
    public void setData(BattleFragmentData data) {
        this.data = data;
        refreshData();
    }

    @Override
    public void refreshData() {
        View root = getView();
        // Either order of view creation and setData reaches here once with both present, and that
        // call does the work.
        if (root == null || data == null) {
            return;
        }
        // usedTime is in seconds and is split below into whole minutes and leftover seconds: 754
        // gives 12 and 34.
        BattleSummary summary = data.getSummary();
        ((TextView) root.findViewById(R.id.smoba_battle_summary)).setText(getString(R.string.smoba_battle_summary, summary.pvpTypeName, summary.mapName));
        ((TextView) root.findViewById(R.id.smoba_battle_time)).setText(getString(R.string.smoba_battle_time, summary.eventTime, summary.usedTime / 60, summary.usedTime % 60));

        LinearLayout players = (LinearLayout) root.findViewById(R.id.smoba_battle_players);
        // Clearing first stops a later setData, or a second refresh, from stacking a second set of
        // rows under the first.
        players.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < data.getItems().size(); i++) {
            BattleItem item = data.getItems().get(i);
            // A camp's totals head its rows: the own camp's at row 0, the other camp's after
            // teamSize rows.
            if (i == 0 || i == data.getTeamSize()) {
                // Inflated against players for its layout params but not attached, so addView
                // decides where it goes; with teamSize 5 and ten items the totals land before rows
                // 0 and 5, giving 12 children.
                TextView team = (TextView) inflater.inflate(R.layout.item_smoba_battle_team, players, false);
                team.setText(teamText(item.teamStats));
                players.addView(team);
            }
            players.addView(playerRow(inflater, players, item));
        }
    }

    private String teamText(TeamStats stats) {
        // The camp name is picked by isBlue, then kills, deaths, assists, small and big dragons
        // fill the template in that order.
        return getString(R.string.smoba_battle_team, getString(stats.isBlue ? R.string.smoba_battle_camp_blue : R.string.smoba_battle_camp_red),
                stats.killCnt, stats.deadCnt, stats.assistCnt, stats.ldragonCnt, stats.bdragonCnt);
    }

    private View playerRow(LayoutInflater inflater, ViewGroup parent, BattleItem item) {
        PlayerInfo player = item.player;
        View row = inflater.inflate(R.layout.item_smoba_battle_player, parent, false);
        // The selected state follows isSelf, so the viewer's row takes whatever selected look the
        // row layout defines.
        row.setSelected(item.isSelf);
        ImageLoader.getInstance().displayImage(player.heroIcon, (ImageView) row.findViewById(R.id.smoba_player_hero));
        ((TextView) row.findViewById(R.id.smoba_player_name)).setText(player.roleName);
        ((TextView) row.findViewById(R.id.smoba_player_hero_name)).setText(player.heroName);
        ((TextView) row.findViewById(R.id.smoba_player_kda)).setText(getString(R.string.smoba_player_kda, player.killCnt, player.deadCnt, player.assistCnt));
        ((TextView) row.findViewById(R.id.smoba_player_grade)).setText(getString(R.string.smoba_player_grade, player.gradeGame));
        // The MVP mark shows for either a winning or a losing MVP count above zero.
        row.findViewById(R.id.smoba_player_mvp).setVisibility(player.winMvp > 0 || player.loseMvp > 0 ? View.VISIBLE : View.GONE);
        LinearLayout equipments = (LinearLayout) row.findViewById(R.id.smoba_player_equipments);
        // Every icon in the row is a square of this size.
        int size = getResources().getDimensionPixelSize(R.dimen.smoba_equipment_size);
        for (final EquipmentInfo equipment : player.equipments) {
            ImageView icon = new ImageView(getActivity());
            icon.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            // The default picture stays until the loader sets the downloaded icon.
            icon.setImageResource(R.drawable.smoba_equipment_default);
            ImageLoader.getInstance().displayImage(equipment.iconUrl, icon);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail URL is a template like the icon one: '*' stands for the item id.
                    BattleWeaponDialog dialog = new BattleWeaponDialog(getActivity());
                    // Every '*' in the template is replaced, so a template ending in "id=*" with
                    // equId 1331 opens "id=1331".
                    dialog.setUrl(data.getEquipmentDetailUrl().replace("*", String.valueOf(equipment.equId)));
                    dialog.show();
                }
            });
            equipments.addView(icon);
        }
        return row;
    }

    /**
     * Draws the whole record, also the part scrolled out of sight, into a bitmap; null while the
     * page has no view.
     */
    public void getShareBitmap(ResultCallback<Bitmap> callback) {
        // The drawing happens on the calling thread and the callback runs before this method
        // returns.
        callback.onResult(drawContent(getView()));
    }

    static Bitmap drawContent(View root) {
        if (root == null) {
            return null;
        }
        View content = root.findViewById(R.id.smoba_share_content);
        // A view not yet laid out measures zero, and Bitmap.createBitmap rejects a zero width or
        // height.
        if (content.getWidth() == 0 || content.getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        // The bitmap takes the content view's own full size, not only its visible window.
        content.draw(new Canvas(bitmap));
        return bitmap;
    }
}
