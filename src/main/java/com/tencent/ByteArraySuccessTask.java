/*
 * Runnable that passes a byte array to the success method of the callback held in a
 * CallbackHolder, so delivery can be queued.
 */
package com.tencent;

final class ByteArraySuccessTask implements Runnable {
    private CallbackHolder holder;
    private byte[] data;

    ByteArraySuccessTask(CallbackHolder holder, byte[] data) {
        this.holder = holder;
        this.data = data;
    }

    @Override
    public final void run() {
        this.holder.callback.onSuccess(data);
    }
}
