/*
 * Opens the menu action for a tapped information item. The view's tag must hold the item's
 * JSONObject, which becomes a ButtonInfo and is passed, with the fragment's activity and game, to
 * SlideMenuContentFragment.handleMenuAction.
 */
package com.tencent.gamehelper.ui.information;

import android.view.View;

import com.tencent.gamehelper.model2.ButtonInfo;
import com.tencent.gamehelper.ui.main.SlideMenuContentFragment;

import org.json.JSONObject;

class InfoItemClickListener implements View.OnClickListener {
    final InformationFragment fragment;

    InfoItemClickListener(InformationFragment informationFragment) {
        this.fragment = informationFragment;
    }

    @Override
    public void onClick(View view) {
        JSONObject buttonJson = (JSONObject) view.getTag();
        ButtonInfo buttonInfo = new ButtonInfo(buttonJson.toString());
        SlideMenuContentFragment.handleMenuAction(fragment.getActivity(), fragment.game, buttonInfo);
    }
}
