/*
 * Receives the result of a network scene and passes it to the UI thread, where a
 * PersonalHomeDataParser applies it to the fragment.
 */
package com.tencent.gamehelper.ui.personhomepage;

import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

class PersonalHomeNetCallback implements NetSceneCallback {
    final PersonalHomePageFragment fragment;

    PersonalHomeNetCallback(PersonalHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNetEnd(int resultCode, int errCode, String errMsg, JSONObject response, Object userData) {
        // getActivity() is null once the fragment is detached, and in that case the result is
        // dropped without being parsed.
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new PersonalHomeDataParser(this, resultCode, errCode, response, errMsg));
        }
    }
}
