/*
 * Shows an image passed in the launching intent inside a crop view and, when confirmed, writes the
 * cropped bitmap to the output path and returns RESULT_OK. onCreate reads the source and output
 * URIs and the requested size, turns both URIs into file paths, builds the action bar, then hands
 * size and source path to ClipImageLayout. setupActionBar must run after the output path is
 * resolved, because the confirm listener keeps the string it was given.
 */
package com.yy.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.yy.R;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.DensityUtil;
import com.yy.util.image.ClipImageLayout;
import com.yy.util.image.ImageUtil;

public class BaseClipImageActivity extends BaseActivity {

	private int screenWidth, screenHeight;
	private ClipImageLayout clipLayout;
	private ActionBarFragment actionBarFragment;
	private final String tag = "ClipImage";
	/**
	 * Stays empty unless an "imageOutput" extra is supplied.
	 */
	private String outputPath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_clip_image_layout);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		Uri imageUri = (Uri) getIntent().getParcelableExtra(
				"imagePath");
		Uri imageOutputUri = (Uri) getIntent().getParcelableExtra(
				"imageOutput");
		// The requested crop size falls back to 330 for each side on its own, so a caller passing
		// only outputX=600 gets 600 by 330.
		int width = getIntent().getIntExtra("outputX",
				330);
		int heigth = getIntent().getIntExtra("outputY",
				330);
		if (imageOutputUri != null) {
			outputPath = ImageUtil.getPathFromUri(imageOutputUri, BaseClipImageActivity.this);
		}
		setupActionBar(outputPath);
		if (imageUri != null) {
			String imagePath = ImageUtil.getPathFromUri(imageUri, this);
			clipLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
			clipLayout.setImage(width, heigth, imagePath);
		}
	}

	/**
	 * The right button crops and saves to the output path captured here, then closes; the left
	 * button just closes with no result set.
	 */
	private void setupActionBar(final String output) {
		actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.clip_image_action_bar_fragment);
		actionBarFragment.setLeftButton(R.drawable.btn_back, new ActionBarFragment.ActionBarClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		actionBarFragment.setRightText("\u786e\u5b9a", new ActionBarFragment.OnRightClickListener() {

			@Override
			public void onClick(View v) {
				// clip() builds the bitmap from the layout's current crop frame; RESULT_OK carries
				// no data, so the caller reads the file at the path it supplied.
				ImageUtil.saveBitmap(
						clipLayout.clip(), output);
				setResult(RESULT_OK);
				finish();
			}
		});
		actionBarFragment.setRightTextSize(DensityUtil.dip2px(13.0F));
		actionBarFragment.setRightTextStyle(R.style.image_selector_right_btn_enable_style);
	}
}
