/*
 * Extends Volley's ImageLoader with an in-memory LRU bitmap cache sized in bytes, loading of local
 * files, shapes for ImageOptions listeners, and cancelling requests grouped by a string tag.
 * Nearly every public load or display method ends in the six-argument get. That method either
 * decodes a non-http URL at once or passes it to the base get(url, listener, width, height).
 * getWithTag records each returned container so clearCache(tag) can cancel the group. getBitmap
 * reads the shared cache with a key built the same way as the base class's.
 */
package com.yy.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用的图片加载器：Volley的ImageLoader加上内存缓存、圆形/圆角显示、按tag取消和本地图片文件。
 * 圆角半径按dp给出；round为true且没有半径时裁成圆形（只对ImageOptions生效）。
 */
public class YYImageLoader extends ImageLoader {

	/**
	 * The same instance is handed to super, and it is also kept here for direct lookups and
	 * evictAll.
	 */
	private final BitmapCache cache;
	/**
	 * Converts radii from dp to px.
	 */
	private final float density;
	/**
	 * Accessed only while holding its own lock.
	 */
	private final Map<String, List<ImageContainer>> taggedRequests = new HashMap<String, List<ImageContainer>>();

	public YYImageLoader(RequestQueue queue, Context context) {
		this(queue, new BitmapCache(), context);
	}

	private YYImageLoader(RequestQueue queue, BitmapCache cache, Context context) {
		super(queue, cache);
		this.cache = cache;
		this.density = context.getResources().getDisplayMetrics().density;
	}

	/**
	 * 加载图片：本地文件路径直接解码，网络图片交给Volley
	 */
	public ImageContainer get(String url, ImageListener listener, int width, int height, boolean round, float radius) {
		// Shapes are applied only for ImageOptions listeners, with the radius converted to px; for
		// example, 8 dp at density 3 becomes 24 px.
		if (listener instanceof ImageOptions && (round || radius > 0)) {
			((ImageOptions) listener).setShape(round, radius * density);
		}
		if (url != null && !url.startsWith("http")) {
			Bitmap bitmap = ImageUtil.decodeSampledBitmap(url.startsWith("file://") ? url.substring(7) : url, width, height);
			// The listener is called synchronously with isImmediate true, so ImageOptions does not
			// fade. These bitmaps are not put into the memory cache, so getBitmap will not find
			// them.
			ImageContainer container = new ImageContainer(bitmap, url, null, listener);
			if (bitmap != null) {
				listener.onResponse(container, true);
			} else {
				listener.onErrorResponse(new VolleyError("can not decode " + url));
			}
			return container;
		}
		return get(url, listener, width, height);
	}

	public ImageContainer get(String url, ImageListener listener, int width, int height, boolean round) {
		return get(url, listener, width, height, round, 0);
	}

	public ImageContainer load(String url, ImageListener listener, int width, int height) {
		return get(url, listener, width, height, false, 0);
	}

	public ImageContainer load(String url, ImageListener listener, int width, int height, boolean round) {
		return get(url, listener, width, height, round, 0);
	}

	public ImageContainer load(String url, ImageListener listener, int width, int height, boolean round, float radius) {
		return get(url, listener, width, height, round, radius);
	}

	public ImageContainer loadImage(String url, ImageListener listener) {
		return get(url, listener, 0, 0, false, 0);
	}

	public ImageContainer loadImage(String url, ImageListener listener, int width, int height) {
		return get(url, listener, width, height, false, 0);
	}

	public ImageContainer loadImage(String url, ImageListener listener, int width, int height, boolean round) {
		return get(url, listener, width, height, round, 0);
	}

	public ImageContainer loadImage(String url, ImageListener listener, int width, int height, float radius) {
		return get(url, listener, width, height, false, radius);
	}

	public ImageContainer loadImage(String url, ImageListener listener, int width, int height, boolean round,
			float radius) {
		return get(url, listener, width, height, round, radius);
	}

	public ImageContainer display(String url, ImageListener listener, int width, int height) {
		return get(url, listener, width, height, false, 0);
	}

	public ImageContainer display(String url, ImageListener listener, int width, int height, boolean round) {
		return get(url, listener, width, height, round, 0);
	}

	public ImageContainer display(String url, ImageListener listener, int width, int height, float radius) {
		return get(url, listener, width, height, false, radius);
	}

	public ImageContainer display(String url, ImageListener listener, int width, int height, boolean round,
			float radius) {
		return get(url, listener, width, height, round, radius);
	}

	public ImageContainer displayImage(String url, ImageListener listener) {
		return get(url, listener, 0, 0, false, 0);
	}

	public ImageContainer displayImage(String url, ImageListener listener, int width, int height) {
		return get(url, listener, width, height, false, 0);
	}

	public ImageContainer displayImage(String url, ImageListener listener, int width, int height, boolean round) {
		return get(url, listener, width, height, round, 0);
	}

	public ImageContainer displayImage(String url, ImageListener listener, int width, int height, boolean round,
			float radius) {
		return get(url, listener, width, height, round, radius);
	}

	public ImageContainer loadRounded(String url, ImageListener listener, int width, int height, boolean round,
			float radius) {
		return get(url, listener, width, height, round, radius);
	}

	public ImageContainer loadWithCorner(String url, ImageListener listener, int width, int height, boolean round,
			float radius) {
		return get(url, listener, width, height, round, radius);
	}

	public ImageContainer loadWithCache(String url, ImageListener listener, int width, int height, boolean round) {
		return get(url, listener, width, height, round, 0);
	}

	/**
	 * 加载并记在tag下，clearCache(tag)时取消
	 */
	public ImageContainer getWithTag(String url, String tag, ImageListener listener, int width, int height) {
		// The container is recorded under the tag after the load has started; a null tag is a
		// valid HashMap key.
		ImageContainer container = get(url, listener, width, height, false, 0);
		synchronized (taggedRequests) {
			List<ImageContainer> list = taggedRequests.get(tag);
			if (list == null) {
				list = new ArrayList<ImageContainer>();
				taggedRequests.put(tag, list);
			}
			list.add(container);
		}
		return container;
	}

	public ImageContainer loadImage(String url, String tag, ImageListener listener, int width, int height) {
		return getWithTag(url, tag, listener, width, height);
	}

	/**
	 * 取消tag下还没有完成的加载
	 */
	public void clearCache(String tag) {
		List<ImageContainer> list;
		synchronized (taggedRequests) {
			// The list is detached while holding the lock and cancelled outside it, so the lock is
			// held only for the map update.
			list = taggedRequests.remove(tag);
		}
		if (list != null) {
			for (ImageContainer container : list) {
				container.cancelRequest();
			}
		}
	}

	/**
	 * 内存缓存中按width、height加载过的图片，没有时返回null
	 */
	public Bitmap getBitmap(String url, int width, int height) {
		// Hits only entries loaded through the base loader with the same width and height.
		return cache.getBitmap(cacheKey(url, width, height));
	}

	/**
	 * 内存缓存中的图片加上radius（dp）圆角
	 */
	public Bitmap getRoundBitmap(String url, int width, int height, float radius) {
		// The radius is in dp and is converted to px here.
		return ImageUtil.toRoundCorner(getBitmap(url, width, height), radius * density);
	}

	/**
	 * 清空内存缓存
	 */
	public void clearMemory() {
		cache.evictAll();
	}

	private static String cacheKey(String url, int width, int height) {
		// 与ImageLoader.get(url, listener, width, height)的缓存key一致
		return "#W" + width + "#H" + height + "#S" + ImageView.ScaleType.CENTER_INSIDE.ordinal() + url;
	}

	/**
	 * 按字节数计算大小的内存缓存（最大内存的1/8）
	 */
	private static class BitmapCache extends LruCache<String, Bitmap> implements ImageCache {

		BitmapCache() {
			// One eighth of the maximum heap, in bytes; for example, a 256 MB heap gives 32 MB.
			// sizeOf uses the same unit.
			super((int) (Runtime.getRuntime().maxMemory() / 8));
		}

		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Row bytes times height; for example, a 1080x1080 ARGB_8888 bitmap counts 4320 x 1080
			// = 4,665,600 bytes.
			return value.getRowBytes() * value.getHeight();
		}

		@Override
		public Bitmap getBitmap(String url) {
			return get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			put(url, bitmap);
		}
	}
}
