/*
 * Sends the avatar requests for one user's personal home page through SceneCenter. requestHomeInfo
 * fetches the avatar list. Delete and reorder requests go out only when the logged-in account's
 * user id equals this page's; report requests go out only when the two differ. Delete and reorder
 * requests carry the shared callback, which calls requestHomeInfo on success, so the list is
 * fetched again after each successful change.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.text.TextUtils;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.AdjustAvatarScene;
import com.tencent.gamehelper.netscene.DelAvatarScene;
import com.tencent.gamehelper.netscene.GetAvatarsScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.ReportAvatarScene;
import com.tencent.gamehelper.netscene.SceneCenter;

public class PersonalHomeRequester {
    private String userId;
    /**
     * Shared by delete and reorder requests; it holds this requester so it can issue the follow-up
     * fetch.
     */
    private NetSceneCallback listener = new InitialHomePageCallback(this);

    public PersonalHomeRequester(String userId) {
        this.userId = userId;
    }

    public void requestHomeInfo() {
        // Sent here without a callback.
        GetAvatarsScene scene = new GetAvatarsScene(this.userId);
        SceneCenter.getInstance().send(scene);
    }

    // Only allowed on the logged-in user's own page
    public void sendSelfUpdate(String iconIds) {
        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // With no logged-in account, nothing is sent.
        if(accountInfo != null && TextUtils.equals(accountInfo.userId, this.userId)) {
            DelAvatarScene scene = new DelAvatarScene(this.userId, iconIds);
            if(this.listener != null) {
                scene.setCallback(this.listener);
            }

            SceneCenter.getInstance().send(scene);
        }
    }

    // Only allowed on another user's page
    public void sendOtherUserUpdate(String iconIds) {
        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if(accountInfo != null && !TextUtils.equals(accountInfo.userId, this.userId)) {
            // Report requests get no callback, so a report does not trigger a list fetch.
            ReportAvatarScene scene = new ReportAvatarScene(this.userId, iconIds);
            SceneCenter.getInstance().send(scene);
        }
    }

    // Only allowed on the logged-in user's own page
    public void sendSelfSubmit(String iconIds) {
        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if(accountInfo != null && TextUtils.equals(accountInfo.userId, this.userId)) {
            AdjustAvatarScene scene = new AdjustAvatarScene(this.userId, iconIds);
            if(this.listener != null) {
                scene.setCallback(this.listener);
            }

            SceneCenter.getInstance().send(scene);
        }
    }
}
