/*
 * Shows one news article in an X5 WebView and lets the user read and post comments on it. The
 * launch intent selects one of three routes: a JSON config shared from chat, a JSON
 * homepage-function parameter, or otherwise a serialized bean. Each route fills the article id and
 * the comment settings, then sends a network scene. Every scene result comes back through
 * netSceneCallback, keyed by request tag. A detail response either redirects to WebViewActivity or
 * is turned into an HTML page, loaded in the WebView, followed by a comment-count request. A
 * successful post bumps the shown count, stores the comment locally and updates the cached
 * article's count.
 */
package com.tencent.gamehelper.ui.information;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.config.Constants;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.device.DeviceInfoListener;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.ArticleCommentNetScene;
import com.tencent.gamehelper.netscene.BatchCommentNumScene;
import com.tencent.gamehelper.netscene.InformationDetailScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.storage.InfoCacheStorage;
import com.tencent.gamehelper.storage.InfoCommentStorage;
import com.tencent.gamehelper.ui.share.QqShareListener;
import com.tencent.gamehelper.ui.share.ShareHelper;
import com.tencent.gamehelper.ui.skin.Direction;
import com.tencent.gamehelper.ui.skin.GameSkinManager;
import com.tencent.gamehelper.util.CommonUtils;
import com.tencent.gamehelper.util.FileUtils;
import com.tencent.gamehelper.util.Logger;
import com.tencent.gamehelper.view.ShareChannelDialog;
import com.tencent.gamehelper.webview.WebViewActivity;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tauth.Tencent;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InformationDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Article id sent with detail requests and used in the share link and cache lookup; it is -1
     * when a shared config lacks "infoId".
     */
    int infoId;
    /**
     * Comment target; replaced by iCmtAticleId once a detail response arrives, and
     * requestCommentList sends nothing while it is empty.
     */
    private String targetId;
    private int commentSource;
    private String domain;
    /**
     * Base for stat event ids: comment submission reports eventId + 28 and a successful post
     * reports eventId + 30.
     */
    int eventId;
    int modId;

    /**
     * Share fields stay null until loadArticleHtml fills them from the detail response, so a share
     * opened earlier gets null title and text.
     */
    private String shareTitle;
    private String shareSubContent;
    private String shareImage;

    WebView webView;
    EditText commentInput;
    View shadowView;
    Button submitButton;
    private TextView commentAmountView;
    private LinearLayout rootView;
    View commentView;

    private Tencent tencentApi;

    /**
     * Guards the one-time capture of inputBottom, the input box's screen bottom that
     * layoutListener compares later layouts against.
     */
    private boolean hasLaidOut = false;
    int inputBottom;

    /**
     * Set only by the homepage route; with fromShareChat it decides whether the comment screen
     * receives source and domain explicitly.
     */
    private boolean fromHomepageFunction;

    private boolean fromShareChat;

    /**
     * Local file name the built article HTML is written to before the WebView loads it.
     */
    private final String innerHtmlFileName = "inner.html";

    private TextWatcher commentWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimmed, so whitespace-only input counts as empty; the button state is only changed
            // when it differs from the wanted state.
            String input = commentInput.getText().toString().trim();
            if ("".equals(input) && submitButton.isEnabled()) {
                submitButton.setEnabled(false);
            } else if (!"".equals(input) && !submitButton.isEnabled()) {
                submitButton.setEnabled(true);
            }
        }
    };

    /**
     * Switches between loading tips and the scroll view; initViews puts it into the loading state
     * before any request is sent.
     */
    PageStateController webViewTipsHelper;

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        try {
            // SDK is the string form of the API level; the parse sits in try so a bad value only
            // skips hardware acceleration.
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The layout must be set before initViews looks up views, and initViews also sends the
        // first request.
        setContentView(R.layout.information_detail);
        initViews();

        QbSdk.preInit(this);

        GameSkinManager.getInstance().setDrawableSkin(commentInput, "information_detail_write_img",
                Direction.LEFT, (int) getResources().getDimension(R.dimen.et_drawable_padding));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasLaidOut) {
            // Runs on the first focus change only, after layout, so the measured input position is
            // real and becomes the baseline.
            inputBottom = getInputViewBottom();
            hasLaidOut = true;
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void initViews() {
        webView = (WebView) findViewById(R.id.tgt_information_detail_webview);
        commentInput = (EditText) findViewById(R.id.tgt_information_et_comment);
        commentInput.addTextChangedListener(commentWatcher);
        shadowView = findViewById(R.id.tgt_information_detail_shadowview);
        submitButton = (Button) findViewById(R.id.tgt_information_btn_submit);
        submitButton.setOnClickListener(this);
        commentAmountView = (TextView) findViewById(R.id.tgt_information_tv_comment_amount);
        rootView = (LinearLayout) findViewById(R.id.tgt_information_detail_rootview);
        // Registered before any request so keyboard-driven layout changes are tracked from the
        // start.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        commentView = findViewById(R.id.tgt_information_detail_comment_view);
        (findViewById(R.id.tgt_information_comment_amount_view)).setOnClickListener(this);

        webViewTipsHelper = new PageStateController(InformationDetailActivity.this, 
                (LinearLayout) findViewById(R.id.webview_tips_layout), findViewById(R.id.tgt_content_scrollview));
        webViewTipsHelper.showLoading();
        setTitle(getString(R.string.information_detail_title));

        // The title-bar function button is reused as the share button.
        TextView shareBtn = (TextView) findViewById(R.id.funcation);
        shareBtn.setVisibility(View.VISIBLE);
        shareBtn.setText(getString(R.string.share));
        shareBtn.setOnClickListener(this);
        initWebView();
        tencentApi = ShareHelper.getInstance().getTencent();
        Intent intent = getIntent();
        // The shared-from-chat route takes every comment setting from one JSON string instead of
        // separate extras.
        fromShareChat = intent.getBooleanExtra("KEY_SHARE_INFO_FROM_CHAT", false);
        if (fromShareChat) {
            String configInfo = intent.getStringExtra("KEY_SHARE_INFO_CONFIG");
            if (!TextUtils.isEmpty(configInfo)) {
                try {
                    JSONObject shareConfig = new JSONObject(configInfo);
                    infoId = shareConfig.optInt("infoId", -1);
                    targetId = shareConfig.optString("targetId");
                    modId = shareConfig.optInt("modId");
                    eventId = shareConfig.optInt("eventId");
                    commentSource = shareConfig.optInt("source");
                    domain = shareConfig.optString("domain");
                    // optInt gives 0 when the key is absent, which shows "0"; a negative value
                    // hides the bar, and for example 1234 shows "999+" while 42 shows "42".
                    int commentAmount = shareConfig.optInt("commentAmount");
                    if (commentAmount >= 0) {
                        commentView.setVisibility(View.VISIBLE);
                        String displayAmount = commentAmount > 999 ? "999+" : commentAmount + "";
                        commentAmountView.setText(displayAmount);
                    } else {
                        commentView.setVisibility(View.GONE);
                    }
                    requestInfoDetail(infoId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A config that is missing or not valid JSON ends the activity at once.
                    finish();
                }
            } else {
                finish();
            }
        } else {
            eventId = intent.getIntExtra("eventId", 0);
            modId = intent.getIntExtra("modId", 0);

            // The homepage route hides the comment bar; it reappears only if the tag-300 response
            // carries a count.
            if (getIntent().getExtras().containsKey("KEY_HOMEPAGEFUNCTION_PARAM")) {
                commentView.setVisibility(View.GONE);
                GameStatReporter.beginAdEvent21001(intent.getStringExtra("KEY_HOMEPAGEFUNCTION_NAME"), intent.getIntExtra("game_ID", -1));
                String webTitle = intent.getStringExtra("KEY_HOMEPAGEFUNCTION_NAME");
                setTitle(webTitle);
                loadHomepageFunction();
            } else {
                InformationBean information = (InformationBean) intent
                        .getSerializableExtra("information_detail_bean");
                targetId = intent.getStringExtra("information_comment_target_id");
                // The normal route reads comment source and read domain from shared preferences
                // rather than from the intent.
                commentSource = SpManager.getInstance().getInt2("comment_source_value");
                domain = SpManager.getInstance().getString2("comment_read_domain");
                // Default -1 hides the comment bar when the caller passed no count.
                int commentAmount = Integer.valueOf(intent.getIntExtra("information_comment_amount",
                        -1));
                if (commentAmount >= 0) {
                    commentView.setVisibility(View.VISIBLE);
                    String displayAmount = commentAmount > 999 ? "999+" : commentAmount + "";
                    commentAmountView.setText(displayAmount);
                } else {
                    commentView.setVisibility(View.GONE);
                }

                // Without a bean no request is sent and the page stays in the loading state.
                if (information != null) {
                    infoId = information.f_infoId;
                    requestInfoDetail(infoId);
                }
            }
        }
    }

    /**
     * Parses the homepage parameter, then requests with tag 300, whose response is used both as
     * comment count and as article detail.
     */
    private void loadHomepageFunction() {
        String param = getIntent().getStringExtra("KEY_HOMEPAGEFUNCTION_PARAM");
        try {
            JSONObject paramJson = new JSONObject(param);
            infoId = paramJson.optInt("iInfoId", -1);
            commentSource = paramJson.optInt("commentSource");
            domain = paramJson.optString("commentDomain", "");
            domain = domain.startsWith("http://") || domain.startsWith("https://") ? domain : "http://" + domain;
            // A missing iInfoId shows an error toast and closes the screen.
            if (infoId == -1) {
                showToast("参数异常，请稍后重试");
                finish();
            } else {
                fromHomepageFunction = true;
                requestCommentAmount(infoId);
            }
        } catch (JSONException e) {
            // A malformed parameter is only logged; nothing is requested and the activity stays
            // open.
            e.printStackTrace();
        }
    }

    /**
     * Shows the first element's commentnum from "data" when errCode is 0; errCode defaults to -1,
     * so a missing code counts as failure and leaves the bar unchanged.
     */
    private void updateCommentAmount(JSONObject response) {
        if (response != null) {
            int errcode = response.optInt("errCode", -1);
            if (errcode == 0) {
                JSONArray array = response.optJSONArray("data");
                if (array != null && array.length() > 0) {
                    JSONObject countItem = array.optJSONObject(0);
                    int amount = countItem.optInt("commentnum");
                    String commentAmount = amount > 999 ? "999+" : amount + "";
                    commentAmountView.setText(commentAmount);
                    commentView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Chrome, page and download handling are delegated to helper classes that receive this
        // activity.
        webView.setWebChromeClient(new DetailChromeClient(this));
        webView.setWebViewClient(new DetailWebViewClient(this));
        webView.setDownloadListener(new DetailDownloadListener(this));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // Removes the interfaces some platform WebViews register by default, so page script
            // cannot reach them.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        WebSettings webSettings = webView.getSettings();
        // Always fetches from the network rather than the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 支持javascript和文件访问
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);

        // 缩放设置
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        // 双击文字缩放设置
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
        }

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        // Cache, database and geolocation storage go under private app directories created on
        // demand by getDir.
        webSettings.setAppCachePath(this.getDir("appcache", 0).getPath());
        webSettings.setDatabasePath(this.getDir("databases", 0).getPath());
        webSettings.setGeolocationDatabasePath(this.getDir("geolocation", 0).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // A non-null extension means the X5 core is in use; otherwise only a marker is logged.
        if (webView.getX5WebViewExtension() != null) {
            Logger.logWarn("TGT", "CoreVersion_FromSDK::"
                    + webView.getX5WebViewExtension().getQQBrowserVersion());
        } else {
            Logger.logWarn("TGT", "CoreVersion");
        }

        // Cookie 信息保存
        try {
            // Cookie sync failures are logged and do not stop setup.
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The submit button is disabled while the input is blank, so this path normally has
            // text.
            case R.id.tgt_information_btn_submit:
                submitComment();
                break;
            // Request code 1; onActivityResult refreshes the count when the comment screen returns
            // result 100.
            case R.id.tgt_information_comment_amount_view:
                Intent intent = new Intent(this, InformationCommentActivity.class);
                intent.putExtra("information_comment_target_id", targetId);
                // The homepage and share routes did not store source and domain in preferences, so
                // they pass them along; the normal route sends only the target id.
                if (fromHomepageFunction || fromShareChat) {
                    intent.putExtra("comment_source_value", commentSource);
                    intent.putExtra("comment_read_domain", domain);
                    intent.putExtra("fromBanner", true);
                }
                startActivityForResult(intent, 1);
                break;
            case R.id.funcation:
                showShareDialog();
                break;
        }
    }

    private void showShareDialog() {
        ShareChannelDialog shareDialog = new ShareChannelDialog(InformationDetailActivity.this);
        // Channel types handed to ShareChannelDialog, whose meaning is defined there.
        int[] typeArray = new int[] { 5, 1, 2, 3, 4 };
        ArrayList<String> imagePathList = new ArrayList<String>();
        if (!TextUtils.isEmpty(shareImage)) {
            imagePathList.add(shareImage);
        }
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = 0;
        if (gameItem != null) {
            gameId = gameItem.f_gameId;
        }
        String channelId = AppEnv.getInstance().getApkChannel();

        final int iGameId = Constants.gameId;
        final String pName = "formal";
        // The share link is the API base plus a formatted path holding the article id, app game
        // id, APK channel, current game id (0 without one) and "formal".
        String link = Constants.apiBaseUrl + getString(R.string.share_information_detail_url, infoId, iGameId, channelId,
                gameId, pName);

        // Keys match those the share-from-chat route reads from KEY_SHARE_INFO_CONFIG, so a shared
        // item can reopen this screen with the same comment settings.
        Bundle webViewFeature = new Bundle();
        // Taken from the launch intent, so it is -1 whenever the caller passed no count.
        int amount = getIntent().getIntExtra("information_comment_amount", -1);
        webViewFeature.putInt("commentAmount", amount);
        webViewFeature.putInt("eventId", eventId);
        webViewFeature.putInt("modId", modId);
        webViewFeature.putString("targetId", targetId);
        webViewFeature.putString("domain", domain);
        webViewFeature.putInt("source", commentSource);
        webViewFeature.putInt("infoId", infoId);// infoId 可能是 -1
        webViewFeature.putBoolean("isRedirect", false);
        shareDialog.setShareData(typeArray, shareTitle, shareSubContent, link, imagePathList,
                webViewFeature);
        shareDialog.show();
        GameStatReporter.reportShare21700(link, shareTitle, shareSubContent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 100 from the comment screen means its comments may have changed, so the count is
        // requested again.
        if (resultCode == 100) {
            requestCommentList();
        }
        // Results 100 and -100 belong to the comment screen; any other result is forwarded to the
        // QQ SDK for share callbacks.
        if (tencentApi != null && resultCode != 100
                && resultCode != -100) {
            Tencent.onActivityResultData(requestCode, resultCode, data, new QqShareListener(Objects.requireNonNull(ShareHelper.getInstance())));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /* 处理评论输入 */
    private void submitComment() {
        // An empty text shows a toast and sends nothing.
        String content = commentInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入评论内容！");
            return;
        }
        GameStatReporter.reportDetailContent(targetId, content,
                String.valueOf(eventId + 28));
        // Stays disabled until the tag-200 response re-enables it, which blocks double submits.
        submitButton.setEnabled(false);
        DeviceInfoListener callBack = netSceneCallback;
        ArticleCommentNetScene scene = new ArticleCommentNetScene(200, callBack, targetId,
                content, commentSource);
        SceneCenter.getInstance().sendInThread(scene);
    }

    /* 请求资讯详情 */
    private void requestInfoDetail(int infoId) {
        DeviceInfoListener callBack = netSceneCallback;
        // Tag 100; the detail tracking begun here is ended in onDestroy.
        InformationDetailScene scene = new InformationDetailScene(100, callBack, infoId, eventId);
        SceneCenter.getInstance().sendAsync(scene);
        GameStatReporter.beginDetailTrack(eventId, "资讯详情", scene.getUrl(),
                "InforamtionDetailActivity", String.valueOf(infoId));
    }

    /* 请求评论个数 */
    private void requestCommentAmount(int infoId) {
        DeviceInfoListener callBack = netSceneCallback;
        // Same detail scene as tag 100, but tag 300 makes the callback also read a comment count
        // from the response.
        InformationDetailScene scene = new InformationDetailScene(300, callBack, infoId, eventId);
        SceneCenter.getInstance().sendAsync(scene);
    }

    /* 请求评论个数列表 */
    private void requestCommentList() {
        // Without a target id there is nothing to count, so no tag-400 request is sent.
        if (!TextUtils.isEmpty(targetId)) {
            DeviceInfoListener callBack = netSceneCallback;
            BatchCommentNumScene scene = new BatchCommentNumScene(400, callBack, targetId,
                    commentSource, domain);
            SceneCenter.getInstance().sendAsync(scene);
        }
    }

    /* 加载html文章内容 */
    @SuppressLint("SimpleDateFormat")
    private void loadArticleHtml(JSONObject response) {
        if (response == null) {
            return;
        }

        JSONObject articleObj = response.optJSONObject("jData");
        if (articleObj == null) {
            return;
        }

        shareTitle = articleObj.optString("sTitle");
        shareSubContent = articleObj.optString("sSubContent");
        shareImage = articleObj.optString("sImageAbbrAddrMiddle");
        String sContent = articleObj.optString("sContent");
        sContent.trim();
        String html = sContent;
        // Drops paragraphs made only of &nbsp; entities or only of <br/> tags, e.g.
        // "<p>&nbsp;&nbsp;</p>".
        String str1 = "<p>(&nbsp;)*</p>";
        html = html.replaceAll(str1, "");
        str1 = "<p>(<br/>)*</p>";
        html = html.replaceAll(str1, "");
        try {
            // str1 is reused to hold the page head read from the asset; the assembly below appends
            // to it.
            InputStream in = getResources().getAssets().open("html_style.txt");
            str1 = CommonUtils.readStreamToString(in);
            in.close();

            // Strips inline styles and numeric width/height from img tags and forces iframe and
            // embed sizes to 100%; each match runs to the tag's first ">", so one pass removes
            // only one of width/height per img, and the repeat removes the other.
            html = html.replaceAll("(<img[.\\s\\S]*?)style=['\"].+?['\"]([.\\s\\S]*?>)", "$1$2")
                    .replaceAll("(<img[.\\s\\S]*?)(?:width|height)=['\"][\\d%]+?['\"]([.\\s\\S]*?>)", "$1$2")
                    .replaceAll("(<img[.\\s\\S]*?)(?:width|height)=['\"][\\d%]+?['\"]([.\\s\\S]*?>)", "$1$2")
                    .replaceAll("(<iframe[.\\s\\S]*?)width=['\"][\\d%]+?['\"]([.\\s\\S]*?>)", "$1width=\"100%\"$2")
                    .replaceAll("(<iframe[.\\s\\S]*?)height=['\"][\\d%]+?['\"]([.\\s\\S]*?>)", "$1height=\"100%\"$2")
                    .replaceAll("(<embed[.\\s\\S]*?)width=['\"][\\d%]+?['\"]([.\\s\\S]*?>)", "$1width=\"100%\"$2")
                    .replaceAll("(<embed[.\\s\\S]*?)height=['\"][\\d%]+?['\"]([.\\s\\S]*?>)", "$1height=\"100%\"$2")
                    .replaceAll("(<iframe.*?></iframe>)", "<div class=\"newsvideo\"><div class=\"innervideo\">$1</div></div>");

            // A release time that does not parse throws ParseException, which skips the rest of
            // the assembly, so the cleaned body loads without the head, title and time.
            String dealyTime = articleObj.optString("dtReleaseTime").trim();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            dealyTime = df.format(df.parse(dealyTime));
            // A title passed by the caller replaces the server title both in the page and in later
            // shares.
            if (getIntent().getExtras().containsKey("information_detail_title")) {
                shareTitle = getIntent().getStringExtra("information_detail_title");
            }
            // The asset text must end inside an open h2, since the escaped title is followed by
            // "</h2>" and the time block.
            String content = str1;
            String contentBegin = "</h2><div class=\"pubtime\">";
            content += TextUtils.htmlEncode(shareTitle == null ? "" : shareTitle);
            content += contentBegin;
            content += dealyTime;
            contentBegin = "</div></div><div class=\"artws\" id=\"artws\">";
            content += contentBegin;
            content += html;
            contentBegin = "</div></div></body></html>";
            content += contentBegin;
            html = content;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            // Loaded by file URL; any exception in writing, finding or loading falls back to
            // loadDataWithBaseURL with the same HTML.
            FileUtils.writeLog(innerHtmlFileName, html, true);
            String path = FileUtils.findLogFile(innerHtmlFileName, true);
            path = "file:///" + path;
            webView.loadUrl(path);
        } catch (Exception e) {
            // 写入本地文件失败时直接加载内容
            try {
                webView.loadDataWithBaseURL("innnerHtml.html", html, "text/html", "utf-8", null);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
    }

    /**
     * Handles both tag-100 and tag-300 results.
     */
    protected void handleDetailResponse(JSONObject response) {
        if (response != null) {
            JSONObject jData = response.optJSONObject("jData");
            if (jData != null) {
                // sIsRedirect 1 opens sRedirectAddress in WebViewActivity and closes this screen,
                // so no article or comment count is loaded here.
                int redirectFlag = jData.optInt("sIsRedirect");
                if (redirectFlag == 1) {
                    commentView.setVisibility(View.GONE);
                    Intent intent = new Intent(InformationDetailActivity.this, WebViewActivity.class);
                    intent.putExtra("open_url", jData.optString("sRedirectAddress"));
                    intent.putExtra("key_webview_title", getIntent().getStringExtra("KEY_HOMEPAGEFUNCTION_NAME"));
                    startActivity(intent);
                    finish();
                } else {
                    loadArticleHtml(response);

                    // Comments are shown only when iCmtType is 1 and iCmtAticleId is non-empty;
                    // that also triggers the tag-400 count request.
                    targetId = jData.optString("iCmtAticleId");
                    int commentType = jData.optInt("iCmtType", -1);
                    if (commentType == 1 && !TextUtils.isEmpty(targetId)) {
                        commentView.setVisibility(View.VISIBLE);
                        requestCommentList();
                    } else {
                        commentView.setVisibility(View.GONE);
                    }
                }
            } else {
                // A response without jData only shows a toast and keeps the screen open, while a
                // null response also finishes it.
                showToast("数据异常，请稍候再试");
            }
        } else {
            showToast("数据异常，请稍候再试");
            finish();
        }
    }

    /* 资讯详情的监听 */
    /* Request ids: 100 detail, 300 detail for the comment amount, 200 comment post, 400 comment count. */
    private DeviceInfoListener netSceneCallback = new DeviceInfoListener() {
        public void notifyData(int sceneTag, Object data, Object extra) {
            onSceneEnd(sceneTag, (JSONObject) data);
        }

        public void notifyStatus(int sceneTag, int code, String msg) {
            onSceneEnd(sceneTag, null);
        }

        void onSceneEnd(int sceneTag, JSONObject response) {
            if (sceneTag == 100 || sceneTag == 300) {
                // Tag 300 updates the count first, then goes through the same detail handling as
                // tag 100.
                if (sceneTag == 300) {
                    updateCommentAmount(response);
                }
                handleDetailResponse(response);
            } else if (sceneTag == 200) {
                // Re-enabled on every tag-200 outcome, success or failure.
                submitButton.setEnabled(true);
                if (response != null) {
                    int errcode = response.optInt("errCode", -1);
                    if (errcode == 0) {
                        onCommentPosted(response);
                        return;
                    }

                    // 所有错误都当100处理
                    showCommentError(100);
                } else {
                    showCommentError(100);
                }
            } else if (sceneTag == 400) {
                if (response != null) {
                    int errcode = response.optInt("errCode", -1);
                    if (errcode == 0) {
                        JSONArray array = response.optJSONArray("data");
                        // Success with an empty array shows "0"; any failure hides the comment
                        // bar.
                        if (array != null && array.length() > 0) {
                            JSONObject countItem = array.optJSONObject(0);
                            int amount = countItem.optInt("commentnum");
                            String commentAmount = amount > 999 ? "999+" : amount + "";
                            commentAmountView.setText(commentAmount);
                        } else {
                            commentAmountView.setText("0");
                        }
                        commentView.setVisibility(View.VISIBLE);
                    } else {
                        commentView.setVisibility(View.GONE);
                    }
                } else {
                    commentView.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Raises the shown count, clears the input, and saves the new comment and count locally so
     * other screens see them without reloading.
     */
    final void onCommentPosted(JSONObject response) {
        GameStatReporter.reportCommentEvent(eventId + 30, modId);
        commentInput.setText("");
        String shownAmount = commentAmountView.getText().toString().trim();
        int amount = 0;
        try {
            // "41" becomes 42; "999" becomes 1000 and shows "999+"; "999+" throws and becomes -1,
            // leaving the text as is; any other non-number becomes 1.
            amount = Integer.valueOf(shownAmount);
            amount = amount + 1;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            amount = "999+".equals(shownAmount) ? -1 : 1;
        }
        if (amount >= 0) {
            String commentAmount = amount > 999 ? "999+" : amount + "";
            commentAmountView.setText(commentAmount);
        }
        hideKeyboard();
        showToast("评论成功！");

        // The server reply names the id "commentid"; it is copied to "id" and the target is added
        // so the Comment constructor gets both.
        JSONObject data = response.optJSONObject("data");
        try {
            data.put("targetid", targetId);
            data.put("id", data.optString("commentid", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Comment comment = new Comment(data);
        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // Role fields are filled only when an account, a current game and that game's main role
        // all exist.
        if (accountInfo != null) {
            GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
            if (gameItem != null) {
                Role role = RoleManager.getInstance().getMainRoleByGameId(gameItem.f_gameId);
                if (role != null) {
                    comment.f_userId = accountInfo.userId;
                    comment.f_roleIcon = role.f_roleIcon;
                    comment.f_roleId = role.f_roleId;
                    comment.f_roleJob = role.f_roleJob;
                    comment.f_roleLevel = role.f_stringLevel;
                    comment.f_roleName = role.f_roleName;
                }
            }
        }

        InfoCommentStorage.getInstance().add(comment);

        InformationBean bean = InfoCacheStorage.getInstance().getItemByInfoId(infoId);
        if (bean != null) {
            // With a known amount the cache takes it; when the display was "999+" the cached count
            // is raised by one instead.
            bean.f_commentNum = amount >= 0 ? amount : bean.f_commentNum + 1;
            InfoCacheStorage.getInstance().update(bean);
        }
    }

    /**
     * Maps comment error codes to toasts; codes 7, 100 and any unknown code show the generic
     * message.
     */
    private void showCommentError(int errcode) {
        switch (errcode) {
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

    /* 获取输入框的bottom值 */
    final int getInputViewBottom() {
        int[] loc = new int[2];
        commentInput.getLocationOnScreen(loc);
        // Screen y of the input's top plus its measured height, in pixels.
        int bottom = loc[1] + commentInput.getMeasuredHeight();
        return bottom;
    }

    final void hideKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                getCurrentFocus().getWindowToken(), 2);
    }

    @Override
    public void onBackPressed() {
        // Web history is walked back first; leaving loads an empty URL before the activity closes.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            if (webView != null) {
                webView.loadUrl("");
            }
            super.onBackPressed();
        }
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int newBottom = getInputViewBottom();
            // Compares with the baseline from onWindowFocusChanged: with a baseline of 1800, a new
            // bottom of 1850 shows the shadow, 1950 clears input focus, and 1800 or less hides the
            // shadow.
            if ((newBottom - inputBottom) >= 150) {
                commentInput.clearFocus();
            } else if ((newBottom - inputBottom) > 0) {
                shadowView.setVisibility(View.VISIBLE);
            } else {
                shadowView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Only without the X5 extension is the WebView paused by reflection; lookup or call
        // failures are logged.
        if (webView.getX5WebViewExtension() == null) {
            try {
                Method pauseMethod = webView.getClass().getMethod("onPause");
                pauseMethod.invoke(webView, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mirrors onPause, resuming the WebView by reflection only without the X5 extension.
        if (webView.getX5WebViewExtension() == null) {
            try {
                Method resumeMethod = webView.getClass().getMethod("onResume");
                resumeMethod.invoke(webView, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            try {
                // Stops loading, detaches the WebView from its parent and destroys it; any
                // exception here is ignored so cleanup below still runs.
                webView.stopLoading();
                ViewGroup viewGroup = (ViewGroup) webView.getParent();
                viewGroup.removeView(webView);
                webView.removeAllViews();
                webView.destroy();
            } catch (Exception e) {
            }
        }
        commentInput.removeTextChangedListener(commentWatcher);
        commentWatcher = null;
        // Ad tracking is ended on every route, while only the homepage route begins it in
        // initViews.
        GameStatReporter.endAdEvent21001();
        GameStatReporter.endDetailTrack(eventId);
        super.onDestroy();
    }
}
