package com.tencent.skin;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.config.AppEnv;

/**
 * Stand-in for the Tencent skin library: the resource of skin attribute n is the drawable named
 * "skin_attr_n" in the app (0 when it has none); there is a single skin.
 */
public class SkinManager {
    private static final SkinManager instance = new SkinManager();

    public static SkinManager getInstance() {
        return instance;
    }

    public int getResId(int attr) {
        return lookUp(AppEnv.getInstance().getContext(), attr);
    }

    public int getResourceId(int attr) {
        return lookUp(AppEnv.getInstance().getContext(), attr);
    }

    /**
     * Applies the first attribute of attrs to view as the given property.
     */
    public void setSkinAttrs(View view, int[] attrs, SkinSupportType type) {
        if (type == SkinSupportType.Background) {
            view.setBackgroundResource(lookUp(view.getContext(), attrs[0]));
        } else if (type == SkinSupportType.TextDrawableRight) {
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, lookUp(view.getContext(), attrs[0]), 0);
        } else if (type == SkinSupportType.TextDrawable) {
            int[] res = new int[4];
            for (int i = 0; i < 4; i++) {
                res[i] = attrs[i] < 0 ? 0 : lookUp(view.getContext(), attrs[i]);
            }
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(res[0], res[1], res[2], res[3]);
        }
    }

    private static int lookUp(Context context, int attr) {
        return context.getResources().getIdentifier("skin_attr_" + attr, "drawable", context.getPackageName());
    }
}
