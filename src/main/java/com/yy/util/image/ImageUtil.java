/*
 * Static bitmap helpers for unit-to-pixel conversion, full-size and downsampled decoding, circular
 * and rounded-corner masking, JPEG saving, and resolving a Uri to a file path. File decoding
 * returns null rather than throwing when the path is null or missing. The masking methods draw
 * into a new ARGB_8888 bitmap and leave the input untouched. Many public names are aliases that
 * forward to loadBitmap, decodeSampledBitmap, applyDimension, toRoundBitmap or getPathFromUri.
 */
package com.yy.util.image;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.TypedValue;

import com.yy.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片解码、圆角处理与路径工具
 */
public class ImageUtil {

	/**
	 * 把unit单位（TypedValue.COMPLEX_UNIT_*）的value换算成像素
	 */
	public static float applyDimension(Context context, int unit, float value) {
		// Returns an unrounded float: 10 in COMPLEX_UNIT_DIP at density 2 gives 20.0.
		return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
	}

	public static float toPixels(Context context, int unit, float value) {
		return applyDimension(context, unit, value);
	}

	/**
	 * Like toPixels, converts from whatever unit is passed, not only dp.
	 */
	public static float dpToPx(Context context, int unit, float value) {
		return applyDimension(context, unit, value);
	}

	/**
	 * 按原尺寸解码图片文件
	 */
	public static Bitmap loadBitmap(String path) {
		if (path == null) {
			return null;
		}
		// decodeFile returns null for a file it cannot decode.
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 按目标尺寸采样解码图片文件
	 */
	public static Bitmap loadBitmap(String path, int width, int height) {
		return decodeSampledBitmap(path, width, height);
	}

	public static Bitmap loadBitmap(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	public static Bitmap readBitmap(Context context, int resId) {
		return loadBitmap(context, resId);
	}

	public static Bitmap decodeBitmap(String path) {
		return loadBitmap(path);
	}

	public static Bitmap decodeBitmap(String path, int width, int height) {
		return decodeSampledBitmap(path, width, height);
	}

	public static Bitmap decodeSampledBitmap(String path, int width, int height) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image size into outWidth and outHeight, without allocating
		// pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Picks the largest power of two that keeps both dimensions at or above the requested size.
	 * For 4000x3000 and a request of 1000x700 it tries 2 (2000x1500) and 4 (1000x750), stops at 8
	 * because 500 < 1000, and returns 4. A width or height of zero or less, or a failed bounds
	 * read, leaves it at 1.
	 */
	private static int sampleSize(int outWidth, int outHeight, int width, int height) {
		int sample = 1;
		if (width > 0 && height > 0) {
			while (outWidth / (sample * 2) >= width && outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
		}
		return sample;
	}

	public static Drawable getDrawable(Context context, int resId) {
		// Passing the resources lets the drawable scale for the screen density.
		return new BitmapDrawable(context.getResources(), loadBitmap(context, resId));
	}

	/**
	 * 裁成圆形
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// Crops to a centred square on the shorter side: a 300x200 bitmap gives size 200, left 50
		// and top 0, so the source rect runs from 50,0 to 250,200.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The circle must be drawn before SRC_IN is set, because SRC_IN then keeps bitmap pixels
		// only where the circle is opaque.
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}

	public static Bitmap processBitmap(Bitmap bitmap) {
		return toRoundBitmap(bitmap);
	}

	/**
	 * 加上radius像素的圆角
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, float radius) {
		if (bitmap == null || radius <= 0) {
			// A null bitmap, or a radius of zero or less, returns the input object itself rather
			// than a copy.
			return bitmap;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * 保存成jpg文件
	 */
	public static boolean saveBitmap(Bitmap bitmap, String path) {
		if (bitmap == null || path == null) {
			return false;
		}
		OutputStream out = null;
		try {
			File file = new File(path);
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			out = new FileOutputStream(file);
			// Always writes JPEG at quality 90 whatever the file extension, and returns compress's
			// own success flag.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			if (Logger.enabled) {
				Logger.logException(e);
			}
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}

	/**
	 * uri对应的文件路径（file:// 或媒体库的 content://）
	 */
	public static String getPathFromUri(Uri uri, Context context) {
		if (uri == null) {
			return null;
		}
		// file: URIs and URIs without a scheme are taken as plain paths, with no query.
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			// Asks the content provider for the MediaStore DATA column, which holds a file path
			// for media items.
			cursor = context.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null,
					null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} catch (Exception e) {
			if (Logger.enabled) {
				Logger.logException(e);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return uri.getPath();
	}

	public static String getPath(Uri uri, Context context) {
		return getPathFromUri(uri, context);
	}

	public static String getImagePath(Uri uri, Context context) {
		return getPathFromUri(uri, context);
	}
}
