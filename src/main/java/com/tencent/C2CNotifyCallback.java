/*
 * Value callback that feeds bytes received on success into IMCore's manualC2CNotify; errors and
 * the constructor argument are ignored.
 */
package com.tencent;

import com.tencent.imcore.IMCore;

final class C2CNotifyCallback implements TIMValueCallBack {
    C2CNotifyCallback(ManualNotifyHost manager) {
    }

    @Override
    public final void onError(int errCode, String desc) {
    }

    @Override
    public final void onSuccess(Object object) {
        byte[] bytes = (byte[]) object;
        IMCore.get().manualC2CNotify(bytes);
    }
}
