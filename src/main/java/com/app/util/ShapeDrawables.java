/*
 * Builds GradientDrawables from a fill colour, a stroke colour and a corner radius. createShape
 * and createShapeWithCorner supply a rectangle shape and a 1-pixel stroke before delegating to
 * createShapeFull.
 */
package com.app.util;

import android.graphics.drawable.GradientDrawable;

public class ShapeDrawables {

	public static GradientDrawable createShape(int color, int strokeColor, int radius) {
		return createShapeWithCorner(color, strokeColor, radius, android.graphics.drawable.GradientDrawable.RECTANGLE);
	}
	
	public static GradientDrawable createShapeWithCorner(int color, int strokeColor, int radius, int shape) {
		return createShapeFull(color, strokeColor, 1, radius, shape);
	}
	
	public static GradientDrawable createShapeFull(int color, int strokeColor, int strokeSize, int radius, int shape) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(shape);
		drawable.setColor(color);
		drawable.setStroke(strokeSize, strokeColor);
		drawable.setCornerRadius(radius);
		return drawable;
	}
	
}
