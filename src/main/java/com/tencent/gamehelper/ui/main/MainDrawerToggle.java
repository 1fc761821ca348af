/*
 * Drawer toggle that moves the drawer layout's first child along with the drawer and reports when
 * the drawer is fully opened and fully closed.
 */
package com.tencent.gamehelper.ui.main;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventManager;
import com.tencent.gamehelper.stat.GameStatReporter;

class MainDrawerToggle extends ActionBarDrawerToggle {

    final MainActivity activity;

    MainDrawerToggle(MainActivity activity_, Activity activity, DrawerLayout drawerLayout, int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {

        super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = activity_;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

        // The shift is the slide fraction times menuContentFrame's width, so a 300 px frame at
        // offset 0.5 moves the child 150 px.
        ViewHelper.setTranslationX(activity.drawerLayout.getChildAt(0), slideOffset * activity.menuContentFrame.getWidth());

        // Only exact offsets of 1.0 and 0.0 count as fully open and fully closed; a close also
        // broadcasts ON_SLIDE_CLOSED with the value 0 before the stat event ends.
        if (slideOffset == 1.0f) {
            GameStatReporter.beginEvent20200();
        } else if (slideOffset == 0.0f) {
            EventManager.getInstance().sendEvent(EventId.ON_SLIDE_CLOSED, Integer.valueOf(0));
            GameStatReporter.endEvent20200();
        }
    }
}
