/*
 * A Volley ImageListener that decides how a loaded bitmap reaches one View. It skips responses
 * whose URL differs from a String tag on the view and can shape the bitmap into a circle or
 * rounded corners. The bitmap is then set as ImageView content or as the background, with an
 * optional fade-in. With no bitmap, or on error, it shows the default or error image, taken from a
 * Bitmap if one is set, else from a resource id. The static factories only set fields; when a
 * bitmap listener is given, successful bitmaps go to it instead of to the view.
 */
package com.yy.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * 图片加载到View的显示方式：加载中/失败时的默认图、是否作为背景、圆形或圆角、淡入。
 * 作为 ImageLoader.ImageListener 交给图片加载器；View的tag是url字符串时，只显示与之相同url的结果。
 */
public class ImageOptions implements ImageLoader.ImageListener {

	private final View view;
	private Bitmap defaultBitmap;
	private Bitmap errorBitmap;
	private int defaultResId;
	private int errorResId;
	private boolean background;
	private boolean fadeIn;
	private boolean circle;
	private float cornerRadius;
	private Response.Listener<Bitmap> bitmapListener;

	public ImageOptions(View view) {
		this.view = view;
		// A view that is not an ImageView can only show the image as its background.
		this.background = !(view instanceof ImageView);
	}

	public static ImageOptions create(View view) {
		return new ImageOptions(view);
	}

	public static ImageOptions create(View view, Bitmap defaultBitmap, Bitmap errorBitmap) {
		ImageOptions options = new ImageOptions(view);
		options.defaultBitmap = defaultBitmap;
		options.errorBitmap = errorBitmap;
		return options;
	}

	public static ImageOptions create(View view, int defaultResId, int errorResId) {
		ImageOptions options = new ImageOptions(view);
		options.defaultResId = defaultResId;
		options.errorResId = errorResId;
		return options;
	}

	public static ImageOptions create(View view, boolean fadeIn) {
		return forView(view, fadeIn);
	}

	/**
	 * Delegates to build, and build calls the three-argument create before setting fadeIn, so this
	 * chain of factories does not loop.
	 */
	public static ImageOptions create(View view, Bitmap defaultBitmap, Bitmap errorBitmap, boolean fadeIn) {
		return build(view, defaultBitmap, errorBitmap, fadeIn);
	}

	/**
	 * 加载成功的图片交给listener，不显示到View上
	 */
	public static ImageOptions create(View view, Bitmap defaultBitmap, Bitmap errorBitmap, boolean fadeIn,
			Response.Listener<Bitmap> listener) {
		ImageOptions options = build(view, defaultBitmap, errorBitmap, fadeIn);
		options.bitmapListener = listener;
		return options;
	}

	public static ImageOptions build(View view) {
		return create(view);
	}

	public static ImageOptions build(View view, Bitmap defaultBitmap, Bitmap errorBitmap) {
		return create(view, defaultBitmap, errorBitmap);
	}

	public static ImageOptions build(View view, Bitmap defaultBitmap, Bitmap errorBitmap, boolean fadeIn) {
		ImageOptions options = create(view, defaultBitmap, errorBitmap);
		options.fadeIn = fadeIn;
		return options;
	}

	public static ImageOptions forView(View view) {
		return create(view);
	}

	public static ImageOptions forView(View view, boolean fadeIn) {
		ImageOptions options = create(view);
		options.fadeIn = fadeIn;
		return options;
	}

	public static ImageOptions forView(View view, int defaultResId, int errorResId) {
		return create(view, defaultResId, errorResId);
	}

	public static ImageOptions forViewWithDefaults(View view, Bitmap defaultBitmap, Bitmap errorBitmap) {
		return create(view, defaultBitmap, errorBitmap);
	}

	public static ImageOptions getImageListener(View view) {
		return create(view);
	}

	public static ImageOptions getImageListener(View view, Bitmap defaultBitmap, Bitmap errorBitmap) {
		return create(view, defaultBitmap, errorBitmap);
	}

	public static ImageOptions getImageListener(View view, int defaultResId, int errorResId) {
		return create(view, defaultResId, errorResId);
	}

	public static ImageOptions createOptions(View view) {
		return create(view);
	}

	public static ImageOptions createOptions(View view, Bitmap defaultBitmap, Bitmap errorBitmap) {
		return create(view, defaultBitmap, errorBitmap);
	}

	public static ImageOptions createOptions(View view, Bitmap defaultBitmap, Bitmap errorBitmap, boolean fadeIn) {
		return build(view, defaultBitmap, errorBitmap, fadeIn);
	}

	public static ImageOptions createListener(View view) {
		return create(view);
	}

	public static ImageOptions imageListener(View view) {
		return create(view);
	}

	public static ImageOptions createListener(View view, Bitmap defaultBitmap, Bitmap errorBitmap) {
		return create(view, defaultBitmap, errorBitmap);
	}

	public static ImageOptions headImageListener(View view, Bitmap defaultBitmap, Bitmap errorBitmap) {
		return create(view, defaultBitmap, errorBitmap);
	}

	public static ImageOptions getDisplayOptions(View view) {
		return create(view);
	}

	/**
	 * 作为View的背景显示
	 */
	public static ImageOptions backgroundListener(View view, boolean fadeIn) {
		// Forces background mode, even for an ImageView.
		ImageOptions options = forView(view, fadeIn);
		options.background = true;
		return options;
	}

	/**
	 * View的tag（url）与请求的url是否相同
	 */
	public static boolean matches(String tag, String requestUrl) {
		// A null tag never matches, and the comparison is exact and case-sensitive.
		return tag != null && tag.equals(requestUrl);
	}

	public static boolean isSameUrl(String tag, String requestUrl) {
		return matches(tag, requestUrl);
	}

	/**
	 * 显示形状：circle为true且radius不大于0时裁成圆形，radius大于0时加圆角（像素）
	 */
	public void setShape(boolean circle, float radius) {
		// shape() checks the radius first, so radius 8 with circle true gives rounded corners, not
		// a circle.
		this.circle = circle;
		this.cornerRadius = radius;
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
		if (view == null) {
			return;
		}
		Object tag = view.getTag();
		// The check applies only when the tag is a String and the response has a URL. A view that
		// has since been given another URL ignores late results for the old one.
		if (tag instanceof String && response.getRequestUrl() != null && !matches((String) tag, response.getRequestUrl())) {
			return;
		}
		Bitmap bitmap = response.getBitmap();
		// With a bitmap listener, the shaped bitmap goes only to that listener and the view is
		// left unchanged.
		if (bitmap != null && bitmapListener != null) {
			bitmapListener.onResponse(shape(bitmap));
		} else if (bitmap != null) {
			// Fades only when the bitmap arrives later; a result delivered during the load call
			// itself appears at once.
			show(shape(bitmap), fadeIn && !isImmediate);
		} else {
			// Volley calls back at once with a null bitmap when the image is not cached, so this
			// shows the placeholder while the load runs.
			showDefault(defaultBitmap, defaultResId);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (view != null) {
			showDefault(errorBitmap, errorResId);
		}
	}

	private Bitmap shape(Bitmap bitmap) {
		if (cornerRadius > 0) {
			return ImageUtil.toRoundCorner(bitmap, cornerRadius);
		} else if (circle) {
			return ImageUtil.toRoundBitmap(bitmap);
		}
		return bitmap;
	}

	private void showDefault(Bitmap bitmap, int resId) {
		// A Bitmap is preferred over the resource, and resource id 0 means there is none; if
		// neither is set, the view is left as it is.
		if (bitmap == null && resId != 0) {
			bitmap = BitmapFactory.decodeResource(view.getResources(), resId);
		}
		if (bitmap != null) {
			show(bitmap, false);
		}
	}

	private void show(Bitmap bitmap, boolean animate) {
		if (!background && view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
		}
		if (animate) {
			// Alpha is set to 0 and then animated to 1 over 300 ms.
			view.setAlpha(0f);
			view.animate().alpha(1f).setDuration(300).start();
		}
	}
}
