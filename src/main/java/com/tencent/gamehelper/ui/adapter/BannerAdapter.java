/*
 * Pages a banner of image buttons in a ViewPager. The constructor turns each ButtonInfo into an
 * ImageView whose icon loads through Universal Image Loader. It tags each view with its ButtonInfo
 * and gives it the one shared BannerClickListener, which reads the tag and the adapter's activity
 * when tapped. Pages are built once, so the count is fixed at construction; instantiate and
 * destroy only add and remove these prebuilt views.
 */
package com.tencent.gamehelper.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.model2.ButtonInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BannerAdapter extends PagerAdapter
{
    /**
     * Inflates from the application context held by AppEnv, not from the activity passed in.
     */
    private LayoutInflater inflater = LayoutInflater.from(AppEnv.getInstance().getContext());
    private View.OnClickListener clickListener = new BannerClickListener(this);
    private List views = new ArrayList();
    Activity activity;
    
    public BannerAdapter(Activity activity, List buttons)
    {
        // buttons must be non-null; an empty list gives a banner with no pages.
        Iterator iterator = buttons.iterator();
        
        while(iterator.hasNext())
        {
            ButtonInfo info = (ButtonInfo)iterator.next();
            ImageView view = (ImageView)inflater.inflate(R.layout.homebanner_item,null);
            ImageLoader.getInstance().displayImage(info.icon, view);
            view.setTag(info);
            view.setOnClickListener(clickListener);
            views.add(view);
            
        }
        // Assigned after the loop; the listener reads it only at click time, so this order is
        // enough.
        this.activity = activity;
    }
    
    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup, int, java.lang.Object)
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View)views.get(position));   
    }
    
    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.ViewGroup, int)
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // Index 0 puts the page first among the container's children; the same view is returned so
        // isViewFromObject's identity check matches it.
        container.addView((View)views.get(position),0);
        return views.get(position);
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#getCount()
     */
    @Override
    public int getCount()
    {
        return views.size();
    }
    
    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View, java.lang.Object)
     */
    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

}
