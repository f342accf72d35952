/*
 * Inflates one layout resource into this LinearLayout and fills it from an Advert: an icon loaded
 * through the app image loader, a title and description cut from the advert content, and a click
 * that hands the advert to a registered listener. Every constructor runs inflateLayout, so
 * bindAdvert can rely on contentView being present. The click handler reads clickListener only
 * when a click happens, so the listener may be set before or after bindAdvert.
 */
package com.app.widget.viewflow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.Advert;
import com.app.net.ApiClient;
import com.yy.util.image.ImageOptions;
import com.yy.util.strings.StringUtils;

public class MemberCenterMiguLayout extends LinearLayout {
	private View contentView;
	private OnMiguClickListener clickListener;
	private Bitmap defaultHead = null;

	public MemberCenterMiguLayout(Context context) {
		super(context);
		inflateLayout();
	}

	public MemberCenterMiguLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout();
	}

	@SuppressLint("NewApi")
	public MemberCenterMiguLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflateLayout();
	}
	
	/**
	 * A view that already has a parent cannot be added again, so contentView is detached from any
	 * parent first; when the inflated root carries no params it gets full width and content
	 * height.
	 */
	private void inflateLayout() {
		if (contentView == null) {
			contentView = View.inflate(getContext(),
					R.layout.member_center_migu_layout, null);
		}
		ViewGroup.LayoutParams params = contentView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		contentView.setLayoutParams(params);
		ViewGroup group = (ViewGroup) contentView.getParent();
		if (group != null) {
			group.removeView(contentView);
		}
		this.defaultHead = BitmapFactory.decodeResource(getResources(),
                R.drawable.default_head);
		addView(contentView);
	}

	/**
	 * Child views are looked up by id on every call; a null advert leaves their contents as they
	 * were and attaches no click handler.
	 */
	public void bindAdvert(final Advert advert) {
		RelativeLayout advertView = (RelativeLayout) contentView.findViewById(R.id.rv_member_center_migu);
		ImageView imageView = (ImageView) contentView.findViewById(R.id.iv_member_center_migu_icon);
		TextView titleView = (TextView) contentView.findViewById(R.id.tv_member_center_migu_title);
		TextView desView = (TextView) contentView.findViewById(R.id.tv_member_center_migu_des);
		if(advert != null){
			String imageUrl = advert.getImgUrl();
			// Only URLs starting with "http" are loaded, and the URL is kept as the view tag;
			// getMeasuredWidth and getMeasuredHeight return 0 if the view has not been measured
			// yet.
			if (!StringUtils.isEmpty(imageUrl) && imageUrl.startsWith("http")) {
				imageView.setTag(imageUrl);
				ImageOptions options = ImageOptions.forView(imageView);
				YYApplication.getInstance().getImageLoader()
						.load(imageUrl, options, imageView.getMeasuredWidth(), imageView.getMeasuredHeight(), false, 1.0f);
			}
			
			// The preload happens when the advert is bound, not when it is clicked.
			String onLoadUrl = advert.getOnLoadUrl(); 
			if (!TextUtils.isEmpty(onLoadUrl)) {
				ApiClient.getInstance().preloadUrls(onLoadUrl);
			}
			
			// Content is expected as "title,description" wrapped in one extra character at each
			// end, e.g. "[Songs,Free music]" trims to "Songs,Free music", which gives title
			// "Songs" and description "Free music". Null content or content shorter than 2
			// characters throws before anything is set; content with no comma sets the title, then
			// throws on index 1 and leaves the description unchanged.
			try {
				String nameAndDes = advert.getContent();
				String subNameAndDes = nameAndDes.substring(1, nameAndDes.length()-1);
				String[] nameAndDesArray = subNameAndDes.split(",");
				titleView.setText(nameAndDesArray[0]);
				desView.setText(nameAndDesArray[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The handler captures this advert, so each later bindAdvert replaces it with one that
			// points at the new advert.
			advertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					if (clickListener != null) {
						clickListener.onClick(advert);
					}
				}
			});
		}
	}

	public void setMiguOnClickListener(OnMiguClickListener l) {
		clickListener = l;
	}

	public interface OnMiguClickListener {
		public void onClick(Advert advert);
	}
	
}
