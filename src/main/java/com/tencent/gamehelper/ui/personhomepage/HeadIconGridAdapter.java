/*
 * Feeds the drag-and-drop avatar grid from the items list held by its HeadIconGridView, five icons
 * per row. Each cell is a newly inflated layout. Its icon is the built-in add drawable for the
 * entry whose id matches the grid's addTag; any other entry gets an image loaded from its url with
 * the grid's image options. Entries with state 1 also show the report mark.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.util.ViewFinder;
import com.tencent.gamehelper.view.dragdropgrid.DragDropAdapter;

class HeadIconGridAdapter implements DragDropAdapter {
    final HeadIconGridView gridView;

    HeadIconGridAdapter(HeadIconGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public int getCount() {
        return this.gridView.items.size();
    }

    @Override
    public View getView(int position) {
        View view = LayoutInflater.from(this.gridView.context.getApplicationContext()).inflate(R.layout.personal_headicon, (ViewGroup)null);
        ImageView iconView = (ImageView) ViewFinder.findViewCached(view, R.id.personal_head_icon);
        // getItem returns the raw list element, so the items list must hold HeadIconInfo objects
        // or this cast throws.
        HeadIconInfo info = (HeadIconInfo)this.getItem(position);
        if(TextUtils.equals(info.id, this.gridView.addTag)) {
            iconView.setImageResource(R.drawable.headicon_add);
        } else {
            ImageLoader.getInstance().displayImage(info.url, iconView, this.gridView.imageOptions);
        }

        if(info.state == 1) {
            view.findViewById(R.id.report_icon).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.report_icon).setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public int getColumnCount() {
        // Fixed at five columns whatever the item count.
        return 5;
    }

    @Override
    public Object getItem(int position) {
        return this.gridView.items.get(position);
    }

    // The add button stays in place
    @Override
    public boolean isAddButton(View view) {
        // The view's tag must hold a HeadIconInfo or the cast throws. An empty or null id returns
        // false before any comparison with addTag.
        String id = ((HeadIconInfo)view.getTag()).id;
        return !TextUtils.isEmpty(id)?TextUtils.equals(id, this.gridView.addTag):false;
    }
}
