package com.tencent.gamehelper.ui.information;

import android.view.View;

import com.tencent.gamehelper.model2.ButtonInfo;
import com.tencent.gamehelper.ui.main.SlideMenuContentFragment;

import org.json.JSONObject;

class InfoItemClickListener implements View.OnClickListener {
    final InformationFragment fragment;

    InfoItemClickListener(InformationFragment paramInformationFragment) {
        this.fragment = paramInformationFragment;
    }

    @Override
    public void onClick(View paramView) {
        JSONObject localJSONObject = (JSONObject) paramView.getTag();
        ButtonInfo localButtonInfo = new ButtonInfo(localJSONObject.toString());
        SlideMenuContentFragment.handleMenuAction(fragment.getActivity(), fragment.game, localButtonInfo);
    }
}
