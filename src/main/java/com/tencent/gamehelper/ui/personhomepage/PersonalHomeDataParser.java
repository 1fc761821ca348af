/*
 * Runs on the UI thread to apply a network response to the personal home fragment. On success it
 * rebuilds the fragment's game id list and caches each game's list of long values. On error it
 * shows the error message. Either way it ends by calling setupGameList, so the game list is
 * rebuilt even after a failure.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.view.View;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PersonalHomeDataParser implements Runnable {
    final PersonalHomeNetCallback callback;
    private final int errorCode;
    private final String errorMessage;
    private final int resultCode;
    private final JSONObject response;

    PersonalHomeDataParser(PersonalHomeNetCallback callback, int resultCode, int errorCode, JSONObject response, String errorMessage) {
        this.callback = callback;
        this.resultCode = resultCode;
        this.errorCode = errorCode;
        this.response = response;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        // The progress bar is hidden on success and on error alike.
        this.callback.fragment.progressBar.setVisibility(View.GONE);
        // A nonzero value in either code counts as failure, and the parsed data is then left
        // untouched.
        if (this.resultCode != 0 || this.errorCode != 0) {
            this.callback.fragment.showToast(this.errorMessage);
        } else {
            // The ids are cleared first so that a repeated response does not add the same ids
            // twice. sparseCache is not cleared here, so its entries are only overwritten, one key
            // at a time.
            this.callback.fragment.gameIds.clear();
            try {
                // Each key of "data" is an int id mapped to an array of long values
                JSONObject data = this.response.getJSONObject("data");
                Iterator keys = data.keys();
                while (keys.hasNext()) {
                    String gameId = (String) keys.next();
                    // A key that is not a valid int throws NumberFormatException, which the
                    // JSONException catch below does not handle.
                    int gameIdKey = Integer.parseInt(gameId);
                    this.callback.fragment.gameIds.add(Integer.valueOf(gameIdKey));
                    JSONArray rolesId = data.getJSONArray(gameId);
                    List<Long> list = new ArrayList();
                    for (int i = 0; i < rolesId.length(); i++) {
                        // Each entry is read as a string and then parsed, so both numeric strings
                        // and JSON numbers are accepted.
                        list.add(Long.valueOf(Long.parseLong(rolesId.getString(i))));
                    }
                    this.callback.fragment.sparseCache.put(gameIdKey, list);
                }
            } catch (JSONException e) {
                // On a JSON error, any ids added before the failure stay in gameIds.
                e.printStackTrace();
            }
        }
        this.callback.fragment.setupGameList();
    }
}
