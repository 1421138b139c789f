/*
 * Turns plain text into a SpannableStringBuilder with clickable regions, by running two regex
 * scans over the same source and attaching a ClickableLinkSpan to each match. URL-like matches
 * open through an ACTION_VIEW intent and 11-digit phone-like matches open the dialer. Both scans
 * read the original string but write spans into one shared builder.
 */
package com.gallalia.expressway.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import ct.ClickableLinkSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkifyUtils {
    /**
     * Returns a non-null builder holding the source text plus its spans; an empty or null source
     * gives an empty builder.
     */
    public static SpannableStringBuilder linkify(String source) {
        SpannableStringBuilder sb;
        if (!TextUtils.isEmpty(source)) {
            sb = new SpannableStringBuilder(source);
            try {
                //伪url正则表达式,匹配是否含有url网址-----start
                String strPattern = "(http|https|ftp|svn)://([a-zA-Z0-9]+[/?.?])+[a-zA-Z0-9]*\\??([a-zA-Z0-9]*=[a-zA-Z0-9]*&?)*";
                Pattern p = Pattern.compile(strPattern);
                Matcher m = p.matcher(source);
                while (m.find()) {
                    final String url = m.group();
                    if (!TextUtils.isEmpty(url)) {
                        // Each span covers exactly the matched characters, and its anonymous click
                        // handler captures the matched text as the URL.
                        sb.setSpan(new ClickableLinkSpan() {
                            @Override
                            public void onClick(View widget) {
                                Uri uri = Uri.parse(url);
                                final Context context = widget.getContext();
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                intent.putExtra(Browser.EXTRA_APPLICATION_ID,
                                        context.getPackageName());
                                // The widget's context need not be an Activity, so a new task is
                                // requested to let startActivity run from any context.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                context.startActivity(intent);
                            }
                        }, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                //伪url正则表达式,匹配是否含有url网址-----end
                //匹配是否含有电话号码-----start
                String phoneRegex = "[1][34578][0-9]{9}";//电话号码
                // Matches a 1, then one of 3, 4, 5, 7 or 8, then nine digits: 11 digits in all,
                // with no boundary anchors.
                Pattern phonePattern = Pattern.compile(phoneRegex);
                Matcher phoneMatcher = phonePattern.matcher(source);
                // Matches can fall inside a longer digit run or inside a URL already spanned;
                // those characters then carry both spans.
                while (phoneMatcher.find()) {
                    final String phone = phoneMatcher.group();
                    if (!TextUtils.isEmpty(phone)) {
                        sb.setSpan(new ClickableLinkSpan() {
                            @Override
                            public void onClick(View widget) {
                                // 打电话
                                final Context context = widget.getContext();
                                // ACTION_DIAL only fills in the dialer and does not place the
                                // call.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }, phoneMatcher.start(), phoneMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                //匹配是否含有电话号码-----end
            } catch (Exception e) {
                // Any failure is printed and swallowed; spans added before it stay, and the partly
                // linked builder is still returned.
                e.printStackTrace();
            }
        } else {
            sb = new SpannableStringBuilder();
        }
        return sb;
    }
}
