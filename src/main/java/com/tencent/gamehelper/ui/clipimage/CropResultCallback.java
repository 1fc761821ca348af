/*
 * Receives the source request code and cropped image path after cropping.
 */
package com.tencent.gamehelper.ui.clipimage;

public abstract interface CropResultCallback {
	public abstract void onResult(int requestCode, String path);
}
