/*
 * Builds one flat list of text rows: a host heading, the host names, an audience heading with the
 * online count, then the audience names, shown through a plain ArrayAdapter, so headings are
 * ordinary rows.
 */
package com.tencent.gamehelper.ui.chat;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tencent.gamehelper.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The members of a live text room: its hosts (extra hostlist) and the audience (extra guestlist,
 * of guestTotal online), each a JSON array of {roleName}.
 */
public class LiveTextChatSettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("聊天室成员");
        List<String> rows = new ArrayList<String>();
        rows.add("主持人");
        addNames(rows, getIntent().getStringExtra("hostlist"));
        // guestTotal defaults to 0 when absent, giving a heading with 0 online.
        rows.add("观众（" + getIntent().getIntExtra("guestTotal", 0) + "人在线）");
        addNames(rows, getIntent().getStringExtra("guestlist"));
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        setContentView(list);
    }

    /**
     * Appends the roleName of each array element to rows; a null string adds nothing, and text
     * that is not a JSON array is logged and adds nothing.
     */
    private static void addNames(List<String> rows, String json) {
        if (json == null) {
            return;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                rows.add(array.optJSONObject(i).optString("roleName"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
