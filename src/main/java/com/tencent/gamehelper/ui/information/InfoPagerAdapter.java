/*
 * Supplies the pages of InfoFragment's view pager, one InformationFragment per sub-category, and
 * takes the titles and page count from pageFragments. Fragments are cached by sub-category id; a
 * cached one is reused only while it is not added, and an added one is replaced in the cache by a
 * new instance. Position i reads subCategoryIds, pageFragments and tabList at the same index, so
 * those lists must stay aligned and at least as long as pageFragments.
 */
package com.tencent.gamehelper.ui.information;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.HashMap;
import java.util.Map;

class InfoPagerAdapter extends FragmentStatePagerAdapter
{
    final InfoFragment infoFragment;
    
    /**
     * Keyed by sub-category id, not by position, so a sub-category that moves to another position
     * still finds its cached fragment.
     */
    private Map fragmentCache = new HashMap();
    
    /**
     * Silences the lint hint that prefers SparseArray for the Integer-keyed HashMap.
     */
    @SuppressLint("UseSparseArrays")
    public InfoPagerAdapter(InfoFragment infoFragment, FragmentManager fm)
    {
        super(fm);
        this.infoFragment = infoFragment;
    }
    
    @Override
    public Fragment getItem(int position)
    {
        Fragment result = null;
        // Unboxing throws NullPointerException if the id at this position is null.
        int subCId = (Integer) infoFragment.subCategoryIds.get(position);
        if (fragmentCache.containsKey(subCId))
        {
            result = (InformationFragment)fragmentCache.get(subCId);
            // A cached fragment that is already attached is replaced by a fresh instance
            if (result.isAdded())
            {
                // The new fragment gets the same arguments as a first-time fragment, so the two
                // branches must be kept in step.
                result = new InformationFragment(subCId,
                        (String) infoFragment.pageFragments.get(position),
                        infoFragment.channelJson,
                        infoFragment.gameItem,
                        infoFragment.eventId,
                        infoFragment.modId,
                        (Boolean) infoFragment.tabList.get(position));
                fragmentCache.put(subCId, result);
            }
        }
        else
        {
            result = new InformationFragment(subCId,
                    (String) infoFragment.pageFragments.get(position),
                    infoFragment.channelJson,
                    infoFragment.gameItem,
                    infoFragment.eventId,
                    infoFragment.modId,
                    (Boolean) infoFragment.tabList.get(position));
            fragmentCache.put(subCId, result);
        }
        return result;
    }
    
    @Override
    public CharSequence getPageTitle(int position)
    {
        return (CharSequence) infoFragment.pageFragments.get(position);
    }
    
    @Override
    public int getCount()
    {
        // The page count comes from pageFragments alone, so the other per-position lists need at
        // least this many entries.
        return infoFragment.pageFragments.size();
    }
}
