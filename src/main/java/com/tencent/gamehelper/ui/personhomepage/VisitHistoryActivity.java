/*
 * Fetches a list of people with one VisitHistoryScene and shows them in a ListView. The people
 * list is shared by the adapter, the click handler and the network callback, so a row's position
 * is also the index used to open that person's home page. The extra followed_or_visited picks both
 * the title and the kind of list the server returns. The request is sent once from onCreate, and
 * its result replaces the whole list.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.VisitHistoryScene;
import com.tencent.gamehelper.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Who visited (extra followed_or_visited 0) or followed (1) the home page of the user in extra
 * userId, in the game gameId; a tap opens that person's home page.
 */
public class VisitHistoryActivity extends BaseActivity {
    /**
     * Filled only by the network callback; the adapter and the click handler read it by position.
     */
    private final List<JSONObject> people = new ArrayList<JSONObject>();
    private BaseAdapter adapter;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_history);
        // Defaults to 0, the visitors list; the same value is passed to the request at the bottom.
        int type = getIntent().getIntExtra("followed_or_visited", 0);
        setTitle(getString(type == 0 ? R.string.visit_history_title : R.string.follow_history_title));
        emptyView = findViewById(R.id.visit_empty);
        ListView listView = (ListView) findViewById(R.id.visit_list);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return people.size();
            }

            @Override
            public Object getItem(int position) {
                return people.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are inflated only when none can be recycled; every field is set again on
                // each call, so a reused row shows no stale data.
                if (convertView == null) {
                    convertView = LayoutInflater.from(VisitHistoryActivity.this).inflate(R.layout.item_visit_history, parent, false);
                }
                JSONObject person = people.get(position);
                ((TextView) convertView.findViewById(R.id.visit_name)).setText(person.optString("nickname"));
                ((TextView) convertView.findViewById(R.id.visit_time)).setText(person.optString("timeDesc"));
                ImageLoader.getInstance().displayImage(person.optString("avatar"),
                        (ImageView) convertView.findViewById(R.id.visit_avatar), DensityUtils.avatarOptions);
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same list index as the row, so the person opened is the one shown.
                HomePageActivity.launch(VisitHistoryActivity.this, people.get(position).optLong("userId"));
            }
        });

        // Missing userId or gameId extras are sent as 0.
        VisitHistoryScene scene = new VisitHistoryScene(getIntent().getLongExtra("userId", 0),
                getIntent().getIntExtra("gameId", 0), type);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int retCode, String msg, JSONObject root, Object extra) {
                // On success the list is cleared first, so the reply replaces rather than extends
                // what was shown.
                if (errCode == 0 && retCode == 0) {
                    people.clear();
                    JSONArray data = root.optJSONArray("data");
                    // A reply without a data array leaves the list empty, which brings up the
                    // empty view.
                    for (int i = 0; data != null && i < data.length(); i++) {
                        people.add(data.optJSONObject(i));
                    }
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(people.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    // On any error the toast shows the server message and the rows already shown
                    // stay as they were.
                    showToast(msg);
                }
            }
        });
        // Sent after the callback is attached, so the reply always finds it.
        SceneCenter.getInstance().send(scene);
    }
}
