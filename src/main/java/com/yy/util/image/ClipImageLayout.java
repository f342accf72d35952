/*
 * A crop view for a square picture: an ImageView drawn through one shared Matrix sits under an
 * overlay that darkens everything outside a centred square. setImage loads the bitmap and clears
 * matrixReady, and the next onLayout fits the image to cover that square. One-finger drags and
 * pinch gestures then add translations and scales to the same matrix. clip() replays the matrix
 * onto a canvas shifted to the square's corner, so the result is what the user sees inside the
 * frame.
 */
package com.yy.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yy.util.DensityUtil;

/**
 * 裁剪头像的布局：图片可以拖动、缩放，中间的正方形框内为裁剪结果
 */
public class ClipImageLayout extends RelativeLayout {

	/**
	 * Gap in dp between the shorter edge of the view and the crop square, kept on each side.
	 */
	private static final float PADDING_DP = 20;

	private final ImageView imageView;
	private final BorderView borderView;
	/**
	 * Maps bitmap pixels to view pixels. Display, gestures and clip() all read it, so any change
	 * must go through this one matrix.
	 */
	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final int padding;
	private Bitmap bitmap;
	private int outputWidth;
	private int outputHeight;
	private float lastX;
	private float lastY;
	/**
	 * False until onLayout has done the first fit for the current bitmap; setImage resets it so a
	 * new image is fitted exactly once.
	 */
	private boolean matrixReady = false;

	public ClipImageLayout(Context context) {
		this(context, null);
	}

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		padding = DensityUtil.dpToPx(PADDING_DP);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		borderView = new BorderView(context);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(borderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Scales around the pinch focus, so the point under the fingers stays in place; the zoom
		// has no limits.
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(),
						detector.getFocusY());
				imageView.setImageMatrix(matrix);
				return true;
			}
		});
	}

	/**
	 * 设置要裁剪的图片和输出的尺寸
	 */
	public void setImage(int width, int height, String path) {
		outputWidth = width;
		outputHeight = height;
		bitmap = ImageUtil.decodeSampledBitmap(path, 1080, 1080);
		imageView.setImageBitmap(bitmap);
		// Clearing the flag and asking for a layout makes onLayout fit the new bitmap instead of
		// keeping the old matrix.
		matrixReady = false;
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Width is 0 before the first layout, and fitting then would divide the square side down
		// to nothing.
		if (!matrixReady && bitmap != null && getWidth() > 0) {
			// 图片缩放到铺满裁剪框并居中
			float side = getClipSide();
			// Taking the larger ratio makes the image cover the square. Example: side 300 and
			// bitmap 600x400 give max(0.5, 0.75) = 0.75, so the image becomes 450x300 and fills
			// the frame.
			float scale = Math.max(side / bitmap.getWidth(), side / bitmap.getHeight());
			matrix.reset();
			matrix.postScale(scale, scale);
			// Centres the scaled image in the view, which also centres it on the crop square.
			matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
					(getHeight() - bitmap.getHeight() * scale) / 2);
			imageView.setImageMatrix(matrix);
			matrixReady = true;
		}
	}

	private int getClipSide() {
		// Example: a 1080x1920 view with 60 px padding gives 1080 - 120 = 960. On very small views
		// this can be 0 or negative, and clip() then returns the bitmap uncropped.
		return Math.min(getWidth(), getHeight()) - 2 * padding;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Drags only when no pinch is running and one finger is down. lastX and lastY are
			// still updated on every move, so the image does not jump when a pinch ends.
			if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				imageView.setImageMatrix(matrix);
			}
			lastX = event.getX();
			lastY = event.getY();
			break;
		default:
			break;
		}
		// Consuming every event, ACTION_DOWN included, keeps the move events coming to this view.
		return true;
	}

	/**
	 * 裁剪框内的图片，缩放到输出尺寸
	 */
	public Bitmap clip() {
		int side = getClipSide();
		if (bitmap == null || side <= 0) {
			return bitmap;
		}
		// Draws at the square's size in view pixels; the output size is applied afterwards.
		Bitmap result = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		// Moves the square's top-left corner to the origin, so the same matrix puts the visible
		// part of the image into the result bitmap.
		canvas.translate(-(getWidth() - side) / 2f, -(getHeight() - side) / 2f);
		canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
		// Both output sizes must be positive; otherwise the square is returned at view resolution.
		if (outputWidth > 0 && outputHeight > 0) {
			return Bitmap.createScaledBitmap(result, outputWidth, outputHeight, true);
		}
		return result;
	}

	/**
	 * 裁剪框：框外半透明遮罩，框为白线
	 */
	private class BorderView extends View {
		private final Paint maskPaint = new Paint();
		private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		BorderView(Context context) {
			super(context);
			maskPaint.setColor(0xaa000000);
			borderPaint.setColor(Color.WHITE);
			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			int side = getClipSide();
			float left = (getWidth() - side) / 2f;
			float top = (getHeight() - side) / 2f;
			RectF rect = new RectF(left, top, left + side, top + side);
			// Four bands around the square are masked one at a time, so the square itself stays
			// clear.
			canvas.drawRect(0, 0, getWidth(), rect.top, maskPaint);
			canvas.drawRect(0, rect.bottom, getWidth(), getHeight(), maskPaint);
			canvas.drawRect(0, rect.top, rect.left, rect.bottom, maskPaint);
			canvas.drawRect(rect.right, rect.top, getWidth(), rect.bottom, maskPaint);
			canvas.drawRect(rect, borderPaint);
		}
	}
}
