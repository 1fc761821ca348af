package com.tencent.gamehelper.upload;

import org.json.JSONObject;

/**
 * Outcome of a picture upload. onResponse gets the server's whole reply before onSuccess.
 */
public interface UploadCallback {
    void onSuccess();

    void onFailure();

    default void onResponse(JSONObject result) {
    }
}
