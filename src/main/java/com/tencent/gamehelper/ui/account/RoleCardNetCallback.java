/*
 * Network callback that, whatever the result, reloads the fragment's roles with loadRoles(false)
 * on the UI thread.
 */
package com.tencent.gamehelper.ui.account;

import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

class RoleCardNetCallback implements NetSceneCallback {

    final RoleCardFragment fragment;

    RoleCardNetCallback(final RoleCardFragment roleCardFragment) {
        this.fragment = roleCardFragment;
    }

    @Override
    public void onNetEnd(final int errType, final int errCode, final String errMsg, final JSONObject datas, final Object extra) {
        // If the fragment is detached, getActivity returns null and the reply is dropped without a
        // reload.
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    fragment.loadRoles(false);
                }
            });
        }
    }
}
