/*
 * Extends the at-aware edit text to allow newlines and to keep a list of the tags at the head of
 * its text. A text watcher re-parses those tags after each change the input method has finished
 * composing. It then calls the registered listener for each top tag that has just appeared. The
 * sending activity reads getTags when posting and uses the listener to enforce top-post limits.
 */
package com.pelnelia.szr.module.sendtweet;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.pelnelia.szr.module.common.TagParser;
import com.pelnelia.szr.module.common.TagParser.TagMatch;
import com.pelnelia.szr.module.common.ui.EditTextAt;
import com.pelnelia.szr.utils.ResourceUtils;

import java.util.ArrayList;

public class SendTweetEditText extends EditTextAt {

    /**
     * Tags found at the head of the text by the last completed parse; null until the first change
     * is parsed, which callers must allow for.
     */
    private ArrayList<TagMatch> tags;

    public SendTweetEditText(Context context) {
        super(context);
        init();
    }

    public SendTweetEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }



    private void init() {
        newlineAllowed = true;

            addTextChangedListener(spanWatcher);

    }

    private TextWatcher spanWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Walks the spans from last to first and returns at the first composing span, that is,
            // while the input method is still composing text.
            Object[] spans = s.getSpans(0, s.length(), Object.class);
            if (spans != null) {
                for(int i = spans.length -1; i>=0; i--) {
                    int flags = s.getSpanFlags(spans[i]);
                    if ((flags & Spannable.SPAN_COMPOSING) != 0) {
                        return; // inputing
                    }
                }
            }
            // The tags at the head of the text; a top tag that was not there before is reported.
            boolean hadTopTag = registerWatcher();
            tags = TagParser.findTagsWithHeader(s.toString());
            // registerWatcher reads the tags field, so calling it before and after the re-parse
            // compares the old and new lists. Typing the top tag into text without one gives false
            // then true and fires the listener; later edits that keep the tag give true both times
            // and fire nothing.
            if (!hadTopTag && registerWatcher() && topTagListener != null) {
                for (TagMatch tagMatch : tags) {
                    if (TextUtils.equals(tagMatch.text, TagParser.topTag)) {
                        topTagListener.onTopTagInput(tagMatch);
                    }
                }
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Returns true when the current tag list holds the top tag text, and false for a null or empty
     * list.
     */
    public boolean registerWatcher() {
        if (!ResourceUtils.isListEmpty(tags)) {
            for (TagMatch tagMatch : tags) {
                if (TextUtils.equals(tagMatch.text, TagParser.topTag)) {
                    return true;
                }
            }
        }
        return false;
    }

    public ArrayList<TagMatch> getTags() {
        return tags;
    }

    private OnTopTagInputListener topTagListener;

    public void setOnTopTagInputListener(OnTopTagInputListener listener) {
        this.topTagListener = listener;
    }

    interface OnTopTagInputListener {
        void onTopTagInput(TagMatch tagMatch);
    }
}
