/*
 * Shows a caller-supplied list of views as ViewPager pages, adding each one to the container when
 * it is instantiated and removing it by position when it is destroyed.
 */
package com.tencent.gamehelper.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.List;

public class InformationPagerAdapter extends PagerAdapter
{
    private List views;
    
    public InformationPagerAdapter(List views)
    {
        this.views = views;
    }
 
    @Override
    public int getCount()
    {
        return views == null ? 0 : views.size();
    }
 
    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }
 
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {   
        container.removeView((View)this.views.get(position));   
    }  
  
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View view = (View) views.get(position);
        ViewParent parent = view.getParent();
        // A view that still has a parent is returned without being added again, because Android's
        // addView throws IllegalStateException for a child that already has a parent.
        if(parent == null)
        {
            container.addView(view,0);
        }
        return view; 
    }
 
}
