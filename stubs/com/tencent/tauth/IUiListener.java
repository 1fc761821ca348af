// Stand-in for QQ Connect (com.tencent.tauth): the listener of a QQ share's outcome.
package com.tencent.tauth;

/** Hears how a share handed to the QQ app ended. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
