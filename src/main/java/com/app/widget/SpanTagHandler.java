/*
 * An Html.TagHandler for span tags. The opening tag records the current output length, and the
 * closing tag applies an absolute text size to the text written since then; the true flag makes
 * that size density-independent.
 */
package com.app.widget;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;

import org.xml.sax.XMLReader;

/**
 * Html.fromHtml 的 &lt;span&gt; 标签处理：标签内的文字使用指定字号(dp)
 */
public class SpanTagHandler implements Html.TagHandler {

    private int textSize;
    private int startIndex;

    /**
     * @param textSize span内文字的字号，单位dp
     */
    public SpanTagHandler(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!"span".equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            startIndex = output.length();
        } else if (output.length() > startIndex) {
            output.setSpan(new AbsoluteSizeSpan(textSize, true), startIndex, output.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
