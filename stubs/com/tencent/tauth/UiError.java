// Stand-in for QQ Connect (com.tencent.tauth): a failed QQ operation.
package com.tencent.tauth;

/** The QQ app's error code, message and detail. */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
