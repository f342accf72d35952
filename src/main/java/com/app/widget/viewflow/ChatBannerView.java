/*
 * Shows a full-width banner image 64dp high that stays hidden until setBanner receives a non-empty
 * URL, and calls YiDunHelper.loadAndShow for the given activity when tapped.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.app.YYApplication;
import com.app.ui.YYBaseActivity;
import com.app.util.YiDunHelper;
import com.yy.util.DensityUtil;

public class ChatBannerView extends RelativeLayout{

	private ImageView bannerImage;
	public ChatBannerView(Context context) {
		super(context);
		initView();
	}
	
	public ChatBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private void initView(){
		setVisibility(View.GONE);
		
		bannerImage = new ImageView(getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,DensityUtil.dip2px(64.0f));
		bannerImage.setLayoutParams(params);
		addView(bannerImage);
	}
	
	
	public void setBanner(final YYBaseActivity activity,String url){
		// A null or empty URL changes nothing, so a banner already shown stays visible.
		if (!TextUtils.isEmpty(url)) {
			// A URL starting with http, which includes https, is used as is; any other value is
			// prefixed with the server URL, so "/img/a.png" becomes the server URL followed by
			// "/img/a.png".
			if (!url.startsWith("http")) {
				url = YYApplication.getInstance().getServerUrl() + url;
			}
			setVisibility(View.VISIBLE);
			YYApplication.getInstance().getImageLoader().loadImage(url, new ImageLoader.ImageListener() {
				
				@Override
				public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
					Bitmap bitmap = response.getBitmap();
					// Volley can call onResponse first with a null bitmap while the image loads,
					// so only a real bitmap replaces the background.
					if (bitmap != null) {
						BitmapDrawable drawable = new BitmapDrawable(bitmap);
						bannerImage.setBackgroundDrawable(drawable);
					}
					
				}
				@Override
				public void onErrorResponse(VolleyError error) {
				}
			});
			setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					YiDunHelper.loadAndShow(activity);
					
				}
			});
		}
	}
}
