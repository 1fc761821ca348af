/*
 * Displays a user's avatars, or a given list of pictures, as swipeable full-screen pages with a
 * "current / total" title and buttons that depend on who is viewing. onCreate registers for
 * contact events, builds pageList with getAvatarList and finishes at once when there is nothing to
 * show. Delete, save and report each go through a confirm dialog, and refreshAfterDelete rebuilds
 * the pages afterwards. Contact events post HeadPagerUpdateTask to the UI thread. pageList,
 * currentIndex and targetUserId are shared with the adapter and listener objects built from this
 * activity.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AccountMgr.PlatformAccountInfo;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.util.CommonUtils;
import com.tencent.gamehelper.util.DialogHelper;
import com.tencent.gamehelper.utils.DensityUtils;
import com.tencent.gamehelper.view.photoview.AvatarPhotoItem;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.gamehelper.view.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the avatars of the user whose id comes in the "userId" extra as swipeable pages. The owner
 * can delete; others can save or report. Any contact add, change or delete event rebuilds the
 * list. Started with an "images" list instead, it shows those pictures, which can only be saved.
 */
public class HeadPagerActivity extends Activity implements View.OnClickListener, EventCallback
{
	ViewPager viewPager;
	/**
	 * Holds AvatarPhotoItem entries, one per page; the visibility helpers cast entries to that
	 * type.
	 */
	List pageList;
	/**
	 * Page index that refreshAfterDelete works from.
	 */
	int currentIndex;
	String targetUserId;
	PersonalHomeRequester photoSource;
	/**
	 * getPhotoView finds a page's layout by the tag tagPrefix + index, for example "headtag2" for
	 * the third page.
	 */
	String tagPrefix = "headtag";
	
	/**
	 * These helper objects take this activity in their constructors at field-initialisation time,
	 * before onCreate runs.
	 */
	private PagerAdapter pagerAdapter = new HeadPagerAdapter(this);
	View.OnClickListener clickListener = new CloseClickListener(this);
	private ViewPager.OnPageChangeListener pageChangeListener = new HeadPagerPageListener(this);
	ImageLoadingListener imageLoadingListener = new HeadImageSaveListener(this);
	
	private EventRegistrar eventCenter;
	private ArrayList<ImgUri> images;
	
	/**
	 * Opens the avatars of userId at index.
	 */
	public static void launch(Context context, String userId, int index) {
		Intent intent = new Intent(context, HeadPagerActivity.class);
		intent.putExtra("userId", userId);
		intent.putExtra("index", index);
		context.startActivity(intent);
	}
	
	/**
	 * Opens the pictures of images at index. With onlyPreview the save button is hidden too.
	 */
	public static void launch(Context context, int index, boolean onlyPreview, ArrayList<ImgUri> images) {
		Intent intent = new Intent(context, HeadPagerActivity.class);
		intent.putExtra("index", index);
		intent.putExtra("onlyPreview", onlyPreview);
		intent.putExtra("images", images);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		eventCenter = new EventRegistrar();
		eventCenter.register(EventId.ON_STG_APPCONTACT_ADD, this);
		eventCenter.register(EventId.ON_STG_APPCONTACT_MOD, this);
		eventCenter.register(EventId.ON_STG_APPCONTACT_DEL, this);
		
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		setContentView(R.layout.activity_photo);
		Intent intent = getIntent();
		// The index is 0-based; updatePositionTitle below is given index + 1.
		int index = intent.getIntExtra("index", 0);
		targetUserId = intent.getStringExtra("userId");
		// Null unless the activity was started with the picture-list launch.
		images = (ArrayList<ImgUri>) intent.getSerializableExtra("images");
		// A launch needs a user id or a picture list; with neither there is no data source, so the
		// activity closes.
		if (TextUtils.isEmpty(targetUserId) && images == null) {
			finish();
			return;
		}
		// Built even in picture-list mode, when targetUserId is null.
		photoSource = new PersonalHomeRequester(targetUserId);
		pageList = getAvatarList();
		// Also closes when the user has no stored avatars and no default avatar qualifies, so an
		// empty pager is never shown.
		if (pageList.size() == 0) {
			finish();
			return;
		}
		viewPager = (ViewPager)findViewById(R.id.pager);
		viewPager.setPageMargin(DensityUtils.dpToPx(this, 10));
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
		viewPager.setCurrentItem(index);
		// For example index 0 with three pages shows "1 / 3".
		updatePositionTitle(index+1, pageList.size());
		
		Button saveButton = (Button)findViewById(R.id.button_edit);
		PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
		// Hidden by default; updateWarningVisibility only shows it for the owner's flagged
		// avatars.
		findViewById(R.id.text_warning).setVisibility(View.GONE);
		// The owner sees the delete label and no report button; any other viewer sees the save
		// label and can report.
		if (TextUtils.equals(account.userId, targetUserId)) {
			saveButton.setText("删除");
			findViewById(R.id.button_report).setVisibility(View.GONE);
		} else {
			saveButton.setText("保存");
			findViewById(R.id.button_report).setVisibility(View.VISIBLE);
			findViewById(R.id.button_report).setOnClickListener(this);
		}
		saveButton.setOnClickListener(this);
		// Applied after the label is chosen, so preview mode hides the button for both the owner
		// and other viewers.
		if (intent.getBooleanExtra("onlyPreview", false)) {
			saveButton.setVisibility(View.GONE);
		}
		
		updateWarningVisibility(index);
		updateReportVisibility(index);
	}
	
	/**
	 * Builds the page items on each call; refreshAfterDelete calls it again to reload the pages.
	 */
	public List getAvatarList() {
		List list = new ArrayList();
		// Picture-list mode maps each ImgUri directly, with report 0, and never reads contact
		// data.
		if (images != null) {
			for (ImgUri image : images) {
				list.add(new AvatarPhotoItem(image.id, image.thumbUrl, image.image, 0));
			}
			return list;
		}
		JSONArray jsonArray = AppContactManager.getInstance().getAppContactAvatars(CommonUtils.parseLong(targetUserId));
		if (jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); ++i) {
				// An entry that fails to parse is logged and skipped, so the list can be shorter
				// than the JSON array.
				try {
					JSONObject jsonAvatar = jsonArray.getJSONObject(i);
					String cache = jsonAvatar.optString("smallUrl", "");
					String origin = jsonAvatar.optString("originUrl", "");
					String avatar = jsonAvatar.optString("avatar", "");
					int report = jsonAvatar.optInt("report", 0);
					AvatarPhotoItem item = new AvatarPhotoItem(avatar, cache, origin, report);
					list.add(item);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} else {
			//头像列表为空
			PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
			AppContact contact = AppContactManager.getInstance().getAppContact(CommonUtils.parseLong(targetUserId));
			// The default-avatar fallback applies only to other users, so the owner with no
			// avatars gets an empty list and the activity closes.
			if (!TextUtils.equals(account.userId, targetUserId) && contact != null && !TextUtils.isEmpty(contact.f_avatar)) {
				//不是自己，并且有默认头像
				String cache = contact.f_avatar;
				// Only the "&s=100" part of the URL is rewritten, for example "...&s=100" becomes
				// "...&s=0"; a URL without it is used unchanged as both cache and origin URL.
				String origin = cache.replace("&s=100", "&s=0");
				// The "default_avatar" id is what updateReportVisibility checks to hide the report
				// button.
				AvatarPhotoItem item = new AvatarPhotoItem("default_avatar", cache, origin, 0);
				list.add(item);
			}
		}
		return list;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_edit:
			onEditClicked();
			break;
		case R.id.button_report:
			onReportClicked();
			break;
		}
	}
	
	public void onEditClicked() {
		PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
		// The same owner check as in onCreate picks the dialog, so the button always matches its
		// label.
		if (TextUtils.equals(account.userId, targetUserId)) {
			confirmDelete();
		} else {
			confirmSave();
		}
	}
	
	public void onReportClicked() {
		DialogHelper.buildConfirmDialog(this, "确认", "确认举报头像涉嫌违规？", new HeadPhotoRemoveClickListener(this)).show();
	}
	
	public void confirmSave() {
		DialogHelper.buildConfirmDialog(this, "确认", "确认保存头像？", new HeadPhotoRetryClickListener(this)).show();
	}
	
	/**
	 * Rebuilds the pages after an avatar is removed, keeping the view near the page that was
	 * shown.
	 */
	public void refreshAfterDelete() {
		PhotoView photoView = getPhotoView(currentIndex);
		if (photoView != null) {
			photoView.reset();
		}
		
		// The index is adjusted against the old list size before the list is reloaded; see
		// adjustIndex.
		currentIndex = adjustIndex(currentIndex);
		pageList = getAvatarList();
		if (pageList.size() > 0) {
			// The reloaded list may have shrunk further than one item, so an index past the new
			// end falls back to the first page.
			if (currentIndex >= pageList.size()) {
				currentIndex = 0;
			}
			pagerAdapter.notifyDataSetChanged();
			viewPager.setCurrentItem(currentIndex);
			updatePositionTitle(currentIndex+1, pageList.size());
			
			updateWarningVisibility(currentIndex);
			updateReportVisibility(currentIndex);
		} else {
			// The adapter is notified before finishing, so the pager is not left holding a count
			// that no longer matches the list.
			pagerAdapter.notifyDataSetChanged();
			finish();
		}
	}
	
	public void confirmDelete() {
		DialogHelper.buildConfirmDialog(this, "确认", "确认删除头像？", new HeadPhotoHideClickListener(this)).show();
	}
	
	final PhotoView getPhotoView(int index) {
		View photoLayout = viewPager.findViewWithTag(tagPrefix + index);
		if (photoLayout != null) {
			return (PhotoView) photoLayout.findViewById(R.id.photoview_widget);
		}
		
		return null;
	}
	
	/**
	 * Picks the page to show after the current one goes away: for size 3, index 0 or 1 stays,
	 * index 2 (the last) becomes 1, and anything out of range becomes 0; a list of one or none
	 * gives 0.
	 */
	private int adjustIndex(int index) {
		if (pageList.size() <= 1) {
			return 0;
		}
		
		if (index >= 0 && index < pageList.size() - 1) {
			return index;
		} else if (index == pageList.size() - 1) {
			return index - 1;
		} else {
			return 0;
		}
	}
	
	final void updatePositionTitle(int position, int size) {
		TextView textView = (TextView)findViewById(R.id.position_title);
		// position is 1-based, for example "2 / 5".
		textView.setText(position + " / " + size);
	}
	
	final void updateWarningVisibility(int index) {
		PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
		AvatarPhotoItem item = (AvatarPhotoItem) pageList.get(index);
		// For other viewers nothing changes here, so the warning keeps the GONE state set in
		// onCreate.
		if (TextUtils.equals(account.userId, targetUserId)) {
			if (item.report == 1) {
				findViewById(R.id.text_warning).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.text_warning).setVisibility(View.GONE);
			}
		}
	}
	
	final void updateReportVisibility(int index) {
		AvatarPhotoItem item = (AvatarPhotoItem)pageList.get(index);
		PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
		// Report is hidden for the owner, for the default avatar and for picture-list mode, and
		// shown for any other page.
		if (TextUtils.equals(account.userId, targetUserId) || TextUtils.equals(item.avatar, "default_avatar") || images != null) {
			findViewById(R.id.button_report).setVisibility(View.GONE);
		} else {
			findViewById(R.id.button_report).setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Uses the same fade animation as onCreate for the closing transition.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	@Override
	public void onDestroy() {
		// Unregisters before the activity is torn down, so the registrar no longer calls eventProc
		// on this activity.
		eventCenter.unregisterAll();
		super.onDestroy();
	}

	@Override
	public void eventProc(EventId id, Object param) {
		switch (id) {
		case ON_STG_APPCONTACT_ADD:
		case ON_STG_APPCONTACT_MOD:
		case ON_STG_APPCONTACT_DEL:
			if (this == null) {
				break;
			}
			
			// All three contact events are handled the same way: the page rebuild is posted so
			// that it runs on the UI thread.
			runOnUiThread(new HeadPagerUpdateTask(this));
			break;
		}
	}
}
