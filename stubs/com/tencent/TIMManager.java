// Stand-in for the TIM IM SDK (com.tencent.TIMManager): IM sign-in and message listeners.
package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Signs a user in and out, answering on the main looper: login succeeds for a user with a
 * non-empty identifier (and then tells the connection listener it is connected), else it fails
 * with code 6013. No messages arrive, as there is no IM server behind it.
 */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private final List<TIMMessageListener> messageListeners = new ArrayList<TIMMessageListener>();
    private final Map<String, TIMConversation> conversations = new HashMap<String, TIMConversation>();
    private TIMConnListener connListener;
    private TIMUser user;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void disableCrashReport() {
    }

    public void setLogLevel(TIMLogLevel level) {
    }

    public void init(Context context) {
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void setConnectionListener(TIMConnListener listener) {
        connListener = listener;
    }

    public void login(int appid, final TIMUser user, String userSig, final TIMCallBack callback) {
        final boolean ok = user.getIdentifier() != null && user.getIdentifier().length() > 0;
        if (ok) {
            this.user = user;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onSuccess();
                    if (connListener != null) {
                        connListener.onConnected();
                    }
                } else {
                    callback.onError(6013, "identifier is empty");
                }
            }
        });
    }

    public void logout(final TIMCallBack callback) {
        user = null;
        conversations.clear();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "|" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }
}
