/*
 * Shows one image full screen: the URL comes from the launching intent's image_url extra and is
 * loaded into a ScaleImageView by the shared ImageLoader.
 */
package com.tencent.gamehelper.ui.information;

import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.ScaleImageView;

/**
 * 放大显示图片
 */
public class ScaleImageActivity extends BaseActivity {

	public static String IMAGE_URL_KEY = "image_url";
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scale_image);

        tryAutoLogin();
    }

    /**
     * This only shows the image and sets the title. It expects the intent to carry extras, since
     * getExtras returns null when there are none.
     */
    private void tryAutoLogin() {

        ScaleImageView imageView = (ScaleImageView) findViewById(R.id.scaleImageView);

        Bundle extras = getIntent().getExtras();
        String imageUrl = extras.getString(IMAGE_URL_KEY);
        ImageLoader.getInstance().displayImage(imageUrl, imageView);

        setTitle(getString(R.string.information_fight_trick));
    }
    
   
}
