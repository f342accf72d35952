/*
 * Full-screen viewer for one image URL. openActivty passes the URL in an extra, and onCreate loads
 * it with Glide as a bitmap and sizes the ImageView to the bitmap's aspect ratio. Any tap on the
 * root view closes the screen.
 */
package com.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.R;
import com.app.ui.YYBaseActivity;
import com.app.util.prefs.AppPreferences;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.yy.util.strings.StringUtils;

/**
 * 图片显示页
 */
public class ImageShowerActivity extends YYBaseActivity {

	private static final String IMG_URL = "img_url";
	private ImageView imageView;
	private String mImgUrl;

	public static void openActivty(Context context, String imgUrl) {
		Intent intent = new Intent(context, ImageShowerActivity.class);
		intent.putExtra(IMG_URL, imgUrl);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_img_shower);
		imageView = (ImageView) findViewById(R.id.image);

		mImgUrl = getIntent().getStringExtra(IMG_URL);

		// With no URL nothing is loaded, and the screen only waits for a tap to close.
		if (!StringUtils.isEmpty(mImgUrl)) {
			fillData();
		}
		
		findViewById(R.id.root_view).setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			finish();
		    }
		});
	}

	private void fillData() {
		Glide.with(ImageShowerActivity.this).load(mImgUrl).asBitmap()
				.into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap resource,
							GlideAnimation<? super Bitmap> glideAnimation) {
						if (resource != null) {
							int mWidth = resource.getWidth();
							int mHeight = resource.getHeight();
							// Wide or square images fill the screen width: on a 1080 px wide
							// screen, an 800x600 bitmap is shown at 1080x810.
							if (mWidth >= mHeight) {
								imageView
										.setLayoutParams(new LinearLayout.LayoutParams(
												AppPreferences.getInstance()
														.getScreenWidth(),
												AppPreferences.getInstance()
														.getScreenWidth()
														* mHeight
														/ mWidth));

							} else {
								// Tall images take two thirds of the screen height. With a height
								// of 1920 that is 1280, so a 600x800 bitmap is shown at 960x1280.
								// In the int math, multiplication comes before division so the
								// ratio is not truncated early.
								imageView
										.setLayoutParams(new LinearLayout.LayoutParams(
												mWidth
														* (AppPreferences
																.getInstance()
																.getScreenHeight() * 2 / 3)
														/ mHeight,
														AppPreferences
																.getInstance()
																.getScreenHeight() * 2 / 3));
							}

							imageView.setImageBitmap(resource);
						}

					}
				});
	}
}
