/*
 * Keeps one process-wide connection to the TIM messaging SDK and turns its incoming messages into
 * JSON callbacks keyed by an "action" field. regAndLoginTCloudPush registers the message and
 * connection listeners, initializes the SDK and logs in with the user id and signature stored in
 * SpManager. A failed login re-runs that method a limited number of times. Each batch the SDK
 * delivers is posted to a private HandlerThread, where handleTIMMessage parses every Text or
 * Custom element as JSON and hands it to the listener registered for its action. Once 20 batches
 * have arrived, the next non-empty one has its last message marked read and the count restarts.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tencent.TIMCallBack;
import com.tencent.TIMConnListener;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMUser;
import com.tencent.TIMUserStatusListener;
import com.tencent.gamehelper.config.SpManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TCloudPushCenter {
    private static TCloudPushCenter mInstance = null;
    private TIMUser mTimUser = null;
    Context mContext = null;
    /**
     * Maps an action string to one MessageListener, and a second add for the same action replaces
     * the first. It is synchronized because addMessageListener can run on any thread while the
     * msgReceive thread reads the map.
     */
    private Map listeners = Collections.synchronizedMap(new HashMap());
    public static final int APPID = 0;
    public static final int ACCOUNT_TYPE = 1724;
    public static final String SECKEY = "YOUR_SECKEY";

    public static interface MessageListener {
        public void onGetMessage(JSONObject msg);
    }

    private TCloudPushCenter() {
        TIMManager.getInstance().disableCrashReport();
        TIMManager.getInstance().setLogLevel(TIMLogLevel.OFF);
        // Batches are queued to this thread, so JSON parsing and every MessageListener callback
        // run off the main thread; a listener that touches views has to post back to the main
        // thread itself.
        msgThread = new HandlerThread("msgReceive");
        msgThread.start();
        msgHandler = new Handler(msgThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_HANDLE_MESSAGE && msg.obj != null ) {
                    handleTIMMessage((List) msg.obj);
                }
            }
        };
    }

    /**
     * Creates the instance lazily. The second null check inside the lock stops two threads that
     * both saw null from building two instances, each of which would start its own HandlerThread.
     */
    public static TCloudPushCenter getInstance() {
        if (mInstance == null) {
            synchronized (TCloudPushCenter.class) {
                if (mInstance == null) {
                    mInstance = new TCloudPushCenter();
                }
            }
        }
        return mInstance;
    }

    /**
     * Reads the user id and signature from SpManager on each call, so a retry picks up values
     * stored since the last attempt.
     */
    public void regAndLoginTCloudPush(Context context) {
        this.mContext = context;
        // 设置消息监听器，收到新消息时，通过此listener回调
        TIMManager.getInstance().addMessageListener(mTimMessageListener);
        TIMManager.getInstance().setConnectionListener(mTimConnListener);
        // 发起登录请求
        TIMManager.getInstance().init(this.mContext);
        mTimUser = new TIMUser();
        mTimUser.setAccountType(String.valueOf(ACCOUNT_TYPE));
        mTimUser.setAppIdAt3rd(String.valueOf(APPID));
        String userId = SpManager.getInstance().getString("user_id");
        mTimUser.setIdentifier(userId);
        String sigString = SpManager.getInstance().getString("TCLOUD_USER_SIG");
        // Login is asynchronous; its result arrives in mLoginCallBack, which may call this method
        // again.
        TIMManager.getInstance().login(APPID, mTimUser, sigString,mLoginCallBack);
    }

    public void unRegTCloudPush() {
        // 移除消息监听器
        TIMManager.getInstance().removeMessageListener(mTimMessageListener);
        // 发起登出请求
        TIMManager.getInstance().logout(mLogoutCallBack);
    }

    TIMMessageListener mTimMessageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List msgs) {
            // Hands the batch to msgHandler instead of parsing here, so the SDK's calling thread
            // is not held up; the list itself travels in msg.obj.
            Message msg = msgHandler.obtainMessage(MSG_HANDLE_MESSAGE, msgs);
            msgHandler.sendMessage(msg);
            return true;
        }
    };

    private TIMConnListener mTimConnListener = new TIMConnListener() {
        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(int arg0, String arg1) {

        }

        @Override
        public void onWifiNeedAuth(String arg0) {

        }
    };

    private static final int LOGIN_FAILED_RETRY_TIME = 2;
    int mLoginFailedTime = 0;

    private TIMCallBack mLoginCallBack = new TIMCallBack() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int arg0, String arg1) {
            // mLoginFailedTime only ever increases in this class, so the instance retries at most
            // twice in its lifetime: errors 1 and 2 trigger a retry, and error 3 and later are
            // dropped.
            if (mLoginFailedTime < LOGIN_FAILED_RETRY_TIME) {
                mLoginFailedTime++;
                // Removed first because the retry below adds the same listener again at its start.
                TIMManager.getInstance().removeMessageListener(mTimMessageListener);
                regAndLoginTCloudPush(mContext);
            }
        }
    };

    private TIMCallBack mLogoutCallBack = new TIMCallBack() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onError(int arg0, String arg1) {

        }
    };
    private TIMUserStatusListener mTIMUserStatusListener = new TIMUserStatusListener() {

        @Override
        public void onForceOffline() {
        }

        @Override
        public void onUserSigExpired() {
        }
    };

    /**
     * Declared below the constructor, but its "= null" initializer runs before the constructor
     * body, so the thread and handler created there are kept.
     */
    private HandlerThread msgThread = null;
    Handler msgHandler = null;
    private static final int MSG_HANDLE_MESSAGE = 0;
    private long mMsgCount = 0;

    final void handleTIMMessage(List msgs) {
        // Counts batches, that is calls, not individual messages.
        mMsgCount++;
        for (TIMMessage msg : (List<TIMMessage>) msgs) {
            long size = msg.getElementCount();
            for (int i = 0; i < size; i++) {
                TIMElem timElem = msg.getElement(i);
                TIMElemType timType = timElem.getType();
                // Elements of any other type leave content null, so parsing fails and the catch
                // below logs it and moves on to the next element.
                String content = null;
                if (timType == TIMElemType.Text) {
                    content = ((TIMTextElem) timElem).getText();
                } else if (timType == TIMElemType.Custom) {
                    TIMCustomElem elem = (TIMCustomElem) timElem;
                    content = new String(elem.getData());
                }

                try {
                    JSONObject msgJson = new JSONObject(content);
                    // getString throws if "action" is missing, and the catch absorbs that too; a
                    // message whose action has no registered listener is dropped.
                    String action = msgJson.getString("action");
                    MessageListener listener = (MessageListener) listeners.get(action);
                    if (listener != null) {
                        listener.onGetMessage(msgJson);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Example: on the 20th batch holding 3 messages, msgs.get(2) is marked read in the C2C
        // conversation named by the stored user_id and the count goes back to 0. An empty 20th
        // batch leaves the count at 20, so the next non-empty batch does the marking.
        if (mMsgCount >= 20 && msgs.size() > 0) {
            String userId = SpManager.getInstance().getString("user_id");
            TIMManager.getInstance().getConversation(TIMConversationType.C2C, userId).setReadMessage((TIMMessage) msgs.get(msgs.size() - 1));
            mMsgCount = 0;
        }
    }

    public void addMessageListener(String action, MessageListener listener) {
        listeners.put(action, listener);
    }
}
