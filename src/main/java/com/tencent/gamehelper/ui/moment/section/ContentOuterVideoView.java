/*
 * Lays out a feed item's VideoContent as optional text above a grid of cover cells, and starts
 * SimplePlayerActivity at the cover that was tapped. setup attaches the host, registers for
 * MSG_TEST and sets the text's line limit from the scene type. bindItem fills the text and
 * rebuilds the grid through layoutImages. layoutImages removes the previous cells, then builds the
 * new ones through a chain of add…Cell methods, each calling the one before it. It sizes the
 * container to fit the cells, and finally sets the click listener and loads each cover. Each
 * cell's id is 10000 plus its index, and onClick uses that id to recover the start position.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.imagesave.MyImageLoader;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.MomentConfig;
import com.tencent.gamehelper.ui.moment.model.VideoContent;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenter;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgListener;
import com.tencent.gamehelper.ui.moment.msgcenter.MomentHost;
import com.tencent.gamehelper.utils.ViewId;
import com.tencent.gamehelper.utils.ViewInjector;
import com.tencent.gamehelper.video.SimplePlayerActivity;
import com.tencent.skin.SkinManager;

import java.util.List;

/**
 * Feed content showing a grid of video covers; tapping a cover opens the player.
 */

public class ContentOuterVideoView extends ContentBaseView<FeedItem> implements View.OnClickListener,
        MsgListener {
    private Context context = null;
    private MsgCenter msgCenter;
    private MomentConfig momentInfo;
    /**
     * Kept so that onClick can read playInfo from the most recently bound item.
     */
    private FeedItem feedItem;

    @ViewId(id = R.id.feed_content_layout)
    private RelativeLayout contentLayout = null;
    @ViewId(id = R.id.feed_content_text)
    private TextView contentText = null;

    /**
     * Both arrays have one slot per cover of the current binding and are replaced on every
     * layoutImages call. videoCells is also how the old cells are found so they can be removed.
     */
    private RelativeLayout[] videoCells = null;
    private RelativeLayout.LayoutParams[] cellParams = null;

    private MyImageLoader imageLoader = null;

    // 大图默认大小
    private int maxImgSize;
    /**
     * normalImgSize is the side of every square cell when there are two or more covers, and the
     * floor for a single cover. maxImgSize caps a single cover's longer side.
     */
    private int normalImgSize;
    /**
     * These hold the size shared by every cell of the current grid. They are reset on each layout
     * and changed only for a single cover.
     */
    private int cellHeight = 0;
    private int cellWidth = 0;

    public ContentOuterVideoView(Context context) {
        super(context);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.feed_content_outer_video_view, this,
                true);
        // Injection must come after inflate, because the @ViewId views are looked up in the
        // inflated hierarchy.
        ViewInjector.with(this).inject();
        imageLoader = MyImageLoader.getInstance(this.context, MyImageLoader.Type.FREQUENT);

        maxImgSize = context.getResources().getDimensionPixelSize(R.dimen.feed_max_img_size);
        normalImgSize = context.getResources()
                .getDimensionPixelSize(R.dimen.feed_normal_img_size);
    }

    @Override
    public void setup(MomentHost host, MomentConfig config) {
        attachHost(host);

        this.momentInfo = config;
        // sceneType 3 lets the text run to 24 lines; every other scene limits it to 8.
        if (momentInfo.sceneType == 3) {
            contentText.setMaxLines(24);
        } else {
            contentText.setMaxLines(8);
        }
    }

    @Override
    protected void attachHost(MomentHost host) {
        this.host = host;
        // Each call builds a new MsgCenter on the host that was just set and registers this view
        // on it.
        msgCenter = new MsgCenter(this.host);
        msgCenter.register(MsgId.MSG_TEST, this);
    }

    @Override
    public void bindItem(FeedItem item) {
        this.feedItem = item;

        // The cast assumes contentForm is a VideoContent; any other form throws
        // ClassCastException.
        VideoContent articleContent = (VideoContent) item.contentForm;
        if (articleContent.text != null && !TextUtils.isEmpty(articleContent.text)) {
            contentText.setVisibility(VISIBLE);
            contentText.setText(layoutHelper.buildCornerText(item.f_corner, articleContent.text));
        } else {
            contentText.setVisibility(GONE);
        }

        // With no covers, layoutImages is not called. It is the only place where cells are
        // removed, so the cells from the previous binding stay in place.
        if (articleContent.coverUrls.size() > 0) {
            layoutImages(articleContent.coverUrls.size(), articleContent.width, articleContent.height, articleContent.coverUrls);
        }
    }

    @Override
    public void onMsg(MsgId eventId, Object data) {

    }


    @Override
    public void onClick(View view) {
        // content is read from the item bound at tap time, so its playInfo matches the covers on
        // screen.
        VideoContent content = (VideoContent) feedItem.contentForm;

        // Cell ids are 10000 + index, so pos is the tapped cover's index and is passed as "start".
        // feedItem is always set here, because the cells that call this only exist after bindItem.
        int pos = view.getId() - 10000;
        Intent intent = new Intent(context, SimplePlayerActivity.class);
        intent.putExtra("start", pos);

        intent.putExtra("playInfo", content.playInfo);

        context.startActivity(intent);

        GameStatReporter.onOuterVideoClick();
    }

    /**
     * 图片列表
     */
    private void layoutImages(int size, int width, int height, List<String> imgList) {
        // Removing the old cells first stops a recycled view from stacking one grid on another. On
        // the first bind videoCells is null and nothing is removed.
        if (videoCells != null) {
            for (RelativeLayout cell : videoCells) {
                contentLayout.removeView(cell);
            }
        }
        videoCells = new RelativeLayout[size];
        cellParams = new RelativeLayout.LayoutParams[size];

        // getDimension returns a float, and the cast truncates it to whole pixels.
        int margin = (int) context.getResources().getDimension(
                R.dimen.moment_gridview_space);

        // Cells start as normalImgSize squares. Only the single-cover case replaces that size,
        // through computeCellSize.
        cellWidth = normalImgSize;
        cellHeight = normalImgSize;
        // The container's new params are kept below the text. Their width and height are set in
        // each case to the exact span of the cells plus the margins between them.
        RelativeLayout.LayoutParams linkLayoutParams = new RelativeLayout.LayoutParams(contentLayout.getLayoutParams());
        linkLayoutParams.addRule(RelativeLayout.BELOW, R.id.feed_content_text);

        // Example with normalImgSize 100 and margin 5: three covers give a 310 by 100 container,
        // four give two rows of two at 205 by 205, five and six give 310 by 205, and seven to nine
        // give 310 by 310.
        switch (size) {
            case 1: {
                computeCellSize(width, height);
                addFirstCell();
                linkLayoutParams.width = cellWidth;
                linkLayoutParams.height = cellHeight;
                contentLayout.setLayoutParams(linkLayoutParams);
                break;
            }
            case 2: {
                addSecondCell(margin);
                linkLayoutParams.width = cellWidth * 2 + margin;
                linkLayoutParams.height = cellHeight;
                contentLayout.setLayoutParams(linkLayoutParams);
                break;
            }
            case 3: {
                addThirdCell(margin);
                linkLayoutParams.width = cellWidth * 3 + margin * 2;
                linkLayoutParams.height = cellHeight;
                contentLayout.setLayoutParams(linkLayoutParams);
                break;
            }
            case 4: {
                addFourthCell(margin);
                linkLayoutParams.width = cellWidth * 2 + margin;
                linkLayoutParams.height = cellHeight * 2 + margin;
                contentLayout.setLayoutParams(linkLayoutParams);
                break;
            }
            case 5: {
                addFifthCell(margin);
                linkLayoutParams.width = cellWidth * 3 + margin * 2;
                linkLayoutParams.height = cellHeight * 2 + margin;
                contentLayout.setLayoutParams(linkLayoutParams);
                break;
            }
            case 6: {
                addSixthCell(margin);
                linkLayoutParams.width = cellWidth * 3 + margin * 2;
                linkLayoutParams.height = cellHeight * 2 + margin;
                contentLayout.setLayoutParams(linkLayoutParams);
                break;
            }
            case 7: {
                addSeventhCell(margin);
                linkLayoutParams.width = cellWidth * 3 + margin * 2;
                linkLayoutParams.height = cellHeight * 3 + margin * 2;
                contentLayout.setLayoutParams(linkLayoutParams);
                break;
            }
            case 8: {
                addEighthCell(margin);
                linkLayoutParams.width = cellWidth * 3 + margin * 2;
                linkLayoutParams.height = cellHeight * 3 + margin * 2;
                contentLayout.setLayoutParams(linkLayoutParams);
                break;
            }
            case 9: {
                addNinthCell(margin);
                linkLayoutParams.width = cellWidth * 3 + margin * 2;
                linkLayoutParams.height = cellHeight * 3 + margin * 2;
                contentLayout.setLayoutParams(linkLayoutParams);
            }
        }

        // Every cell gets this view as its click listener, so onClick receives the cell itself and
        // recovers the cover index from its id.
        for (int index = 0; index < size; ++index) {
            videoCells[index].setOnClickListener(this);

            // findViewById is called on the cell, so the feed_video_image id, which createCell
            // gives to every cell's image, finds this cell's own image.
            ImageView imgView = (ImageView) videoCells[index].findViewById(R.id.feed_video_image);
            // CENTER_CROP fills the whole cell while keeping the cover's aspect ratio, and crops
            // whatever overflows.
            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Cell i shows coverUrls entry i, which keeps the index passed to the player in line
            // with the cover that was tapped.
            String imgUrl = imgList.get(index);
            imageLoader.displayImage(imgUrl, imgView, MyImageLoader.DEFAULT_OPTIONS);
        }
    }

    /**
     * Fits a single cover: the longer side is scaled down to maxImgSize with the ratio kept, and
     * the shorter side is then raised to at least half of normalImgSize. A cover under
     * normalImgSize on both sides becomes a normalImgSize square. Example with max 400 and normal
     * 200: 1600 by 200 scales to 400 by 50, and the floor raises that to 400 by 100. 300 by 150 is
     * kept as is, since 300 is not under 200. A zero width and height end up as the normal square.
     */
    private void computeCellSize(int width, int height) {
        int maxSize = maxImgSize;
        int normalSize = normalImgSize;

        cellWidth = width;
        cellHeight = height;

        // Equal sides take the else branch and are checked against maxImgSize through the height.
        if (width > height) {
            if (width > maxSize) {
                cellWidth = maxSize;
                // 1.0f forces float division. With integers, maxSize / width would be 0 for any
                // width over maxSize.
                cellHeight = (int) (maxSize * 1.0f / width * height);
                if (cellHeight < normalSize / 2) {
                    cellHeight = normalSize / 2;
                }
            }
        } else {
            if (height > maxSize) {
                cellHeight = maxSize;
                cellWidth = (int) (maxSize * 1.0f / height * width);
                if (cellWidth < normalSize / 2) {
                    cellWidth = normalSize / 2;
                }
            }
        }

        // Both sides must be under normalSize for the enlargement to happen. A long thin cover
        // kept at 400 by 100 stays that size.
        if (cellWidth < normalSize && cellHeight < normalSize) {
            cellWidth = normalSize;
            cellHeight = normalSize;
        }
    }


    /**
     * Cell 0 has no rules, so it sits at the container's top left. Each later cell is placed
     * relative to an earlier one by id, so that cell's id must be set before the rule that reads
     * it.
     */
    private void addFirstCell() {
        videoCells[0] = createCell();
        videoCells[0].setId(10000);

        cellParams[0] = new RelativeLayout.LayoutParams(cellWidth, cellHeight);
        videoCells[0].setLayoutParams(cellParams[0]);

        contentLayout.addView(videoCells[0], cellParams[0]);
    }

    /**
     * Two covers: cell 1 goes right of cell 0, a margin apart.
     */
    private void addSecondCell(int margin) {
        addFirstCell();

        videoCells[1] = createCell();
        videoCells[1].setId(10001);

        cellParams[1] = new RelativeLayout.LayoutParams(cellWidth, cellHeight);
        cellParams[1].leftMargin = margin;
        cellParams[1].addRule(RelativeLayout.RIGHT_OF, videoCells[0].getId());

        videoCells[1].setLayoutParams(cellParams[1]);

        contentLayout.addView(videoCells[1], cellParams[1]);
    }

    /**
     * Three covers: a single row, with cell 2 right of cell 1.
     */
    private void addThirdCell(int margin) {
        addSecondCell(margin);

        videoCells[2] = createCell();
        videoCells[2].setId(10002);

        cellParams[2] = new RelativeLayout.LayoutParams(cellWidth, cellHeight);
        cellParams[2].leftMargin = margin;
        cellParams[2].addRule(RelativeLayout.RIGHT_OF, videoCells[1].getId());

        videoCells[2].setLayoutParams(cellParams[2]);

        contentLayout.addView(videoCells[2], cellParams[2]);
    }

    /**
     * Four covers form two rows of two instead of a row of three. Cells 2 and 3 go below cell 0,
     * and cell 3 sits right of cell 2.
     */
    private void addFourthCell(int margin) {
        addSecondCell(margin);

        videoCells[2] = createCell();
        videoCells[2].setId(10002);

        cellParams[2] = new RelativeLayout.LayoutParams(cellWidth, cellHeight);
        cellParams[2].topMargin = margin;
        cellParams[2].addRule(RelativeLayout.BELOW, videoCells[0].getId());

        videoCells[2].setLayoutParams(cellParams[2]);

        contentLayout.addView(videoCells[2], cellParams[2]);

        videoCells[3] = createCell();
        videoCells[3].setId(10003);

        cellParams[3] = new RelativeLayout.LayoutParams(cellWidth, cellHeight);
        cellParams[3].topMargin = margin;
        cellParams[3].leftMargin = margin;
        cellParams[3].addRule(RelativeLayout.BELOW, videoCells[0].getId());
        cellParams[3].addRule(RelativeLayout.RIGHT_OF, videoCells[2].getId());

        videoCells[3].setLayoutParams(cellParams[3]);

        contentLayout.addView(videoCells[3], cellParams[3]);
    }

    /**
     * Five covers keep the first row of three from addThirdCell and start a second row below cell
     * 0, with cell 4 right of cell 3.
     */
    private void addFifthCell(int margin) {
        addThirdCell(margin);

        videoCells[3] = createCell();
        videoCells[3].setId(10003);

        cellParams[3] = new RelativeLayout.LayoutParams(cellWidth, cellHeight);
        cellParams[3].topMargin = margin;
        cellParams[3].addRule(RelativeLayout.BELOW, videoCells[0].getId());

        videoCells[3].setLayoutParams(cellParams[3]);

        contentLayout.addView(videoCells[3], cellParams[3]);

        videoCells[4] = createCell();
        videoCells[4].setId(10004);

        cellParams[4] = new RelativeLayout.LayoutParams(cellWidth, cellHeight);
        cellParams[4].topMargin = margin;
        cellParams[4].leftMargin = margin;
        cellParams[4].addRule(RelativeLayout.BELOW, videoCells[0].getId());
        cellParams[4].addRule(RelativeLayout.RIGHT_OF, videoCells[3].getId());

        videoCells[4].setLayoutParams(cellParams[4]);

        contentLayout.addView(videoCells[4], cellParams[4]);
    }

    /**
     * Six covers add cell 5 at the end of the second row, below cell 0 and right of cell 4.
     */
    private void addSixthCell(int margin) {
        addFifthCell(margin);

        videoCells[5] = createCell();
        videoCells[5].setId(10005);

        cellParams[5] = new RelativeLayout.LayoutParams(cellWidth, cellHeight);
        cellParams[5].topMargin = margin;
        cellParams[5].leftMargin = margin;
        cellParams[5].addRule(RelativeLayout.BELOW, videoCells[0].getId());
        cellParams[5].addRule(RelativeLayout.RIGHT_OF, videoCells[4].getId());

        videoCells[5].setLayoutParams(cellParams[5]);

        contentLayout.addView(videoCells[5], cellParams[5]);
    }

    /**
     * Seven covers start a third row: cell 6 goes below cell 3, the first cell of the second row.
     */
    private void addSeventhCell(int margin) {
        addSixthCell(margin);

        videoCells[6] = createCell();
        videoCells[6].setId(10006);

        cellParams[6] = new RelativeLayout.LayoutParams(cellWidth, cellHeight);
        cellParams[6].topMargin = margin;
        cellParams[6].addRule(RelativeLayout.BELOW, videoCells[3].getId());

        videoCells[6].setLayoutParams(cellParams[6]);

        contentLayout.addView(videoCells[6], cellParams[6]);
    }

    /**
     * Eight covers add cell 7 to the third row, right of cell 6.
     */
    private void addEighthCell(int margin) {
        addSeventhCell(margin);

        videoCells[7] = createCell();
        videoCells[7].setId(10007);

        cellParams[7] = new RelativeLayout.LayoutParams(cellWidth, cellHeight);
        cellParams[7].topMargin = margin;
        cellParams[7].leftMargin = margin;
        cellParams[7].addRule(RelativeLayout.BELOW, videoCells[3].getId());
        cellParams[7].addRule(RelativeLayout.RIGHT_OF, videoCells[6].getId());

        videoCells[7].setLayoutParams(cellParams[7]);

        contentLayout.addView(videoCells[7], cellParams[7]);
    }

    /**
     * Nine covers complete the three-by-three grid, with cell 8 right of cell 7.
     */
    private void addNinthCell(int margin) {
        addEighthCell(margin);

        videoCells[8] = createCell();
        videoCells[8].setId(10008);

        cellParams[8] = new RelativeLayout.LayoutParams(cellWidth, cellHeight);
        cellParams[8].topMargin = margin;
        cellParams[8].leftMargin = margin;
        cellParams[8].addRule(RelativeLayout.BELOW, videoCells[3].getId());
        cellParams[8].addRule(RelativeLayout.RIGHT_OF, videoCells[7].getId());

        videoCells[8].setLayoutParams(cellParams[8]);

        contentLayout.addView(videoCells[8], cellParams[8]);
    }

    /**
     * Builds one cell from three layers, added in drawing order. The cover image fills the cell, a
     * black_20 overlay lies over it, and a centred play icon from SkinManager sits on top. Of
     * these layers, only the image is looked up again, by layoutImages.
     */
    private RelativeLayout createCell() {
        RelativeLayout layout = new RelativeLayout(context);

        ImageView image = new ImageView(context);
        image.setId(R.id.feed_video_image);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(image);

        View cover = new View(context);
        cover.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        cover.setBackgroundColor(context.getResources().getColor(R.color.black_20));
        layout.addView(cover);

        ImageView playIcon = new ImageView(context);
        playIcon.setId(R.id.feed_video_tag);
        playIcon.setImageResource(SkinManager.getInstance().getResourceId(62));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        playIcon.setLayoutParams(params);
        layout.addView(playIcon);

        return layout;
    }
}
