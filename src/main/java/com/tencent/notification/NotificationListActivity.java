/*
 * Lists the notifications held by NotificationMonitorService. The adapter is built over the shown
 * list itself, so refresh refills that same list in place and then notifies the adapter. refresh
 * runs on each resume and after each tap, so the list reflects removals made here and changes made
 * elsewhere. A tap fires the notification's content intent if it has one, then removes the
 * notification from the service either way.
 */
package com.tencent.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.game.pluginmanager.notification.NotificationHelper;
import com.tencent.game.pluginmanager.notification.NotificationMonitorService;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The notifications the notification shield collected during a game, newest first, opened from
 * the shield's summary notification. Tapping one opens what it would have opened and drops it
 * from the collection.
 */
public class NotificationListActivity extends BaseActivity {
    private final List<StatusBarNotification> shown = new ArrayList<>();
    private ArrayAdapter<StatusBarNotification> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);
        setTitle(R.string.notification_list_title);
        ListView list = (ListView) findViewById(R.id.notification_list);
        list.setEmptyView(findViewById(R.id.notification_list_empty));
        // ArrayAdapter binds toString into the title view; getView then overwrites both text
        // views.
        adapter = new ArrayAdapter<StatusBarNotification>(this, R.layout.item_notification_list, R.id.notification_item_title, shown) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                StatusBarNotification sbn = getItem(position);
                // Title falls back to the package name when the notification has none.
                CharSequence title = NotificationHelper.getCharSequenceExtra(sbn, Notification.EXTRA_TITLE);
                ((TextView) row.findViewById(R.id.notification_item_title)).setText(title != null ? title : sbn.getPackageName());
                ((TextView) row.findViewById(R.id.notification_item_text)).setText(NotificationHelper.getCharSequenceExtra(sbn, Notification.EXTRA_TEXT));
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header rows, so the click position is the index into shown.
                StatusBarNotification sbn = shown.get(position);
                PendingIntent contentIntent = sbn.getNotification().contentIntent;
                if (contentIntent != null) {
                    try {
                        contentIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        // the app that posted it no longer takes it
                    }
                }
                // Removal happens even when there was no intent or sending it failed, so a tapped
                // entry always leaves the list.
                NotificationMonitorService.removeNotification(sbn);
                refresh();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        shown.clear();
        // Copies the service's current values in the map's iteration order; the reverse below
        // flips that order for display.
        shown.addAll(NotificationMonitorService.getNotifications().values());
        Collections.reverse(shown);
        adapter.notifyDataSetChanged();
    }
}
