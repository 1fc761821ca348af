/*
 * Shows a feed item whose content form is a ButtonContent as a thumbnail, optional text with a
 * corner marker, and a summary, and turns a tap anywhere on the view into a button action for the
 * item's game. The constructor inflates the layout, caches the child views and gets a shared image
 * loader. bindItem fills those views from the item and sets a new click listener each time it
 * runs. The host and config hooks and onMsg have empty bodies, so everything the view shows comes
 * from bindItem.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.imagesave.MyImageLoader;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.ui.moment.MomentConfig;
import com.tencent.gamehelper.ui.moment.model.ButtonContent;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgListener;
import com.tencent.gamehelper.ui.moment.msgcenter.MomentHost;

import master.flame.danmaku.danmaku.util.ButtonHandler;

import org.json.JSONObject;

public class ContentButtonView extends ContentBaseView<FeedItem> implements MsgListener {

    private Context context;
    private MyImageLoader imageLoader;
    private ImageView thumbnail;
    private TextView contentText, summaryText;
    /**
     * Thumbnail options: RGB_565 stores two bytes per pixel instead of four, and images are cached
     * in memory and on disc. Images are subsampled by an integer factor when decoded. def_link is
     * shown while an image loads, when the URI is empty, and when loading fails.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheOnDisc(true)
            .cacheInMemory(true)
            .considerExifParams(false)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .showImageOnLoading(
                    R.drawable.def_link)
            .showImageForEmptyUri(R.drawable.def_link)
            .showImageOnFail(
                    R.drawable.def_link).build();

    public ContentButtonView(Context context) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.message_content_view, this, true);
        contentText = (TextView) view.findViewById(R.id.reply_content);
        thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        summaryText = (TextView)view.findViewById(R.id.summary);
        this.context = context;

        imageLoader = MyImageLoader.getInstance(this.context, MyImageLoader.Type.FREQUENT);
    }

    @Override
    protected void attachHost(MomentHost host) {
    }

    @Override
    public void setup(MomentHost host, MomentConfig config) {
    }

    @Override
    public void bindItem(final FeedItem item) {
        // The cast assumes contentForm is a ButtonContent; any other form throws
        // ClassCastException before any view is updated.
        final ButtonContent content = (ButtonContent) item.contentForm;
        imageLoader.displayImage(content.thumbnailUrl, thumbnail, displayOptions);

        // TextUtils.isEmpty is true for both null and empty text, and either case hides the text
        // so it takes no space. Otherwise layoutHelper builds the text with the item's f_corner
        // marker.
        if (!TextUtils.isEmpty(content.text)) {
            contentText.setVisibility(VISIBLE);
            contentText.setText(layoutHelper.buildCornerText(item.f_corner, content.text));
        } else {
            contentText.setVisibility(GONE);
        }

        // The summary is set without a check; a null summary leaves the TextView empty.
        summaryText.setText(content.summary);

        // The video badge is driven by the raw f_content JSON, not by the parsed ButtonContent. A
        // missing isVideo key makes optBoolean return false, which hides the badge. Invalid or
        // null JSON is only printed, and the badge keeps whatever state the previous binding gave
        // it.
        try {
            JSONObject jsonObject = new JSONObject(item.f_content);
            View videoTag = findViewById(R.id.video_tag);
            if (jsonObject.optBoolean("isVideo")) {
                videoTag.setVisibility(VISIBLE);
            } else {
                videoTag.setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each bind replaces the previous listener, and the new one captures this item and
        // content, so a recycled view acts on the item it shows now.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The game is looked up by id when the view is tapped, not when it is bound. The
                // tap is reported only after ButtonHandler returns.
                GameItem gameItem = GameStorage.getInstance().getItemByGameId(item.f_gameId);
                ButtonHandler.handleButtonClick(getContext(), gameItem, new HomePageFunction(content.linkInfo));

                GameStatReporter.onButtonContentClick();
            }
        });
    }

    @Override
    public void onMsg(MsgId eventId, Object data) {

    }
}
