/*
 * A header variant with the CFM layout and no action buttons: updateRelation only reports
 * onActionDone, and onRelationChanged also reports onPermissionChanged(false). Both skip a null
 * listener.
 */
package com.tencent.gamehelper.ui.personhomepage.homepageview;

import android.content.Context;

import com.tencent.gamehelper.R;

/**
 * CFM隐藏按钮区域
 */
public class CFMNickNameView extends BaseNickNameView
{

    public CFMNickNameView(Context context)
    {
        super(context);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.cfm_home_page_name_layout;
    }


    /**
     * @param isMutual
     * @param isFriend
     * @param l
     */

    @Override
    public void updateRelation(boolean isMutual, boolean isFriend, NickNameListener l)
    {
        if (l != null) {
            l.onActionDone();
        }
    }

    @Override
    public void onRelationChanged(NickNameListener l)
    {
        if (l != null){
            l.onActionDone();
            l.onPermissionChanged(false);
        }
    }
}
