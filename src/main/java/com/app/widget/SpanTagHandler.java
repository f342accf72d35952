/*
 * Lets Html.fromHtml set text inside span tags at a fixed dp size. Callers pass the HTML through
 * rename first and then give an instance of this handler to fromHtml; the opening tag records
 * where the text starts and the closing tag covers that range with a size span.
 */
package com.app.widget;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;

import org.xml.sax.XMLReader;

/**
 * Html.fromHtml 的 &lt;span&gt; 标签处理：标签内的文字使用指定字号(dp)。
 * 系统自己处理 span，不交给 TagHandler，所以先用 {@link #rename} 把它改名
 */
public class SpanTagHandler implements Html.TagHandler {

    /**
     * Tag name the framework does not handle itself, so it reaches handleTag.
     */
    private static final String TAG = "sizespan";

    private int textSize;
    /**
     * One start position per handler; a nested tag overwrites it before the outer tag closes.
     */
    private int startIndex;

    /**
     * @param textSize span内文字的字号，单位dp
     */
    public SpanTagHandler(int textSize) {
        this.textSize = textSize;
    }

    /**
     * html 里的 span 标签改成系统不认识、会交给本类处理的标签
     */
    public static String rename(String html) {
        // Case-insensitive and keeps the slash, so "<SPAN a>" becomes "<sizespan a>" and "</span>"
        // becomes "</sizespan>"; \b leaves tags such as "<spanx>" alone.
        return html.replaceAll("(?i)<(/?)span\\b", "<$1" + TAG);
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!TAG.equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            startIndex = output.length();
        } else if (output.length() > startIndex) {
            // The true argument reads the size in dip rather than pixels.
            output.setSpan(new AbsoluteSizeSpan(textSize, true), startIndex, output.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
