/*
 * A root layout that watches its own size to follow the soft keyboard and keeps a PanelLayout
 * found among its descendants in step with it. onMeasure collapses the panel when the available
 * height shrinks, and reopens it when the height grows while the keyboard is shown. onLayout
 * infers keyboard state by comparing the bottom edge against the largest bottom seen.
 * onGlobalLayout passes height changes to SoftKeyboardUtil and resizes the panel. The panel is
 * searched for once and then cached.
 */
package com.tencent.gamehelper.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.tencent.gamehelper.util.SoftKeyboardUtil;

/**
 * 这里有应对软键盘和系统状态栏的代码
 */
public class CustomRootLayout extends LinearLayout implements ViewTreeObserver.OnGlobalLayoutListener{

    /**
     * Defaults to 50 px and is replaced in init by the system status_bar_height dimension when
     * that resource exists. A height change of exactly this size is ignored.
     */
    private int statusBarHeight = 50;
    /** 是否已–经解析过状态栏 */
    private boolean statusBarHeightResolved = false;
    /** 上一次Measure的高度 */
    private int lastMeasuredHeight = -1;
    /** 键盘是否已经展开 */
    private boolean keyboardShown = false;
    /** 最大值 在键盘展开时会用到 */
    private int maxBottom = 0;
    /** 最后一次高度 */
    private int lastHeight = 0;
    private long lastLayoutTime;

    public CustomRootLayout(Context context) {
        super(context);
        init();
    }

    public CustomRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(11)
    public CustomRootLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public CustomRootLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Registers this view as its own global layout listener. The resolved flag is per instance, so
     * each new layout looks up the resource again.
     */
    private void init() {
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        if (!statusBarHeightResolved) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                    "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                statusBarHeightResolved = true;
            }
        }
    }

    private PanelLayout panel;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        // disHeight is the last height minus the new one. From 1800 to 1000 gives 800, so the
        // panel is collapsed. To 1850 with a 50 px bar gives -50, which is ignored, and
        // lastMeasuredHeight stays 1800. To 1900 gives -100, and the panel opens only if
        // keyboardShown.
        if (measuredHeight >= 0) {
            // 首次，让这个值不为－1
            if (lastMeasuredHeight < 0) {
                lastMeasuredHeight = measuredHeight;
            } else {// 大小与上次相同，或只差状态栏高度时不进行高度调整
                int disHeight = lastMeasuredHeight - measuredHeight;
                if (disHeight != 0 && disHeight != -statusBarHeight) {
                    lastMeasuredHeight = measuredHeight;
                    // Without a PanelLayout in the tree, the layout measures normally.
                    PanelLayout panel = findPanel(this);
                    if(panel == null){
                        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                        return;
                    }
                    if (disHeight > 0 ) {// 收缩
                        panel.setCollapsed(true);
                    } else{
                        if(keyboardShown && disHeight<0){
                            panel.setOpenState(true);
                        }
                    }
                }
            }
        }// else 其它都不调整
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Searches depth-first. The first PanelLayout found is cached and returned on every later
     * call, whatever the start view. When none is found it returns null and caches nothing.
     */
    private PanelLayout findPanel(View view) {
        if (panel != null) {
            return panel;
        } else if (view instanceof PanelLayout) {
            panel = (PanelLayout) view;
            return panel;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup)view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childView = viewGroup.getChildAt(i);
                PanelLayout result = findPanel(childView);
                if (result != null) {
                    panel = result;
                    return panel;
                }
            }
        }

        return null;
    }

    /**
     * Locks the panel hidden while the keyboard is shown and unlocks it when hidden. A PanelLayout
     * must exist below this layout.
     */
    protected void notifyKeyboardState(boolean shown) {
        keyboardShown = shown;
        PanelLayout panel = findPanel(this);
        panel.setHideLock(shown);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // bottom不小于最大值时视为键盘收起，小于时视为键盘展开
        if (bottom >= maxBottom && maxBottom != 0) {
            notifyKeyboardState(false);
            lastLayoutTime = SystemClock.elapsedRealtime();
        } else if (maxBottom != 0) {
            notifyKeyboardState(true);
        }
        if (maxBottom < bottom) {
            maxBottom = bottom;
        }
    }

    @Override
    public void onGlobalLayout() {
        int height = getHeight();
        if(lastHeight == 0){
            lastHeight = height;
        }else{
            if(lastHeight != height){
                int panelHeight = Math.abs(lastHeight - height);
                if(SoftKeyboardUtil.saveKeyboardHeight(panelHeight)){// 保存布局高度并比较
                    PanelLayout panel = findPanel(this);
                    if(panel.getHeight() != SoftKeyboardUtil.getPanelHeight()){// 刷新面板布局高度
                        findPanel(this).refreshHeight();
                    }
                }
                lastHeight = height;
            }
        }
    }

}
