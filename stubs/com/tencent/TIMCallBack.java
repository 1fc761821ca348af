// Stand-in for the TIM IM SDK (com.tencent.TIMCallBack): result of a call without a value.
package com.tencent;

/** onSuccess, or onError with a code and a message. */
public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
