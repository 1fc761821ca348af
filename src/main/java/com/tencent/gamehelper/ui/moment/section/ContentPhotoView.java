/*
 * Shows a feed item's text and a grid of up to nine thumbnails. bindItem sets the text, and after
 * layout makes cut-off text open SingleMomentActivity; it then clears the picture container and
 * calls layoutImages. layoutImages builds one ImageView per thumbnail through a chain of add
 * methods, each first calling a smaller one, and places them in a RelativeLayout by RIGHT_OF and
 * BELOW rules. It then sizes the container, loads the thumbnails and records full-size URIs in
 * imageUris. An image tap turns its view id back into an index and opens HeadPagerActivity over
 * imageUris, while a text tap reads momentState, so setup must run before the text can be tapped.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.imagesave.MyImageLoader;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.ui.moment.MomentConfig;
import com.tencent.gamehelper.ui.moment.SingleMomentActivity;
import com.tencent.gamehelper.ui.moment.model.ContentForm;
import com.tencent.gamehelper.ui.moment.msgcenter.MomentHost;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenter;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgListener;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper.view.photoview.ImgUri;

import java.util.ArrayList;
import java.util.List;

public class ContentPhotoView extends ContentBaseView<FeedItem> implements View.OnClickListener, MsgListener {

    private Context context = null;

    private RelativeLayout picContainer = null;
    private TextView contentText = null;
    /**
     * Rebuilt by each layoutImages with one slot per image; slot i holds the view whose id is
     * 10000 + i.
     */
    private ImageView [] imageViews = null;
    private RelativeLayout.LayoutParams [] imageParams = null;
    /**
     * Full-size image URIs in grid order, filled by layoutImages and handed to HeadPagerActivity
     * on a tap; cleared on every bind so the list matches the current grid.
     */
    private ArrayList<ImgUri> imageUris = new ArrayList<>();

    /**
     * Pixel bounds read from dimension resources: maxImageSize caps the longer side of a single
     * image, and normalImageSize is the default grid cell and the floor used by computeImageSize.
     */
    private int maxImageSize ;
    private int normalImageSize ;

    private MsgCenter msgCenter;
    private MomentConfig momentState;
    private MyImageLoader imageLoader = null;

    /**
     * Current cell size, reset to normalImageSize on each layout and changed only for a single
     * image; the add methods read it when they create layout params, so it must be final before
     * they run.
     */
    private int imageHeight = 0;
    private int imageWidth = 0;

    public ContentPhotoView(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.feed_content_photo_view, this, true);
        picContainer = (RelativeLayout)view.findViewById(R.id.pic_content);
        contentText = (TextView)view.findViewById(R.id.textView_content);
        imageLoader = MyImageLoader.getInstance(this.context, MyImageLoader.Type.FREQUENT);

        maxImageSize = context.getResources().getDimensionPixelSize(R.dimen.feed_max_img_size);
        normalImageSize = context.getResources().getDimensionPixelSize(R.dimen.feed_normal_img_size);
    }

    @Override
    public void setup(MomentHost host, MomentConfig config) {
        attachHost(host);
        this.momentState = config;
        // Page type 3 allows 24 lines of text; every other page type allows 8.
        if (momentState.pageType == 3) {
            contentText.setMaxLines(24);
        } else {
            contentText.setMaxLines(8);
        }
    }

    @Override
    protected void attachHost(MomentHost host) {
        this.host = host;
        // Each attach creates a new MsgCenter for the given host and registers this view for
        // MSG_TEST.
        msgCenter = new MsgCenter(this.host);
        msgCenter.register(MsgId.MSG_TEST, this);
    }

    @Override
    public void bindItem(final FeedItem item) {
        ContentForm contentForm = (ContentForm)item.contentForm;
        // Clear any listener left from a previously bound item; one is added again below only if
        // this item's text is cut off.
        contentText.setOnClickListener(null);
        contentText.setClickable(false);
        if(contentForm.text != null && !TextUtils.isEmpty(contentForm.text)) {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(layoutHelper.buildCornerText(item.f_corner, contentForm.text));
            // Runs after the text has been laid out, when the line count and Layout are available.
            contentText.post(new Runnable() {
                @Override
                public void run() {
                    // Text counts as cut off when exactly eight lines show and the last of them
                    // (index 7) has ellipsized characters; then a tap opens the single-moment page
                    // for this feed with its scene, game id and feed id.
                    if (contentText.getLineCount() == 8) {
                        if (contentText.getLayout() != null && contentText.getLayout().getEllipsisCount(7) > 0) {
                            contentText.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, SingleMomentActivity.class);
                                    intent.putExtra("scene", momentState.scene);
                                    intent.putExtra("feedGameId", item.f_gameId);
                                    intent.putExtra("feedId", item.f_feedId);
                                    context.startActivity(intent);
                                }
                            });
                        }
                    }
                }
            });
        } else {
            contentText.setVisibility(View.GONE);
        }
        // Views and URIs from the previous item are dropped before the new grid is built; with no
        // thumbnails the container stays empty.
        picContainer.removeAllViews();
        imageUris.clear();
        if(contentForm.thumbUrls.size()>0) {
            // thumbUrls gives both the count and the displayed images, while imageUrls gives the
            // full-size URIs and so needs at least as many entries; width and height matter only
            // for a single image.
            layoutImages(contentForm.thumbUrls.size(),contentForm.width,contentForm.height,contentForm.thumbUrls,contentForm.imageUrls);
        }
    }

    @Override
    public void onMsg(MsgId msgId, Object data) {

    }

    @Override
    public void onClick(View v) {
        // Image ids are 10000 plus the grid index, so id 10003 gives position 3, the fourth image,
        // which HeadPagerActivity opens first.
        int position = v.getId() - 10000;
        HeadPagerActivity.launch(context, position, false, imageUris); //打开大图显示
        GameStatReporter.reportPhotoClick();
    }

    /**
     * 根据图片数量进行排版
     * @param imgNumber
     * @param width
     * @param height
     */
    private void layoutImages(int imgNumber,int width,int height,List<String> imgUrls,List<String> images) {
        // Arrays are sized to the image count; the add methods fill them by index and the loop
        // below reads every slot.
        imageViews = new ImageView[imgNumber];
        imageParams = new RelativeLayout.LayoutParams[imgNumber];
        int margin10 = (int) context.getResources().getDimension(R.dimen.moment_gridview_space);
        imageWidth = normalImageSize;
        imageHeight = normalImageSize;
        // Copies the container's current params and keeps it below the text view; each case then
        // sets width and height to exactly fit its grid.
        RelativeLayout.LayoutParams parmam = new RelativeLayout.LayoutParams(picContainer.getLayoutParams());
        parmam.addRule(RelativeLayout.BELOW,R.id.textView_content);

        // Layouts by count: 1 is a single sized image, 2 and 3 one row, 4 a two-by-two grid, 5 and
        // 6 two rows of three columns, 7 to 9 three rows of three columns. For example, with a
        // 200px cell and a 10px gap, 5 images give a 620 by 410 container: 3*200 + 2*10 wide,
        // 2*200 + 10 high.
        switch (imgNumber){
            case 0:
                break;
            case 1:
                // Size must be computed before addFirstImage, which reads imageWidth and
                // imageHeight.
                computeImageSize(width,height);
                addFirstImage();
                parmam.width = imageWidth;
                parmam.height = imageHeight;
                picContainer.setLayoutParams(parmam);
                break;
            case 2:
                addSecondImage(margin10);
                parmam.width = imageWidth*2 + margin10;
                parmam.height = imageHeight;
                picContainer.setLayoutParams(parmam);
                break;
            case 3:
                addThirdImage(margin10);
                parmam.width = imageWidth*3 + margin10*2;
                parmam.height = imageHeight;
                picContainer.setLayoutParams(parmam);
                break;
            case 4:
                addThirdAndFourthImages(margin10);
                parmam.width = imageWidth*2 + margin10;
                parmam.height = (imageHeight*2 + margin10);
                picContainer.setLayoutParams(parmam);
                break;
            case 5:
                addFourthAndFifthImages(margin10);
                parmam.width = imageWidth*3 + margin10*2;
                parmam.height = (imageHeight*2 + margin10);
                picContainer.setLayoutParams(parmam);
                break;
            case 6:
                addFifthImage(margin10);
                parmam.width = imageWidth*3 + margin10*2;
                parmam.height = (imageHeight*2 + margin10);
                picContainer.setLayoutParams(parmam);
                break;
            case 7:
                addSixthImage(margin10);
                parmam.width = imageWidth*3 + margin10*2;
                parmam.height = (imageHeight*3 + margin10*2);
                picContainer.setLayoutParams(parmam);
                break;
            case 8:
                addSeventhImage(margin10);
                parmam.width = imageWidth*3 + margin10*2;
                parmam.height = (imageHeight*3 + margin10*2);
                picContainer.setLayoutParams(parmam);
                break;
            case 9:
                addEighthImage(margin10);
                parmam.width = imageWidth*3 + margin10*2;
                parmam.height = (imageHeight*3 + margin10*2);
                picContainer.setLayoutParams(parmam);
                break;
        }
        // Every view gets this as click listener, is center-cropped to its cell and loads its
        // thumbnail, and gets a matching ImgUri whose id is its index as a string and whose URI is
        // the full-size image.
        for(int i=0;i<imgNumber;i++){
            imageViews[i].setOnClickListener(this);
            imageViews[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageLoader.displayImage(imgUrls.get(i), imageViews[i], MyImageLoader.DEFAULT_OPTIONS);
            imageUris.add(i, new ImgUri(i+"", images.get(i)));
        }
    }

    /**
     * 保证图片尺寸规范
     * @param width
     * @param height
     */
    private void computeImageSize(int width, int height) {
        int maxSize = maxImageSize;
        int normalSize = normalImageSize;
        imageWidth = width;
        imageHeight = height;
        // The longer side is scaled down to maxSize and the other side in proportion, but not
        // below half of normalSize. Example with maxSize 300 and normalSize 200: a 600 by 200
        // image becomes 300 by 100, since 300/600*200 = 100 is not below the 100 floor.
        if(width > height) {
            // 图片宽度大于图片高度
            if(width > maxSize) {
                imageWidth = maxSize;
                imageHeight = (int) (1.0f*maxSize/width*height );
                if(imageHeight < normalSize/2) {
                    imageHeight = normalSize/2;
                }
            }
        } else {
            // 图片宽度不大于图片高度
            if(height > maxSize) {
                imageHeight = maxSize;
                imageWidth = (int) (1.0f*maxSize/height*width );
                if(imageWidth < normalSize/2) {
                    imageWidth = normalSize/2;
                }
            }
        }
        // A result smaller than a cell on both sides becomes a full square cell, so 100 by 80
        // turns into 200 by 200 with normalSize 200; with only one side under normalSize the shape
        // is kept.
        if(imageWidth < normalSize && imageHeight < normalSize) {
            imageWidth = normalSize;
            imageHeight = normalSize;
        }
    }

    private void addFirstImage() {
        imageViews[0] = new ImageView(context);
        // Id 10000 marks grid index 0; onClick subtracts 10000 to recover it, and later images
        // refer to it in RIGHT_OF and BELOW rules.
        imageViews[0].setId(10000);
        imageParams[0] = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        imageViews[0].setLayoutParams(imageParams[0]);
        picContainer.addView(imageViews[0], imageParams[0]);
    }

    /**
     * 添加第二张图
     * @param leftMargin
     */
    private void addSecondImage(int leftMargin) {
        // Each add method first builds the earlier images by calling a smaller one, so views are
        // added in index order and every id referenced in a rule already exists.
        addFirstImage();
        imageViews[1] = new ImageView(context);
        imageViews[1].setId(10001);
        imageParams[1] = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        imageParams[1].leftMargin = leftMargin;
        imageParams[1].addRule(RelativeLayout.RIGHT_OF, imageViews[0].getId());
        imageViews[1].setLayoutParams(imageParams[1]);
        picContainer.addView(imageViews[1], imageParams[1]);
    }

    /**
     * 添加第三张图
     * @param leftMargin
     */
    private void addThirdImage(int leftMargin) {
        addSecondImage(leftMargin);
        imageViews[2] = new ImageView(context);
        imageViews[2].setId(10002);
        imageParams[2] = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        imageParams[2].leftMargin = leftMargin;
        imageParams[2].addRule(RelativeLayout.RIGHT_OF, imageViews[1].getId());
        imageViews[2].setLayoutParams(imageParams[2]);
        picContainer.addView(imageViews[2], imageParams[2]);
    }

    /**
     * 添加第三第四张图
     * @param topMargin
     */
    private void addThirdAndFourthImages(int topMargin) {
        // Top row of two; the gap doubles as left margin there.
        addSecondImage(topMargin);
        //第三张图片
        imageViews[2] = new ImageView(context);
        imageViews[2].setId(10002);
        imageParams[2] = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        imageParams[2].topMargin = topMargin;
        // Third image starts the second row under the first; the fourth sits under the first and
        // right of the third, making a two-by-two grid.
        imageParams[2].addRule(RelativeLayout.BELOW, imageViews[0].getId());
        imageViews[2].setLayoutParams(imageParams[2]);
        picContainer.addView(imageViews[2], imageParams[2]);
        //第四张图
        imageViews[3] = new ImageView(context);
        imageViews[3].setId(10003);
        imageParams[3] = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        imageParams[3].topMargin = topMargin;
        imageParams[3].leftMargin = topMargin;
        imageParams[3].addRule(RelativeLayout.BELOW, imageViews[0].getId());
        imageParams[3].addRule(RelativeLayout.RIGHT_OF, imageViews[2].getId());
        imageViews[3].setLayoutParams(imageParams[3]);
        picContainer.addView(imageViews[3], imageParams[3]);
    }

    /**
     * 添加第四第五张图
     * @param topMargin
     */
    private void addFourthAndFifthImages(int topMargin) {
        // Top row of three, then index 3 starts the second row under index 0 and index 4 follows
        // to its right.
        addThirdImage(topMargin);
        //第四张图
        imageViews[3] = new ImageView(context);
        imageViews[3].setId(10003);
        imageParams[3] = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        imageParams[3].topMargin = topMargin;
        imageParams[3].addRule(RelativeLayout.BELOW, imageViews[0].getId());
        imageViews[3].setLayoutParams(imageParams[3]);
        picContainer.addView(imageViews[3], imageParams[3]);
        //第五张图
        imageViews[4] = new ImageView(context);
        imageViews[4].setId(10004);
        imageParams[4] = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        imageParams[4].topMargin = topMargin;
        imageParams[4].leftMargin = topMargin;
        imageParams[4].addRule(RelativeLayout.BELOW, imageViews[0].getId());
        imageParams[4].addRule(RelativeLayout.RIGHT_OF, imageViews[3].getId());
        imageViews[4].setLayoutParams(imageParams[4]);
        picContainer.addView(imageViews[4], imageParams[4]);
    }

    /**
     * 添加第六张图
     * @param topMargin
     */
    private void addFifthImage(int topMargin) {
        // Adds index 5, completing a second row of three.
        addFourthAndFifthImages(topMargin);
        //第六张图
        imageViews[5] = new ImageView(context);
        imageViews[5].setId(10005);
        imageParams[5] = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        imageParams[5].topMargin = topMargin;
        imageParams[5].leftMargin = topMargin;
        imageParams[5].addRule(RelativeLayout.BELOW, imageViews[0].getId());
        imageParams[5].addRule(RelativeLayout.RIGHT_OF, imageViews[4].getId());
        imageViews[5].setLayoutParams(imageParams[5]);
        picContainer.addView(imageViews[5], imageParams[5]);
    }

    /**
     * 添加第七张图
     * @param topMargin
     */
    private void addSixthImage(int topMargin) {
        addFifthImage(topMargin);
        //第七张图
        imageViews[6] = new ImageView(context);
        imageViews[6].setId(10006);
        imageParams[6] = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        imageParams[6].topMargin = topMargin;
        // Index 6 opens a third row, placed under index 3, the first image of the second row.
        imageParams[6].addRule(RelativeLayout.BELOW, imageViews[3].getId());
        imageViews[6].setLayoutParams(imageParams[6]);
        picContainer.addView(imageViews[6], imageParams[6]);
    }

    /**
     * 添加第八张图
     * @param topMargin
     */
    private void addSeventhImage(int topMargin) {
        addSixthImage(topMargin);
        //第八张图
        imageViews[7] = new ImageView(context);
        imageViews[7].setId(10007);
        imageParams[7] = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        imageParams[7].topMargin = topMargin;
        imageParams[7].leftMargin = topMargin;
        imageParams[7].addRule(RelativeLayout.BELOW, imageViews[3].getId());
        imageParams[7].addRule(RelativeLayout.RIGHT_OF, imageViews[6].getId());
        imageViews[7].setLayoutParams(imageParams[7]);
        picContainer.addView(imageViews[7], imageParams[7]);
    }

    /**
     * 添加第九张图
     * @param topMargin
     */
    private void addEighthImage(int topMargin) {
        addSeventhImage(topMargin);
        //第九张图
        imageViews[8] = new ImageView(context);
        imageViews[8].setId(10008);
        imageParams[8] = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        imageParams[8].topMargin = topMargin;
        imageParams[8].leftMargin = topMargin;
        // Index 8 closes the three-by-three grid, right of index 7.
        imageParams[8].addRule(RelativeLayout.BELOW, imageViews[3].getId());
        imageParams[8].addRule(RelativeLayout.RIGHT_OF, imageViews[7].getId());
        imageViews[8].setLayoutParams(imageParams[8]);
        picContainer.addView(imageViews[8], imageParams[8]);
    }
}
