/*
 * Binds the tab bar's radio buttons to banner data and later toggles a red-dot marker on some of
 * them. bindTabIcons walks the buttons by the id names content_fragment_0, content_fragment_1 and
 * so on. It shows one button per banner, up to the number of buttons, hides the rest, and stores
 * each banner id as the button's tag. A button's icon comes from a local drawable, from a
 * downloaded GIF or bitmap, or from a pair of normal and selected images. updateRedPoint relies on
 * those tags: through each tag's tab config key, it picks the button that gets or loses the dot,
 * so it finds nothing until bindTabIcons has tagged the buttons.
 */
package com.tencent.gamehelper.ui.main;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.entity.GameBannerInfo;
import com.tencent.gamehelper.entity.TabConfig;
import com.tencent.gamehelper.imagesave.CombineCallback;
import com.tencent.gamehelper.imagesave.ImageCombiner;
import com.tencent.gamehelper.imagesave.ImageLoaderHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.utils.FileTypeUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.util.Arrays;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

public class TabBarIconPresenter {

    public void bindTabIcons(MainActivity activity, RadioGroup group, List<GameBannerInfo> banners, GameItem gameItem) {
        // If any argument is null, the call does nothing and the buttons keep their current state.
        if (activity == null ||
            group == null ||
            gameItem == null ||
            banners == null) {
            return;
        }
        Resources resources = AppEnv.getInstance().getContext().getResources();
        int buttonCount = group.getChildCount();
        int validTabs = banners.size();
        // Example: 5 buttons and 3 banners give validTabs 3, so indexes 0 to 2 are shown and 3 and
        // 4 are hidden. With 6 banners and 5 buttons, the sixth banner is ignored.
        validTabs = Math.min(buttonCount, validTabs);
        String packageName = group.getContext().getPackageName();
        final ImageSize size = new ImageSize(0, (int) resources.getDimension(R.dimen.game_bar_img_height));
        // Loops over every button, not just validTabs, so the surplus buttons are hidden in the
        // same pass.
        for (int i = 0; i < buttonCount; i++) {
            String tabName = "content_fragment_" + i;
            int id = resources.getIdentifier(tabName, "id", packageName);
            // An index with no matching id name is skipped, and its button's visibility is left
            // unchanged.
            if (id != 0) {
                final RadioButton button = (RadioButton) group.findViewById(id);
                if (i < validTabs) {
                    GameBannerInfo banner = banners.get(i);
                    button.setText(banner.title);
                    if (MainBannerManager.getInstance().isLocalIconEnabled(gameItem.f_gameId)) {
                        // In local mode, banner.imageUrl is used as a drawable resource name, not
                        // as a URL.
                        int resId = resources.getIdentifier(banner.imageUrl, "drawable", packageName);
                        button.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(activity, resId), null, null);
                    } else {
                        // The loaded file is checked by its content before it is shown as a GIF
                        if (!TextUtils.isEmpty(banner.imageUrl) && banner.imageUrl.toLowerCase().endsWith(".gif")) {
                            // The callbacks run after this method has returned, which is why
                            // button is final and captured. Only completion acts; failure or
                            // cancellation leaves the icon as it was.
                            ImageLoaderHelper.getInstance().loadImage(banner.imageUrl, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {
                                }

                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    try {
                                        // new File(URI) accepts only a file-scheme URI. Any other
                                        // scheme throws IllegalArgumentException, which the broad
                                        // catch below takes, so the button keeps its icon.
                                        File gifFile = new File(URI.create(s));
                                        FileInputStream fileInputStream = new FileInputStream(gifFile);
                                        boolean isGif;
                                        // The stream is closed in finally, whether or not type
                                        // detection throws.
                                        try {
                                            isGif = "gif".equals(FileTypeUtil.getFileType(fileInputStream));
                                        } finally {
                                            fileInputStream.close();
                                        }
                                        if (isGif) {
                                            try {
                                                // The animation is decoded from the file itself; the
                                                // loader's bitmap is used only for its dimensions.
                                                GifDrawable gifDrawable = new GifDrawable(gifFile);
                                                gifDrawable.a(1);
                                                // Seeking to frame 0 and stopping leaves the GIF
                                                // paused on its first frame.
                                                gifDrawable.seekTo(0);
                                                gifDrawable.stop();
                                                if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                                                    int height = (int) resources.getDimension(R.dimen.game_bar_img_height);
                                                    // Keeps the aspect ratio at the fixed height.
                                                    // Example: height 48 and a 120x60 bitmap give
                                                    // 48/60*120 = 96. Multiplying by 1.0 first avoids
                                                    // integer division.
                                                    int width = (int) (1.0 * height / bitmap.getHeight() * bitmap.getWidth());
                                                    gifDrawable.setBounds(0, 0, width, height);
                                                } else {
                                                    // Without a usable bitmap, the GIF is drawn as a
                                                    // square with the bar height as its side.
                                                    gifDrawable.setBounds(0, 0, (int) resources.getDimension(R.dimen.game_bar_img_height), (int) resources.getDimension(R.dimen.game_bar_img_height));
                                                }
                                                // setCompoundDrawables, unlike the
                                                // WithIntrinsicBounds variant, keeps the bounds set
                                                // above.
                                                button.setCompoundDrawables(null, gifDrawable, null, null);
                                                if (button.isChecked()) {
                                                    // Only a tab that is checked when loading finishes
                                                    // starts animating here; the others stay on the
                                                    // first frame.
                                                    gifDrawable.start();
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // The content is not a GIF, so the loader's bitmap is
                                            // used instead, sized the same way. A null bitmap
                                            // leaves the icon unchanged.
                                            if (bitmap != null) {
                                                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                                                if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                                                    int height = (int) resources.getDimension(R.dimen.game_bar_img_height);
                                                    int width = (int) (1.0 * height / bitmap.getHeight() * bitmap.getWidth());
                                                    drawable.setBounds(0, 0, width, height);
                                                } else {
                                                    drawable.setBounds(0, 0, (int) resources.getDimension(R.dimen.game_bar_img_height), (int) resources.getDimension(R.dimen.game_bar_img_height));
                                                }
                                                button.setCompoundDrawables(null, drawable, null, null);
                                            }
                                        }
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {
                                }
                            });
                        } else {
                            // The callback reads bitmaps 0 and 1 in the order the URLs are passed
                            // here: normal first, then selected.
                            ImageCombiner.getInstance().combine(Arrays.asList(banner.imageUrl, banner.selectedImageUrl), size, new CombineCallback() {
                                @Override
                                public void onCombined(List<Bitmap> bitmaps) {
                                    StateListDrawable drawable = new StateListDrawable();
                                    // The negated attribute matches when the button is not
                                    // checked, so bitmap 0 shows unselected and bitmap 1 selected.
                                    drawable.addState(new int[]{-android.R.attr.state_checked},
                                            new BitmapDrawable(resources, bitmaps.get(0)));
                                    drawable.addState(new int[]{android.R.attr.state_checked},
                                            new BitmapDrawable(resources, bitmaps.get(1)));
                                    button.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                                }

                                @Override
                                public void onCombineFailed(String errorMessage) {
                                }
                            });
                        }
                    }
                    // updateRedPoint reads this tag back as an Integer tab id, and a button
                    // without a tag is skipped there.
                    button.setTag(banner.id);
                    button.setVisibility(View.VISIBLE);
                } else {
                    button.setVisibility(View.GONE);
                }
            }
        }
    }

    private boolean hasNewMessageTip(int gameId) {
        // The flag is stored per game, for example under "new_message_tip_8" for game 8.
        return SpManager.getInstance().getBoolean2("new_message_tip_" + gameId);
    }

    public void updateRedPoint(MainActivity activity, RadioGroup group, int gameId, boolean showTip, AddTipBtn addTipBtn) {
        if (activity == null || group == null || addTipBtn == null) {
            return;
        }
        try {
            GameItem gameInfo = AccountMgr.getInstance().getCurrentGameInfo();
            // Continues only for the current game. A request to hide the message dot (showTip
            // false with MSG_BTN) returns here while this game's new-message flag is set, so the
            // dot stays.
            if (gameInfo != null && gameId == gameInfo.f_gameId &&
                (showTip || addTipBtn != AddTipBtn.MSG_BTN || !hasNewMessageTip(gameId))) {
            } else {
                return;
            }
            Resources resources = AppEnv.getInstance().getContext().getResources();
            MainBannerManager bannerManager = MainBannerManager.getInstance();
            // The loop runs to the tab config count for the game, not to the number of children in
            // the group.
            int buttonCount = bannerManager.getTabConfigs(gameInfo.f_gameId).size();
            for (int i = 0; i < buttonCount; i++) {
                String tabName = "content_fragment_" + i;
                int id = resources.getIdentifier(tabName, "id", AppEnv.getInstance().getContext().getPackageName());
                if (id != 0) {
                    RadioButton button = (RadioButton) group.findViewById(id);
                    // A tag that is not an Integer throws ClassCastException, which the outer
                    // catch handles, and the remaining buttons are not processed.
                    Integer tabId = (Integer) button.getTag();
                    if (tabId == null) {
                        continue;
                    }
                    TabConfig tabConfig = bannerManager.getTabConfig(gameId, tabId);
                    if (tabConfig == null) {
                        continue;
                    }
                    String key = tabConfig.key;
                    // The msg_btn key is matched only for MSG_BTN, and homepage_btn only for
                    // HOMEPAGE_BTN; every other tab is left alone.
                    if (TextUtils.equals(key, "msg_btn") && addTipBtn == AddTipBtn.MSG_BTN) {
                        setRedPoint(activity, button, showTip);
                    } else if (TextUtils.equals(key, "homepage_btn") && addTipBtn == AddTipBtn.HOMEPAGE_BTN) {
                        setRedPoint(activity, button, showTip);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setRedPoint(MainActivity activity, RadioButton button, boolean showTip) {
        if (activity == null || button == null) {
            return;
        }
        // The left, top and bottom drawables are kept; only the right slot carries the dot.
        Drawable[] drawables = button.getCompoundDrawables();
        if (drawables != null && drawables.length == 4) {
            if (showTip) {
                // The negative insets move the dot left and up toward the top icon. Example: a
                // 170x100 button gives insets of -100 and -58 (100/1.7 = 58.8, truncated).
                int paddingRight = (int) (button.getWidth() / 1.7);
                int paddingTop = (int) (button.getHeight() / 1.7);
                // The cast requires tabbar_red_point to be a layer-list drawable, otherwise
                // ClassCastException reaches the caller's catch.
                LayerDrawable layerDrawable = (LayerDrawable) AppEnv.getInstance().getContext().getResources().getDrawable(R.drawable.tabbar_red_point);
                layerDrawable.setLayerInset(0, -paddingRight, -paddingTop, 0, 0);
                // Explicit 15x15 pixel bounds are needed because setCompoundDrawables uses the
                // drawable's own bounds.
                layerDrawable.setBounds(0, 0, 15, 15);
                button.setCompoundDrawables(drawables[0], drawables[1], layerDrawable, drawables[3]);
            } else {
                // Hiding the dot clears only the right slot and leaves the icon in place.
                button.setCompoundDrawables(drawables[0], drawables[1], null, drawables[3]);
            }
        }
    }

    /**
     * Chooses which tab, by its config key, an updateRedPoint call targets.
     */
    public enum AddTipBtn {
        MSG_BTN, HOMEPAGE_BTN
    }
}
