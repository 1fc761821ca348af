/*
 * Lets the user compose and publish a moment, either text with inline emoji plus up to nine
 * images, or a shared link card with text. onCreate builds the views and loads the text limits and
 * the current user, game and role; handlePublishMode then picks the image or link layout from the
 * launching intent. Images come from the camera, the album picker or a game album through
 * onActivityResult into imageList, which the grid adapter draws. In image mode, submitting
 * compresses the files, gets an upload signature, uploads through a COSClient and then sends a
 * PublishMomentScene with the returned URLs; in link mode the scene is sent at once with the
 * intent's publishData. Emoji positions are kept as byte offsets in emojiInfoList, and the text
 * watcher shifts them as the user edits.
 */
package com.tencent.gamehelper.ui.moment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.util.Logger;
import com.tencent.cos.COSClient;
import com.tencent.cos.COSClientConfig;
import com.tencent.cos.common.COSEndPoint;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.event.EventManager;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.CheckSignManager;
import com.tencent.gamehelper.manager.CompressPicManager;
import com.tencent.gamehelper.manager.UploadFileManager;
import com.tencent.gamehelper.model.CompressImg;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.UploadFile;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.PublishMomentScene;
import com.tencent.gamehelper.ui.auxiliary.HonorPicActivity;
import com.tencent.gamehelper.ui.chat.ChatTextUtil;
import com.tencent.gamehelper.ui.chat.emoji.EmojiInfo;
import com.tencent.gamehelper.ui.chat.emoji.EmojiLink;
import com.tencent.gamehelper.ui.chat.emoji.EmojiManager;
import com.tencent.gamehelper.ui.chat.emoji.EmojiPagerAdapter;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtils;
import com.tencent.gamehelper.ui.chat.emoji.OnEmojiSelectedListener;
import com.tencent.gamehelper.ui.moment.model.MomentImage;
import com.tencent.gamehelper.ui.selectimage.ImageScanActivity;
import com.tencent.gamehelper.ui.selectimage.MultiImageSelectorActivity;
import com.tencent.gamehelper.ui.share.ShareData;
import com.tencent.gamehelper.utils.DataHolder;
import com.tencent.gamehelper.utils.DensityUtils;
import com.tencent.gamehelper.util.FileUtils;
import com.tencent.gamehelper.util.ViewFinder;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.ToastUtil;
import com.tencent.gamehelper.view.pagerindicator.CirclePageIndicator;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.gamehelper.model2.ButtonInfo;
import com.tencent.gamehelper.ui.main.SlideMenuContentFragment;
import com.tencent.skin.SkinManager;
import com.tencent.skin.SkinSupportType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitMomentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Character bounds for the text; initData may replace them with SpManager values.
     */
    private int minWordCount = 0;
    private int maxWordCount = 200;

    private View rootView;
    private TextView funcButton;
    private EditText contentEdit;
    private TextView inputAmountView;

    private GridView picGridView;
    /**
     * Grid entries in display order. While fewer than nine real images are held, the last entry is
     * the add placeholder (isAddView), so size() - 1 real images are shown; with nine real images
     * the placeholder is gone. Every add path inserts before the placeholder or, at size nine,
     * replaces it. The delete dialog appends it again when removing from a full list.
     */
    private List<MomentImage> imageList = new ArrayList<MomentImage>();
    private View limitTipView;
    /**
     * Target file created in openCamera before the capture intent starts. onActivityResult adds it
     * on success or deletes it on cancel, and onSaveInstanceState keeps its path so a recreated
     * activity can still find it.
     */
    private File cameraFile;
    /**
     * Built on the first add tap and reused after that, so its game album option reflects gameId
     * at that moment.
     */
    private PopupWindow popupWindow;

    private View publicAttrLayout;
    private ImageButton publicItemSelect;
    private View sectionPublicAttrLayout;
    private ImageButton sectionPublicItemSelect;

    private View emojiLayout;
    private View realEmojiLayout;
    private View switchBtn;
    private View keyboardDownBtn;
    private ViewPager emojiViewPager;
    private CirclePageIndicator emojiIndicator;
    /**
     * One entry per inline emoji. start and length are counted in ChatTextUtil byte units, not
     * chars. The text watcher keeps the starts in step with edits, and stripEmojiRanges and
     * buildLinkString read them when the text is saved or sent.
     */
    private List<EmojiLink> emojiInfoList = new ArrayList<EmojiLink>();
    /**
     * Set by insertEmoji just before the span goes in, so the text watcher can tell the new link,
     * which already sits at the cursor's byte index, from an older link at the same index that
     * must be shifted.
     */
    private boolean emojiInserting;

    private String userId;
    private int gameId;
    private long roleId;

    /**
     * Built from the signature returned by CheckSignManager, and replaced whenever a non-empty
     * signature arrives, including when an expired signature is renewed.
     */
    private COSClient cosClient;
    /**
     * Files for the current upload run, numbered in compressed-list order; replaced by the signed
     * list from CheckSignManager before the upload starts.
     */
    private List<UploadFile> uploadFileList = new ArrayList<UploadFile>();

    /**
     * True while the user has chosen the emoji panel over the keyboard. The layout listener hides
     * the panel on keyboard close only when this is false.
     */
    private boolean emojiPanelVisible = false;

    /**
     * 1 selects the public option and 2 the section-public option; sent with the moment and kept
     * across recreation.
     */
    private int permission = 1;
    /**
     * 2 in image mode and 6 in link mode, as set by handlePublishMode, and sent as the moment
     * type.
     */
    private int publishType = 2;
    /**
     * Stops a second compression success from starting another upload; cleared in
     * hideProgressAndEnable when a run ends.
     */
    private boolean isCompressing = false;
    /**
     * Set before restored text is put back, so the watcher skips shifting emoji links that were
     * restored already in their final positions.
     */
    private boolean ignoreTextChange = false;

    /**
     * 0 for image posts and 1 for link posts, read from PUBLISH_MODE; submitMoment treats every
     * value other than 1 as an image post.
     */
    private int publishMode = 0;
    private boolean fromShare = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submit_moment_layout);

        initViews();
        // initData must follow initViews because it writes the length filter, the counter and the
        // grid into those views. handlePublishMode runs last so images from publishData are
        // inserted in front of the placeholder that initData adds.
        initData();

        handlePublishMode();
    }

    private void initViews() {
        setTitle("发表动态");

        rootView = findViewById(R.id.submit_moment_root_view);
        // Runs on every layout pass; this is how keyboard show and hide are noticed, to size the
        // emoji panel or hide it.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        funcButton = (TextView) findViewById(R.id.funcation);
        funcButton.setText("发表");
        // Stays disabled until an image is added or link mode enables it.
        funcButton.setEnabled(false);
        funcButton.setVisibility(View.VISIBLE);
        funcButton.setOnClickListener(this);

        contentEdit = (EditText) findViewById(R.id.moment_et_content);
        // The watcher keeps emoji byte offsets in step with text edits; the key listener lets the
        // delete key remove a whole emoji at once.
        contentEdit.addTextChangedListener(textWatcher);
        contentEdit.setOnKeyListener(keyListener);
        contentEdit.setOnClickListener(this);
        inputAmountView = (TextView) findViewById(R.id.submit_moment_input_amount);

        picGridView = (GridView) findViewById(R.id.pic_grid_view);
        picGridView.setAdapter(gridAdapter);

        limitTipView = findViewById(R.id.limit_img_video_tip);

        publicAttrLayout = findViewById(R.id.public_attr_layout);
        publicItemSelect = (ImageButton)findViewById(R.id.public_item_select);
        sectionPublicAttrLayout = findViewById(R.id.section_public_attr_layout);
        sectionPublicItemSelect = (ImageButton)findViewById(R.id.section_public_item_select);
        publicAttrLayout.setOnClickListener(this);
        sectionPublicAttrLayout.setOnClickListener(this);

        emojiLayout = findViewById(R.id.emoji_layout);
        realEmojiLayout = findViewById(R.id.real_emoji_layout);
        switchBtn = realEmojiLayout.findViewById(R.id.switch_btn);
        switchBtn.setOnClickListener(this);
        keyboardDownBtn = realEmojiLayout.findViewById(R.id.keyboard_down_btn);
        keyboardDownBtn.setOnClickListener(this);
        emojiViewPager = (ViewPager) realEmojiLayout.findViewById(R.id.moment_emoji_viewpager);
        emojiIndicator = (CirclePageIndicator) realEmojiLayout.findViewById(R.id.moment_emoji_indicator);
        Context context = getApplicationContext();
        List<List<EmojiInfo>> tabPageItems = EmojiManager.getInstance(context).load().getPages();
        // Pages come from EmojiManager, and taps go to emojiSelectListener, which inserts or
        // deletes at the cursor.
        EmojiPagerAdapter adapter = new EmojiPagerAdapter(getSupportFragmentManager(), tabPageItems, emojiSelectListener, context);
        emojiViewPager.setAdapter(adapter);
        emojiIndicator.setViewPager(emojiViewPager);
    }

    private void initData() {
        AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
        userId = account != null ? account.userId : "";

        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        gameId = gameItem != null ? gameItem.f_gameId : 0;

        Role role = AccountMgr.getInstance().getCurrentRole();
        roleId = role != null ? role.f_roleId : 0;

        // Stored limits are taken only when sensible: max must be positive, and min must be zero
        // or more and below the max already chosen. E.g. a stored max of 0 keeps 200, and a stored
        // min of 250 with max 200 keeps min at 0.
        int min = SpManager.getInstance().getInt("MIN_MOMENT_WORD_NUM");
        int max = SpManager.getInstance().getInt("MAX_MOMENT_WORD_NUM");
        if (max > 0) {
            maxWordCount = max;
        }
        if (min >= 0 && min < maxWordCount) {
            minWordCount = min;
        }

        // The filter caps the text at maxWordCount chars, which is also why insertEmoji refuses a
        // two-char span when fewer than two chars are left.
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxWordCount)});
        inputAmountView.setText(getResources().getString(R.string.moment_input_amount, 0, maxWordCount));

        // Seeds the grid with the add placeholder, which must stay the last entry while there is
        // room for more images.
        MomentImage addImage = new MomentImage("0", "");
        addImage.isAddView = true;
        imageList.add(addImage);
        updateGridLayout();
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // While the keyboard is up, the panel is sized to the covered area plus the top menu
            // height, so switching to emoji keeps the same height. E.g. screen height 1920,
            // visible bottom 1200 and a 96 px menu give 816 px.
            if (KeyboardUtil.isKeyboardShown(findViewById(android.R.id.content))) {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int bottom = r.bottom;
                float padding = AppEnv.getInstance().getContext().getResources().getDimension(R.dimen.moment_emoji_top_menu_height);
                int height = (int) (DensityUtils.getScreenHeight(AppEnv.getInstance().getContext()) - bottom + padding);
                emojiLayout.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = realEmojiLayout.getLayoutParams();
                params.height = height;
                realEmojiLayout.setLayoutParams(params);
            } else {
                // With the keyboard gone, the panel stays only if toggleEmoji asked for it.
                if (!emojiPanelVisible && emojiLayout.getVisibility() == View.VISIBLE) {
                    emojiLayout.setVisibility(View.GONE);
                }
            }
        }
    };

    protected OnEmojiSelectedListener emojiSelectListener = new OnEmojiSelectedListener() {
        @Override
        public void onEmojiSelected(EmojiInfo emojiItem) {
            // The delete icon is recognised by its drawable id; entries with an empty name are
            // ignored.
            if (emojiItem.resId == R.drawable.face_del_ico_dafeult) {
                deleteEmoji();
            } else {
                if (!TextUtils.isEmpty(emojiItem.name)) {
                    insertEmoji(emojiItem);
                }
            }
        }
    };

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean consumed = false;
            // A delete key press removes a whole emoji when the cursor is right after one
            if ((keyCode == KeyEvent.KEYCODE_DEL)
                    && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                consumed = deleteEmoji();
            }
            // Returning true consumes the key, so the default handler does not also delete a char
            // after an emoji was removed.
            return consumed;
        }
    };
    /**
     * Removes the emoji whose byte range ends exactly at the cursor and returns true. It returns
     * false when the cursor is at 0, no links exist or none ends there, so normal deletion goes
     * ahead. The link leaves emojiInfoList before the text is edited, so the watcher fired by the
     * delete shifts only the remaining links. The char length of the string that utf8Prefix
     * returns for the link's byte start (0 for null) is the delete start, and emojiInfo.length
     * chars are removed from there.
     */
    private boolean deleteEmoji() {
        int start = contentEdit.getSelectionStart();
        if (start != 0 && emojiInfoList.size() != 0) {
            Editable content = contentEdit.getText();
            // The cursor is turned into ChatTextUtil bytes so it can be compared with link
            // offsets.
            int byteLength = ChatTextUtil.getByteLength(content.toString().substring(0, start));
            boolean handled = false;
            for (int i = 0; i < emojiInfoList.size(); ++i) {
                EmojiLink emojiInfo = emojiInfoList.get(i);
                if (emojiInfo.start + emojiInfo.length == byteLength) {
                    emojiInfoList.remove(i);
                    String emoji = EmojiUtils.utf8Prefix(content.toString(), emojiInfo.start);
                    int charLength = 0;
                    if (emoji != null) {
                        charLength = emoji.length();
                    }
                    content.delete(charLength, emojiInfo.length + charLength);
                    handled = true;
                    break;
                }
            }
            return handled;
        } else {
            return false;
        }
    }

    private void insertEmoji(EmojiInfo item) {
        String expText = item.fileName;
        String curText = contentEdit.getText().toString();
        // The inserted span text is two chars, so with max 200 insertion is refused once the text
        // is over 198 chars, e.g. at 199, and the length filter never has to cut a span.
        if (curText.length() > maxWordCount - 2) {
            showToast("已达到字数上限");
            return;
        }
        emojiInserting = true;
        int start = contentEdit.getSelectionStart();
        String prefixStr = curText.substring(0, start);
        int byteLength = ChatTextUtil.getByteLength(prefixStr);
        // Type 1, starting at the cursor's byte index, with length 2 for the two-char em span
        // text.
        EmojiLink emojiInfo = new EmojiLink(1, byteLength, 2, expText);
        int index = -1;
        // The new link goes before any existing link with the same start. The watcher then skips
        // the first one there, the new link, while emojiInserting is set, and shifts the later
        // one, which the inserted span pushed right.
        for (int i = 0; i < emojiInfoList.size(); ++i) {
            EmojiLink curInfo = emojiInfoList.get(i);
            if (curInfo.start == byteLength) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            emojiInfoList.add(index, emojiInfo);
        } else {
            emojiInfoList.add(emojiInfo);
        }
        SpannableString ss = EmojiUtils.createResourceSpan(item.resId, "em");
        contentEdit.getText().insert(start, ss);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        int beforeLength;
        int delta;
        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
            // Byte length before the edit; afterTextChanged subtracts it from the new length to
            // get the signed byte change.
            beforeLength = ChatTextUtil.getByteLength(s);
        }
        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int length = contentEdit.getText().length();
            // The counter and the limit toast use the char count, not the byte count.
            if (length >= maxWordCount) {
                showToast("已达到字数上限");
            }
            inputAmountView.setText(getResources().getString(R.string.moment_input_amount, length, maxWordCount));
            int selectPosition = contentEdit.getSelectionStart();
            // Nothing needs shifting when the cursor ends at the end of the text or there are no
            // links, and restored text is skipped once through ignoreTextChange. Both flags are
            // reset here, since this return would otherwise leave them set.
            if (selectPosition == contentEdit.getText().length() || emojiInfoList.size() == 0 || ignoreTextChange) {
                emojiInserting = false;
                ignoreTextChange = false;
                return;
            }
            int afterLength = ChatTextUtil.getByteLength(s);
            delta = afterLength - beforeLength;

            String subStr = contentEdit.getText().toString().substring(0, selectPosition);
            // Byte index where the edit began: the cursor's bytes after the edit minus the change.
            // Typing one byte with the cursor ending at byte 2 gives delta 1 and index 1, so a
            // link at 4 moves to 5. Deleting one byte so the cursor ends at byte 2 gives delta -1
            // and index 3, so a link at 6 moves to 5.
            int cursorByteIndex = ChatTextUtil.getByteLength(subStr) - delta;
            for (int i = 0; i < emojiInfoList.size(); ++i) {
                EmojiLink emojiInfo = emojiInfoList.get(i);
                if (emojiInfo.start > cursorByteIndex) {
                    emojiInfo.start += delta;
                } else if (emojiInfo.start == cursorByteIndex) {
                    if (delta > 0 && emojiInserting) {
                        emojiInserting = false;
                    } else {
                        emojiInfo.start += delta;
                    }
                }
            }

            emojiInserting = false;
        }
    };

    /**
     * Two view types, placeholder 1 and image 0, keep a recycled cell of one kind from being bound
     * as the other.
     */
    private BaseAdapter gridAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public Object getItem(int position) {
            return imageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return imageList.get(position).isAddView ? 1 : 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            if (convertView == null) {
                if (type == 1) {
                    convertView = LayoutInflater.from(AppEnv.getInstance().getContext()).inflate(R.layout.submit_moment_add_view, parent, false);
                } else {
                    convertView = LayoutInflater.from(AppEnv.getInstance().getContext()).inflate(R.layout.submit_moment_normal_pic, parent, false);
                }
            }
            MomentImage image = imageList.get(position);
            // Position is refreshed on each bind. The delete dialog and the preview read it
            // through the view's tag, so it has to match the entry's current index.
            image.position = position;
            if (type == 1) {
                View addView = ViewFinder.findViewCached(convertView, R.id.add_img);
                addView.setTag(image);
                addView.setOnClickListener(SubmitMomentActivity.this);

            } else {
                ImageView normalView = (ImageView) ViewFinder.findViewCached(convertView, R.id.normal_image);
                ImageLoader.getInstance().displayImage("file://" + image.image, normalView, DensityUtils.defaultImageOptions);

                normalView.setTag(image);
                normalView.setOnClickListener(SubmitMomentActivity.this);

                View delView = ViewFinder.findViewCached(convertView, R.id.del_img);
                delView.setTag(image);
                delView.setOnClickListener(SubmitMomentActivity.this);
            }
            return convertView;
        }

    };

    /**
     * The placeholder is skipped, and since it is the last entry, a real image's grid position is
     * also its index in the preview list. Paths go through DataHolder and the images through the
     * intent; onActivityResult does not act on request code 2.
     */
    private void openPreview(int index) {
        Intent intent = new Intent(SubmitMomentActivity.this, ImageScanActivity.class);
        ArrayList<MomentImage> list = new ArrayList<MomentImage>();
        ArrayList<String> stringList = new ArrayList<String>();
        for (int i = 0; i < imageList.size(); i++) {
            MomentImage image = imageList.get(i);
            if (!image.isAddView) {
                list.add(image);
                stringList.add(image.image);
            }
        }
        DataHolder.getInstance().put("IMG_PREVIEW_DATA", stringList);
        intent.putExtra("IMG_PREVIEW_INDEX", index);
        intent.putExtra("IMG_RESULT_LIST", list);
        intent.putExtra("EXTRA_SELECT_COUNT", list.size());
        intent.putExtra("ONLY_PREVIEW", true);
        startActivityForResult(intent, 2);
    }

    private void showImageSelectPopup() {
        View popupView = LayoutInflater.from(SubmitMomentActivity.this).inflate(R.layout.image_select_layout, null);
        View captureImageView = popupView.findViewById(R.id.image_from_capture);
        View albumImageView = popupView.findViewById(R.id.image_from_album);
        View gameAlbumView = popupView.findViewById(R.id.image_from_game_album);
        // The game album option is shown only for this one game id.
        if (gameId == 20001) {
            gameAlbumView.setVisibility(View.VISIBLE);
            gameAlbumView.setOnClickListener(this);
        } else {
            gameAlbumView.setVisibility(View.GONE);
        }
        View cancelImageView = popupView.findViewById(R.id.image_cancel);
        View emptyView = popupView.findViewById(R.id.empty_view);
        captureImageView.setOnClickListener(this);
        albumImageView.setOnClickListener(this);
        cancelImageView.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        int width = DensityUtils.getScreenWidth(SubmitMomentActivity.this);
        int height = DensityUtils.getScreenHeight(SubmitMomentActivity.this);
        // Full-screen popup; taps outside the menu land on empty_view, which dismisses it.
        popupWindow = new PopupWindow(popupView, width, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album and game album results need the data intent. The camera result below does not,
        // since the photo was written to cameraFile through EXTRA_OUTPUT.
        if (data != null ) {
            // Request 3 is the game album. Paths fill slots before the placeholder; at size 9 with
            // the placeholder last, the next path replaces it and the loop stops, so no more than
            // nine images are held.
            if (requestCode == 3 && resultCode == RESULT_OK) {
                String[] paths = data.getStringArrayExtra("sharePicPath");
                if (paths != null && paths.length > 0) {
                    for (int i = 0; i < paths.length; i++) {
                        // E.g. seven real images plus the placeholder (size 8) and three paths:
                        // the first is inserted to reach size 9, the second replaces the
                        // placeholder, the third is dropped.
                        if (imageList.size() < 9) {
                            MomentImage image = new MomentImage("0", paths[i]);
                            imageList.add(imageList.size() - 1, image);
                        } else if (imageList.size() == 9 && imageList.get(8).isAddView) {
                            MomentImage image = new MomentImage("0", paths[i]);
                            imageList.set(8, image);
                            break;
                        } else {
                            break;
                        }
                    }
                    updateGridLayout();

                } else {
                    // Without paths the result may carry a web share. Its title, cover and extras
                    // are written into this activity's intent as publishData and the layout
                    // switches to link mode. Returning here also skips updateSubmitEnabled, which
                    // would disable the button that link mode enabled, as no image is held.
                    boolean fromSmoaShare = data.getBooleanExtra("EXTRA_SHARE_FROM_SMOA_MOMENT", false);
                    if (fromSmoaShare) {
                        String title = data.getStringExtra("EXTRA_SHARE_WEB_TITLE");
                        String cover = data.getStringExtra("EXTRA_SHARE_WEB_IMAGE");
                        Bundle extra = data.getBundleExtra("EXTRA_SHARE_WEB_EXTRA");
                        putPublishData(getIntent(), title, cover, extra);
                        handlePublishMode();
                    }
                    return;
                }
            }
            // Request 1 is the album picker, started with the number of free slots; the same fill
            // rule applies.
            if (requestCode == 1 && resultCode == RESULT_OK) {
                ArrayList<ImgUri> result = (ArrayList<ImgUri>) data.getSerializableExtra("EXTRA_RESULT");
                if (result == null) {
                    return;
                }
                for (ImgUri imgUri : result) {
                    if (imageList.size() < 9) {
                        MomentImage image = new MomentImage("0", imgUri.image);
                        imageList.add(imageList.size() - 1, image);
                    } else if (imageList.size() == 9 && imageList.get(8).isAddView) {
                        MomentImage image = new MomentImage("0", imgUri.image);
                        imageList.set(8, image);
                        break;
                    } else {
                        break;
                    }
                }
                updateGridLayout();
            }
        }
        // Request 0 is the camera. On cancel the unused target file is deleted, and the field is
        // cleared only when the delete succeeds.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                if (cameraFile != null) {
                    addCameraImage();
                }
                updateGridLayout();
            } else {
                if (cameraFile != null && cameraFile.exists()) {
                    if (cameraFile.delete())
                        cameraFile = null;
                }
            }
        }
        // Sets the button from imageList after every result that gets past the early returns.
        updateSubmitEnabled();
    }

    /**
     * The media scan broadcast makes the new photo known to the gallery. The photo is then added
     * by the same fill rule, and nothing is added when nine images are already held.
     */
    private void addCameraImage() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(cameraFile);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
        if (imageList.size() < 9) {
            MomentImage image = new MomentImage("0", cameraFile.getAbsolutePath());
            imageList.add(imageList.size() - 1, image);
        } else if (imageList.size() == 9 && imageList.get(8).isAddView) {
            MomentImage image = new MomentImage("0", cameraFile.getAbsolutePath());
            imageList.set(8, image);
        }
    }

    /**
     * Enabled when the list holds more than the placeholder, i.e. at least one real image.
     */
    private void updateSubmitEnabled() {
        if (imageList.size() > 1) {
            funcButton.setEnabled(true);
        } else {
            funcButton.setEnabled(false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Everything goes into a nested bundle under one key. Both the raw link list and the text
        // with emoji ranges stripped plus its link string are stored; restore rebuilds the spans
        // from the latter pair.
        Bundle bundle = new Bundle();
        if (cameraFile != null) {
            // Kept so a camera result that arrives after the activity was recreated can still find
            // its target file.
            bundle.putString("cameraPath", cameraFile.getAbsolutePath());
        }
        JSONArray imageListArray = new JSONArray();
        for (MomentImage image : imageList) {
            JSONObject imageJson = new JSONObject();
            try {
                imageJson.put("position", image.position);
                imageJson.put("url", image.image);
                imageJson.put("isAddView", image.isAddView);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            imageListArray.put(imageJson);
        }
        bundle.putString("imageList", imageListArray.toString());

        JSONArray emojiArray = new JSONArray();
        for (EmojiLink info : emojiInfoList) {
            JSONObject linkJson = new JSONObject();
            try {
                linkJson.put("info", info.content);
                linkJson.put("length", info.length);
                linkJson.put("start", info.start);
                linkJson.put("type", info.type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            emojiArray.put(linkJson);
        }
        bundle.putString("linkList", emojiArray.toString());
        String afterTranText = EmojiUtils.stripEmojiRanges(contentEdit.getText().toString(), emojiInfoList);
        String emojiLinkStr = EmojiUtils.buildLinkString(emojiInfoList);
        bundle.putString("afterTranText", afterTranText);
        bundle.putString("emojiLinkStr", emojiLinkStr);
        bundle.putInt("permission", permission);

        outState.putBundle("submitMomentActivity", bundle);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Rebuilds imageList, placeholder included, from JSON, then the emoji links, then the
        // text. ignoreTextChange is set before setText so the watcher does not shift the links
        // just restored.
        if (savedInstanceState != null) {
            Bundle bundle = savedInstanceState.getBundle("submitMomentActivity");
            if (bundle != null) {
                String listString = bundle.getString("imageList");
                try {
                    imageList.clear();
                    JSONArray jsonArray = new JSONArray(listString);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject imageJson = jsonArray.optJSONObject(i);
                        int position = imageJson.optInt("position");
                        String url = imageJson.optString("url");
                        boolean isAddView = imageJson.optBoolean("isAddView");
                        MomentImage image = new MomentImage("0", url);
                        image.position = position;
                        image.isAddView = isAddView;
                        imageList.add(image);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String cameraPath = bundle.getString("cameraPath");
                // A cameraFile that is already set is kept; otherwise the saved path is resolved
                // with FileUtils.getFile.
                if (cameraFile == null && cameraPath != null) {
                    cameraFile = FileUtils.getFile(cameraPath, true);
                }
                updateGridLayout();
                updateSubmitEnabled();

                String allLinkStr = bundle.getString("linkList");
                try {
                    emojiInfoList.clear();
                    JSONArray jsonArray = new JSONArray(allLinkStr);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject linkJson = jsonArray.optJSONObject(i);
                        String extra = linkJson.optString("extra");
                        String info = linkJson.optString("info");
                        int length = linkJson.optInt("length");
                        int start = linkJson.optInt("start");
                        int type = linkJson.optInt("type");
                        EmojiLink emojiInfo = new EmojiLink(type, start, length, info);
                        emojiInfoList.add(emojiInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String afterTranText = bundle.getString("afterTranText");
                String emojiLinkStr = bundle.getString("emojiLinkStr");
                ignoreTextChange = true;
                // 25 dp in px is passed as both size arguments of buildEmojiText.
                int emojiMaxWidth = DensityUtils.dp2px(AppEnv.getInstance().getContext(), 25);
                CharSequence charSequence = EmojiUtils.buildEmojiText(afterTranText, emojiLinkStr, emojiMaxWidth, emojiMaxWidth);
                contentEdit.setText(charSequence);

                // Defaults to public (1); any saved value other than 1 or 2 leaves the option
                // buttons as they are.
                permission = bundle.getInt("permission", 1);
                if (permission == 1) {
                    SkinManager.getInstance().setSkinAttrs(publicItemSelect, new int[]{100}, SkinSupportType.Background);
                    SkinManager.getInstance().setSkinAttrs(sectionPublicItemSelect, new int[]{102}, SkinSupportType.Background);
                } else if (permission == 2) {
                    SkinManager.getInstance().setSkinAttrs(sectionPublicItemSelect, new int[]{100}, SkinSupportType.Background);
                    SkinManager.getInstance().setSkinAttrs(publicItemSelect, new int[]{102}, SkinSupportType.Background);
                }
            }
        }
    }
    /**
     * Shows the limit tip only while no real image is held, then sizes the grid to five cells per
     * row: rows times cell width, plus padding top and bottom, plus the gaps between rows. E.g.
     * size 6 gives (6 - 1) / 5 + 1 = 2 rows and height 2w + 2p + s, while size 5 gives one row.
     * notifyDataSetChanged then redraws the cells.
     */
    private void updateGridLayout() {
        if (imageList.size() > 1) {
            limitTipView.setVisibility(View.GONE);
        } else {
            limitTipView.setVisibility(View.VISIBLE);
        }
        int curRow = (imageList.size() - 1) / 5 + 1;
        float width = getResources().getDimension(R.dimen.submit_moment_grid_view_width);
        float padding = getResources().getDimension(R.dimen.pic_grid_view_padding);
        float space = getResources().getDimension(R.dimen.pic_grid_view_vertical_space);
        // Used only when the row count is none of 1 to 3.
        int height = DensityUtils.dp2px(this, 100);
        if (curRow == 1) {
            height = (int) (width + 2 * padding);
        } else if (curRow == 2){
            height = (int) (width * 2 + 2 * padding + space);
        } else if (curRow == 3) {
            height = (int) (width * 3 + 2 * padding + 2 * space);
        }
        ViewGroup.LayoutParams params = picGridView.getLayoutParams();
        params.height = height;
        picGridView.setLayoutParams(params);
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty_view:
                popupWindow.dismiss();
                break;
            case R.id.image_from_capture:
                openCamera();
                popupWindow.dismiss();
                break;
            case R.id.image_from_album:
                Intent photoIntent = new Intent(SubmitMomentActivity.this, MultiImageSelectorActivity.class);
                // Requests as many images as slots are free: 9 minus the real images. E.g. three
                // real images plus the placeholder (size 4) allow 6.
                photoIntent.putExtra("EXTRA_SELECT_COUNT", 9 - (imageList.size() - 1));
                startActivityForResult(photoIntent, 1);
                popupWindow.dismiss();
                break;
            case R.id.image_cancel:
                popupWindow.dismiss();
                break;
            case R.id.funcation:
                // The minimum is checked in chars at submit time; the maximum is held by the
                // length filter while typing.
                if (contentEdit.getText().length() < minWordCount) {
                    showToast("至少输入" + minWordCount + "个字");
                } else {
                    submitMoment();
                }
                break;
            case R.id.switch_btn:
                toggleEmoji();
                break;
            case R.id.keyboard_down_btn:
                hideEmojiPanel();
                break;
            case R.id.add_img:
                hideEmojiPanel();
                // The popup is built on first use and reused after that.
                if (popupWindow == null) {
                    showImageSelectPopup();
                }
                popupWindow.showAtLocation(rootView, Gravity.TOP, 0, 0);
                break;
            case R.id.moment_et_content:
                switchBtn.setBackgroundResource(R.drawable.emoji_normal);
                break;
            case R.id.public_attr_layout:
                // Switches only when the other option was selected. The chosen option gets skin
                // attribute 100 and the other one 102.
                if (permission != 1) {
                    SkinManager.getInstance().setSkinAttrs(publicItemSelect, new int[]{100}, SkinSupportType.Background);
                    SkinManager.getInstance().setSkinAttrs(sectionPublicItemSelect, new int[]{102}, SkinSupportType.Background);
                    permission = 1;
                }
                break;
            case R.id.section_public_attr_layout:
                if (permission != 2) {
                    SkinManager.getInstance().setSkinAttrs(sectionPublicItemSelect, new int[]{100}, SkinSupportType.Background);
                    SkinManager.getInstance().setSkinAttrs(publicItemSelect, new int[]{102}, SkinSupportType.Background);
                    permission = 2;
                }
                break;
            case R.id.image_from_game_album:
                popupWindow.dismiss();
                int leftCount = 0;
                // Free slots: 10 minus size while the placeholder is last, 0 when nine images are
                // held. E.g. size 4 gives 6.
                if (imageList.get(imageList.size() - 1).isAddView) {
                    leftCount = 9 - imageList.size() + 1;
                }
                HonorPicActivity.startForResult(this, 3, leftCount);
                break;
            case R.id.normal_image:
                hideEmojiPanel();
                Object tag = v.getTag();
                if (tag != null && tag instanceof MomentImage) {
                    MomentImage image = (MomentImage)tag;
                    openPreview(image.position);
                }
                break;
            case R.id.del_img:
                showDeleteDialog(v);
                break;
            default:
                break;
        }
    }

    /**
     * On confirm, removes the entry at the position stored on the tapped view's image. From a full
     * list of nine real images the placeholder is appended again so more can be added; if the
     * ninth entry was already the placeholder, the list just shrinks.
     */
    private void showDeleteDialog(final View view) {
        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitleText("删除图片");
        dialog.setContentText("确认删除该图片？");
        dialog.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Object tag = view.getTag();
                if (tag != null && tag instanceof MomentImage) {
                    MomentImage image = (MomentImage) tag;
                    if (imageList.size() == 9) {
                        MomentImage lastImage = imageList.get(8);
                        imageList.remove(image.position);
                        if (!lastImage.isAddView) {
                            MomentImage addImage = new MomentImage("0", "");
                            addImage.isAddView = true;
                            imageList.add(addImage);
                        }
                    } else {
                        imageList.remove(image.position);
                    }
                    updateGridLayout();
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "del_image");
    }

    /**
     * Leaves at once when there is nothing to lose, meaning no real image and empty text;
     * otherwise asks first. If the default back handling throws, finish is called instead.
     */
    private void handleExit() {
        if (imageList.size() <= 1 && TextUtils.isEmpty(contentEdit.getText().toString())) {
            try {
                SubmitMomentActivity.super.onBackPressed();
            } catch (Exception e) {
                finish();
            }
        } else {
            final CustomDialogFragment dialog = new CustomDialogFragment();
            dialog.setTitleText("退出编辑");
            dialog.setContentText("确定退出此次编辑？");
            dialog.setLeftButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setRightButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    SubmitMomentActivity.this.finish();
                }
            });
            dialog.show(getSupportFragmentManager(), "exit");
        }
    }

    /**
     * Clears emojiPanelVisible first, so the layout listener hides the panel too when the keyboard
     * goes down.
     */
    private void hideEmojiPanel() {
        emojiPanelVisible = false;
        switchBtn.setBackgroundResource(R.drawable.emoji_normal);
        KeyboardUtil.hideKeyboard(contentEdit);
        emojiLayout.setVisibility(View.GONE);
    }

    /**
     * emojiPanelVisible is set before the keyboard is hidden, so the layout listener run by that
     * change keeps the panel, sized while the keyboard was up, on screen.
     */
    private void toggleEmoji() {
        if (KeyboardUtil.isKeyboardShown(findViewById(android.R.id.content))) {
            //关闭键盘，显示emoji
            emojiPanelVisible = true;
            switchBtn.setBackgroundResource(R.drawable.switch_to_keyboard);
            KeyboardUtil.hideKeyboard(contentEdit);
        } else {
            //显示键盘，关闭emoji
            emojiPanelVisible = false;
            switchBtn.setBackgroundResource(R.drawable.emoji_normal);
            KeyboardUtil.showKeyboard(contentEdit);
        }
    }

    /**
     * Creates the target file before launching, so the camera writes to a known path. Without a
     * camera app or a file, a toast is shown and nothing starts.
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            try {
                cameraFile = FileUtils.createImageFile(SubmitMomentActivity.this);
            } catch (IOException e) {
                e.printStackTrace();
                cameraFile = null;
            }
            if (cameraFile != null && cameraFile.exists()) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                startActivityForResult(intent, 0);
            } else {
                showToast(getString(R.string.error_image_not_exist));
            }
        } else {
            showToast(getString(R.string.msg_no_camera));
        }
    }

    @Override
    public void onBackPressed() {
        // With the emoji panel open, the first back press only closes it; the next one goes to
        // handleExit.
        KeyboardUtil.hideKeyboard(contentEdit);
        if (emojiLayout.getVisibility() == View.VISIBLE) {
            emojiPanelVisible = false;
            emojiLayout.setVisibility(View.GONE);
            switchBtn.setBackgroundResource(R.drawable.emoji_normal);
        } else {
            handleExit();
        }
    }

    /**
     * Sends a link post at once with no upload: the intent's publishData fills the slot that image
     * posts use for their image JSON. The text is trimmed, so a copy of the links is shifted back
     * by the byte length of the leading whitespace, and the emoji ranges are stripped from the
     * text sent.
     */
    private void submitLinkMoment() {
        String dataStr = getIntent().getStringExtra("publishData");
        String text = contentEdit.getText().toString();
        List<EmojiLink> sentLinks = shiftEmojiLinks(ChatTextUtil.getByteLength(EmojiUtils.getLeadingWhitespace(text)));
        String content = EmojiUtils.stripEmojiRanges(text.trim(), sentLinks);
        String emojiLinkStr = EmojiUtils.buildLinkString(sentLinks);
        PublishMomentScene scene = new PublishMomentScene(userId, gameId, roleId, permission, publishType,
                content, dataStr, emojiLinkStr);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int retCode, String msg, JSONObject root, Object extra) {
                hideProgressAndEnable();
                // Success needs both the transport code and the server code to be 0. The activity
                // then finishes and, when launched from a share, reports a share result.
                if (errCode == 0 && retCode == 0) {
                    //发送成功回调
                    Logger.logInfo("ABC", "发布动态成功");

                    finish();
                    if (fromShare) {
                        showShareSuccess();
                    }

                } else {
                    Logger.logInfo("ABC", "发布动态失败");
                    showToast(msg);
                }
            }
        });
        NetSceneQueue.getInstance().send(scene);
    }

    /**
     * Returns new links with start reduced by byteOffset and leaves emojiInfoList as it is, so the
     * editor's offsets stay valid if sending fails and the user edits again.
     */
    private List<EmojiLink> shiftEmojiLinks(int byteOffset) {
        List<EmojiLink> list = new ArrayList<EmojiLink>();
        for (EmojiLink link : emojiInfoList) {
            list.add(new EmojiLink(link.type, link.start - byteOffset, link.length, link.content));
        }
        return list;
    }

    /**
     * Compresses every real image into appPath/userId/gameId/, then uploads. The placeholder is
     * skipped, and position keeps each image's imageList index. Shows a message and re-enables
     * submit when there is no app path.
     */
    private void compressAndUpload() {
        // Defaults to true and is passed on to the compressor.
        boolean needCompress = getIntent().getBooleanExtra("NEED_COMPRESS", true);
        List<CompressImg> imgList = new ArrayList<CompressImg>();
        for (int i = 0; i < imageList.size(); i ++) {
            MomentImage image = imageList.get(i);
            if (image.isAddView) continue;
            CompressImg img = new CompressImg();
            img.position = i;
            img.srcPath = image.image;
            imgList.add(img);
        }
        String appPath = FileUtils.getAppPath();
        if (appPath == null || TextUtils.isEmpty(appPath)) {
            funcButton.setEnabled(true);
            showToast("存储不可用，无法提交");
            return;
        }
        String folderPath = appPath + "/" + userId + "/" + gameId + "/";
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        showProgress("正在提交...");
        Logger.logInfo("ABC", "压缩开始");
        Logger.logInfo("ABC", "文案：" + contentEdit.getText().toString());
        // Dismissing the progress dialog enables submit again.
        setOnProgressDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                funcButton.setEnabled(true);
            }
        });
        CompressPicManager.getInstance().compressFromTim(imgList, folderPath, new CompressPicManager.OnCompressListener() {
            @Override
            public void onSuccess(List<CompressImg> compressImgList) {
                // Only the first success in a run starts an upload; later calls are ignored until
                // hideProgressAndEnable clears the flag. It passes true, so the compressed output
                // paths are the ones uploaded.
                if (!isCompressing) {
                    isCompressing = true;
                    uploadCompressed(compressImgList, true);
                }
            }

            @Override
            public void onFailed(final List<CompressImg> compressImgList, int action, final String errMessage) {
                // Only these two action values end the run with a message; other values are not
                // handled here.
                if (action == 5) {
                    hideProgressAndEnable();
                    showToast(errMessage);
                    Logger.logInfo("ABC", errMessage);
                } else if (action == 1) {
                    hideProgressAndEnable();
                    showToast(errMessage);
                }
            }
        }, needCompress);
    }

    /**
     * Builds one UploadFile per compressed image, numbered in list order, with remote path
     * /userId/gameId/<key>.jpg, the key coming from FileUtils.getFileKey of the file path.
     * CheckSignManager then signs the list; on success the signed list replaces uploadFileList, a
     * new COSClient is built if a signature came back, and uploadToCos starts. A null list ends
     * the run on the main thread.
     */
    private void uploadCompressed(List<CompressImg> compressImgList, boolean needCompress) {
        uploadFileList.clear();
        for (int i = 0; i < compressImgList.size(); i ++) {
            CompressImg img = compressImgList.get(i);
            UploadFile uploadFile = new UploadFile();
            uploadFile.index = i;
            uploadFile.width = img.width;
            uploadFile.height = img.height;
            // Chooses between the compressed output and the original source file.
            if (needCompress) {
                uploadFile.filePath = img.outPath;
            } else {
                uploadFile.filePath = img.srcPath;
            }
            String uploadName = FileUtils.getFileKey(uploadFile.filePath);
            uploadFile.destPath = "/" + userId + "/" + gameId + "/" + uploadName + ".jpg";
            uploadFileList.add(uploadFile);
        }
        CheckSignManager.getInstance().updateListSign(uploadFileList, userId, gameId, 2, new CheckSignManager.UpdateSignListener() {
            @Override
            public void Success(List<UploadFile> list, String sign) {
                if (list != null) {
                    // Later steps use the signed entries, not the ones built above.
                    uploadFileList = list;
                    if (sign != null && !TextUtils.isEmpty(sign)) {
                        COSClientConfig config = new COSClientConfig();
                        config.setEndPoint(COSEndPoint.COS_GZ);
                        // The client name carries the current time, so each client built gets its
                        // own name.
                        cosClient = new COSClient(SubmitMomentActivity.this, sign, config, SubmitMomentActivity.class.getName() + System.currentTimeMillis());
                    }
                    uploadToCos();
                } else {
                    AppEnv.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressAndEnable();
                            Logger.logInfo("ABC", "uploadFiles为空");
                        }
                    });
                }
            }

            @Override
            public void onFailed(String msg) {
                hideProgressAndEnable();
                showToast(msg);
            }
        });
    }

    /**
     * Uploads every file in uploadFileList, then turns the results into image JSON and sends the
     * moment. An expired signature is renewed and the upload resumed; a failure or an empty list
     * ends the run through hideProgressAndEnable.
     */
    private void uploadToCos() {
        if (uploadFileList.size() > 0) {
            Logger.logInfo("ABC", "上传到优图开始");
            UploadFileManager.getInstance().upLoadFileList(cosClient, uploadFileList, 0, uploadFileList.size(), new UploadFileManager.OnUploadListener() {
                @Override
                public void uploadSuccess(List<UploadFile> list) {
                    Logger.logInfo("ABC", "上传到优图成功");
                    // An empty result list ends the run without publishing.
                    if (list.size() <= 0) {
                        hideProgressAndEnable();
                        return;
                    }
                    JSONArray array = new JSONArray();
                    for (UploadFile uploadFile : list) {
                        JSONObject imageJson = new JSONObject();
                        try {
                            // Each image becomes {p: resource URL, s: width x height}, e.g. s =
                            // 1080x1920.
                            imageJson.put("p", uploadFile.resourceUrl);
                            imageJson.put("s", uploadFile.width + "x" + uploadFile.height);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        array.put(imageJson);
                    }
                    String imageData = array.toString();
                    String content = contentEdit.getText().toString();
                    // content is trimmed before translating, so the byte length of the leading
                    // whitespace is taken off every emoji start in a copy that is sent. E.g. two
                    // leading spaces (2 bytes) move an emoji at byte 5 to 3.
                    String curText = EmojiUtils.getLeadingWhitespace(content);
                    int curLength = ChatTextUtil.getByteLength(curText);
                    List<EmojiLink> sentLinks = shiftEmojiLinks(curLength);
                    content = EmojiUtils.stripEmojiRanges(content.trim(), sentLinks);
                    String emojiLinkStr = EmojiUtils.buildLinkString(sentLinks);
                    Logger.logInfo("ABC", "开始发布动态");
                    PublishMomentScene scene = new PublishMomentScene(userId, gameId, roleId, permission, publishType,
                            content, imageData, emojiLinkStr);
                    scene.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(int errCode, int retCode, String msg, JSONObject root, Object extra) {
                            hideProgressAndEnable();
                            // Same success rule as link posts: both codes 0 finish the activity
                            // and, from a share, report the share result.
                            if (errCode == 0 && retCode == 0) {
                                //发送成功回调
                                Logger.logInfo("ABC", "发布动态成功");

                                finish();
                                if (fromShare) {
                                    showShareSuccess();
                                }
                            } else {
                                Logger.logInfo("ABC", "发布动态失败");
                                showToast(msg);
                            }
                        }
                    });
                    NetSceneQueue.getInstance().send(scene);
                }

                @Override
                public void uploadFailed(List<UploadFile> list, int errCode, String errMsg) {
                    Logger.logInfo("ABC", "上传到优图失败");
                    hideProgressAndEnable();
                    showToast(errMsg);
                }

                @Override
                public void signOutOfDate(final List<UploadFile> outList, final List<UploadFile> retryList) {
                    // Kept so the resumed upload reports to this same listener, sending its later
                    // success, failure or expiry down the same paths.
                    final UploadFileManager.OnUploadListener uploadListener = this;
                    CheckSignManager.getInstance().updateListSign(outList, userId, gameId, 1, new CheckSignManager.UpdateSignListener() {
                        @Override
                        public void Success(List<UploadFile> list, String sign) {
                            if (list != null) {
                                // outList is refilled in place with the re-signed entries. list may be
                                // outList itself, so it is copied before the clear.
                                List<UploadFile> signed = new ArrayList<UploadFile>(list);
                                outList.clear();
                                outList.addAll(signed);
                                if (sign != null && !TextUtils.isEmpty(sign)) {
                                    COSClientConfig config = new COSClientConfig();
                                    config.setEndPoint(COSEndPoint.COS_GZ);
                                    cosClient = new COSClient(SubmitMomentActivity.this, sign, config, SubmitMomentActivity.class.getName() + System.currentTimeMillis());
                                }
                                // Resumes with the re-signed files plus the retry list; the total
                                // passed is the sum of both sizes.
                                UploadFileManager.getInstance().upLoadFileList(cosClient, outList, retryList, 2, outList.size() + retryList.size(), uploadListener);
                            } else {
                                hideProgressAndEnable();
                                Logger.logInfo("ABC", "uploadFiles为空");
                            }
                        }

                        @Override
                        public void onFailed(String msg) {
                            hideProgressAndEnable();
                        }
                    });
                }
            });
        } else {
            hideProgressAndEnable();
        }
    }

    /**
     * Posts to the main handler, so the dialog, button and flag are updated on the main thread
     * whichever thread the callback ran on. Each end of a submit run comes through here.
     */
    private void hideProgressAndEnable() {
        AppEnv.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                funcButton.setEnabled(true);
                isCompressing = false;
            }
        });
    }

    /**
     * Packs a shared link into the intent. All extras except momentButton are copied into a JSON
     * object, then icon, summary and button are written, overriding extras of those names; button
     * is the momentButton string, or empty when there are no extras. PUBLISH_MODE is then set to
     * 1, so handlePublishMode shows the link view.
     */
    public static void putPublishData(Intent intent, String summary, String icon, Bundle extra) {
        JSONObject publishJson = new JSONObject();
        try {
            if (extra != null && extra.keySet() != null) {
                Set<String> keySet = extra.keySet();
                for (String key : keySet) {
                    if (!"momentButton".equals(key)) {
                        publishJson.put(key, extra.get(key));
                    }
                }
            }
            String button = extra != null ? extra.getString("momentButton") : "";
            publishJson.put("icon", icon);
            publishJson.put("summary", summary);
            publishJson.put("button", button);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        intent.putExtra("publishData", publishJson.toString());
        intent.putExtra("PUBLISH_MODE", 1);
    }

    //either从图文还是链接，都可以走这里。
    private void handlePublishMode() {
        Intent intent = getIntent();
        // A missing PUBLISH_MODE gives -1, which matches neither case, so the views and
        // publishType are left as they are.
        publishMode = intent.getIntExtra("PUBLISH_MODE", -1);
        fromShare = intent.getBooleanExtra("FROM_SHARE", false);
        View normalView = findViewById(R.id.feed_publish_normal_view);
        View linkView = findViewById(R.id.feed_publish_link_view);
        switch (publishMode) {
            case 0:
                publishType = 2;
                normalView.setVisibility(View.VISIBLE);
                linkView.setVisibility(View.GONE);
                bindNormalView();
                break;
            case 1:
                // Link posts need no image, so submit is enabled directly.
                funcButton.setEnabled(true);
                publishType = 6;
                normalView.setVisibility(View.GONE);
                linkView.setVisibility(View.VISIBLE);
                bindLinkView();
                break;
        }
    }

    /**
     * Fills the link card from publishData's icon, summary and isVideo, and makes a tap on the
     * card run handleMenuAction with the current game. A JSON error while reading the payload is
     * only logged, leaving the card unfilled.
     */
    private void bindLinkView() {
        Intent intent = getIntent();
        String data = intent.getStringExtra("publishData");
        try {
            JSONObject json = new JSONObject(data);
            String linkIcon = json.optString("icon");
            String linkTitle = json.optString("summary");
            // The button JSON is parsed on each tap and handed to ButtonHandler as a
            // HomePageFunction.
            final String buttonString = json.optString("button");

            TextView titleView = (TextView) findViewById(R.id.link_title);
            ImageView iconView = (ImageView) findViewById(R.id.link_pic);
            titleView.setText(linkTitle);
            // Both a failed load and an empty URI show def_link; the icon is cached in memory and
            // on disc.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.drawable.def_link)
                    .showImageForEmptyUri(R.drawable.def_link)
                    .cacheOnDisc(true)
                    .cacheInMemory(true)
                    .build();
            ImageLoader.getInstance().displayImage(linkIcon, iconView, options);
            boolean isVideo = json.optBoolean("isVideo");
            if (isVideo) {
                findViewById(R.id.link_video).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.feed_publish_link_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JSONObject button = new JSONObject(buttonString);
                        ButtonInfo bannerInfo = new ButtonInfo(button);
                        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
                        SlideMenuContentFragment.handleMenuAction(SubmitMomentActivity.this.getApplicationContext(), gameItem, bannerInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Preloads the images named in publishData's images array by the same fill rule as the
     * pickers, and enables submit when there is at least one. Any exception while reading the
     * payload is caught and logged.
     */
    private void bindNormalView() {
        Intent intent = getIntent();
        String data = intent.getStringExtra("publishData");
        try {
            JSONObject json = new JSONObject(data);
            JSONArray images = json.optJSONArray("images");
            if (images.length() > 0) {
                funcButton.setEnabled(true);
                for (int i = 0; i < images.length(); i++) {
                    String url = images.optString(i);
                    if (imageList.size() < 9) {
                        MomentImage image = new MomentImage("0", url);
                        imageList.add(imageList.size() - 1, image);
                    } else if (imageList.size() == 9 && imageList.get(8).isAddView) {
                        MomentImage image = new MomentImage("0", url);
                        imageList.set(8, image);
                        break;
                    } else {
                        break;
                    }
                }
                updateGridLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mode 1 posts the link directly. Every other mode needs at least one real image, i.e. an
     * adapter count above the placeholder's 1, and disables the button before compressing so it
     * cannot be tapped again during a run.
     */
    private void submitMoment() {
        switch (publishMode) {
            default:
                if (gridAdapter.getCount() <= 1) {
                    showToast("必须选择一张图片！");
                } else {
                    funcButton.setEnabled(false);
                    compressAndUpload();
                }
                break;
            case 1:
                //直接上报数据，无图片上传
                submitLinkMoment();
                break;
        }
    }

    /**
     * Reports a successful share through EventManager as share type 8, then shows a toast.
     */
    private void showShareSuccess() {
        ShareData shareData = new ShareData();
        shareData.success = true;
        shareData.shareType = 8;
        EventManager.getInstance().sendEvent(EventId.ON_SHARE_RESULT, shareData);
        ToastUtil.showToast("分享动态成功！");
    }
}
