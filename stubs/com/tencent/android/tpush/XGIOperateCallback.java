// Stand-in for XG push (com.tencent.android.tpush): the result callback of a push operation.
package com.tencent.android.tpush;

/** data is the operation's subject (here the account), flag 0 on success. */
public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
