package com.tencent.gamehelper.ui.chat.longconnection;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.GroupMessageScene;
import com.tencent.gamehelper.netscene.NetSceneQueue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the chat rooms the user is in supplied with new messages: every 10 seconds it asks the
 * server for each room's messages (the storage events then bring them to the open chat). It stops
 * once the user is in no room.
 */
public class ClientLongConnectionService extends Service {
    private static final long INTERVAL_MS = 10000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable pull = new Runnable() {
        @Override
        public void run() {
            List ships = RoleFriendShipManager.getInstance().getAllChatRoomShip();
            if (ships == null || ships.isEmpty()) {
                stopSelf();
                return;
            }
            Set<Long> groups = new HashSet<Long>();
            for (Object ship : ships) {
                groups.add(((RoleFriendShip) ship).f_roleId);
            }
            for (Long groupId : groups) {
                NetSceneQueue.getInstance().send(new GroupMessageScene(groupId));
            }
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public static void start(Context context) {
        context.startService(new Intent(context, ClientLongConnectionService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(pull);
        handler.postDelayed(pull, INTERVAL_MS);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(pull);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
