/*
 * Handles clicks in the slide menu of SlideMenuContentFragment by view id. The actions are
 * toggling the drawer, starting a spinner and a RoleRefreshThread, opening the scanner, role card,
 * role or account management screens, and paging the account ViewPager. Several branches expect
 * fragment.currentGame to be set.
 */
package com.tencent.gamehelper.ui.main;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.ui.account.AccountManageActivity;
import com.tencent.gamehelper.ui.account.RoleCardActivity;
import com.tencent.gamehelper.ui.account.RoleManageActivity;
import com.tencent.gamehelper.ui.scannercode.ScannerCodeActivity;

class SlideMenuClickListener
    implements android.view.View.OnClickListener
{
    final SlideMenuContentFragment fragment;

    SlideMenuClickListener(SlideMenuContentFragment contentFragment)
    {
        fragment = contentFragment;
    }

    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.tgt_id_main_small_avatar:
            fragment.getMainActivity().toggleDrawer();
            GameStatReporter.reportEvent20903();
            break;

        case R.id.refresh:
        {
            // Pivot type 1 is Animation.RELATIVE_TO_SELF, so the view spins about its own centre.
            // A repeat count of -1 is Animation.INFINITE, and the linear interpolator keeps one
            // full turn per 1000 ms at even speed.
            RotateAnimation rotation = new RotateAnimation(0.0F, 360F, 1, 0.5F, 1, 0.5F);
            rotation.setRepeatCount(-1);
            rotation.setDuration(1000L);
            rotation.setInterpolator(new LinearInterpolator());
            view.startAnimation(rotation);
            // The start time lets RoleRefreshThread schedule the stop at a whole number of 1000 ms
            // turns.
            long startTime = System.currentTimeMillis();
            (new RoleRefreshThread(this, startTime)).start();
            break;
        }

        case R.id.tgt_id_main_scanner_code_image:
        {
            Intent intent = new Intent(fragment.getActivity(), ScannerCodeActivity.class);
            // Uses the account at currentAccountIndex, so the index must be within accountList.
            intent.putExtra("account", ((Role)fragment.accountList.get(fragment.currentAccountIndex)).f_uin);
            intent.putExtra("game_ID", fragment.currentGame.f_gameId);
            GameStatReporter.reportEvent20901();
            fragment.startActivity(intent);
            break;
        }

        case R.id.role_frame_content:
            if (fragment.getActivity() != null && fragment.currentGame != null)
            {
                Intent intent = new Intent(fragment.getActivity(), RoleCardActivity.class);
                fragment.getActivity().startActivity(intent);
            }
            break;

        case R.id.add_main_role:
        case R.id.home_role_manager:
        case R.id.tgt_main_account_manager:
        {
            GameStatReporter.reportEvent20902();
            // Games with role support open role management. The break inside the if keeps the
            // account screen below for all other games, which also receive the game id.
            if (fragment.currentGame.f_role)
            {
                Intent intent = new Intent(fragment.getActivity(), RoleManageActivity.class);
                fragment.startActivity(intent);
                break;
            }
            Intent intent = new Intent(fragment.getActivity(), AccountManageActivity.class);
            intent.putExtra("game_ID", fragment.currentGame.f_gameId);
            fragment.startActivity(intent);
            break;
        }

        case R.id.page_left_arrow:
        {
            int currentItem = fragment.accountViewPager.getCurrentItem();
            // Bounded at the first page: on page 0, the left arrow does nothing.
            if (currentItem > 0)
            {
                ViewPager pager = fragment.accountViewPager;
                pager.setCurrentItem(currentItem - 1);
            }
            break;
        }

        case R.id.page_right_arrow:
        {
            int count = fragment.accountViewPager.getAdapter().getCount();
            int currentItem = fragment.accountViewPager.getCurrentItem();
            // Bounded at the last page: with 3 pages, page 2 is the last, and the right arrow does
            // nothing there.
            if (currentItem < count - 1)
            {
                ViewPager pager = fragment.accountViewPager;
                pager.setCurrentItem(currentItem + 1);
            }
            break;
        }

        default:
            break;
        }
    }
}
