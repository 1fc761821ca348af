/*
 * Pages through MomentImage items read from the intent in a ViewPager, one ImageView per page,
 * with a label giving the current position. Each page loads its picture from the image field as a
 * local file, and a tap on it finishes the activity. The position label is updated by the page
 * change listener and is set once directly for the opening page.
 */
package com.tencent.gamehelper.ui.selectimage;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.moment.model.MomentImage;

import java.util.ArrayList;

/**
 * Full-screen preview of the pictures picked for a moment (IMG_RESULT_LIST), opened at
 * IMG_PREVIEW_INDEX; swipe between them, tap to close.
 */
public class ImageScanActivity extends Activity {
    private ArrayList<MomentImage> images;
    private TextView positionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_scan);
        // A missing extra becomes an empty list, so the adapter below can count it.
        images = (ArrayList<MomentImage>) getIntent().getSerializableExtra("IMG_RESULT_LIST");
        if (images == null) {
            images = new ArrayList<MomentImage>();
        }
        positionText = (TextView) findViewById(R.id.image_scan_position);
        ViewPager pager = (ViewPager) findViewById(R.id.image_scan_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the ImageView itself, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImageScanActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                ImageLoader.getInstance().displayImage("file://" + images.get(position).image, imageView);
                // The view must be added to the container as well as returned, or the pager shows
                // nothing for that page.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
        int index = getIntent().getIntExtra("IMG_PREVIEW_INDEX", 0);
        pager.setCurrentItem(index);
        // Called directly because no page change fires when the index is already current, for
        // example index 0.
        showPosition(index);
    }

    private void showPosition(int position) {
        // One-based for display: position 2 of five pictures reads "3 / 5".
        positionText.setText((position + 1) + " / " + images.size());
    }
}
