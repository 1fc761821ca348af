/*
 * Lists the red packets the current role has sent, as plain text rows. onCreate builds a bare
 * ListView over a string adapter, then sends a PkgRecordScene for the current role and game
 * through NetSceneQueue. Its callback adds one row for each entry of the answer's data array.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.PkgRecordScene;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The red packets the current role sent in the current game, newest as the server orders them:
 * message, amount and time.
 */
public class PkgRecordActivity extends BaseActivity {
    /**
     * Rows are only ever added, by the scene callback, so the list starts empty and stays empty
     * when nothing arrives.
     */
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("红包记录");
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        setContentView(list);
        Role role = AccountMgr.getInstance().getCurrentRole();
        GameItem game = AccountMgr.getInstance().getCurrentGameInfo();
        // With no current role or game, no request is sent and the empty list already on screen
        // stays as it is.
        if (role == null || game == null) {
            return;
        }
        PkgRecordScene scene = new PkgRecordScene(role.f_roleId, game.f_gameId);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int retCode, String retMsg, JSONObject root, Object extra) {
                // A missing root and a missing data array both count as failure and show retMsg as
                // a toast.
                JSONArray records = root == null ? null : root.optJSONArray("data");
                if (errCode != 0 || retCode != 0 || records == null) {
                    showToast(retMsg);
                    return;
                }
                for (int i = 0; i < records.length(); i++) {
                    JSONObject record = records.optJSONObject(i);
                    // Each row is the message, the amount followed by the currency name, then the
                    // time, two spaces apart. For example, packet 100 for a game with no currency
                    // name stored shows as "100金币".
                    adapter.add(record.optString("message") + "  " + record.optInt("packet") + PkgUtil.getCurrencyName()
                            + "  " + record.optString("time"));
                }
            }
        });
        NetSceneQueue.getInstance().send(scene);
    }
}
