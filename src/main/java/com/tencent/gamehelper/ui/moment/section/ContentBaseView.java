/*
 * Base for content sections. The constructor creates the LayoutHelper for subclasses and gives the
 * view match-parent LinearLayout parameters, with left and top margins taken from feed_shift_ml
 * and feed_content_mt and rounded to whole pixels.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.content.Context;
import android.widget.LinearLayout;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.moment.common.LayoutHelper;

/**
 * 内容区SectionView的基类
 */
public abstract class ContentBaseView<T> extends SectionView<T> {

    public ContentBaseView(Context context) {
        super(context);
        initLayoutHelper(context);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // 左边偏移了n dp
        layoutParams.setMargins(Math.round(context.getResources().getDimension(R.dimen.feed_shift_ml)), Math.round(context.getResources().getDimension(R.dimen.feed_content_mt)), 0, 0);
        setLayoutParams(layoutParams);
    }

    private void initLayoutHelper(Context context) {
        // Set during the base constructor, so it is ready when a subclass constructor body runs.
        this.layoutHelper = new LayoutHelper(context);
    }

    /** 布局的辅助类 **/
    protected LayoutHelper layoutHelper;
}
