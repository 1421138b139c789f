/*
 * Returns SpannableStringBuilder copies of a text with keyword matches coloured by a
 * ForegroundColorSpan. Null or empty text yields an empty builder.
 */
package com.gallalia.expressway.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.List;

/**
 * 设置Span的相关操作
 */
public class SpanUtils {

    // 设置搜索关键字的着色
    // text 被搜索的文本
    // keyword 关键字
    // colorId 着色的colorId
    public static SpannableStringBuilder highlightText(Context context, String text, String keyword, int colorId) {
        SpannableStringBuilder style;
        if (TextUtils.isEmpty(text)) {
            style = new SpannableStringBuilder("");
        } else {
            style = new SpannableStringBuilder(text);
            // Only the first occurrence is coloured, e.g. text "abcbc" with keyword "bc" colours
            // positions 1 to 3 and leaves the second match plain; colorId is a colour resource id
            // resolved through the context.
            if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(keyword)) {
                if (keyword.length() <= text.length()) {
                    int position = text.indexOf(keyword);
                    if (position >= 0) {
                        int keywordLength = keyword.length();
                        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)), position, position + keywordLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        return style;
    }

    // 搜索多个词
    public static SpannableStringBuilder highlightKeywords(Context context, String text, List<String> keywords, int colorValue) {
        SpannableStringBuilder style;
        if (TextUtils.isEmpty(text)) {
            style = new SpannableStringBuilder("");
        } else {
            style = new SpannableStringBuilder(text);
            if (!TextUtils.isEmpty(text) && keywords != null && !keywords.isEmpty()) {
                // Each keyword colours only its own first match; colorValue is used directly as
                // the colour, not as a resource id. Where matches overlap, both spans stay on the
                // text.
                for (String keyword : keywords) {
                    if (keyword.length() <= text.length()) {
                        int position = text.indexOf(keyword);
                        if (position >= 0) {
                            int keywordLength = keyword.length();
                            style.setSpan(new ForegroundColorSpan(colorValue), position, position + keywordLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        }
        return style;
    }
}
