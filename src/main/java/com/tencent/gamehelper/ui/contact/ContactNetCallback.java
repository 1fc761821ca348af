/*
 * Network callback for the contact screen. Only a successful request with code 0, while the
 * fragment still has an activity, schedules a ContactRefreshTask on the UI thread carrying the
 * request extra and the response JSON; every other result is dropped.
 */
package com.tencent.gamehelper.ui.contact;

import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

class ContactNetCallback implements NetSceneCallback {

    final ContactFragment fragment;

    ContactNetCallback(ContactFragment contactFragment) {
        fragment = contactFragment;
    }

    @Override
    public void onNetEnd(int requestCode, int netErrCode, String errMsg, JSONObject responseJson, Object extra) {
        if (requestCode == 0 && netErrCode == 0 && fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new ContactRefreshTask(this, extra, responseJson));
        }
    }

}
