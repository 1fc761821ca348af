/*
 * On touch, joins the ids of the grid's avatar entries into a comma-separated string, submits it
 * as the new avatar order through the grid adapter's sendSelfSubmit, and then reports the
 * adjustment. Nothing is sent with two or fewer entries. Nothing is sent either if any counted
 * entry is null, is not a HeadIconInfo, or has an empty id. The touch is always consumed, whether
 * or not anything was sent.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.gamehelper.stat.GameStatReporter;

import java.util.List;

class HeadIconTouchListener implements View.OnTouchListener {
    final HeadIconGridView gridView;

    HeadIconTouchListener(HeadIconGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        List items = this.gridView.getItems();
        String ids = "";
        boolean allValid = true;
        if(items.size() > 2) {
            byte skipLast;
            // Example: with 5 entries the count becomes 4 and ids reads "a,b,c,d". With 10 or more
            // entries, all of them are joined.
            if(items.size() < 10) {
                skipLast = 1;
            } else {
                skipLast = 0;
            }

            // While the grid is not full, the last entry is left out
            int count = items.size();
            if(skipLast == 1) {
                --count;
            }

            int index = 0;

            while(true) {
                if(index >= count) {
                    allValid = true;
                    break;
                }

                Object item = items.get(index);
                if(item == null || !(item instanceof HeadIconInfo)) {
                    allValid = false;
                    break;
                }

                HeadIconInfo info = (HeadIconInfo)item;
                if(TextUtils.isEmpty(info.id)) {
                    allValid = false;
                    break;
                }

                // A comma follows every id except the one at count - 1, so the string never ends
                // with a separator.
                if(index < count - 1) {
                    ids = new StringBuilder(String.valueOf(ids)).append(info.id).append(',').toString();
                } else {
                    ids = new StringBuilder(String.valueOf(ids)).append(info.id).toString();
                }

                ++index;
            }

            if(allValid) {
                this.gridView.adapter.sendSelfSubmit(ids);
                GameStatReporter.reportAvatarAdjust();
            }
        }

        return true;
    }
}
