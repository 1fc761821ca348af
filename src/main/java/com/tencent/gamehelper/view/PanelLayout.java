/*
 * A LinearLayout whose height is synced to SoftKeyboardUtil.getPanelHeight(). CustomRootLayout
 * drives it: setCollapsed hides the panel and zeroes its size on the next measure, setHideLock
 * stops it from becoming visible while the keyboard is shown, and setOpenState forces it visible.
 */
package com.tencent.gamehelper.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.gamehelper.util.SoftKeyboardUtil;

public class PanelLayout extends LinearLayout{
    /** 是否折叠 */
    private boolean collapsed = false;
    /** 状态标识 */
    private boolean visibleFlag = true;
    /** 为true时不允许切换为可见 */
    private boolean hideLock = false;

    public PanelLayout(Context context) {
        super(context);
        init();
    }

    public PanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(11)
    public PanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void init() {
        refreshHeight();
    }


    /**
     * 刷新布局高度
     */
    public void refreshHeight() {
        if (!isInEditMode()) {
            int panelHeight = SoftKeyboardUtil.getPanelHeight();
            if(getHeight() != panelHeight){
                post(new HeightSyncRunnable(this, panelHeight));
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Asking for VISIBLE clears the collapsed flag even if the view is already visible or the
        // hide lock then blocks the change.
        if (visibility == VISIBLE) {
            collapsed = false;// 设为可见时撤销折叠状态
        }
        if (visibility != getVisibility()) {
            // Only a change to VISIBLE is blocked; hiding always goes through.
            if(hideLock && visibility == VISIBLE) {
                return;
            }
            super.setVisibility(visibility);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Hiding here leaves collapsed set, so each measure keeps the panel at zero size until
        // VISIBLE is requested through setVisibility or setCollapsed(false) is called.
        if (collapsed) {// 折叠时隐藏并将宽高置0
            setVisibility(GONE);
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setHideLock(boolean hideLock) {
        this.hideLock = hideLock;
    }

    /**
     * Goes around this class's setVisibility, so the hide lock is not checked and collapsed is not
     * cleared. open=false only records the flag and does not hide the panel.
     */
    public void setOpenState(boolean open) {
        this.visibleFlag = open;

        if (this.visibleFlag) {
            super.setVisibility(VISIBLE);
        }
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

}
