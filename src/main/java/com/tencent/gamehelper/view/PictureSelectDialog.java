/*
 * Bottom sheet dialog that lets the user take a photo with the system camera or pick one from the
 * gallery, then helps the caller turn the result into a file path and a size-capped JPEG. The
 * click listener calls takePicture or pickFromGallery, which start an activity for result from
 * either the attached fragment or the context cast to Activity, so the caller's onActivityResult
 * receives request code 1 for the camera and 2 for the gallery. takePicture first records a fresh
 * target file in imageUri, which getImageUri returns afterwards; compressImage then reads a path
 * and writes a smaller copy into the same photo folder.
 */
package com.tencent.gamehelper.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.tencent.gamehelper.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("InflateParams")
public class PictureSelectDialog extends Dialog
{
	/**
	 * Used for inflating, launching intents and querying content; when no fragment is in use it
	 * must be an Activity or the launch casts fail.
	 */
	private Context context;

	private View.OnClickListener clickListener;

	/**
	 * Output file of the last camera launch, or null when no photo folder was available.
	 */
	private Uri imageUri;

	private Fragment fragment;

	/**
	 * Results go to fragment only when this is true and fragment is non-null; both are set through
	 * setFragment.
	 */
	private boolean useFragment;

	public PictureSelectDialog(Context context)
	{
		super(context, R.style.loading_dialog);
		clickListener = new PictureSelectClickListener(this);
		// Inflated with no parent; the layout params passed to setContentView below supply the
		// full-width, bottom-anchored sizing.
		View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_select_picture, null);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM;
		setContentView(contentView, params);
		this.context = context;
		// Must follow setContentView, since findViewById looks the buttons up in the content just
		// set.
		bindClickListeners();

		WindowManager.LayoutParams attrParams = getWindow().getAttributes();
		// Window width is forced to the screen's pixel width so the sheet spans edge to edge at
		// the bottom.
		attrParams.width = context.getResources().getDisplayMetrics().widthPixels;
		attrParams.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(attrParams);
	}

	private void bindClickListeners()
	{
		findViewById(R.id.tgt_feedback_btn_take_picture).setOnClickListener(clickListener);
		findViewById(R.id.tgt_feedback_btn_select_picture).setOnClickListener(clickListener);
		findViewById(R.id.tgt_feedback_btn_picture_cancel).setOnClickListener(clickListener);
	}

	/**
	 * 从图片库选取图片
	 */
	final void pickFromGallery()
	{
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// Request code 2 marks a gallery pick for whichever component's onActivityResult receives
		// it.
		if (useFragment && fragment != null)
		{
			fragment.startActivityForResult(intent, 2);
		}
		else
		{
			((Activity) context).startActivityForResult(intent, 2);
		}
	}

	/**
	 * 拍照 调用系统照相机
	 */
	final void takePicture()
	{
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri fileUri = createPhotoUri();
		// No usable storage folder means there is nowhere for the camera to write, so nothing is
		// launched.
		if (fileUri == null)
		{
			return;
		}

		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		// Launches only if some installed app handles image capture; otherwise nothing starts,
		// though imageUri has already been updated.
		if (intent.resolveActivity(context.getPackageManager()) != null)
		{
			if (useFragment && fragment != null)
			{
				fragment.startActivityForResult(intent, 1);
			}
			else
			{
				((Activity) context).startActivityForResult(intent, 1);
			}
		}
	}

	/**
	 * 返回图片路径
	 */
	public String getPathFromUri(Uri uri)
	{
		if (uri == null)
		{
			return null;
		}

		String path = null;
		Cursor cursor = null;
		try
		{
			ContentResolver contentResolver = context.getContentResolver();
			String[] proj = new String[]
			{ MediaStore.Images.Media.DATA };
			// Asks the provider for the DATA column, which holds a filesystem path for media store
			// images.
			cursor = contentResolver.query(uri, proj, null, null, null);
			if (null != cursor)
			{
				if (cursor.moveToFirst())
				{
					int index = cursor.getColumnIndex(proj[0]);
					if (index >= 0)
					{
						// Returns the first row's path; a null cursor, an empty result or a
						// missing column all fall through to null.
						return cursor.getString(index);
					}
				}
			}
		}
		finally
		{
			// Runs on the early return above as well, so the cursor is closed on every path.
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return path;
	}

	@SuppressLint("SimpleDateFormat")
	private Uri createPhotoUri()
	{
		String photoDir = getPhotoDirectory();
		if (photoDir == null)
		{
			imageUri = null;
		}
		else
		{
			// File name is a 14-digit year-to-second stamp plus .jpg, so two captures in the same
			// second map to the same file.
			String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
			String imageFileName = timeStamp + ".jpg";
			File file = new File(photoDir, imageFileName);
			// Stored on the field so getImageUri can hand the capture location back once the
			// camera returns.
			imageUri = Uri.fromFile(file);
		}
		return imageUri;
	}

	@SuppressLint("NewApi")
	private String getPhotoDirectory()
	{
		String photoDir = null;
		// Storage counts as usable when external storage is mounted, or on API levels above FROYO
		// when it is built in and not removable.
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)
				|| (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO && !Environment.isExternalStorageRemovable()))
		{
			StringBuilder sb = new StringBuilder();
			sb.append(Environment.getExternalStorageDirectory().getPath());
			sb.append("/Acme/GameHelper/pic");
			photoDir = sb.toString();
			File dir = new File(photoDir);
			if (!dir.exists())
			{
				// The result of mkdirs is not checked; the path is returned whether or not the
				// folder was created.
				dir.mkdirs();
			}
		}
		return photoDir;
	}

	public Uri getImageUri()
	{
		return imageUri;
	}

	public Uri compressImage(String path, int photoSize)
	{
		Uri imageUri = null;
		// A null path or negative limit yields null without touching the file; zero is allowed and
		// pushes quality all the way down.
		if (path == null || photoSize < 0)
		{
			return null;
		}
		try
		{
			File file = new File(path);
			if (!file.exists())
			{
				return null;
			}

			// 压缩图片
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// No density scaling and RGB_565 decoding keep the bitmap at its pixel size with two
			// bytes per pixel, half the memory of ARGB_8888.
			opts.inScaled = false;
			opts.inPurgeable = true;
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int option = 100;

			// This first pass at full quality decides whether any compression is needed at all.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			if (out.toByteArray().length > photoSize)
			{
				// Quality steps 100, 90, ..., 0, stopping at the first pass within the limit; an
				// image that fits at 70 is encoded at 100, 90, 80, 70 and kept at 70. If even
				// quality 0 is too large, that last output is written anyway.
				while (out.toByteArray().length > photoSize && option >= 0)
				{
					out.reset();
					bitmap.compress(Bitmap.CompressFormat.JPEG, option, out);
					option -= 10;
				}
				out.close();

				// 创建图片文件
				String photoDir = getPhotoDirectory();
				if (photoDir == null)
				{
					// Falls back to the source file's own folder when external storage is
					// unavailable.
					photoDir = file.getParent();
				}

				// A millisecond timestamp keeps names apart across calls; an existing file of that
				// name is replaced.
				String name = System.currentTimeMillis() + "_compressed.jpg";
				File compressFile = new File(photoDir, name);
				if (compressFile.exists())
				{
					compressFile.delete();
				}
				compressFile.createNewFile();
				FileOutputStream fos = new FileOutputStream(compressFile);
				try
				{
					fos.write(out.toByteArray());
					fos.flush();
				}
				finally
				{
					// The bitmap is recycled and the stream closed even if the write throws.
					bitmap.recycle();
					fos.close();
				}
				out.close();
				imageUri = Uri.fromFile(compressFile);
			}
			else
			{
				out.close();
				bitmap.recycle();
				// Already within the limit, so the original file is returned rather than a copy.
				imageUri = Uri.fromFile(new File(path));
			}

		}
		catch (Exception e)
		{
			// Any failure here, including a file that cannot be decoded, ends with a null result,
			// since imageUri is only assigned after the write succeeds.
			e.printStackTrace();
		}

		return imageUri;
	}

	public void setFragment(boolean isFragment, Fragment fragment)
	{
		// Chooses whether camera and gallery results are delivered to this fragment instead of the
		// hosting activity.
		this.fragment = fragment;
		useFragment = isFragment;
	}
}
