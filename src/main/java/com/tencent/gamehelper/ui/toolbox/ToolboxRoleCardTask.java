/*
 * Runnable that fills the fragment's role frame from card JSON. It hides the no-role label, then
 * either shows the progress bar when the JSON is empty, or builds a role card view for the current
 * game, skins it, binds the JSON and puts it into the frame in place of any earlier card. It does
 * nothing once the fragment has no view.
 */
package com.tencent.gamehelper.ui.toolbox;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.account.BaseRoleCardView;
import com.tencent.gamehelper.ui.skin.GameSkinManager;
import com.tencent.gamehelper.utils.DensityUtils;

/**
 * 显示游戏角色卡片
 */
class ToolboxRoleCardTask implements Runnable {
	final ToolboxFragment fragment;
	private final String cardJson;
	@Override
	public void run()
	{
			if (fragment.getView() != null) {
				ProgressBar progressBar = (ProgressBar) fragment.getView().findViewById(R.id.role_frame_progress);
				fragment.getView().findViewById(R.id.tgt_toolbox_tv_no_role).setVisibility(View.INVISIBLE);
				// TextUtils.isEmpty covers both null and an empty string; either shows the spinner
				// and hides the card frame.
				if (TextUtils.isEmpty(cardJson)) {
					progressBar.setVisibility(View.VISIBLE);
					fragment.getView().findViewById(R.id.role_frame_content).setVisibility(View.INVISIBLE);
				} else {
					BaseRoleCardView roleCardView;
					// The fragment's click listener handles this frame by opening the role card
					// screen.
					fragment.getView().findViewById(R.id.role_frame_content).setOnClickListener(fragment.clickListener);
					fragment.getView().findViewById(R.id.role_frame_content).setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.INVISIBLE);
					ViewGroup group = (ViewGroup)fragment.getView().findViewById(R.id.role_frame_content);
					// Created for the current game's id, so currentGame must be set when JSON is
					// present.
					roleCardView = BaseRoleCardView.createCardWithStyle(fragment.currentGame.f_gameId, 0,fragment.getActivity());
					// The skin is applied before the data is bound.
					GameSkinManager.getInstance().applySkin(R.layout.toolbox_layout, roleCardView, true);
					roleCardView.setRoleData(cardJson, fragment.currentGame.f_gameId, 1, 0);
					// Clearing first keeps at most one card in the frame across repeated runs.
					if(group.getChildCount()>0){
						group.removeAllViews();
					}
					// Full width, centred, with a 15dp left margin.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.gravity = Gravity.CENTER;
					lp.leftMargin = DensityUtils.dpToPx(fragment.getActivity(), 15);
					roleCardView.setLayoutParams(lp);
					group.addView(roleCardView);
				}
			}
	}

	ToolboxRoleCardTask(ToolboxFragment toolboxFragment, String json) {
		fragment = toolboxFragment;
		cardJson = json;
	}
}
