/*
 * Pages feed data into a ListView through a FeedAdapter whose fields (cursor, pageSize, loading,
 * reachedEnd, saved position) hold the shared paging state. bindAdapter either restores a saved
 * scroll position or requests the first page. A wrapped scroll listener requests the next page
 * when the last row shows, and the network callback parses the reply, then posts list updates to
 * the UI thread through the activity. Pull-to-refresh and scrollToTopAndRefresh reset the cursor
 * to zero and reload. setActivity must precede bindAdapter, and setRefreshLayout must precede
 * setPagerState and scrollToTopAndRefresh.
 */
package com.tencent.gamehelper.ui.moment.feed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.imagesave.MyImageLoader;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.ui.moment.callback.FeedPageCallback;
import com.tencent.gamehelper.ui.moment.callback.FeedStatus;
import com.tencent.gamehelper.ui.moment.HeaderFadeScrollListener;
import com.tencent.gamehelper.ui.moment.model.FeedPageConfig;
import com.tencent.gamehelper.view.ToastUtil;
import com.tencent.gamehelper.view.pagerlistview.PageLoadListener;
import com.tencent.gamehelper.view.pagerlistview.PagerState;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedPageListView extends ListView implements FeedPageCallback {
    protected Activity activity;
    private FeedAdapter feedAdapter;
    private FeedStatus feedStatus;
    private GestureDetectorCompat gestureDetector;

    private PauseOnScrollListener imageScrollListener;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * Set when a refresh has to wait for a smooth scroll to the top; the scroll listener consumes
     * it once the first row sits at the top.
     */
    private boolean refreshPending;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Starts as the default listener; refreshFeed replaces it with one that stops the spinner and
     * resets feedStatus, and that listener stays installed for every later response.
     */
    private PageLoadListener refreshCallback;
    private PagerState pagerState;
    private NetSceneCallback netListener;
    private AbsListView.OnScrollListener scrollListener;
    private View titleBar;

    public FeedPageListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.refreshCallback = PageLoadListener.DEFAULT;
        this.pagerState = PagerState.DEFAULT;
        this.feedStatus = FeedStatus.DEFAULT;
        this.refreshPending = false;
        this.refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshFeed();
            }
        };
        this.netListener = new NetSceneCallback() {
            @Override
            public void onNetEnd(int channelId, int channelType, final String err, JSONObject result, Object param) {
                final List items;
                JSONObject data;

                // Only channelId 0 with channelType 0 counts as success; if "data" cannot be read,
                // an empty object is handed to the adapter's parser instead.
                if (channelId == 0 && channelType == 0) {
                    data = new JSONObject();
                    try {
                        data = result.getJSONObject("data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    items = feedAdapter.parseItems(data);
                    // A short page marks the end, e.g. pageSize 20 and 12 parsed items gives
                    // reachedEnd true, which stops further footer and paging work in the scroll
                    // listener.
                    feedAdapter.reachedEnd = items.size() < feedAdapter.pageSize;

                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                feedAdapter.hideFooter();

                                // A zero cursor marks a first-page load, so old rows are dropped
                                // and the empty state is reported only for that page.
                                if (feedAdapter.cursor == 0L) {
                                    feedAdapter.clearItems();

                                    boolean isEmpty = items.size() == 0;
                                    pagerState.setEmpty(isEmpty);
                                }

                                feedAdapter.addItems(items);
                                feedAdapter.notifyDataSetChanged();
                                // Cleared only after the new rows are added, so the scroll
                                // listener cannot request another page while this one is being
                                // applied.
                                feedAdapter.loading = false;

                                if (items.size() > 0) {
                                    feedAdapter.afterLoad();
                                }
                            }
                        });
                    }
                } else {
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(activity, err, 0);
                                feedAdapter.loading = false;
                            }
                        });
                    }

                    // This specific code pair additionally empties the list and resets the cursor
                    // to zero after the error toast.
                    if (channelId == 1 && channelType == -31009) {
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    feedAdapter.hideFooter();
                                    feedAdapter.clearItems();
                                    feedAdapter.notifyDataSetChanged();
                                    feedAdapter.loading = false;
                                    feedAdapter.cursor = 0L;
                                }
                            });
                        }
                    }
                }

                // Runs after every response, successful or not, so an installed refresh listener
                // always gets to stop the spinner.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshCallback.onLoadFinished();
                        }
                    });
                }
            }
        };
        this.scrollListener = new AbsListView.OnScrollListener() {
            private boolean userScrolling;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // State 1 is the touch-scroll state; the flag is never cleared, so after the first
                // drag, later scroll events keep being handled too.
                if (scrollState == 1) {
                    this.userScrolling = true;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (this.userScrolling) {
                    int lastVisiblePosition = getLastVisiblePosition();
                    // Index of the last row in the list's own adapter, compared against the last
                    // visible position to detect the bottom.
                    int count = getAdapter().getCount() - 1;

                    if (visibleItemCount <= totalItemCount && !feedAdapter.reachedEnd) {
                        if (feedAdapter.getCount() > 0) {
                            feedAdapter.showFooter();
                        }

                        // The loading flag set here suppresses repeated requests while onScroll
                        // keeps firing at the bottom.
                        if (lastVisiblePosition == count && !feedAdapter.loading) {
                            feedAdapter.loading = true;
                            loadNextPage();
                        }
                    } else if (feedAdapter.reachedEnd) {
                        feedAdapter.hideFooter();
                    }

                    if (firstVisibleItem == 0 && isAtTop() && refreshPending) {
                        refreshPending = false;
                        refreshFeed();
                    }
                }
            }
        };
        // Fed every touch from onTouchEvent; its listener only claims down and scroll gestures.
        this.gestureDetector = new GestureDetectorCompat(context, new ScrollGestureListener());
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Needs setActivity first, because the title bar and image loader are taken from the activity.
     */
    public void bindAdapter(FeedAdapter feedAdapter) {
        super.setAdapter(feedAdapter);
        MyImageLoader imageLoader = MyImageLoader.getInstance(this.activity, MyImageLoader.Type.FREQUENT);

        this.titleBar = this.activity.findViewById(R.id.moment_title_bar);
        if (this.titleBar != null) {
            // Both choices pause image loading on scroll and fling and forward events to
            // scrollListener, so paging works either way; the fading variant also drives the title
            // bar.
            this.imageScrollListener = new HeaderFadeScrollListener(imageLoader, true, true, this.scrollListener, this.titleBar);
        } else {
            this.imageScrollListener = new PauseOnScrollListener(imageLoader, true, true, this.scrollListener);
        }

        setOnScrollListener(imageScrollListener);
        this.feedAdapter = feedAdapter;
        this.feedAdapter.initialize();
        this.feedAdapter.restoreState();
        this.feedAdapter.notifyDataSetChanged();

        // A restored cursor without restored rows cannot be shown, e.g. cursor 40 with zero items,
        // so paging restarts from the first page.
        if (this.feedAdapter.cursor != 0L && this.feedAdapter.items.size() == 0) {
            resetPaging();
            return;
        }

        if (this.feedAdapter.cursor == 0L) {
            loadNextPage();
        } else {
            setSelectionFromTop(this.feedAdapter.savedPosition, this.feedAdapter.savedOffset);
        }
    }

    public void setRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.refreshLayout = swipeRefreshLayout;
        this.refreshLayout.setOnRefreshListener(this.refreshListener);
    }

    public void setPagerState(PagerState pagerState) {
        this.pagerState = pagerState;
        // Re-registers the refresh listener, so it throws NullPointerException if setRefreshLayout
        // has not been called.
        this.refreshLayout.setOnRefreshListener(this.refreshListener);
    }

    public void setFeedStatus(FeedStatus feedStatus) {
        this.feedStatus = feedStatus;
    }

    public void loadNextPage() {
        // A null scene means the adapter has nothing to request, and nothing is sent.
        BaseNetScene scene = this.feedAdapter.createRequest();

        if (scene != null) {
            scene.setCallback(this.netListener);
            NetSceneQueue.getInstance().send(scene);
        }
    }

    public void scrollToTopAndRefresh() {
        // The list is not at the top either when a later row is first or when the first row is
        // partly scrolled off.
        if (getFirstVisiblePosition() != 0 || !isAtTop()) {
            smoothScrollToPosition(0);
            this.refreshPending = true;
        } else {
            refreshFeed();
        }

        // The spinner shows at once, even when the actual refresh waits for the scroll to finish.
        this.refreshLayout.setRefreshing(true);
    }

    private void refreshFeed() {
        this.refreshCallback = new PageLoadListener() {
            @Override
            public void onLoadFinished() {
                refreshLayout.setRefreshing(false);
                feedStatus.reset();
            }
        };
        resetPaging();
    }

    /**
     * Rows are not cleared here; the zero cursor makes the response handler clear them when the
     * first page arrives.
     */
    private void resetPaging() {
        this.feedAdapter.savedPosition = 0;
        this.feedAdapter.cursor = 0L;
        this.feedAdapter.savedOffset = 0;
        this.feedAdapter.pageSize = FeedPageConfig.getPageSize();
        loadNextPage();
    }

    public void bindListView() {
        if (this.feedAdapter != null) {
            this.feedAdapter.attachListView(this);
        }
    }

    /**
     * Zero means use the alpha tracked by the fading listener, e.g. setTitleAlpha(0) applies
     * getAlpha(); any other value is applied as given.
     */
    public void setTitleAlpha(int alpha) {
        // an alpha of 0 falls back to the value tracked by the fading scroll listener
        if (alpha == 0 && this.imageScrollListener != null && (this.imageScrollListener instanceof HeaderFadeScrollListener)) {
            alpha = ((HeaderFadeScrollListener) this.imageScrollListener).getAlpha();
        }

        if (this.titleBar != null) {
            this.titleBar.getBackground().setAlpha(alpha);
            View splitView = this.titleBar.findViewById(R.id.nav_split);

            if (splitView != null) {
                splitView.getBackground().setAlpha(alpha);
            }
        }
    }

    /**
     * An empty list counts as being at the top.
     */
    private boolean isAtTop() {
        return getChildCount() == 0 || getChildAt(0).getTop() == 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        this.gestureDetector.onTouchEvent(motionEvent);
        return super.onTouchEvent(motionEvent);
    }

    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
            return true;
        }
    }
}
