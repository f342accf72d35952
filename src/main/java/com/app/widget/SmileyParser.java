/*
 * Shows bracketed emoticon codes in text as emoji. The constructor pairs SMILEY_CODES with
 * SMILEY_TEXTS by index in a map. addSmileySpans scans the text with a bracket pattern and covers
 * each known code with a replacement span, so the characters themselves stay the code. getInstance
 * lazily creates the one shared instance.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情解析：把文字中的表情代码（如 [微笑]）显示为表情
 */
public class SmileyParser {

    /** 表情代码，与表情一一对应 */
    static final String[] SMILEY_CODES = {
            "[微笑]", "[大笑]", "[害羞]", "[眨眼]", "[色]", "[亲亲]", "[调皮]", "[惊讶]",
            "[流泪]", "[大哭]", "[生气]", "[再见]", "[爱心]", "[玫瑰]", "[赞]", "[握手]"
    };

    /**
     * Must match SMILEY_CODES in count and order, since the map and SmileyView both pick the pair
     * by the same index.
     */
    static final String[] SMILEY_TEXTS = {
            "\uD83D\uDE42", "\uD83D\uDE04", "\uD83D\uDE0A", "\uD83D\uDE09", "\uD83D\uDE0D", "\uD83D\uDE18", "\uD83D\uDE1C", "\uD83D\uDE32",
            "\uD83D\uDE22", "\uD83D\uDE2D", "\uD83D\uDE20", "\uD83D\uDC4B", "\u2764", "\uD83C\uDF39", "\uD83D\uDC4D", "\uD83E\uDD1D"
    };

    /**
     * Matches one to four non-bracket characters inside square brackets; matches that are not
     * known codes stay as plain text.
     */
    private static final Pattern PATTERN = Pattern.compile("\\[[^\\[\\]]{1,4}\\]");

    private static SmileyParser instance;

    private Map<String, String> smileys = new HashMap<String, String>();

    private SmileyParser() {
        for (int i = 0; i < SMILEY_CODES.length; i++) {
            smileys.put(SMILEY_CODES[i], SMILEY_TEXTS[i]);
        }
    }

    /**
     * The context is not used; synchronized stops two threads from each building an instance.
     */
    public static synchronized SmileyParser getInstance(Context context) {
        if (instance == null) {
            instance = new SmileyParser();
        }
        return instance;
    }

    public CharSequence parse(CharSequence text) {
        return addSmileySpans(text);
    }

    /**
     * 把表情代码替换为表情的显示，保留原文字（复制、发送时仍是代码）
     */
    public CharSequence addSmileySpans(CharSequence text) {
        if (text == null) {
            return "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = PATTERN.matcher(text);
        while (matcher.find()) {
            String smiley = smileys.get(matcher.group());
            if (smiley != null) {
                builder.setSpan(new SmileySpan(smiley), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /**
     * 用表情文字代替表情代码显示
     */
    static class SmileySpan extends ReplacementSpan {
        private String smiley;

        SmileySpan(String smiley) {
            this.smiley = smiley;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // Copying the paint's font metrics into fm keeps the line height the same as ordinary
            // text.
            if (fm != null) {
                paint.getFontMetricsInt(fm);
            }
            // Reserves the emoji's measured width, rounded up, whatever the length of the code it
            // covers.
            return (int) Math.ceil(paint.measureText(smiley));
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
            canvas.drawText(smiley, x, y, paint);
        }
    }
}
