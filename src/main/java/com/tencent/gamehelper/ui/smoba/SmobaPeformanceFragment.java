/*
 * refreshData runs on resume and whenever the page becomes visible, and reads the rows from
 * BattleDetailActivity rather than keeping them. Either the empty hint or the content shows,
 * depending on whether the first row belongs to the viewed role. When it does, the texts are
 * filled from that player and one line per graded part is rebuilt. Sharing reuses
 * SmobaBattleFragment.drawContent on this page's own view.
 */
package com.tencent.gamehelper.ui.smoba;

import android.graphics.Bitmap;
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
import com.tencent.gamehelper.ui.smoba.model.BattleItem;
import com.tencent.gamehelper.ui.smoba.model.HeroScore;
import com.tencent.gamehelper.ui.smoba.model.PlayerInfo;

import java.util.List;

/**
 * The data page of BattleDetailActivity: how the role whose record it is played in the match, its
 * graded parts of play, honour share, damage shares and per-minute rates. It reads the rows from
 * the activity each time it is shown, since the match may arrive after the page was made.
 */
public class SmobaPeformanceFragment extends BaseContentFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_smoba_performance, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers the first showing and every return to this screen.
        refreshData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager may make the page before showing it; a hint that arrives before the view exists
        // is ignored by the check in refreshData.
        if (isVisibleToUser) {
            refreshData();
        }
    }

    @Override
    public void refreshData() {
        View root = getView();
        if (root == null) {
            return;
        }
        PlayerInfo player = null;
        List<BattleItem> items = ((BattleDetailActivity) getActivity()).getItems();
        // Only the first row is checked; if it is not the viewed role, player stays null and the
        // empty hint shows.
        if (!items.isEmpty() && items.get(0).isSelf) {
            player = items.get(0).player;
        }
        // The two visibilities are always opposite, so exactly one of the hint and the content is
        // shown.
        root.findViewById(R.id.smoba_performance_empty).setVisibility(player == null ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.smoba_share_content).setVisibility(player == null ? View.GONE : View.VISIBLE);
        if (player == null) {
            return;
        }
        ImageLoader.getInstance().displayImage(player.heroIcon, (ImageView) root.findViewById(R.id.smoba_performance_hero));
        ((TextView) root.findViewById(R.id.smoba_performance_name)).setText(getString(R.string.smoba_performance_name, player.roleName, player.heroName));
        ((TextView) root.findViewById(R.id.smoba_performance_honor)).setText(getString(R.string.smoba_performance_honor, player.heroScoreGrade.honorPercent));
        ((TextView) root.findViewById(R.id.smoba_performance_hurt)).setText(getString(R.string.smoba_performance_hurt,
                player.totalHurtPercent, player.totalOutputPerMin));
        ((TextView) root.findViewById(R.id.smoba_performance_hurt_hero)).setText(getString(R.string.smoba_performance_hurt_hero,
                player.totalHurtHeroCntPercent, player.totalHurtHeroCntPerMin));
        ((TextView) root.findViewById(R.id.smoba_performance_be_hurt)).setText(getString(R.string.smoba_performance_be_hurt,
                player.totalBeHurtedCntPercent, player.totalBeHurtedCntPerMin));
        LinearLayout scores = (LinearLayout) root.findViewById(R.id.smoba_performance_scores);
        // Refreshes repeat on every resume and every showing, so old lines are cleared before new
        // ones are added.
        scores.removeAllViews();
        for (HeroScore score : player.heroScoreGrade.scores) {
            TextView line = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_smoba_performance_score, scores, false);
            // Each line fills name, score and letter in that order, for example a base of 8.5 with
            // letter S.
            line.setText(getString(R.string.smoba_performance_score, score.name, score.base, score.letter));
            scores.addView(line);
        }
    }

    /**
     * Draws the shown data into a bitmap; null while the page has no view or nothing to show.
     */
    public void getShareBitmap(ResultCallback<Bitmap> callback) {
        // The shared drawer looks up smoba_share_content in this page's view.
        callback.onResult(SmobaBattleFragment.drawContent(getView()));
    }
}
