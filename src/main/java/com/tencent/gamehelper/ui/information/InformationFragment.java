/*
 * Shows a paged news list for one channel of a game, with a banner carousel above it,
 * pull-to-refresh and an optional local cache. The first fetch starts only once both the view
 * exists and the page is visible, whichever happens last. ListInfoScene replies arrive through
 * sceneCallback in onListLoaded or onListError, which rebuild or extend items and
 * beansByArticleId. onListLoaded then asks BatchCommentNumScene for comment counts, which
 * onCommentCountLoaded writes back into those same bean objects. When cacheEnabled is set,
 * initViews reads cached rows first, and saveItems gives each new bean an f_id so cached rows keep
 * the list order.
 */
package com.tencent.gamehelper.ui.information;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.device.DeviceInfoListener;
import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.netscene.BatchCommentNumScene;
import com.tencent.gamehelper.netscene.ListInfoScene;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.storage.InfoCacheStorage;
import com.tencent.gamehelper.ui.adapter.InformationAdapter;
import com.tencent.gamehelper.ui.adapter.InformationPagerAdapter;
import com.tencent.gamehelper.ui.skin.GameSkinManager;
import com.tencent.gamehelper.util.NetworkUtil;
import com.tencent.gamehelper.view.pagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InformationFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, EventCallback {

	private int sceneId;
	private int channelId;
	private String sourceTag;
	/**
	 * Both comment settings are read from SpManager in initViews and only passed on to
	 * BatchCommentNumScene.
	 */
	private String commentReadDomain;
	private int commentSourceValue;

	GameItem game;
	/**
	 * Handed to InformationAdapter and only changed in place with clear and addAll, each followed
	 * by notifyDataSetChanged.
	 */
	List items;
	private InformationAdapter adapter;
	private JSONObject bannerData;
	private List bannerViews;

	private View headerView;
	private AutoScrollViewPager headerPager;
	private CirclePageIndicator headerIndicator;
	private InformationPagerAdapter bannerAdapter;

	int page;
	/**
	 * visibleLoaded turns true when the first request is fired; together with viewCreated it lets
	 * the first request start once, from either setUserVisibleHint or initViews.
	 */
	private boolean visibleLoaded;
	private boolean viewCreated;
	private int retryCount;
	private NetSceneQueue sceneQueue;
	private DisplayImageOptions imageOptions;
	SwipeRefreshLayout swipeRefresh;
	private ListView listView;
	View loadingFooter;
	PageStateController tipsFrame;
	volatile boolean isLoading = false;
	private final ImageView.ScaleType bannerScaleType = ImageView.ScaleType.FIT_XY;
	boolean noMoreData = false;
	/**
	 * Set true by the first reply, success or error; refreshData resets it so the next reply is
	 * handled as a fresh load.
	 */
	boolean dataLoaded;
	private final int maxRetryCount = 2;
	boolean cacheEnabled;
	boolean noDataYet = true;
	/**
	 * Maps each list entry's iCmtAticleId to its bean so comment-count replies can find it; a
	 * repeated id keeps only the last bean.
	 */
	private Map beansByArticleId;
	private View noItemView;
	private int adapterMode;
	/**
	 * Set by refreshData so the next non-empty reply replaces items instead of appending to it.
	 */
	private boolean pendingRefresh;
	private EventRegistrar eventCenter;

	public InformationFragment(){
	}

	@SuppressLint({"ValidFragment", "UseSparseArrays"})
	public InformationFragment(int channelId, String sourceTag, JSONObject iFrameUrl, GameItem game, int sceneId, int adapterMode,
							   boolean cacheEnabled) {
		// State comes through constructor arguments rather than a Bundle, so the no-argument
		// constructor leaves these fields unset.
		this.sceneId = sceneId;
		this.adapterMode = adapterMode;
		this.channelId = channelId;
		this.sourceTag = sourceTag;
		this.game = game;
		bannerData = iFrameUrl;
		this.cacheEnabled = cacheEnabled;
		items = new ArrayList();
		bannerViews = new ArrayList();
		page = 1;
		visibleLoaded = false;
		retryCount = 0;
		sceneQueue = new NetSceneQueue();
		sceneQueue.cancel(5000);

		// default_banner is shown for an empty URI, on failure and while loading; images are
		// cached in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.showImageForEmptyUri(R.drawable.default_banner).showImageOnFail(R.drawable.default_banner).showImageOnLoading(R.drawable.default_banner)

				.build();

		beansByArticleId = new HashMap();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.information, container, false);

		initViews(view);
		// Starts stat tracking for this scene; onDestroy ends it with endDetailTrack.
		GameStatReporter.beginDetailTrack(sceneId,new StringBuilder(String.valueOf(sourceTag)).toString(),"","InformationFragment",String.valueOf(channelId));
		return view;

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		GameSkinManager.getInstance().applySkin(R.layout.information,getView());
		eventCenter = new EventRegistrar();
		// Unregistered in onDestroyView through unregisterAll.
		eventCenter.register(EventId.ON_GAME_SELECT_CHANGED,this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Before the view exists nothing happens here, and initViews starts the first request
		// instead; once loaded, turning visible again only re-syncs the empty view.
		if (isVisibleToUser)
			if ((!visibleLoaded) && viewCreated) {
				visibleLoaded = true;
				// Cached items already in the list are shown at once while the network request
				// runs.
				if (items.size() > 0) {
					tipsFrame.showContent();
				}
				requestPage(page);
			} else if (visibleLoaded && viewCreated) {
				// 切换回来检查一下状态哦
				updateEmptyView();
			}
	}

	@SuppressLint({"InflateParams", "ClickableViewAccessibility"})
	private void initViews(View view) {
		commentSourceValue = SpManager.getInstance().getInt2("comment_source_value");
		commentReadDomain = SpManager.getInstance().getString2("comment_read_domain");
		BaseActivity activity = (BaseActivity) getActivity();

		swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeRefresh.setOnRefreshListener(this);
		listView = (ListView) view.findViewById(R.id.refreshListView);

		listView.setOnTouchListener(new RefreshTouchBlocker(this));
		// Must come after listView is found, because initHeader adds the header to it; headers and
		// footers are added before setAdapter, which older ListView versions require.
		initHeader(activity);

		loadingFooter = LayoutInflater.from(activity).inflate(R.layout.loading, null);
		// The footer stays hidden; every load path below hides it again.
		loadingFooter.setVisibility(View.GONE);
		listView.addFooterView(loadingFooter);

		// The adapter survives view recreation, so a rebuilt view shows the existing items without
		// refetching.
		if (adapter == null) {
			if (items == null) {
				items = new ArrayList();
			}

			adapter = new InformationAdapter(getActivity(), game, items, channelId, sourceTag, sceneId,adapterMode);
		}
		listView.setAdapter(adapter);
		listView.setOnScrollListener(scrollListener);
		View contentView = view.findViewById(R.id.tgt_inforamtion_content);
		tipsFrame = new PageStateController(activity, (LinearLayout) view.findViewById(R.id.tips_frame), contentView);
		noItemView = view.findViewById(R.id.information_no_item_view);

		// Only true when the view is rebuilt after an earlier initViews loaded nothing; the empty
		// view is pushed below the banner when banners existed.
		if (visibleLoaded && viewCreated && items.size() == 0) {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) noItemView.getLayoutParams();
			if (bannerViews.size() > 0) {
				int topMargin = (int) getResources().getDimension(R.dimen.information_empty_margin_top);
				layoutParams.setMargins(0, topMargin, 0, 0);
			} else {
				layoutParams.setMargins(0, 0, 0, 0);
			}
			noItemView.setLayoutParams(layoutParams);
			noItemView.setVisibility(View.VISIBLE);
		}

		// Set before the cache read and the visibility check below, so setUserVisibleHint can
		// start loading from now on.
		viewCreated = true;
		if (cacheEnabled) {
			loadCachedItems();
		}
		// The loading state is shown only when the cache gave nothing and no request has been made
		// yet.
		if (items.size() == 0) {
			if ((!visibleLoaded)) {
				tipsFrame.showLoading();
			}
		}
		// Covers a page that was already visible when the view was built, where setUserVisibleHint
		// ran earlier and skipped the request.
		if (getUserVisibleHint())
			if (!visibleLoaded) {
				visibleLoaded = true;
				requestPage(page);
			}
		updateBanners();
	}

	@SuppressLint({"InflateParams", "ClickableViewAccessibility"})
	private void initHeader(Activity activity) {
		headerView = LayoutInflater.from(activity).inflate(R.layout.information_header_view, null);
		headerPager = (AutoScrollViewPager) headerView.findViewById(R.id.tgt_information_header_viewpager);
		headerIndicator = (CirclePageIndicator) headerView.findViewById(R.id.tgt_information_header_indicator);

		headerView = LayoutInflater.from(activity).inflate(R.layout.information_header_view, null);
		headerPager = (AutoScrollViewPager) headerView.findViewById(R.id.tgt_information_header_viewpager);
		// Auto-scroll advances every 5000 ms, and the scroll animation is stretched by a factor of
		// 3.
		headerPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);
		headerPager.setInterval(5000);
		headerPager.setAutoScrollDurationFactor(3);
		headerIndicator = (CirclePageIndicator) headerView.findViewById(R.id.tgt_information_header_indicator); // 进度指示器，就是小圆点
		// The adapter wraps bannerViews, which updateBanners refills before notifying it.
		bannerAdapter = new InformationPagerAdapter(bannerViews);
		headerPager.setAdapter(bannerAdapter);
		headerIndicator.setViewPager(headerPager);
		headerPager.setOnTouchListener(new RefreshTouchListener(this));
		listView.addHeaderView(headerView);

	}

	// 刷新数据，页数page设置为1，并且请求
	private void refreshData() {
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			swipeRefresh.setRefreshing(false);
			showToast("网络不可用，请检查网络");
			return;
		}
		loadingFooter.setVisibility(View.GONE);
		// These resets make onListLoaded take the next reply as a replacement of page 1 rather
		// than an appended page.
		pendingRefresh = true;
		isLoading = true;
		noMoreData = false;
		dataLoaded = false;
		noDataYet = false;
		page = 1;
		swipeRefresh.setRefreshing(true);
		requestPage(page);
	}

	private AbsListView.OnScrollListener scrollListener = new InfoScrollListener(this);
	private DeviceInfoListener sceneCallback = new InfoRequestCallback(this);

	/**
	 * The same sceneCallback also receives comment-count replies from requestCommentCounts.
	 */
	void requestPage(int page) {
		// 请求第page页的数据
		ListInfoScene scene = new ListInfoScene(100, sceneCallback, page, channelId, sourceTag, sceneId);
		if (sceneQueue != null) {
			sceneQueue.send(scene);
		} else {
			sceneQueue = new NetSceneQueue();
			sceneQueue.cancel(5000);
			sceneQueue.send(scene);
		}
	}

	/**
	 * Reads this game and channel's cached rows in ascending f_id order, with items.size() and 10
	 * as the paging arguments.
	 */
	final void loadCachedItems() {
		List infos = InfoCacheStorage.getInstance().getInfos(
				"f_gameId = ? AND f_channelId = ?",
				new String[]{new StringBuilder(String.valueOf(game.f_gameId)).toString(),
						new StringBuilder(String.valueOf(channelId)).toString()}, items.size(), 10,
				"f_id ASC");
		// An empty cache read sets noMoreData and leaves the list unchanged.
		if (infos == null || infos.size() == 0) {
			noMoreData = true;
			return;
		}

		items.addAll(infos);
		adapter.notifyDataSetChanged();
		loadingFooter.setVisibility(View.GONE);
	}

	/**
	 * An empty id list sends no request.
	 */
	private void requestCommentCounts(List articleIds) {
		if (articleIds.size() < 1) {
			return;
		}


		BatchCommentNumScene scene = new BatchCommentNumScene(300, sceneCallback,articleIds,commentSourceValue,commentReadDomain);
		SceneCenter.getInstance().sendAsync(scene);
	}

	/**
	 * First reply: dataLoaded is false, so initialLoad is true and append false. After
	 * refreshData, dataLoaded is false and pendingRefresh true, so both clearing blocks run. A
	 * later page with no refresh gives append true.
	 */
	synchronized void onListLoaded(JSONObject result) {
		boolean append = (dataLoaded) && (!pendingRefresh);

		boolean initialLoad = !dataLoaded;

		dataLoaded = true;
		retryCount = 0;
		loadingFooter.setVisibility(View.GONE);
		JSONObject data = result.optJSONObject("jData");
		if (data != null)
		{
			// Missing fields default to -1, so -1 >= -1 sets noMoreData; currPage 2 of totalPages
			// 3 clears it, and 3 of 3 sets it.
			int totalPages = data.optInt("totalPages", -1);
			int currPage = data.optInt("currPage", -1);
			if (currPage >= totalPages) {
				noMoreData = true;
			}
			else {
				noMoreData = false;
			}

			JSONArray list = data.optJSONArray("list");
			// An empty list leaves items and the cache as they are; pendingRefresh also stays set,
			// so the next non-empty reply still replaces the list.
			if ((list != null) && (list.length() > 0))
			{
				if (initialLoad) {
					items.clear();
					beansByArticleId.clear();
					noDataYet = false;

					// The cached rows for this game and channel are removed, so saveItems sees no
					// cache and numbers the new rows from scratch.
					InfoCacheStorage.getInstance().deleteAll(game.f_gameId, channelId);
				}
				if (pendingRefresh) {
					items.clear();
					beansByArticleId.clear();

					pendingRefresh = false;

					InfoCacheStorage.getInstance().deleteAll(game.f_gameId, channelId);
				}
				int len = list.length();

				List articles = new ArrayList();

				List beans = new ArrayList();

				for (int i = 0; i < len; i++) {
					JSONObject infoObj = list.optJSONObject(i);
					// 全部解析
					String articleId = infoObj.optString("iCmtAticleId");
					int commentNum = infoObj.optInt("iCmtType");
					int isRedirect = infoObj.optInt("sIsRedirect", -1);
					int infoId = infoObj.optInt("iInfoId", -1);
					// Counts are requested only for entries with iCmtType 1 whose sIsRedirect is
					// not 1.
					if ((commentNum == 1) && (isRedirect != 1)) {
						articles.add(articleId);
					}
					// The cached comment count is carried over so the row shows it until fresh
					// counts arrive.
					InformationBean oldBean = InfoCacheStorage.getInstance().getItemByInfoId(infoId);

					InformationBean newBean = new InformationBean(infoObj);
					newBean.f_channelId = channelId;
					newBean.f_gameId = game.f_gameId;
					if (oldBean != null) {
						newBean.f_commentNum = oldBean.f_commentNum;
					}
					beans.add(newBean);

					beansByArticleId.put(articleId, newBean);

				}

				items.addAll(beans);
				adapter.notifyDataSetChanged();

				// The counts are requested after the beans are in items and the map, so the reply
				// can update them.
				requestCommentCounts(articles);

				if (cacheEnabled) {
					// saveItems runs after items.addAll, and its offset arithmetic depends on
					// items already holding the new beans.
					saveItems(beans, append);
				}
			}
		}
		updateEmptyView();
	}

	/**
	 * Gives each new bean an f_id from the cache's id range before writing, so loadCachedItems'
	 * ascending f_id order repeats the list order. Beans placed above cached rows count down from
	 * newestId, beans placed below count up from oldestId, and beans that overlap cached rows
	 * reuse those rows' ids.
	 */
	private synchronized void saveItems(List beans, boolean append) {
		if ((beans == null) || (beans.size() == 0)) {
			return;
		}
		InfoCacheStorage cache = InfoCacheStorage.getInstance();
		InformationBean oldest = cache.getOldestItem();
		InformationBean newest = cache.getNewestItem();
		int addedCount = beans.size();
		boolean hasCache = cache.hasCache(game.f_gameId, channelId);
		// The list position of the first new bean, so the cached rows read are those at the same
		// positions: with 20 items and 10 added, up to 10 rows are read from offset 10.
		int offset = items.size() - addedCount;
		List newestInDb = cache.getNewestInfosByGame(game.f_gameId, channelId, offset <= 0 ? 0 : offset,
				addedCount);
		int dbCount = (newestInDb == null) ? 0 : newestInDb.size();
		long oldestId = oldest == null ? 0L : oldest.f_id;
		long newestId = newest == null ? 0L : newest.f_id;

		// 缓存id超出范围时先清理，再重新读取缓存状态
		boolean needDeleteAll = false;
		// An empty cache gives newestId 0, which lands here. If deleteCache removes rows and
		// oldestId is at least 10000000, newestId becomes 200000; otherwise both ends reset to
		// 10000000 and the whole cache is cleared.
		if (newestId < 100000L) {
			int delCount = cache.deleteCache(newestId, 200000L);
			if ((delCount > 0) && (oldestId >= 10000000L)) {
				newestId = 200000L;
			} else {
				newestId = 10000000L;
				oldestId = 10000000L;
				cache.delAll();
			}
			needDeleteAll = true;
		}
		if (oldestId > 20000000L) {
			int delOldCount = cache.deleteCache(19900000L, 20000000L);
			if (delOldCount > 0) {
				oldestId = 19900000L;
			}
			needDeleteAll = true;
		}
		// After any deletion the cache state and the overlapping rows are read again, because the
		// earlier reads may list rows that are gone.
		if (needDeleteAll) {
			hasCache = cache.hasCache(game.f_gameId, channelId);
			newestInDb = cache.getNewestInfosByGame(game.f_gameId, channelId, items.size() - addedCount,
					addedCount);
			dbCount = (newestInDb == null) ? 0 : newestInDb.size();
		}
		// With no cache and newestId 10000000, three beans get 9999997, 9999998 and 9999999,
		// ascending with list position.
		if (!hasCache) {
			for (int i = 0; i < addedCount; i++) {
				((InformationBean) beans.get(i)).f_id = (newestId - addedCount + i);
			}

			cache.addList(beans);
		} else if (!append) {
			long topId = 0L;
			int idx = 0;
			// The loop looks for the top cached row's f_infoId among the new beans; idx ends at
			// the match, or at addedCount when there is none.
			long topInfoIdInDb = ((InformationBean) newestInDb.get(0)).f_infoId;

			for (idx = 0; idx < addedCount; idx++) {
				if (topInfoIdInDb == ((InformationBean) beans.get(idx)).f_infoId) {
					topId = ((InformationBean) newestInDb.get(0)).f_id;
					break;
				}
			}

			// No overlap with the cache, so the beans are numbered just below newestId as in the
			// no-cache case.
			if (topId == 0L) {
				for (int i = 0; i < addedCount; i++) {
					((InformationBean) beans.get(i)).f_id = (newestId - addedCount + i);
				}
				cache.addOrUpdateList(beans);
			} else {
				// With addedCount 5, idx 2 and dbCount 5, beans 0 and 1 get newestId-2 and
				// newestId-1, and beans 2 to 4 reuse the ids of the first three cached rows.
				if (dbCount >= addedCount - idx) {
					int dbIdx = 0;
					for (int i = 0; i < addedCount; i++) {
						InformationBean item = (InformationBean) beans.get(i);
						if (i >= idx) {
							item.f_id = ((InformationBean) newestInDb.get(dbIdx++)).f_id;
						} else {
							item.f_id = (newestId - idx + i);
						}
					}
					cache.addOrUpdateList(beans);
				} else {
					// Fewer cached rows than overlapping beans: with addedCount 6, idx 1 and
					// dbCount 2, beans 1 and 2 reuse cached ids, idx moves to 3, bean 0 gets
					// newestId-1, and beans 3 to 5 get oldestId+1 to oldestId+3.
					for (int i = 0; i < dbCount; i++) {
						((InformationBean) beans.get(idx)).f_id = ((InformationBean) newestInDb.get(i)).f_id;
						idx++;
					}

					for (int i = 0; i < idx - dbCount; i++) {
						((InformationBean) beans.get(i)).f_id = (newestId - (idx - dbCount) + i);
					}

					for (int i = idx; i < addedCount; i++) {
						((InformationBean) beans.get(i)).f_id = (oldestId - idx + i + 1L);
					}

					cache.addOrUpdateList(beans);
				}
			}
		} else {
			// Appended page: beans reuse the ids of the cached rows at the same positions, and any
			// beyond dbCount continue upward from oldestId+1.
			if (dbCount >= addedCount) {
				for (int i = 0; i < addedCount; i++) {
					((InformationBean) beans.get(i)).f_id = ((InformationBean) newestInDb.get(i)).f_id;
				}
			} else {
				for (int i = 0; i < dbCount; i++) {
					((InformationBean) beans.get(i)).f_id = ((InformationBean) newestInDb.get(i)).f_id;
				}
				for (int i = dbCount; i < addedCount; i++) {
					((InformationBean) beans.get(i)).f_id = (oldestId - dbCount + i + 1L);
				}

			}
			cache.addOrUpdateList(beans);
		}
	}

	/**
	 * Because dataLoaded is set here, a later successful reply is not treated as the initial load
	 * and does not clear items first.
	 */
	synchronized void onListError(int errCode, String errMsg) {
		if (!dataLoaded) {
			noDataYet = true;
		}
		if (pendingRefresh) {
			showToast("刷新失败，请稍候重试");
			pendingRefresh = false;
		}
		dataLoaded = true;
		loadingFooter.setVisibility(View.GONE);
		// With an empty list the page is retried twice (retryCount 0 to 1, then 1 to 2), and a
		// third error shows the error state with a reload listener; onListLoaded resets the count.
		if ((retryCount < 2) && (items.size() == 0)) {
			retryCount += 1;
			requestPage(page);
		} else if (items.size() == 0) {
			tipsFrame.showError(new ReloadOnClickListener(this));
		} else {
			tipsFrame.showContent();
		}
	}

	/**
	 * Keeps only banners whose subCategory equals channelId; each ImageView carries its banner
	 * JSON object as its tag for the click listener.
	 */
	private void updateBanners() {
		if (bannerData != null) {
			JSONArray banners = bannerData.optJSONArray("banners");
			if (null != banners) {
				int len = banners.length();
				// bannerViews is cleared only when a banners array is present, so a missing array
				// keeps the previous views.
				bannerViews.clear();
				for (int i = 0; i < len; i++) {
					JSONObject banner = banners.optJSONObject(i);
					if (channelId == banner.optInt("subCategory", -1)) {
						ImageView imgView = new ImageView(getActivity());
						imgView.setScaleType(bannerScaleType);
						imgView.setTag(banner);
						imgView.setOnClickListener(new InfoItemClickListener(this));
						ImageLoader.getInstance().displayImage(banner.optString("icon"), imgView, imageOptions);
						bannerViews.add(imgView);
					}
				}
				bannerAdapter.notifyDataSetChanged();
				headerIndicator.notifyDataSetChanged();
			}
			// No banners hides the whole header; one banner shows it without the indicator or
			// auto-scroll; two or more restart auto-scroll at 5000 ms.
			if (bannerViews.size() < 1) {
				headerPager.stopAutoScroll();
				headerView.setVisibility(View.GONE);
				headerPager.setVisibility(View.GONE);
				headerIndicator.setVisibility(View.GONE);
			} else {
				headerView.setVisibility(View.VISIBLE);
				headerPager.setVisibility(View.VISIBLE);

				if (bannerViews.size() == 1) {
					headerIndicator.setVisibility(View.GONE);
					headerPager.stopAutoScroll();
				} else {
					headerIndicator.setVisibility(View.VISIBLE);
					headerPager.startAutoScroll(5000);
				}

			}
		}
	}

	@SuppressLint("UseSparseArrays")
	void onCommentCountLoaded(JSONObject result) {
		if (result == null) {
			return;
		}
		int errCode = result.optInt("errCode", -1);
		if (errCode != 0) {
			return;
		}
		JSONArray data = result.optJSONArray("data");
		if ((data == null) || (data.length() <= 0)) {
			return;
		}
		int len = data.length();
		for (int i = 0; i < len; i++) {
			JSONObject countItem = data.optJSONObject(i);
			String targetId = countItem.optString("targetid");
			int commentNum = countItem.optInt("commentnum", -1);
			// Unknown targetid values are skipped; the beans in the map are the same objects held
			// in items, so the update shows after notifyDataSetChanged.
			InformationBean bean = (InformationBean) beansByArticleId.get(targetId);
			if (bean != null) {
				bean.f_commentNum = commentNum;
				if (cacheEnabled) {
					InfoCacheStorage.getInstance().update(bean);
				}
			}
		}

		adapter.notifyDataSetChanged();
	}

	final void onCommentError(int errCode, String errMsg) {
	}

	@Override
	public void onRefresh() {
		refreshData();
	}

	/**
	 * Before the first reply, an empty list changes nothing here and the loading state stays;
	 * after it, the empty view is shown, offset below the header only when banners exist.
	 */
	private void updateEmptyView() {
		if (items.size() > 0) {
			tipsFrame.showContent();
			noItemView.setVisibility(View.GONE);
		} else if ((bannerViews.size() > 0) && dataLoaded) {
			noItemView.setVisibility(View.VISIBLE);
			int topMargin = (int) getResources().getDimension(R.dimen.information_empty_margin_top);
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) noItemView
					.getLayoutParams();
			if (layoutParams.topMargin != topMargin) {
				layoutParams.setMargins(0, topMargin, 0, 0);
				noItemView.setLayoutParams(layoutParams);
			}
			tipsFrame.showContent();
		} else if (dataLoaded) {
			noItemView.setVisibility(View.VISIBLE);

			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) noItemView
					.getLayoutParams();
			if (layoutParams.topMargin != 0) {
				layoutParams.setMargins(0, 0, 0, 0);
				noItemView.setLayoutParams(layoutParams);
			}
			tipsFrame.showContent();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		GameStatReporter.endDetailTrack(sceneId);
	}

	@Override
	public void onDestroyView() {
		// eventCenter is created in onViewCreated, so it is unregistered here, before super, for
		// every view lifecycle.
		eventCenter.unregisterAll();
		super.onDestroyView();
	}

	@Override
	public void eventProc(EventId id, Object msg) {
		switch (id) {
			case ON_GAME_SELECT_CHANGED: {
				// Only reacts when the currently selected game has this fragment's f_gameId; a
				// fragment with no activity ignores the event, and the skin is applied through
				// runOnUiThread.
				GameItem gameInfo = AccountMgr.getInstance().getCurrentGameInfo();
				if (gameInfo != null && game != null && gameInfo.f_gameId == game.f_gameId) {
					Activity context = getActivity();
					if (context != null) {
						context.runOnUiThread(new ApplySkinRunnable(this));
					}
				}
				break;
			}
		}
	}
}
