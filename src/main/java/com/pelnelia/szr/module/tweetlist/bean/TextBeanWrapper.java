/*
 * Wraps a text bean for list display. At construction it builds a Spannable of the bean's text in
 * which each digit run that looks like a phone number becomes a colored, non-underlined clickable
 * span. Tapping a number opens a two-item dialog that either dials it through ACTION_DIAL or
 * copies it to the clipboard. Equality follows the inner bean's id, and getInnerBean serves
 * TweetListItemSource consumers.
 */
package com.pelnelia.szr.module.tweetlist.bean;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.pelnelia.szr.R;
import com.pelnelia.szr.base.SerializableBean;
import com.pelnelia.szr.module.tweetlist.TweetListItemSource;
import com.pelnelia.szr.uilibs.component.ColorClickableSpan;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;
import com.pelnelia.szr.utils.AppUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 包含有ColorClickableSpan的SpannableString 的包装类
 */
public class TextBeanWrapper extends SerializableBean implements TweetListItemSource {
    BaseTextBean innerBean;
    Spannable spStr;

    public TextBeanWrapper(BaseTextBean innerBean) {
        this.innerBean = innerBean;
        // The original text is a prefix of spStr, so match offsets in it are valid span offsets. A
        // null text yields "null ", and parsePhone then adds no spans.
        spStr = new SpannableString(innerBean.getText() + " ");
        parsePhone(innerBean.getText());
    }

    @Override
    public boolean equals(Object o) {
        // Wrappers whose inner ids are equal, both null included, are equal; any other case defers
        // to SerializableBean.equals.
        if (o instanceof TextBeanWrapper) {
            if (TextUtils.equals(((TextBeanWrapper) o).getInnerBean().getId(), innerBean.getId())) {
                return true;
            } else {
                return super.equals(o);
            }
        } else {
            return super.equals(o);
        }
    }

    /**
     * This method is public, and each call adds more spans to spStr using offsets within value, so
     * value must line up with the wrapped text.
     */
    public void parsePhone(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // Matches an optional prefix, then 5 to 11 digits. The prefix is a 3–4 digit code in
        // parentheses, a 3–4 digit code plus a hyphen, or one whitespace character. For example,
        // "(010)12345678" and "0571-8888888" match whole, and a leading space becomes part of the
        // match and of the dialed or copied string.
        String regexStr = "(\\(\\d{3,4}\\)|\\d{3,4}-|\\s)?\\d{5,11}";
        Pattern pattern = Pattern.compile(regexStr);
        Matcher matcher = pattern.matcher(value);
        while (matcher.find()) {
            ColorClickableSpan span = new ColorClickableSpan() {
                @Override
                public void updateDrawState(TextPaint textPaint) {
                    textPaint.setColor(AppUtils.getColorById(R.color.click_span_color));
                    textPaint.setUnderlineText(false);
                }
            };

            // Each match gets its own span and listener, and the final local lets the anonymous
            // listeners capture this match's text.
            final String phone = matcher.group();
            span.setClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    String[] items = {"拨打 " + phone, "复制 " + phone};
                    new AlertDialog.Builder(v.getContext()).setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Index 0 is the dial item and any other index is the copy item,
                            // matching the order of items.
                            if (which == 0) {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                Uri data = Uri.parse("tel:" + phone);
                                intent.setData(data);
                                v.getContext().startActivity(intent);
                            } else {
                                ClipboardManager clip = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                clip.setText(phone); // 复制
                            }
                        }
                    }).show();
                }
            });

            // The end offset is start plus match length, the same as matcher.end().
            // SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at the span start join it, but not text
            // inserted at its end.
            spStr.setSpan(span, matcher.start(0), matcher.start(0) + matcher.group().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }


    }

    @Override
    public BaseTextBean getInnerBean() {
        return innerBean;
    }

    public Spannable getSpannableText() {
        return spStr;
    }
}
