package com.tencent.gamehelper.ui.moment;

import android.view.View;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * Pauses image loading while the list flings, like PauseOnScrollListener, and fades the title
 * bar's background in as the first row scrolls away: transparent at the top, opaque once the
 * first row has moved up by its own height.
 */
public class HeaderFadeScrollListener extends PauseOnScrollListener {
    private final View titleBar;
    private int alpha;

    public HeaderFadeScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling,
                                    AbsListView.OnScrollListener customListener, View titleBar) {
        super(imageLoader, pauseOnScroll, pauseOnFling, customListener);
        this.titleBar = titleBar;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        View first = view.getChildAt(0);
        if (firstVisibleItem > 0 || first == null || first.getHeight() == 0) {
            alpha = firstVisibleItem > 0 ? 255 : 0;
        } else {
            alpha = Math.min(255, -first.getTop() * 255 / first.getHeight());
        }
        if (titleBar.getBackground() != null) {
            titleBar.getBackground().setAlpha(alpha);
        }
    }

    public int getAlpha() {
        return alpha;
    }
}
