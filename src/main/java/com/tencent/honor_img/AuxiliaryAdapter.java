package com.tencent.honor_img;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.game.pluginmanager.ShieldManager;
import com.tencent.game.pluginmanager.accessibility.AccessibilityStatusChecker;
import com.tencent.gamehelper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The game helper's switch tiles: each AuxiliaryItem with its name, its switch and, when the
 * switch is on but the feature cannot work yet, a hint to grant what it needs. Tapping a tile
 * turns its switch over, stores it and puts it into effect. A tile the system cannot serve
 * (sysOk false) cannot be turned.
 */
public class AuxiliaryAdapter extends BaseAdapter {
    private final Activity activity;
    private List<AuxiliaryItem> items = new ArrayList<>();

    public AuxiliaryAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * True when the helper's accessibility service runs, so shields that work through the
     * system's settings pages can be set up.
     */
    public static boolean isSupported() {
        return AccessibilityStatusChecker.isAccessibilityEnabled();
    }

    public void setItems(List<AuxiliaryItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Sets the screenshot switch, as after the user answered the screenshot permission request.
     */
    public void setHonorPicStatus(boolean on) {
        AuxiliarySwitches.set(activity, AuxiliarySwitches.KEY_HONOR_SCREENSHOT, on);
        for (AuxiliaryItem item : items) {
            if (item.type == AuxiliaryItem.TYPE_HONOR_CAP) {
                item.userSwitchStatus = on;
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AuxiliaryItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_auxiliary_function, parent, false);
        }
        final AuxiliaryItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.auxiliary_desc)).setText(item.desc);
        ((CheckBox) convertView.findViewById(R.id.auxiliary_switch)).setChecked(item.userSwitchStatus);
        convertView.findViewById(R.id.auxiliary_exception).setVisibility(item.isException(activity) ? View.VISIBLE : View.GONE);
        convertView.setEnabled(item.sysOk);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!item.sysOk) {
                    return;
                }
                item.userSwitchStatus = !item.userSwitchStatus;
                AuxiliarySwitches.set(activity, keyOf(item.type), item.userSwitchStatus);
                ShieldManager.getInstance().refreshConfig();
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private static String keyOf(int type) {
        switch (type) {
            case AuxiliaryItem.TYPE_HONOR_CAP:
                return AuxiliarySwitches.KEY_HONOR_SCREENSHOT;
            case AuxiliaryItem.TYPE_SHIELD_CALL:
                return AuxiliarySwitches.KEY_SHIELD_CALL;
            case AuxiliaryItem.TYPE_SHIELD_APP_NOTI:
                return AuxiliarySwitches.KEY_SHIELD_NOTIFICATION;
            case AuxiliaryItem.TYPE_SHIELD_SMS:
                return AuxiliarySwitches.KEY_SHIELD_SMS;
            case AuxiliaryItem.TYPE_GAME_PLAYER_INFO:
                return AuxiliarySwitches.KEY_GAME_FORECAST;
            default:
                return AuxiliarySwitches.KEY_GAME_TIP;
        }
    }
}
