package com.tencent.gamehelper.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Toast;

import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.view.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtils {

	/**
	 * 创建文件
	 *
	 * @param path
	 *            文件
	 * @param append
	 *            如果存在是否要保留
	 * @return 对应的文件对象
	 */
	public static File createFile(final String path, boolean append) {
		// With append false, an existing file is deleted and recreated empty, and missing parent
		// directories are created. Errors are only logged, so the returned File may not exist.
		File file = new File(path);
		if (!append && file.exists()) {
			file.delete();
		}
		if (!file.exists()) {
			try {
				File parentDir = file.getParentFile();
				if (parentDir != null && !parentDir.exists()) {
					parentDir.mkdirs();
				}
				file.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * 将一张图片保存到指定位置，可以设定保存格式，如JPEG、PNG等。
	 *
	 * @param bitmap
	 *            需要保存的图片。
	 * @param path
	 *            图片的保存路径。
	 * @param format
	 *            图片的保存格式。
	 * @return 是否保存成功。
	 */
	public static boolean saveBitmap(final Bitmap bitmap, final String path, Bitmap.CompressFormat format) {
		boolean result = false;
		try {
			// Empties the file first. The result is the compress result, and any exception gives
			// false.
			createFile(path, false);
			OutputStream fOutputStream = new FileOutputStream(path);
			try {
				result = bitmap.compress(format, 100, fOutputStream);
			} finally {
				fOutputStream.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 从指定路径加载一张图片，如果图片不存在则返回null。
	 *
	 * @param path
	 *            图片的完整路径。
	 * @return 图片的实例。
	 */
	public static Bitmap loadBitmap(final String path) {
		// Null when the file is missing or cannot be decoded.
		Bitmap bitmap = null;
		File file = new File(path);
		if (file.exists()) {
			try {
				FileInputStream fis = new FileInputStream(file);
				try {
					bitmap = BitmapFactory.decodeStream(fis);
				} finally {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * 把日志内容写到文件
	 *
	 * @param fileName
	 *            文件名
	 * @param content
	 *            要写的内容
	 * @param isSaveToOutside
	 *            是否保存到外部区域
	 */
	public static void writeLog(String fileName, String content, boolean isSaveToOutside) {
		writeLogToDir(fileName, content, isSaveToOutside, false);
	}

	/**
	 * Null name or content does nothing. External storage is used only when requested and mounted,
	 * otherwise the cache dir. findLogFile chooses the directory by the same rule, so both must
	 * change together.
	 */
	public static void writeLogToDir(String fileName, String content, boolean isSaveToOutside, boolean append) {
		if (fileName == null || content == null) {
			return;
		}
		String dirPath = null;
		if (isSaveToOutside && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dirPath = Environment.getExternalStorageDirectory().getPath() + "/Tencent/GameHelper" + "/log";
			File dir = new File(dirPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}

		File file;
		if (dirPath == null) {// 写到内部文件
			file = new File(AppEnv.getInstance().getContext().getCacheDir(), fileName);
		} else {
			file = new File(dirPath, fileName);
		}
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream outputStream = new FileOutputStream(file, append);
			try {
				// Text is written as GBK. With append false, earlier content is replaced.
				outputStream.write(content.getBytes("GBK"));
			} finally {
				outputStream.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查找文件是否存在
	 *
	 * @param fileName
	 *            要找的文件
	 * @param isLookOutside
	 *            是否查找外部区域保存的文件
	 * @return 如果存在返回文件的路径，不存在返回null
	 */
	public static String findLogFile(String fileName, boolean isLookOutside) {
		if (fileName == null) {
			return null;
		}
		String dirPath = null;
		// Must match the directory choice in writeLogToDir, or logs will not be found.
		if (isLookOutside && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dirPath = Environment.getExternalStorageDirectory().getPath() + "/Tencent/GameHelper" + "/log";
		}
		File file;
		if (dirPath == null) {// 内部文件
			file = new File(AppEnv.getInstance().getContext().getCacheDir(), fileName);
		} else {
			file = new File(dirPath, fileName);
		}

		return file.exists() ? file.getPath() : null;
	}

	/**
	 * 将bytes保存到path指定的文件。
	 *
	 * @param bytes
	 * @param filepath
	 * @return 本次写文件是否成功
	 */
	public static boolean saveBytes(final byte[] bytes, final String filepath) {
		// True only after writing and closing succeed. Any exception gives false.
		boolean result = false;
		try {
			final File destFile = FileUtils.createFile(filepath, false);
			final FileOutputStream fos = new FileOutputStream(destFile);
			try {
				fos.write(bytes);
				fos.flush();
			} finally {
				fos.close();
			}

			result = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 判断SD卡是否挂载
	 */
	public static boolean isSdCardMounted() {
		// Besides returning false, it shows a toast when storage is not mounted.
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			ToastUtil.showShortToast(AppEnv.getInstance().getContext(), "未检测到SD卡，请插入后重试",Toast.LENGTH_SHORT);
			return false;
		}
	}

	public static boolean isFileExists(String path) {
		return new File(path).exists();
	}

	/**
	 * The file at path, or null when there is none.
	 */
	public static File findFile(String path) {
		File file = new File(path);
		return file.exists() ? file : null;
	}

	/**
	 * With create set, a missing file is created (with its folders) and an existing one is kept.
	 */
	public static File getFile(String path, boolean create) {
		return create ? createFile(path, true) : new File(path);
	}

	/**
	 * The app's own folder: "Tencent/GameHelper" on mounted external storage, as for the logs,
	 * and otherwise the internal files folder.
	 */
	public static String getAppPath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getPath() + "/Tencent/GameHelper";
		}
		return AppEnv.getInstance().getContext().getFilesDir().getPath();
	}

	/**
	 * Path of the named file in the app's folder.
	 */
	public static String getFilePath(String fileName) {
		return getAppPath() + "/" + fileName;
	}

	/**
	 * A new empty JPEG file for the camera to write to, in the app's external pictures folder.
	 */
	public static File createImageFile(Context context) throws IOException {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		return File.createTempFile("JPEG_" + System.currentTimeMillis() + "_", ".jpg", dir);
	}

	/**
	 * A name for uploading the file: the MD5 of its path and the current time, so uploads of the
	 * same path get different names.
	 */
	public static String getFileKey(String filePath) {
		return CommonUtils.md5(filePath + System.currentTimeMillis());
	}
}
