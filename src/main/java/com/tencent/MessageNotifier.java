/*
 * Singleton native notification sink that turns imcore events into calls on the listeners
 * registered with TIMManager. New and updated message batches are wrapped as TIMMessage lists and
 * offered to listeners in iteration order until one reports it consumed them. Refresh calls the
 * single refresh listener, and upload progress is dispatched through CallbackExecutor as a queued
 * task.
 */
package com.tencent;

import com.tencent.imcore.INotify;
import com.tencent.imcore.Msg;
import com.tencent.imcore.MsgVec;

import java.util.ArrayList;
import java.util.Iterator;

final class MessageNotifier extends INotify {
    /**
     * Created eagerly at class load, so getInstance always returns this same object.
     */
    private static MessageNotifier instance = new MessageNotifier();

    private MessageNotifier() {
    }

    public static MessageNotifier getInstance() {
        return instance;
    }

    @Override
    public final void onMsgEvent(MsgVec vec) {
        // Each native Msg in the batch is wrapped once, and the same list object is shared by
        // every listener called.
        ArrayList<TIMMessage> arrayList = new ArrayList<TIMMessage>();
        for (int i = 0; i < vec.size(); i++) {
            arrayList.add(new TIMMessage(vec.get(i)));
        }
        Iterator<TIMMessageListener> it = TIMManager.getInstance().getMessageListeners().iterator();
        while (it.hasNext()) {
            TIMMessageListener listener = it.next();
            // Null listeners are skipped, and the first listener that returns true ends the loop.
            // For example, with listeners A, B and C, if B returns true then C is not called.
            if (listener != null && listener.onNewMessages(arrayList)) {
                break;
            }
        }
    }

    @Override
    public final void onMsgUpdate(MsgVec vec) {
        ArrayList<TIMMessage> arrayList = new ArrayList<TIMMessage>();
        for (int i = 0; i < vec.size(); i++) {
            arrayList.add(new TIMMessage(vec.get(i)));
        }
        Iterator<TIMMessageUpdateListener> it = TIMManager.getInstance().getMessageUpdateListeners().iterator();
        while (it.hasNext()) {
            TIMMessageUpdateListener listener = it.next();
            // Same chain rule as for new messages: the first update listener returning true stops
            // delivery to the rest.
            if (listener != null && listener.onMessagesUpdate(arrayList)) {
                break;
            }
        }
    }

    @Override
    public final void onRefresh() {
        // Nothing happens if no refresh listener is set.
        TIMRefreshListener listener = TIMManager.getInstance().getRefreshListener();
        if (listener != null) {
            listener.onRefresh();
        }
    }

    @Override
    public final void onUploadProgress(Msg msg, int proType, int uploaded, int total) {
        TIMUploadProgressListener listener = TIMManager.getInstance().getUploadProgressListener();
        if (listener != null) {
            // Without a message, only the byte counts are delivered; with one, the message and
            // progress type are passed along too. Both run on CallbackExecutor, not on this
            // thread.
            if (msg == null) {
                CallbackExecutor.getInstance().execute(new UploadProgressTask(this, listener, uploaded, total));
            } else {
                TIMMessage message = new TIMMessage(msg);
                CallbackExecutor.getInstance().execute(new UploadProgressMessageTask(this, listener, message, proType, uploaded, total));
            }
        }
    }
}
