/*
 * Click handler that opens AddGameActivity from the hosting fragment and waits for its result, so
 * the fragment's own result handling receives request code 1003.
 */
package com.tencent.gamehelper.ui.main;

import android.content.Intent;
import android.view.View;

import com.tencent.gamehelper.ui.game.AddGameActivity;

class AddGameClickListener implements View.OnClickListener
{
    final SlideMenuFirstFragment fragment;

    AddGameClickListener( SlideMenuFirstFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View v )
    {
        try
        {
            Intent flowIntent = new Intent( fragment.getActivity(), AddGameActivity.class );
            fragment.startActivityForResult( flowIntent, 1003 );
        }
        catch ( Exception e )
        {
            // Any failure to build or start the intent is printed, and the click does not crash.
            e.printStackTrace();
        }
    }
}
