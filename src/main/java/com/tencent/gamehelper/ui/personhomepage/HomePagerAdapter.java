/*
 * Builds one RoleCardListFragment page per game id in the home page fragment's gameIds list. Each
 * page gets the user id, that game's cached role cards from sparseCache, the home page fragment,
 * and whether pageType is 0. Fragments are stored by game id so that refreshFragment can reach the
 * page at a position and have it cache its roles.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import java.util.List;

class HomePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Keyed by game id, not by position, so each game maps to one stored fragment at a time.
     */
    private SparseArray cachedFragments = new SparseArray();
    final PersonalHomePageFragment fragment;


    public HomePagerAdapter(PersonalHomePageFragment fragment, FragmentManager manager) {
        super(manager);
        this.fragment = fragment;
    }

    @Override
    public Fragment getItem(int position) {
        int gameId = fragment.gameIds.get(position);
        List roleCards = (List) fragment.sparseCache.get(gameId);
        RoleCardListFragment roleCardFragment;
        // indexOfKey returns a negative value when the game has no stored fragment yet.
        if(this.cachedFragments.indexOfKey(gameId) < 0) {
            roleCardFragment = RoleCardListFragment.newInstance(fragment.userId, gameId, roleCards, true, fragment, this.fragment.pageType == 0);
            this.cachedFragments.put(gameId, roleCardFragment);
        } else {
            roleCardFragment = (RoleCardListFragment)this.cachedFragments.get(gameId);
            // An attached fragment cannot be handed out again, so a fresh one replaces it
            if(roleCardFragment.isAdded()) {
                roleCardFragment = RoleCardListFragment.newInstance(fragment.userId, gameId, roleCards, true, fragment, this.fragment.pageType == 0);
                this.cachedFragments.put(gameId, roleCardFragment);
            }
        }
        return roleCardFragment;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public int getCount() {
        return this.fragment.gameIds.size();
    }

    public void refreshFragment(int position) {
        int gameId = fragment.gameIds.get(position);
        Fragment fragment = (Fragment)this.cachedFragments.get(gameId);
        // A game with no stored fragment is skipped without error.
        if(fragment != null && fragment instanceof RoleCardListFragment) {
            ((RoleCardListFragment)fragment).cacheRoles();
        }
    }
}
