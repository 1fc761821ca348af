// Stand-in for the TIM IM SDK (com.tencent.TIMGroupManager): joining and leaving IM groups.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the groups joined. Joining always succeeds; quitting a group not joined fails with code
 * 10007. Answers come on the main looper.
 */
public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    private final Set<String> joined = ConcurrentHashMap.newKeySet();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public void applyJoinGroup(String groupId, String reason, final TIMCallBack callback) {
        joined.add(groupId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public void quitGroup(String groupId, final TIMCallBack callback) {
        final boolean wasIn = joined.remove(groupId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (wasIn) {
                    callback.onSuccess();
                } else {
                    callback.onError(10007, "not a member of the group");
                }
            }
        });
    }
}
