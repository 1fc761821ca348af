/*
 * Shows a list of message folder types, each with a checkbox whose state is kept as a boolean
 * preference for the current user. When a box is toggled, the new value is saved and a
 * session-folder change event is sent. onCreate sets the layout, runs view injection and then
 * initData. initData fills selectedFolders from getDefaultFolderTypes, which holds only type 4,
 * and attaches the adapter. The adapter and the shared listener build the same preference key: the
 * checkbox tag plus the user id of the user's own contact, or 0 when there is no such contact.
 */
package com.tencent.gamehelper.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.event.EventManager;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.util.ViewFinder;
import com.tencent.gamehelper.utils.ViewId;
import com.tencent.gamehelper.utils.ViewInjector;

import java.util.ArrayList;
import java.util.List;

public class MsgFolderSetActivity extends BaseActivity {

    @ViewId(value = R.id.listview)
    private ListView listView;

    /**
     * Backs the adapter, one row per entry. getView maps each type code to a label and key through
     * a switch. A code other than 4 to 7 gives a row with no text, unchecked, and no tag.
     */
    private List<Integer> selectedFolders = new ArrayList<>();
    private Role currentRole;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_folder_set);
        initStatusBar();
        initData();
    }

    private void initStatusBar() {
        // Runs before initData, which dereferences listView, the field marked with ViewId.
        ViewInjector.with(this).inject();
    }

    private void initData() {
        currentRole = AccountMgr.getInstance().getCurrentRole();
        List<Integer> folders = getDefaultFolderTypes();
        selectedFolders.addAll(folders);
        // With the default list of one entry (type 4), the screen takes the stranger folder title.
        if (selectedFolders.size() == 1) {
            setTitle(getString(R.string.setting_stranger_folder));
        }
        listView.setAdapter(new FolderSetAdapter());
    }

    /*获取陌生人文件夹初始的文件夹类型*/
    public static List<Integer> getDefaultFolderTypes() {
        // A new list is built on each call, so adding to the result in initData does not change
        // later results.
        List<Integer> folderTypes = new ArrayList<>();
        folderTypes.add(4);
        return folderTypes;
    }

    private class FolderSetAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return selectedFolders.size();
        }

        @Override
        public Object getItem(int position) {
            return selectedFolders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row already carries the shared listener from its earlier binding. If
            // setChecked below changes its state, the value just read is written back under the
            // new tag's key and the change event is sent.
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_folder_set, null);
            }
            TextView textView = (TextView) ViewFinder.findViewCached(convertView, R.id.textview);
            CheckBox checkBox = (CheckBox) ViewFinder.findViewCached(convertView, R.id.checkbox);
            // With no own contact, the key uses 0, for example "KEY_STRANGER_FOLDER0".
            long userId = 0;
            AppContact contact = AppContactManager.getInstance().getMySelfContact();
            if (contact != null) {
                userId = contact.f_userId;
            }
            boolean checked = false;
            int entry = (Integer) getItem(position);
            switch (entry) {
                case 4:
                    textView.setText(getString(R.string.setting_stranger_folder));
                    checked = SpManager.getInstance().getBoolean2("KEY_STRANGER_FOLDER" + userId);
                    // The tag holds the key without the user id; the listener appends the id when
                    // it writes.
                    checkBox.setTag("KEY_STRANGER_FOLDER");
                    break;
                case 5:
                    textView.setText(getString(R.string.setting_battle_folder));
                    checked = SpManager.getInstance().getBoolean2("KEY_BATTLE_FOLDER" + userId);
                    checkBox.setTag("KEY_BATTLE_FOLDER");
                    break;
                case 6:
                    textView.setText(getString(R.string.setting_live_folder));
                    checked = SpManager.getInstance().getBoolean2("KEY_LIVE_FOLDER" + userId);
                    checkBox.setTag("KEY_LIVE_FOLDER");
                    break;
                case 7:
                    textView.setText(getString(R.string.setting_self_group_folder));
                    checked = SpManager.getInstance().getBoolean2("KEY_SELF_GROUP_FOLDER" + userId);
                    checkBox.setTag("KEY_SELF_GROUP_FOLDER");
                    break;
                default:
                    break;
            }
            checkBox.setChecked(checked);
            checkBox.setOnCheckedChangeListener(checkedListener);
            return convertView;
        }

        /**
         * One listener serves every row, and it learns which setting to change only from the tag
         * on the toggled checkbox.
         */
        private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Object o = buttonView.getTag();
                // A checkbox from the default branch has no tag, so toggling it saves nothing.
                if (o != null && (o instanceof String)) {
                    String key = (String) o;
                    AppContact contact = AppContactManager.getInstance().getMySelfContact();
                    long userId = 0;
                    if (contact != null) {
                        userId = contact.f_userId;
                    }
                    // Example: a user id of 12345 and the stranger row turned on write true under
                    // "KEY_STRANGER_FOLDER12345", the same key getView reads.
                    SpManager.getInstance().putBoolean2(key + userId, isChecked);
                    EventManager.getInstance().sendEvent(EventId.ON_SESSION_FOLDER_DATA_CHANGE, null);
                }
            }
        };
    }
}
