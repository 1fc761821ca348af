/*
 * Feeds a view pager with one contact-list page per category taken from a JSON array, keeping only
 * entries that carry both "id" and "name". Pages are created lazily by category id and then
 * reused: five known ids each map to one dedicated field, and any other id gets its own page
 * cached in a map. Every created page is also appended to a shared list, which updateCategories
 * uses to remove all pages from the fragment manager before reloading categories and clearing
 * every cache. Because getItemPosition returns POSITION_NONE, notifyDataSetChanged then makes the
 * pager rebuild every page.
 */
package com.tencent.gamehelper.ui.contact;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Every page built by createFragment, in creation order; a page is added only when its cache
     * slot was empty, so each page appears once until updateCategories clears the caches.
     */
    private List fragments = new ArrayList();
    private List categories = new ArrayList();
    private Handler handler;
    private FragmentManager fragmentManager;
    private EditText searchInput;
    private NearbyContactFragment nearbyFragment;
    private FriendContactFragment friendFragment;
    private GroupContactFragment groupFragment;
    private ChatRoomContactFragment chatRoomFragment;
    private OfficialAccountsFragment officialAccountsFragment;
    /**
     * Pages for category ids other than the five known ones, keyed by id.
     */
    private Map otherFragments = new HashMap();

    public ContactFragmentAdapter(FragmentManager fm, Handler handler, EditText searchInput, JSONArray cats) {
        super(fm);
        fragmentManager = fm;
        this.handler = handler;
        this.searchInput = searchInput;
        categories.clear();
        // Null elements and objects lacking "id" or "name" are skipped, so getCount can be smaller
        // than cats.length(); cats itself must not be null.
        for (int i = 0; i < cats.length(); i++) {
            JSONObject cate = cats.optJSONObject(i);
            if (cate != null) {
                if (cate.has("id") && cate.has("name")) {
                    categories.add(cate);
                }
            }
        }
    }

    public void updateCategories(JSONArray cats) {
        if (fragments != null) {
            // The removal is executed at once, so the manager no longer holds the old pages when
            // the pager asks for new ones. commitAllowingStateLoss lets this run even after the
            // activity's state was saved.
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment fragment : (List<Fragment>) fragments) {
                ft.remove(fragment);
            }
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        categories.clear();
        for (int i = 0; i < cats.length(); i++) {
            JSONObject cate = cats.optJSONObject(i);
            if (cate != null) {
                if (cate.has("id") && cate.has("name")) {
                    categories.add(cate);
                }
            }
        }
        // Clearing the list and every cached reference makes the next getItem build fresh pages,
        // each seeded with the current search text.
        fragments.clear();
        friendFragment = null;
        groupFragment = null;
        chatRoomFragment = null;
        nearbyFragment = null;
        officialAccountsFragment = null;
        otherFragments.clear();
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    /**
     * Maps a pager position to its category's page. For example, with categories [{id:"group"},
     * {id:"x"}], position 1 returns the page cached under "x". Positions outside 0..count-1 return
     * null.
     */
    public BaseContactFragment getFragment(int position) {
        if (position >= 0 && position < categories.size()) {
            JSONObject cate = (JSONObject)categories.get(position);
            String id = cate.optString("id");
            return createFragment(id);
        }
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    private BaseContactFragment createFragment(String id) {
        BaseContactFragment fragment = null;
        if (TextUtils.equals(id, "friend")) {
            if (friendFragment == null) {
                friendFragment = FriendContactFragment.newInstance(handler, getKeyword());
                fragments.add(friendFragment);
            }
            fragment = friendFragment;
        } else if (TextUtils.equals(id, "group")) {
            if (groupFragment == null) {
                groupFragment = GroupContactFragment.newInstance(handler, getKeyword());
                fragments.add(groupFragment);
            }
            fragment = groupFragment;
        } else if (TextUtils.equals(id, "chat")) {
            if (chatRoomFragment == null) {
                chatRoomFragment = ChatRoomContactFragment.newInstance(handler, getKeyword());
                fragments.add(chatRoomFragment);
            }
            fragment = chatRoomFragment;
        } else if (TextUtils.equals(id, "nearby")) {
            if (nearbyFragment == null) {
                nearbyFragment = NearbyContactFragment.newInstance(handler, getKeyword());
                fragments.add(nearbyFragment);
            }
            fragment = nearbyFragment;
        } else if (TextUtils.equals(id, "offAccs")) {
            if (officialAccountsFragment == null) {
                officialAccountsFragment = OfficialAccountsFragment.newInstance(handler, getKeyword());
                fragments.add(officialAccountsFragment);
            }
            fragment = officialAccountsFragment;
        } else {
            fragment = (BaseContactFragment) otherFragments.get(id);
            if (fragment == null) {
                fragment = OfficialAccountsFragment.newInstance(handler, getKeyword());
                otherFragments.put(id, fragment);
                fragments.add(fragment);
            }
        }
        return fragment;
    }

    /**
     * Returns the search box text, or "" when the box or its text is null.
     */
    private String getKeyword() {
        String keyword = "";
        if(searchInput == null) {
            return keyword;
        }

        if(searchInput.getText() == null) {
            return keyword;
        }

        keyword = searchInput.getText().toString();
        if (keyword == null) {
            keyword = "";
        }

        return keyword;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    public List getFragments() {
        return fragments;
    }
}
