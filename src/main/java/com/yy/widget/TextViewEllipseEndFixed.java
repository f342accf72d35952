/*
 * Cuts off text that runs past the maximum line count and ends it with an ellipsis. setText keeps
 * the untruncated text in fullText. After each layout, ellipsize cuts fullText at the end of the
 * last allowed line. It then drops characters until that line plus the ellipsis fits the width,
 * and sets the result with the ellipsizing flag raised so fullText is not overwritten.
 */
package com.yy.widget;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 超过最大行数时在末尾显示省略号的TextView（多行时系统的ellipsize不可靠）
 */
public class TextViewEllipseEndFixed extends TextView {

	private static final String ELLIPSIS = "\u2026";

	private CharSequence fullText;
	private boolean ellipsizing = false;

	public TextViewEllipseEndFixed(Context context) {
		super(context);
	}

	public TextViewEllipseEndFixed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		if (!ellipsizing) {
			fullText = text;
		}
		super.setText(text, type);
	}

	/**
	 * 清除文字和省略状态（列表中复用时）
	 */
	public void resetEllipse() {
		fullText = null;
		setText("");
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		ellipsize();
	}

	private void ellipsize() {
		Layout layout = getLayout();
		int maxLines = getMaxLines();
		// Once the shortened text has been laid out it fits within maxLines, so the next layout
		// pass stops here.
		if (ellipsizing || layout == null || fullText == null || maxLines <= 0 || layout.getLineCount() <= maxLines) {
			return;
		}
		int end = layout.getLineEnd(maxLines - 1);
		float width = layout.getWidth();
		float lastLineStart = layout.getLineStart(maxLines - 1);
		CharSequence text = fullText.subSequence(0, Math.max(0, end));
		while (end > 0 && getPaint().measureText(text, (int) lastLineStart, text.length()) + getPaint().measureText(ELLIPSIS) > width) {
			end--;
			text = fullText.subSequence(0, end);
			if (end < lastLineStart) {
				break;
			}
		}
		ellipsizing = true;
		setText(text.toString().trim() + ELLIPSIS);
		ellipsizing = false;
	}
}
