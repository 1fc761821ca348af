/*
 * Shows image file paths as square thumbnails and keeps at most one of them selected, by index.
 * select toggles the index, redraws every cell and reports the new path, or null, to the listener.
 * getView draws only the selected cell differently.
 */
package com.tencent.gamehelper.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.utils.DensityUtils;

import java.util.List;

/**
 * The newest pictures on the device in the chat's picture panel; one of them can be selected for
 * sending.
 */
public class RecentImageAdapter extends BaseAdapter {
    /** Hears the selected picture change (null when none is selected). */
    public interface OnSelectListener {
        void onSelectChanged(String path);
    }

    private final Context context;
    private final List<String> paths;
    /**
     * -1 means nothing is selected; the index is not adjusted when paths changes, which is why
     * getSelectedPath checks the range.
     */
    private int selected = -1;
    private OnSelectListener listener;

    public RecentImageAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /** Selects the picture at position, or clears the selection when it is selected already. */
    public void select(int position) {
        // Selecting the same position twice clears it: with 4 selected, select(4) gives -1, while
        // select(2) gives 2.
        selected = selected == position ? -1 : position;
        notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectChanged(getSelectedPath());
        }
    }

    public String getSelectedPath() {
        // Any index outside the list, such as -1, yields null, which the listener takes as no
        // selection.
        return selected >= 0 && selected < paths.size() ? paths.get(selected) : null;
    }

    public void clearSelection() {
        // select(-1) stores -1 whatever was selected before, and the listener still hears null.
        select(-1);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ImageView image = (ImageView) view;
        if (image == null) {
            int size = DensityUtils.dp2px(context, 80);
            image = new ImageView(context);
            image.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // A 3dp padding on the selected cell lets its orange background show around the picture as
        // a frame; other cells get no padding and a transparent background.
        int padding = position == selected ? DensityUtils.dp2px(context, 3) : 0;
        image.setPadding(padding, padding, padding, padding);
        image.setBackgroundColor(position == selected ? Color.rgb(0xF9, 0x5A, 0x08) : Color.TRANSPARENT);
        ImageLoader.getInstance().displayImage("file://" + paths.get(position), image);
        return image;
    }
}
