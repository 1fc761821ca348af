package com.tencent.gamehelper.ui.moment;

import android.app.Activity;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.ui.moment.feed.BasicPageListView;
import com.tencent.gamehelper.util.CommonUtils;

/**
 * What the sections of a moment list need to know about the screen they are on: the scene and page
 * type that decide which controls show, whose moments these are, the moment commented on, and the
 * screen's handlers for delete, like, opening a home page and report. The signed-in user and the
 * current game are filled in when it is made.
 */
public class MomentConfig {
    /** Deletes and likes a moment. */
    public interface FeedCallback {
        void deleteFeed(FeedItem item);

        void likeFeed(FeedItem item);
    }

    /** Opens the home page of a moment's author, or reports the moment. */
    public interface FeedActions {
        void openUserHome(FeedItem item);

        void report(FeedItem item);
    }

    public final Activity activity;
    public final BasicPageListView listView;
    public int sceneType;
    public int pageType;
    public int scene;
    public int sourceType;
    public long userId;
    public long ownerUserId;
    public long myUserId;
    public long targetUserId;
    public long feedId;
    public int feedType;
    public long shareId;
    public int gameId;
    public FeedCallback feedCallback;
    public FeedActions feedActions;

    public MomentConfig(Activity activity, BasicPageListView listView) {
        this.activity = activity;
        this.listView = listView;
        AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
        myUserId = account != null ? CommonUtils.parseLong(account.userId) : 0;
        userId = myUserId;
        GameItem game = AccountMgr.getInstance().getCurrentGameInfo();
        gameId = game != null ? game.f_gameId : 0;
    }
}
