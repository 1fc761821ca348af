package com.tencent.gamehelper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The contacts to pick for a group chat: section titles (Strings) and rows of game roles
 * (Contact) or app users (AppContact), each with a check box. The ids given as default stay
 * checked; when adding to group groupId, its members are shown checked and cannot be picked.
 */
public class ContactSelectAdapter extends BaseAdapter {
    /**
     * Told when a row is checked or unchecked; fromHead is true when the tap was on its avatar in
     * the strip of picked contacts.
     */
    public interface OnSelectListener {
        void onSelect(Object contact, boolean checked, boolean fromHead);
    }

    private Context context;
    private List items;
    private long groupId;
    private Set<String> selected = new HashSet<String>();
    private List<Long> defaultIds = new ArrayList<Long>();
    private OnSelectListener listener;

    public ContactSelectAdapter(Context context, List items, long groupId) {
        this.context = context;
        this.items = items;
        this.groupId = groupId;
    }

    public void setDefaultSelectedIds(List<Long> ids) {
        defaultIds = ids;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Unchecks (or checks) the contact, as a tap on its avatar in the picked strip does.
     */
    public void toggleSelection(Object contact) {
        toggle(contact, true);
    }

    private void toggle(Object contact, boolean fromHead) {
        if (isLocked(contact)) {
            return;
        }
        String key = key(contact);
        boolean checked = !selected.contains(key);
        if (checked) {
            selected.add(key);
        } else {
            selected.remove(key);
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.onSelect(contact, checked, fromHead);
        }
    }

    private static String key(Object contact) {
        return contact instanceof AppContact ? "USER" + ((AppContact) contact).f_userId : "ROLE" + ((Contact) contact).f_roleId;
    }

    private long id(Object contact) {
        return contact instanceof AppContact ? ((AppContact) contact).f_userId : ((Contact) contact).f_roleId;
    }

    /**
     * Default picks and members already in the group cannot be changed.
     */
    private boolean isLocked(Object contact) {
        return defaultIds.contains(id(contact)) || (contact instanceof Contact && groupId > 0
                && ContactManager.getInstance().isContactInGroup(groupId, ((Contact) contact).f_roleId));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof String ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Object item = items.get(position);
        if (item instanceof String) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.contact_select_title_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.contact_select_title)).setText((String) item);
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.contact_select_item, parent, false);
        }
        String icon = item instanceof AppContact ? ((AppContact) item).f_avatar : ((Contact) item).f_roleIcon;
        String name = item instanceof AppContact ? ((AppContact) item).f_mainRoleName : ((Contact) item).f_roleName;
        ImageLoader.getInstance().displayImage(icon, (ImageView) convertView.findViewById(R.id.contact_select_avatar), DensityUtils.avatarOptions);
        ((TextView) convertView.findViewById(R.id.contact_select_name)).setText(name);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.contact_select_check);
        boolean locked = isLocked(item);
        check.setChecked(locked || selected.contains(key(item)));
        check.setEnabled(!locked);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(item, false);
            }
        });
        return convertView;
    }
}
