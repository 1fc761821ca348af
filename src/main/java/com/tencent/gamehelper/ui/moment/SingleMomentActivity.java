/*
 * Reads the moment's id, game and reply target from the launching intent, and wires the header,
 * controls and comments sections to one shared host and config. It then fetches /moment/detail and
 * binds the parsed FeedItem into those sections. A successful comment or like fetches the whole
 * moment again rather than editing it in place, and a successful delete closes the screen. Replies
 * arrive through NetSceneCallback, and a failure only shows the server's message as a toast.
 */
package com.tencent.gamehelper.ui.moment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.FeedMsg;
import com.tencent.gamehelper.netscene.MomentOpScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.moment.model.ContentForm;
import com.tencent.gamehelper.ui.moment.model.MomentReplyParams;
import com.tencent.gamehelper.ui.moment.msgcenter.MomentHost;
import com.tencent.gamehelper.ui.moment.section.AttachSimpleView;
import com.tencent.gamehelper.ui.moment.section.CommentSimpleView;
import com.tencent.gamehelper.ui.moment.section.ContentPhotoView;
import com.tencent.gamehelper.ui.moment.section.TitleSimpleView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One moment (extra feedId) with its likes and comments, shown through the feed sections (header,
 * text and pictures, controls, likes and comments) sharing one MomentHost, and a box to comment on
 * it; with a feedMsg extra the comment replies to that message's author, else to the targetUserId
 * of the replyParams extra, and the reply extra puts the box in focus. Like, delete (own moment),
 * report and the author's home page act through the sections' controls.
 */
public class SingleMomentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Zero when the intent has no feedId extra; it is still sent to the server as it is.
     */
    private long feedId;
    private int gameId;
    /**
     * replyTo wins over replyParams when choosing whom a comment answers; either may be null.
     */
    private FeedMsg replyTo;
    private MomentReplyParams replyParams;
    private MomentConfig config;
    private TitleSimpleView titleView;
    private LinearLayout contentLayout;
    private AttachSimpleView attachView;
    private CommentSimpleView commentView;
    /**
     * One host shared by every section, including each content view made in showMoment.
     */
    private MomentHost host = new MomentHost();
    private EditText commentEdit;
    /**
     * Null until the first detail reply succeeds, and replaced by each later reload.
     */
    private FeedItem feedItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_moment);
        setTitle(getString(R.string.moment_detail_title));
        Intent intent = getIntent();
        feedId = intent.getLongExtra("feedId", 0);
        // Takes friendGameId, which MomentActionHandler sends, then falls back to feedGameId, then
        // to 0. This value, not config.gameId (the current game filled in by MomentConfig), goes
        // into every request here.
        gameId = intent.getIntExtra("friendGameId", intent.getIntExtra("feedGameId", 0));
        replyTo = (FeedMsg) intent.getSerializableExtra("feedMsg");
        replyParams = (MomentReplyParams) intent.getSerializableExtra("replyParams");

        // No list view, since the screen shows one moment. MomentConfig's constructor fills in the
        // signed-in user's id, which MomentNavigator compares against when opening a home page;
        // the scene and page type set next reach every section through setup.
        config = new MomentConfig(this, null);
        config.sceneType = 5;
        config.pageType = 3;
        config.feedId = feedId;
        // These fields are initialised with the instance, before onCreate runs, so they are not
        // null here.
        config.feedCallback = feedCallback;
        config.feedActions = feedActions;

        titleView = (TitleSimpleView) findViewById(R.id.feed_title);
        contentLayout = (LinearLayout) findViewById(R.id.single_moment_content);
        attachView = (AttachSimpleView) findViewById(R.id.feed_attach);
        commentView = (CommentSimpleView) findViewById(R.id.feed_comment);
        // Sections get host and config now but receive the moment only after loadMoment's reply,
        // in showMoment.
        titleView.setup(host, config);
        attachView.setup(host, config);
        commentView.setup(host, config);
        commentEdit = (EditText) findViewById(R.id.single_moment_input);
        if (replyTo != null) {
            commentEdit.setHint(getString(R.string.comment_reply, replyTo.f_nickname));
        }
        // Focus only places the cursor in the box; nothing is sent until the send button is
        // tapped.
        if (intent.getBooleanExtra("reply", false)) {
            commentEdit.requestFocus();
        }
        findViewById(R.id.single_moment_send).setOnClickListener(this);
        loadMoment();
    }

    private void loadMoment() {
        MomentOpScene scene = new MomentOpScene("/moment/detail", feedId).put("gameId", gameId);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int retCode, String msg, JSONObject root, Object extra) {
                // The moment is shown only when both codes are 0 and data is an object; otherwise
                // the previous binding stays and the message is toasted.
                if (errCode == 0 && retCode == 0 && root.optJSONObject("data") != null) {
                    feedItem = parseFeed(root.optJSONObject("data"));
                    showMoment();
                } else {
                    showToast(msg);
                }
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    private void showMoment() {
        titleView.bindItem(feedItem);
        // A fresh content view per load. removeAllViews comes first, so a reload after a comment
        // or like replaces the old view instead of stacking a second copy. setup comes before
        // bindItem, as with the other sections.
        ContentPhotoView contentView = new ContentPhotoView(this);
        contentView.setup(host, config);
        contentLayout.removeAllViews();
        contentLayout.addView(contentView);
        contentView.bindItem(feedItem);
        attachView.bindItem(feedItem);
        commentView.bindItem(feedItem);
    }

    /**
     * A moment as /moment/detail gives it; "images" holds {p: url, s: "WxH"} entries.
     */
    private FeedItem parseFeed(JSONObject json) {
        FeedItem item = new FeedItem();
        item.f_feedId = json.optLong("feedId");
        item.f_userId = json.optLong("userId");
        item.f_gameId = json.optInt("gameId");
        item.f_nickname = json.optString("nickname");
        item.f_avatar = json.optString("avatar");
        item.f_text = json.optString("text");
        item.f_links = json.optString("links");
        item.f_timeDesc = json.optString("timeDesc");
        item.f_likeTotal = json.optString("likeTotal");
        item.f_isLike = json.optInt("isLike");
        item.f_commentTotal = json.optString("commentTotal");
        item.f_content = json.optString("content");
        // Each image adds the same URL as both thumbnail and full picture. Only the first image's
        // "s" sets the size: "640x480" splits into 640 and 480. A missing "s" gives one part and
        // leaves width and height untouched, and parts that aren't whole numbers make parseInt
        // throw.
        ContentForm form = new ContentForm();
        form.text = item.f_text;
        JSONArray images = json.optJSONArray("images");
        for (int i = 0; images != null && i < images.length(); i++) {
            JSONObject image = images.optJSONObject(i);
            form.thumbUrls.add(image.optString("p"));
            form.imageUrls.add(image.optString("p"));
            String[] size = image.optString("s").split("x");
            if (i == 0 && size.length == 2) {
                form.width = Integer.parseInt(size[0]);
                form.height = Integer.parseInt(size[1]);
            }
        }
        item.contentForm = form;
        addAll(item.likeItems, json.optJSONArray("likes"));
        addAll(item.commentItems, json.optJSONArray("comments"));
        return item;
    }

    /**
     * Appends each entry as a JSONObject. A null array adds nothing, and an entry that is not an
     * object is added as null.
     */
    private static void addAll(List list, JSONArray array) {
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the send button is registered with this listener, so any click means send;
        // whitespace-only text sends nothing.
        String text = commentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // replyUserId is replyTo's author, else replyParams.targetUserId, else 0 for a plain
        // comment on the moment.
        MomentOpScene scene = new MomentOpScene("/moment/comment", feedId).put("gameId", gameId).put("text", text)
                .put("replyUserId", replyTo != null ? replyTo.f_userId : replyParams != null ? replyParams.targetUserId : 0);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int retCode, String msg, JSONObject root, Object extra) {
                if (errCode == 0 && retCode == 0) {
                    // The box is cleared only on success, so text from a failed send stays for
                    // another try; the reload brings in the new comment.
                    commentEdit.setText("");
                    loadMoment();
                } else {
                    showToast(msg);
                }
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    private final MomentConfig.FeedCallback feedCallback = new MomentConfig.FeedCallback() {
        @Override
        public void deleteFeed(FeedItem item) {
            MomentOpScene scene = new MomentOpScene("/moment/delete", item.f_feedId);
            scene.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(int errCode, int retCode, String msg, JSONObject root, Object extra) {
                    if (errCode == 0 && retCode == 0) {
                        // A deleted moment has nothing left to show, so the screen closes.
                        finish();
                    } else {
                        showToast(msg);
                    }
                }
            });
            SceneCenter.getInstance().send(scene);
        }

        @Override
        public void likeFeed(FeedItem item) {
            // Toggles from the state last loaded: f_isLike 0 sends like=1 and anything else sends
            // like=0. The reload then brings the new state and total, so a second tap before it
            // arrives sends the same value again.
            MomentOpScene scene = new MomentOpScene("/moment/like", item.f_feedId).put("like", item.f_isLike == 0 ? 1 : 0);
            scene.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(int errCode, int retCode, String msg, JSONObject root, Object extra) {
                    if (errCode == 0 && retCode == 0) {
                        loadMoment();
                    } else {
                        showToast(msg);
                    }
                }
            });
            SceneCenter.getInstance().send(scene);
        }
    };

    private final MomentConfig.FeedActions feedActions = new MomentConfig.FeedActions() {
        @Override
        public void openUserHome(FeedItem item) {
            // MomentNavigator picks the user's own page when the author's id equals
            // config.myUserId.
            MomentNavigator.open(SingleMomentActivity.this, config, item.f_userId, 0);
        }

        @Override
        public void report(FeedItem item) {
            // No callback is set, so the toast shows as soon as the request is handed to
            // SceneCenter, whatever the reply.
            SceneCenter.getInstance().send(new MomentOpScene("/moment/report", item.f_feedId));
            showToast(getString(R.string.moment_reported));
        }
    };
}
