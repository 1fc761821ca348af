package com.tencent.gamehelper.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter of text items: each item is the layout itemResource, whose TextView (the view
 * with the text view id, or the layout itself when that id is 0) shows getItem(index).
 */
public abstract class WheelAdapter extends AbstractWheelAdapter {
    private Context context;
    private int itemResource;
    private int textViewResourceId;

    protected WheelAdapter(Context context, int itemResource, int textViewResourceId) {
        this.context = context;
        this.itemResource = itemResource;
        this.textViewResourceId = textViewResourceId;
    }

    public void setTextViewResourceId(int textViewResourceId) {
        this.textViewResourceId = textViewResourceId;
    }

    public abstract int getCount();

    protected abstract CharSequence getItem(int index);

    /**
     * A recycled view is reused; otherwise the item layout is inflated.
     */
    public View getView(int index, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(itemResource, parent, false);
        }
        TextView textView = (TextView) (textViewResourceId == 0 ? view : view.findViewById(textViewResourceId));
        textView.setText(getItem(index));
        return view;
    }

    @Override
    public int getItemsCount() {
        return getCount();
    }

    @Override
    public View getItemView(int index, View cachedView, ViewGroup parent) {
        return getView(index, cachedView, parent);
    }
}
