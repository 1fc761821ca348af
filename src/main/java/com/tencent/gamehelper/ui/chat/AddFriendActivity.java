/*
 * Shows a list of friend applications and animates each one's accept or refuse result in place.
 * onCreate fills applyItems and gives the list a FriendListAdapter built with this activity.
 * Clicks on views with the accept or refuse ids reach onClick, which climbs from the button to its
 * enclosing list_item row and animates that row. The animation shows a result icon that shrinks
 * from double size while the row's bottom area collapses to zero height.
 */
package com.tencent.gamehelper.ui.chat;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 好友申请列表
 */
public class AddFriendActivity extends BaseActivity implements View.OnClickListener{
    
    /**
     * Filled once in onCreate, in the order the twelve items are built below.
     */
    List applyItems = new ArrayList();
    
    private BaseAdapter adapter = new FriendListAdapter(this);
    private ListView friendsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_add_friend);
        friendsList = (ListView) findViewById(R.id.friends_list);

        // Builds twelve items from the constructor values 0, 1 and 2 in a fixed order and appends
        // them after anything already in applyItems.
        ApplyItem[] testApply = new ApplyItem[12];
        testApply[0] = new ApplyItem(0);
        testApply[1] = new ApplyItem(1);
        testApply[2] = new ApplyItem(2);
        testApply[3] = new ApplyItem(2);
        testApply[4] = new ApplyItem(1);
        testApply[5] = new ApplyItem(0);
        testApply[6] = new ApplyItem(0);
        testApply[7] = new ApplyItem(1);
        testApply[8] = new ApplyItem(1);
        testApply[9] = new ApplyItem(0);
        testApply[10] = new ApplyItem(1);
        testApply[11] = new ApplyItem(2);
        applyItems.addAll(Arrays.asList(testApply));
        
        friendsList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two apply buttons are ignored.
        switch (v.getId()) {
            case R.id.accept_apply:
                handleApply(v, true);
                break;
            case R.id.refuse_apply:
                handleApply(v, false);
                break;
            default:break;
        }
    }
    
    private void handleApply(View v, boolean accepted) {
        // Precondition: the clicked view must sit inside a view whose id is list_item, because the
        // loop climbs getParent until it finds one; the whole row, not just the button, is
        // animated.
        int hostId = R.id.list_item;
        while (v.getId() != hostId) {
            v = (View)v.getParent();
        }
        animateApplyResult(v, accepted);
    }
    
    private void animateApplyResult(View v, boolean accepted) {
        ImageView result = (ImageView)v.findViewById(R.id.apply_image);
        int drawable = accepted ? R.drawable.add_friends_accept : R.drawable.add_friends_refused;
        result.setVisibility(View.VISIBLE);
        result.setImageResource(drawable);
        View bottom = v.findViewById(R.id.bottom_layout);
        // getHeight is the laid-out height: 120 px animates from 120 down to 0, and a view not yet
        // laid out gives 0, so nothing visibly collapses.
        int height = bottom.getHeight();
        ViewGroup.LayoutParams params = bottom.getLayoutParams();
        ValueAnimator heightAnimation = ValueAnimator.ofInt(height, 0);
        // Both listeners are handed the bottom view's layout params, which are shared, not copied;
        // the collapse listener also gets the row and the starting height.
        heightAnimation.addListener(new CollapseAnimatorListener(this, bottom, v, params, height));
        heightAnimation.addUpdateListener(new HeightUpdateListener(this, params, bottom));
        // Scale is set to 2 before start so the icon does not flash at normal size before the
        // first frame.
        ViewHelper.setScaleX(result, 2f);
        ViewHelper.setScaleY(result, 2f);
        ObjectAnimator scaleAnimation = ObjectAnimator.ofPropertyValuesHolder(result, PropertyValuesHolder.ofFloat("scaleX", 2f, 1f), PropertyValuesHolder.ofFloat("scaleY", 2f, 1f));
        AnimatorSet set = new AnimatorSet();
        // Both animators share the 200 ms duration and the accelerating curve, so the icon reaches
        // 1x as the bottom area reaches 0 height.
        set.playTogether(heightAnimation, scaleAnimation);
        set.setInterpolator(new AccelerateInterpolator());
        set.setDuration(200).start();
    }
    
}
