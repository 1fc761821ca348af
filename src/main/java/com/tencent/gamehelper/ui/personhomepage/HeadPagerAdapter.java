/*
 * Supplies the pages of HeadPagerActivity's photo pager, one per entry in its pageList. Each page
 * inflates the photo_view layout and is tagged with the activity's tagPrefix followed by the
 * position, so page 3 gets the prefix plus "3". It then binds a reset PhotoView to the
 * AvatarPhotoItem at that position, using the activity's click listener. The page view itself is
 * the key object the pager tracks.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.photoview.AvatarPhotoItem;
import com.tencent.gamehelper.view.photoview.PhotoView;

class HeadPagerAdapter extends PagerAdapter {
    final HeadPagerActivity activity;

    HeadPagerAdapter(HeadPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.activity.pageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the inflated view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AvatarPhotoItem item = (AvatarPhotoItem)activity.pageList.get(position);
        View view = LayoutInflater.from(this.activity.getApplicationContext()).inflate(R.layout.photo_view, (ViewGroup)null);
        view.setTag(new StringBuilder(String.valueOf(activity.tagPrefix)).append(position).toString());
        PhotoView photoView = (PhotoView)view.findViewById(R.id.photoview_widget);
        photoView.setOnClickListener(activity.clickListener);
        photoView.reset();
        photoView.setPhotoItem(item);
        container.addView(view);
        return view;
    }

    // Pages are always rebuilt on notifyDataSetChanged
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added, keeping the container in step with the
        // pager.
        container.removeView((View)object);
    }
}
