/*
 * Shows and posts comments for one target. Views are wired first and the target's identifiers are
 * read. Cached normal and hot comments from InfoCommentStorage are shown next, then fresh data is
 * requested over the network and merged in by the load callbacks. Normal comments live in
 * normalComments, which the adapter holds directly, while hot comments are pushed to the adapter
 * through setHotComments. The normalLoaded and hotLoaded flags decide when the page leaves the
 * loading state for content, empty or error. Submitting sends the trimmed input; on success the
 * new comment is prepended and saved, and back navigation reports whether anything was posted.
 */
package com.tencent.gamehelper.ui.information;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.device.DeviceInfoListener;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AccountMgr.PlatformAccountInfo;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.ArticleCommentNetScene;
import com.tencent.gamehelper.netscene.HotCommentNetScene;
import com.tencent.gamehelper.netscene.MainRolesNetScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.ArticleCommentScene;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.storage.InfoCommentStorage;
import com.tencent.gamehelper.ui.adapter.CommentListAdapter;
import com.tencent.gamehelper.ui.skin.Direction;
import com.tencent.gamehelper.ui.skin.GameSkinManager;
import com.tencent.gamehelper.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own pull-to-refresh listener (onRefresh) and click listener (onClick), so
 * both callbacks are implemented below.
 */
public class InformationCommentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    // 空界面控制
    PageStateController emptyViewHelper;
    // 列表视图
    private ListView listView;
    // 加载更多视图
    View loadingView;
    // 下拉刷新
    SwipeRefreshLayout refreshLayout;
    // 评论适配器
    CommentListAdapter commentAdapter;
    // 评论集合
    Map commentsByKey = new HashMap<>();
    /**
     * The same list instance is handed to CommentListAdapter, so every change here must be
     * followed by notifyDataSetChanged for the list view to show it.
     */
    List normalComments = new ArrayList<>();
    /**
     * Not owned by the adapter; each change is pushed to it again through setHotComments.
     */
    private List hotComments = new ArrayList<>();
    /**
     * Cleared after a successful first load and set again when a first load fails while comments
     * are already on screen.
     */
    boolean replaceNextLoad = true;
    /**
     * One callback object is passed to the fetch, hot-fetch and submit requests, which are built
     * with first arguments 100, 300 and 200.
     */
    private DeviceInfoListener netSceneCallback = new CommentCallback(this);
    // 页号
    int pageIndex;
    // 评论输入框
    EditText commentInput;
    // 发送按钮
    Button submitButton;
    // 评论数据
    private String targetId;
    // 评论来源
    private int sourceValue;
    // 区分阅读的标记
    private String readDomain;
    /**
     * Rebuilt from CommentDbHelper on every load, keyed "targetId_commentId"; a missing entry
     * counts as not liked.
     */
    private HashMap likedCommentMap;
    /**
     * Base for the stat event ids: +36 opens and closes the page event, +29 marks a submit, +32 a
     * success and +33 a failure.
     */
    private int eventId;
    private int modId;
    /**
     * Set once a comment is posted and read by onBackPressed to choose the result code.
     */
    private boolean commentSubmitted;

    /**
     * Counts comments from first loads only and is reset to 0 by onRefresh; a non-zero value sends
     * the error handlers down their first branch.
     */
    private int loadedCount;
    /**
     * True once the normal fetch has answered, with data or with an error; onRefresh clears it
     * before requesting again.
     */
    private boolean normalLoaded;
    /**
     * Cleared by requestHotComments itself, so refresh and onCreate both start with it false.
     */
    private boolean hotLoaded;
    boolean unusedFlag;
    // 没有更多数据
    boolean noMoreData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_comment);

        View view = getWindow().getDecorView();
        GameSkinManager.getInstance().applySkin(R.layout.activity_information_comment, view);

        // Must run before the cache loads below, because it sets targetId and creates
        // commentAdapter, which both loaders use.
        tryAutoLogin();

        // Cache is read before the network so stored comments show at once; the two network
        // callbacks later replace them on their first load.
        loadHotComments();
        loadNormalComments();

        // tryAutoLogin left the page in the loading state; any cached comment is enough to switch
        // to content now.
        if (normalComments.size() > 0 || hotComments.size() > 0) {
            emptyViewHelper.showContent();
        }
        // 发送请求
        pageIndex = 1;

        requestNormalComments();
        requestHotComments();

        GameStatReporter.beginGameTrackEvent(eventId + 36, modId);
    }

    /**
     * Reads the target and source from the intent, then inflates and wires every view and creates
     * the adapter over normalComments.
     */
    @SuppressLint({"InflateParams", "ClickableViewAccessibility"})
    private void tryAutoLogin() {
        // 设置界面
        Intent intent = getIntent();
        // 评论对象标识
        targetId = intent.getStringExtra("information_comment_target_id");
        boolean isBannerFrom = intent.getBooleanExtra("fromBanner", false);
        // A banner launch carries source and read domain in the intent; any other launch reads
        // them from SpManager.
        if (isBannerFrom) {
            sourceValue = intent.getIntExtra("comment_source_value", -1);
            readDomain = intent.getStringExtra("comment_read_domain");
        } else {
            sourceValue = SpManager.getInstance().getInt2("comment_source_value");
            readDomain = SpManager.getInstance().getString2("comment_read_domain");
        }

        eventId = intent.getIntExtra("eventId", 0);
        modId = intent.getIntExtra("modId", 0);

        // 刷新
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        // 列表视图
        listView = (ListView) findViewById(R.id.tgt_information_comment_listview);
        listView.setOnTouchListener(new CommentTouchListener(this));
        // 发送信息
        commentInput = (EditText) findViewById(R.id.tgt_comment_et_comment);
        commentInput.addTextChangedListener(commentTextWatcher);
        // 发送
        submitButton = (Button) findViewById(R.id.tgt_comment_btn_submit);
        submitButton.setOnClickListener(this);

        // 加载更多
        loadingView = LayoutInflater.from(this).inflate(R.layout.loading, null);
        // The footer starts hidden and is hidden again by each load and error callback.
        loadingView.setVisibility(View.GONE);
        listView.addFooterView(loadingView);
        listView.setOnScrollListener(scrollListener);

        // 设置适配器
        commentAdapter = new CommentListAdapter(this, normalComments, eventId, modId);
        listView.setAdapter(commentAdapter);

        // 提示界面
        LinearLayout container = (LinearLayout) findViewById(R.id.comment_empty_view);
        emptyViewHelper = new PageStateController(getApplicationContext(), container, refreshLayout);
        // Left in the loading state until a cache hit or a network callback changes it.
        emptyViewHelper.showLoading();

        // 标题
        setTitle(getString(R.string.comment));
        GameSkinManager.getInstance().setDrawableSkin(commentInput, "information_detail_write_img", Direction.LEFT, (int) getResources().getDimension(R.dimen.et_drawable_padding));

    }

    private AbsListView.OnScrollListener scrollListener = new CommentScrollListener(this);

    private TextWatcher commentTextWatcher = new CommentTextWatcher(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 点击提交按钮
            case R.id.tgt_comment_btn_submit:
                isAppInForeground();
                break;

            default:
                break;
        }
    }

    /**
     * Sends the trimmed input as a new comment; an empty or whitespace-only text shows a prompt
     * and sends nothing.
     */
    private void isAppInForeground() {
        String content = commentInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入评论内容！");
            return;
        }
        GameStatReporter.reportDetailContentAlt(targetId, content, new StringBuilder().append(eventId + 29).toString());
        // Disabled until onSubmitError turns it back on, so one failed request does not block
        // further tries.
        submitButton.setEnabled(false);
        //发送评论的网络请求
        ArticleCommentNetScene netScene = new ArticleCommentNetScene(200, netSceneCallback, targetId, content, sourceValue);
        SceneCenter.getInstance().sendInThread(netScene);
    }

    /**
     * 加载普通评论
     */
    final void loadNormalComments() {
        // 取缓存
        List list = InfoCommentStorage.getInstance().getComments("f_targetId = ? AND f_isHotComment = ?", new String[]{new StringBuilder().append(targetId).toString(), "0"}, normalComments.size(), 10, "f_commentTime DESC");
        if (list != null && list.size() > 0) {
            normalComments.addAll(list);
            commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载热门评论
     */

    private void loadHotComments() {
        // 取缓存
        List list = InfoCommentStorage.getInstance().getComments("f_targetId = ? AND f_isHotComment = ?", new String[]{new StringBuilder().append(targetId).toString(), "1"}, hotComments.size(), 10, "f_commentTime DESC");
        if (list != null && list.size() > 0) {
            hotComments.addAll(list);
            commentAdapter.setHotComments(hotComments);
        }

    }

    /**
     * 请求评论记录
     *
     */
    final void requestNormalComments() {
        //发送获取评论的网络请求
        ArticleCommentScene netScene = new ArticleCommentScene(100, netSceneCallback, targetId, pageIndex, sourceValue, readDomain);
        SceneCenter.getInstance().sendAsync(netScene);
    }

    /**
     * Looks up role details for a "|"-separated list of user ids; nothing is sent when no current
     * game is set.
     */
    private void requestRoleInfos(String userIds) {
        // Both load callbacks call this, so the game lookup and send are serialized on the
        // activity.
        synchronized (this) {
            GameItem game = AccountMgr.getInstance().getCurrentGameInfo();
            if (game != null) {
                MainRolesNetScene netScene = new MainRolesNetScene(game.f_gameId, userIds);
                netScene.setCallback(new CommentNetListener(this));
                SceneCenter.getInstance().send(netScene);
            }
        }
    }

    /**
     * 发送请求热门评论
     */
    private void requestHotComments() {
        hotLoaded = false;
        //发送获取热门评论的网络请求
        HotCommentNetScene netScene = new HotCommentNetScene(300, netSceneCallback, targetId, sourceValue, readDomain);
        SceneCenter.getInstance().sendAsync(netScene);
    }

    /**
     * Handles a successful submit: clears the input, hides the keyboard and builds a Comment from
     * the response's "data" object.
     */
    void onCommentAdded(JSONObject jsonData){
        emptyViewHelper.showContent();
        commentSubmitted = true;
        // 清空
        commentInput.setText("");
        // 收起键盘
        hideKeyboard();
        // 数据
        JSONObject data = jsonData.optJSONObject("data");
        try {
            data.put("targetid", targetId);
            // Copies "commentid" into "id", defaulting to an empty string, and stamps the target,
            // so the new comment has the same fields the list entries get.
            data.put("id", data.optString("commentid", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Comment newComment = new Comment(data);
        PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // Poster and role fields are filled only when an account, a current game and a main role
        // for that game are all present; otherwise the comment keeps what the response gave it.
        if (platformAccountInfo != null) {
            GameItem gameInfo = AccountMgr.getInstance().getCurrentGameInfo();
            if(gameInfo != null) {
                Role role = RoleManager.getInstance().getMainRoleByGameId(gameInfo.f_gameId);
                if(role != null) {
                    newComment.f_userId = platformAccountInfo.userId;
                    newComment.f_roleIcon = role.f_roleIcon;
                    newComment.f_roleId = role.f_roleId;
                    newComment.f_roleJob = role.f_roleJob;
                    newComment.f_roleLevel = role.f_stringLevel;
                    newComment.f_roleName = role.f_roleName;
                }
            }
        }
        // Inserted at index 0 so the new comment appears at the top of the normal list.
        normalComments.add(0, newComment);
        commentAdapter.notifyDataSetChanged();
        // 成功
        showToast("评论成功！");
        // 添加数据到数据库
        InfoCommentStorage.getInstance().add(newComment);

        GameStatReporter.reportCommentActionEvent(eventId + 32, modId);
    }

    /**
     * Re-enables the submit button and maps the error code to a toast: 7 and 100 give the generic
     * message, 8 asks to log in again, 9 reports a ban, 12 asks to wait, 14 rejects duplicate text
     * and any other code falls back to the generic message.
     */
    final void onSubmitError(int code, String message) {
        submitButton.setEnabled(true);

        GameStatReporter.reportReturnCodeAlt(code, message, this.eventId + 33, modId);

        switch (code) {
            case 7:
                showToast("评论系统开小差啦，请稍后再试！");
                break;
            case 8:
                showToast("登录信息失效啦，请重新登录！");
                break;
            case 9:
                showToast("由于您的不当行为，您已被关进小黑屋！");
                break;
            case 12:
                showToast("发的太快咯，请等等再发吧！");
                break;
            case 14:
                showToast("请不要发表重复的内容哦！ ");
                break;
            case 100:
                showToast("评论系统开小差啦，请稍后再试！");
                break;
            default:
                showToast("评论系统开小差啦，请稍后再试！ ");
                break;
        }
    }

    /**
     * Merges a page of normal comments. Each entry gets the target id and a local "isgood" like
     * flag, keeps role fields from the stored copy of the same comment, and its user id is
     * collected for one role lookup.
     */
    void onNormalCommentsLoaded(JSONObject jsonData) {
        // 第一次加载
        boolean isFirstLoad = !normalLoaded;
        normalLoaded = true;
        // 展示内容
        emptyViewHelper.showContent();
        // 关闭加载更多
        loadingView.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        //获取评论点赞状态
        String userId = SpManager.getInstance().getString2("account_name");
        likedCommentMap = CommentDbHelper.getInstance().queryComments(userId);
        // 判断数据是否合法
        JSONObject data = jsonData.optJSONObject("data");
        if (data != null) {
            JSONArray array = data.optJSONArray("commentid");
            if (array != null && array.length() > 0) {
                noMoreData = false;
                int count = array.length();
                List list = new ArrayList<>();
                // 数据
                JSONObject json;
                String userIds = "";
                for (int i = 0; i < count; ++i) {
                    json = array.optJSONObject(i);
                    try {
                        json.put("targetid", targetId);
                        String key = new StringBuilder().append(targetId).append("_").append(json.optString("id")).toString();
                        // Example: targetId "t1" and id "42" give key "t1_42"; a stored true marks
                        // the comment as liked and a missing key gives false.
                        boolean isLiked = likedCommentMap.get(key) == null ? false : (Boolean) likedCommentMap.get(key);
                        //在本地维护点赞的评论
                        json.put("isgood", isLiked);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //作为普通的评论保存
                    Comment comment = new Comment(json);
                    comment.f_isHotComment = false;
                    // 读取用户身份信息
                    Comment storedComment = InfoCommentStorage.getInstance().getCommentByCommentId(comment.f_commentId);
                    if (storedComment != null) {
                        comment.f_roleIcon = storedComment.f_roleIcon;
                        comment.f_roleId = storedComment.f_roleId;
                        comment.f_roleJob = storedComment.f_roleJob;
                        comment.f_roleLevel = storedComment.f_roleLevel;
                        comment.f_roleName = storedComment.f_roleName;
                    }
                    // 添加到列表
                    list.add(comment);

                    // 添加到集合
                    String reqUserId = comment.f_userId;
                    if (!TextUtils.isEmpty(reqUserId)) {
                        commentsByKey.put(new StringBuilder().append(reqUserId).append("_").append(comment.f_commentId).toString(), comment);
                        // 避免重复
                        if (!("|" + userIds).contains("|" + reqUserId + "|")) {
                            userIds = new StringBuilder().append(userIds).append(reqUserId).append("|").toString();
                        }
                    }
                }
                // 清空缓存，替换数据
                if (isFirstLoad) {
                    normalComments.clear();
                    replaceNextLoad = false;
                    loadedCount += list.size();
                }
                // 添加评论数据
                normalComments.addAll(list);
                commentAdapter.notifyDataSetChanged();
                InfoCommentStorage.getInstance().addOrUpdateList(list);
                // 查询角色信息
                if (userIds.length() > 1) {
                    userIds = userIds.substring(0, userIds.length() - 1);
                    requestRoleInfos(userIds);
                }
            } else {
                // An answer with no comments ends paging, but the list keeps what it already had.
                noMoreData = true;
            }
        }

        // The empty view is shown only once both fetches have answered; until then any comment,
        // cached or fetched, switches to content.
        if (normalLoaded && hotLoaded) {
            if (normalComments.size() == 0 && hotComments.size() == 0) {
                emptyViewHelper.showEmpty("还没有评论哦，赶紧来抢沙发吧！");
            } else {
                emptyViewHelper.showContent();
            }
        } else if ((normalComments.size() > 0) || (hotComments.size() > 0)) {
            emptyViewHelper.showContent();
        }
    }

    /**
     * The first branch covers later pages, a failure before the hot fetch has answered, or data
     * already loaded: it marks the fetch finished, stops paging and the spinner, and shows a
     * refresh-style error only when both lists are empty.
     */
    final void onNormalCommentsError(int code, String message) {
        if (normalLoaded || !hotLoaded || loadedCount > 0) {
            normalLoaded = true;
            noMoreData = true;
            loadingView.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
            // 显示错误状态
            if ((normalComments.size() == 0) && (hotComments.size() == 0)) {
                emptyViewHelper.showError(new RefreshClickListener(this));
            }
        } else {
            if ((normalComments.size() == 0) && (hotComments.size() == 0)) {
                // 错误状态下的重新加载
                emptyViewHelper.showError(new CommentReloadClickListener(this));
            } else {
                // 下次加载替换上次数据
                replaceNextLoad = true;
            }
        }
    }

    /**
     * Same merge as onNormalCommentsLoaded, but entries are flagged hot, noMoreData is not touched
     * and the refresh spinner is left alone.
     */
    void onHotCommentsLoaded(JSONObject jsonData) {
        // 第一次加载
        boolean isFirstLoad = !hotLoaded;
        hotLoaded = true;
        // 展示内容
        emptyViewHelper.showContent();
        // 关闭加载更多
        loadingView.setVisibility(View.GONE);
        //获取评论点赞状态
        String userId = SpManager.getInstance().getString2("account_name");
        likedCommentMap = CommentDbHelper.getInstance().queryComments(userId);

        // 判断数据是否合法
        JSONObject data = jsonData.optJSONObject("data");
        if (data != null) {
            JSONArray array = data.optJSONArray("commentid");
            if (array != null && array.length() > 0) {
                int count = array.length();
                List list = new ArrayList<>();
                // 数据
                JSONObject json;
                String userIds = "";
                for (int i = 0; i < count; ++i) {
                    json = array.optJSONObject(i);
                    try {
                        json.put("targetid", targetId);
                        String key = new StringBuilder().append(targetId).append("_").append(json.optString("id")).toString();
                        boolean isLiked = likedCommentMap.get(key) == null ? false : (Boolean) likedCommentMap.get(key);
                        //在本地维护点赞的评论
                        json.put("isgood", isLiked);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //作为热门评论保存
                    Comment comment = new Comment(json);
                    comment.f_isHotComment = true;
                    // 读取用户身份信息
                    Comment storedComment = InfoCommentStorage.getInstance().getCommentByCommentId(comment.f_commentId);
                    if (storedComment != null) {
                        comment.f_roleIcon = storedComment.f_roleIcon;
                        comment.f_roleId = storedComment.f_roleId;
                        comment.f_roleJob = storedComment.f_roleJob;
                        comment.f_roleLevel = storedComment.f_roleLevel;
                        comment.f_roleName = storedComment.f_roleName;
                    }
                    // 添加到列表
                    list.add(comment);

                    // 添加到集合
                    String reqUserId = comment.f_userId;
                    if (!TextUtils.isEmpty(reqUserId)) {
                        commentsByKey.put(new StringBuilder().append(reqUserId).append("_").append(comment.f_commentId).toString(), comment);
                        // 避免重复
                        if (!("|" + userIds).contains("|" + reqUserId + "|")) {
                            userIds = new StringBuilder().append(userIds).append(reqUserId).append("|").toString();
                        }
                    }
                }

                // 清空缓存，替换数据
                if (isFirstLoad) {
                    // As in the normal handler, the first answer after onCreate or a refresh
                    // replaces the cached hot comments.
                    hotComments.clear();
                    replaceNextLoad = false;
                    loadedCount += list.size();
                }
                // 添加评论数据
                hotComments.addAll(list);
                commentAdapter.setHotComments(hotComments);
                InfoCommentStorage.getInstance().addOrUpdateList(list);
                // 查询角色信息
                if (userIds.length() > 1) {
                    userIds = userIds.substring(0, userIds.length() - 1);
                    requestRoleInfos(userIds);
                }
            }
        }

        if (normalLoaded && hotLoaded) {
            if (normalComments.size() == 0 && hotComments.size() == 0) {
                emptyViewHelper.showEmpty("还没有评论哦，赶紧来抢沙发吧！");
            } else {
                emptyViewHelper.showContent();
            }
        } else if ((normalComments.size() > 0) || (hotComments.size() > 0)) {
            emptyViewHelper.showContent();
        }
    }


    /**
     * The first branch, also taken when the normal fetch has not answered yet, just marks the hot
     * fetch finished and hides the footer; the retry error is shown only when the normal fetch
     * already answered, nothing was loaded and both lists are empty.
     */
    final void onHotCommentsError(int code, String message) {
        if (!normalLoaded || hotLoaded || loadedCount > 0) {
            hotLoaded = true;
            loadingView.setVisibility(View.GONE);
        } else {
            if ((normalComments.size() == 0) && (hotComments.size() == 0)) {
                // 错误状态下的重新加载
                emptyViewHelper.showError(new RetryClickListener(this));
            } else {
                // 下次加载替换上次数据
                replaceNextLoad = true;
            }
        }
    }

    /**
     * Hides the soft keyboard using the window token of the view that currently has focus.
     */
    private void hideKeyboard() {
        // 隐藏虚拟键盘
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onRefresh() {
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            refreshLayout.setRefreshing(false);
            showToast("网络不可用，请检查网络");
            return;
        }
        refreshLayout.setRefreshing(true);
        pageIndex = 1;
        noMoreData = false;

        // Clearing the flags and count makes the next answers count as first loads, which clear
        // and replace the lists; requestHotComments clears hotLoaded itself.
        normalLoaded = false;
        loadedCount = 0;
        replaceNextLoad = false;
        // Hot comments are cleared from the adapter at once, while normal comments stay visible
        // until the first normal answer replaces them.
        commentAdapter.clearHotComments();
        requestNormalComments();
        requestHotComments();
    }

    @Override
    public void onBackPressed() {
        if (commentSubmitted) {
            // Result 100 reports that at least one comment was posted on this page, and -100 that
            // none was.
            setResult(100);
        } else {
            setResult(-100);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the stat event opened in onCreate with the same eventId + 36 id.
        GameStatReporter.endDynamicEventAlt(eventId + 36);
    }
}
