package com.tencent.cos.task.listener;

/**
 * Task state listener
 */
public interface ITaskStateListener {

    /**
     * Before task sending
     */
    void onSendBegin();

    /**
     * After task sending
     */
    void onSendFinish();

    /**
     * Remaining callbacks report pause, failure, cancel and retry of the task.
     */
    void onPause();

    void onFail();

    void onCancel();

    void onRetry();


}
