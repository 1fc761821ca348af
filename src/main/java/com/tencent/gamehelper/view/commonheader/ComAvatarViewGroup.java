/*
 * Shows a round avatar image, loaded by URL into a child that fills the frame, and offers a static
 * helper that opens either a role's attribute page or a user's home page from a RoleLinkInfo.
 */
package com.tencent.gamehelper.view.commonheader;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.entity.FeedAvatarMapper;
import com.tencent.gamehelper.entity.RoleLinkInfo;
import com.tencent.gamehelper.ui.chat.RoleAttributeActivity;
import com.tencent.gamehelper.ui.personhomepage.PersonalHomePageActivity;
import com.tencent.gamehelper.utils.DensityUtils;
import com.tencent.gamehelper.view.CircleImageView;

/**
 * Round avatar of a header.
 */
public class ComAvatarViewGroup extends FrameLayout {
    private final CircleImageView avatarView;

    public ComAvatarViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        avatarView = new CircleImageView(context, null);
        addView(avatarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAvatarData(Context context, FeedAvatarMapper mapper) {
        // The image is fetched and set asynchronously by the shared ImageLoader with the avatar
        // display options.
        ImageLoader.getInstance().displayImage(mapper.avatarUrl, avatarView, DensityUtils.avatarOptions);
    }

    /**
     * Opens the role's attribute page, or the owner's home page when no role is given.
     */
    public static void openRolePage(Context context, RoleLinkInfo info) {
        Intent intent;
        // Only a positive roleId counts as a role; 0 or a negative id falls through to the home
        // page, keyed by userId sent as a string.
        if (info.roleId > 0) {
            intent = new Intent(context, RoleAttributeActivity.class);
            intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", info.roleId);
        } else {
            intent = new Intent(context, PersonalHomePageActivity.class);
            intent.putExtra("personal_homepage_id", 2);
            intent.putExtra("personal_homepage_user_id", String.valueOf(info.userId));
        }
        context.startActivity(intent);
    }
}
