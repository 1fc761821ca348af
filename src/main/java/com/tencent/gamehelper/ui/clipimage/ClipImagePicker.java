/*
 * Runs a pick-then-crop flow through whichever fragment or activity hosts it, and the host must
 * pass its onActivityResult calls on to this object. pickFromGallery or captureFromCamera starts
 * the first step with request code 10001 or 10002. The result then launches ClipImageActivity with
 * code 10003, and that result hands the cropped path to the callback. The fileName field is shared
 * by every step: prepareOutputFile sets it, the camera writes to it, and it becomes the crop
 * output name.
 */
package com.tencent.gamehelper.ui.clipimage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ClipImagePicker {
	/**
	 * Records which source started the current flow (10001 gallery, 10002 camera), so the callback
	 * gets this code rather than the crop's 10003.
	 */
	private int requestCode = 10001;
	/**
	 * Default value only; pickFromGallery and captureFromCamera replace it with a timestamped name
	 * before any request is started.
	 */
	private String fileName = "tgt_clip.jpg";
	private Fragment fragment;
	private Activity activity;
	private CropResultCallback callback;

	public ClipImagePicker(Fragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * For a picker hosted by an activity, which then forwards its results to onActivityResult.
	 */
	public ClipImagePicker(Activity activity) {
		this.activity = activity;
	}

	public void setFileName(String fn) {
		fileName = fn;
	}

	public String getFileName() {
		return fileName;
	}

	public void setCallback(CropResultCallback callback) {
		this.callback = callback;
	}

	/**
	 * Creates the head folder if it is absent, then stamps fileName to the millisecond, so each
	 * new pick or capture gets a fresh file name instead of reusing the last one.
	 */
	public void prepareOutputFile() {
		String externalPath = Environment.getExternalStorageDirectory() + "/Tencent/GameHelper/head/";
		File folder = new File(externalPath);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		Date currentTime = new Date();
		SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS");
		String timeString = mDateFormat.format(currentTime);
		fileName = "tgt_clip_" + timeString + ".jpg";
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed steps end the flow here, so the callback
		// runs only after a successful crop.
		if (resultCode != Activity.RESULT_OK)
			return;
		switch (requestCode) {
            case 10001:
                // The gallery returns a Uri, which is resolved to a file path; the path is null if
                // resolution fails.
                String path = getImagePath(data.getData());
                startCrop(path);
                break;
            case 10002:
                // The camera wrote to the file named in captureFromCamera, so the path is rebuilt
                // from the same fileName; this relies on fileName not changing between capture and
                // result.
                String cameraImagePath = Environment.getExternalStorageDirectory() + "/Tencent/GameHelper/head/" + fileName;
                startCrop(cameraImagePath);
                break;
            case 10003:
                String result = data.getStringExtra("KEY_CROP_IMAGE_RESULT_PATH");
                callback.onResult(this.requestCode, result);
                break;
		}
	}

	public void pickFromGallery() {
		prepareOutputFile();
		try {
			// ACTION_GET_CONTENT is tried first, and if no app handles it, ACTION_PICK on the
			// external images table follows; both use 10001, so their results take the same
			// branch.
			Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT, null);
			intentFromGallery.setType("image/*");
			startForResult(intentFromGallery, 10001);
		} catch (ActivityNotFoundException e1) {
			e1.printStackTrace();
			try {
				Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
				intentFromGallery.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startForResult(intentFromGallery, 10001);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		requestCode = 10001;
	}

	public void captureFromCamera() {
		prepareOutputFile();
		Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full image into this file, which is why the
		// 10002 branch ignores the result intent's data.
		Uri captureUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/Tencent/GameHelper/head/", fileName));
		intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
		startForResult(intentFromCapture, 10002);
		requestCode = 10002;
	}

	private void startCrop(String path) {
		// Each constructor sets only one of fragment and activity, so this check routes to the
		// host that was supplied.
		if (fragment != null) {
			ClipImageActivity.startForResult(fragment, path, fileName, 10003);
		} else {
			ClipImageActivity.startForResult(activity, path, fileName, 10003);
		}
	}

	private void startForResult(Intent intent, int code) {
		if (fragment != null) {
			fragment.startActivityForResult(intent, code);
		} else {
			activity.startActivityForResult(intent, code);
		}
	}

	@SuppressWarnings("deprecation")
	public String getImagePath(Uri uri) {
		String picPath = null;
		try {
			if (uri.getScheme().equals("file")) {
				picPath = uri.getPath();
			} else {
				picPath = queryMediaPath(uri);
			}
		} catch (Exception e) {
		}
		return picPath;
	}

	/**
	 * Reads column 0 of the given Uri and keeps the text after its last colon as an image id
	 * ("image:42" gives "42", and text without a colon is kept whole). It then looks that _ID up
	 * in external images and returns its DATA path; the finally block closes a cursor left open by
	 * an exception.
	 */
	private String queryMediaPath(Uri uri) throws Exception {
		String picPath = null;
		ContentResolver cr = (fragment != null ? fragment.getActivity() : activity).getContentResolver();
		Cursor cursor = null;
		try {
			cursor = cr.query(uri, null, null, null, null);
			cursor.moveToFirst();
			String document_id = cursor.getString(0);
			document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
			cursor.close();
			cursor = cr.query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);
			cursor.moveToFirst();
			picPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			cursor.close();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
		return picPath;
	}
}
