/*
 * Network callback for avatar changes. When a request ends with result code 0 and error code 0, it
 * asks PersonalHomeRequester to fetch the avatar list again. Failures are ignored.
 */
package com.tencent.gamehelper.ui.personhomepage;

import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

class InitialHomePageCallback implements NetSceneCallback {
    final PersonalHomeRequester homePage;

    InitialHomePageCallback(PersonalHomeRequester homePage) {
        this.homePage = homePage;
    }

    @Override
    public void onNetEnd(int resultCode, int errorCode, String message, JSONObject response, Object tag) {
        if(resultCode == 0 && errorCode == 0) {
            this.homePage.requestHomeInfo();
        }

    }
}
