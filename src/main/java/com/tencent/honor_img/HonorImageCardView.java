/*
 * Card view that shows one honor image or video entry. Each constructor inflates the card layout
 * into this FrameLayout and fills the annotated fields through ViewInjector. bindData loads the
 * small image with Universal Image Loader, picks a label drawable from the image type, then
 * switches between picture mode (label, title, hero avatar) and video mode (view count, video
 * title, play icon, duration). A null entry only resets picture mode and leaves earlier image and
 * text in place.
 */
package com.tencent.honor_img;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.base.RoundedImage.AsyncRoundedImageView;
import com.tencent.gamehelper.utils.ViewInjector;
import com.tencent.gamehelper.util.Logger;
import com.tencent.game.pluginmanager.event.GameEvent;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.utils.ViewId;

public class HonorImageCardView extends FrameLayout {
	/**
	 * These fields stay null until ViewInjector.inject runs in initView, which every constructor
	 * calls.
	 */
	@ViewId(rootView = R.id.hono_image)
	ImageView honoImageView;
	@ViewId(rootView = R.id.hono_image_lable)
	ImageView labelImageView;
	@ViewId(rootView = R.id.hono_image_title)
	TextView titleView;
	@ViewId(rootView = R.id.hono_image_time)
	TextView timeView;
	@ViewId(rootView = R.id.iv_hero_head)
	AsyncRoundedImageView heroHeadView;

	@ViewId(rootView = R.id.video_view_cnt)
	TextView videoViewCountView;
	@ViewId(rootView = R.id.video_title)
	TextView videoTitleView;
	@ViewId(rootView = R.id.video_player_icon)
	ImageView videoPlayerIconView;
	@ViewId(rootView = R.id.video_time)
	TextView videoTimeView;
	/**
	 * Public so callers can toggle it; bindData never changes it.
	 */
	@ViewId(rootView = R.id.hono_image_select_flag)
	public ImageView selectFlagView;

	private View contentView;

	public HonorImageCardView(Context context) {
		super(context);
		initView();
	}

	public HonorImageCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public HonorImageCardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	/**
	 * The two view groups are exclusive: true shows the four video views and hides label, title
	 * and hero head; false does the reverse.
	 */
	private void setVideoMode(boolean enable){
		if (!enable) {
			this.videoViewCountView.setVisibility(GONE);
			this.videoTitleView.setVisibility(GONE);
			this.videoPlayerIconView.setVisibility(GONE);
			this.videoTimeView.setVisibility(GONE);
			this.labelImageView.setVisibility(VISIBLE);
			this.titleView.setVisibility(VISIBLE);
			this.heroHeadView.setVisibility(VISIBLE);
		}else{
			this.videoViewCountView.setVisibility(VISIBLE);
			this.videoTitleView.setVisibility(VISIBLE);
			this.videoPlayerIconView.setVisibility(VISIBLE);
			this.videoTimeView.setVisibility(VISIBLE);
			this.labelImageView.setVisibility(GONE);
			this.titleView.setVisibility(GONE);
			this.heroHeadView.setVisibility(GONE);
		}
	}

	private void initView(){
		// Passing this as root attaches the layout directly to the card; inject must run
		// afterwards because it looks the ids up in contentView.
		contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_honor_image_card, this);
		ViewInjector.inject(contentView, this);
	}

	public void bindData(HonorPicInfo bindInfo, DisplayImageOptions options){
		if(bindInfo != null){
			ImageLoader.getInstance().displayImage(bindInfo.f_imageSmallUrl, this.honoImageView, options);

			if(bindInfo.f_imageType <= 0){
				this.labelImageView.setVisibility(GONE);
			}
			else{
				this.labelImageView.setVisibility(VISIBLE);
				// resId stays 0 when a positive type matches none of the five events, e.g. an
				// unknown type 9, and 0 is then passed to setImageResource.
				int resId = 0;
				if(bindInfo.f_imageType == GameEvent.MVP.getVal()){
                    resId = R.drawable.ic_label_mvp;
                }
				else if(bindInfo.f_imageType == GameEvent.TripleKill.getVal()){
                    resId = R.drawable.ic_label_triple;
                }
				else if(bindInfo.f_imageType == GameEvent.QuataryKill.getVal()){
                    resId = R.drawable.ic_label_quatary;
                }
				else if(bindInfo.f_imageType == GameEvent.PentaKill.getVal()){
                    resId = R.drawable.ic_label_pentakill;
                }
				else if(bindInfo.f_imageType == GameEvent.Odyssey.getVal()){
                    resId = R.drawable.ic_label_odyssey;
                }
				labelImageView.setImageResource(resId);
			}

			// This sets the label visibility again; for non-video items a zero or negative type
			// hides it once more below.
			setVideoMode(bindInfo.isVideo);

			if(!bindInfo.isVideo) {
				if(bindInfo.f_imageType <= 0){
					this.labelImageView.setVisibility(GONE);
				}
				setHeroInfo(bindInfo.f_heroName, bindInfo.f_heroIcon);
			}else{
				this.videoTimeView.setText(bindInfo.videoTime);
				this.videoTitleView.setText(bindInfo.title);
				this.videoViewCountView.setText(bindInfo.playCount);
			}
			// Set in both modes, so the time text always reflects the bound entry.
			this.timeView.setText(bindInfo.f_imageTimeStr);
		}else{
			// Null data restores picture mode but does not clear the previously loaded image or
			// texts.
			setVideoMode(false);
		}
	}
	/**
	 * A null or empty name hides the title and sets its text to "", a null icon is replaced by ""
	 * before loading, and any exception is logged rather than thrown to bindData.
	 */
	private void setHeroInfo(String heroName, String heroIcon) {
		try {
			this.titleView.setVisibility(TextUtils.isEmpty(heroName) ? GONE : VISIBLE);
			this.titleView.setText(heroName == null ? "" : heroName);

			if(heroIcon == null) {
				heroIcon = "";
			}

			ImageLoader.getInstance().displayImage(heroIcon, this.heroHeadView);
		} catch (Exception e) {
			Logger.logError("HonorImageCardView", "", e);
		}
	}
}
