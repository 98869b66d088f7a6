/*
 * Wraps a TIMMessage of text elements and renders it in the chat list, replacing inline markers
 * with titled, optionally clickable spans. A text element's body may be JSON: getTextContent takes
 * its "content" field, or the raw text when parsing fails. resolveElements then swaps each marker
 * for the "title" of the matching entry under "elements". buildSpannable, used by bindView, adds
 * spans that open screens chosen by the entry's "action". getSummary takes the same path without
 * spans. Constructors build the message from a TIMMessage, a string, a draft or an Editable.
 */
package com.pelnelia.szr.module.im.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMTextElem;
import com.pelnelia.szr.MyApplication;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.datingdetail.DatingDetailActivity;
import com.pelnelia.szr.module.datinguserinfo.DatingUserInfoActivity;
import com.pelnelia.szr.module.datinguserinfo.EditInfoActivity;
import com.pelnelia.szr.module.detail.DetailActivity;
import com.pelnelia.szr.module.im.ChatActivity;
import com.pelnelia.szr.module.im.adapter.ChatMessageAdapter;
import com.pelnelia.szr.module.tweetlist.bean.TweetBean;
import com.pelnelia.szr.module.webpage.WebPageBrowserActivity;
import com.pelnelia.szr.uilibs.component.ColorClickableSpan;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;
import com.pelnelia.szr.uilibs.component.DelayedLinkMovementMethod;
import com.pelnelia.szr.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class TextMessage extends BaseMessage {

    /**
     * Non-greedy, so "![[a]] and ![[b]]" gives two matches instead of one long one; at least one
     * character must sit between the brackets.
     */
    private static final Pattern ELEMENT_PATTERN = Pattern.compile("\\!\\[\\[.+?\\]\\]");

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    public TextMessage(String str) {
        this.message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(str);
        this.message.addElement(elem);
    }

    /**
     * Draft elements are added in their original order, whatever their type.
     */
    public TextMessage(TIMMessageDraft draft) {
        this.message = new TIMMessage();
        for (TIMElem e : draft.getElems()) {
            this.message.addElement(e);
        }
    }

    /**
     * Only the editable's plain text is kept, as one text element; an empty editable yields a
     * message with no elements.
     */
    public TextMessage(Editable editable) {
        this.message = new TIMMessage();
        ImageSpan[] imageSpans = editable.getSpans(0, editable.length(), ImageSpan.class);

        if (0 < editable.length()) {
            TIMTextElem textElem = new TIMTextElem();
            textElem.setText(editable.subSequence(0, editable.length()).toString());
            this.message.addElement(textElem);
        }

    }

    @Override
    public void bindView(ChatMessageAdapter.ViewHolder parent, Context context) {

        clearContent(parent);

        TextView messageTextView = new EmojiconTextView(MyApplication.getInstance());
        messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageTextView.setTextColor(isSelf() ? Color.parseColor("#313544") : Color.parseColor("#313544"));


        //设置消息体
        List<TIMElem> elems = new ArrayList<>();

        // buildSpannable renders only text elements, so without any text element the builder would
        // come back empty.
        boolean hasText = false;

        for (int i = 0; i < message.getElementCount(); ++i) {
            elems.add(message.getElement(i));

            if (message.getElement(i).getType() == TIMElemType.Text) {
                hasText = true;
            }
        }

        SpannableStringBuilder spannable = buildSpannable(elems, context);

        if (!hasText) {
            // A single space is inserted so the view never gets an empty string when no text
            // element exists.
            spannable.insert(0, " ");
        }

        messageTextView.setText(spannable);


        ViewGroup contentPanel = bindCommonView(parent);
        contentPanel.addView(messageTextView);
        // Clicks on ClickableSpans inside a TextView are only delivered through a movement method,
        // so without this the marker titles would not respond.
        messageTextView.setMovementMethod(new DelayedLinkMovementMethod(contentPanel));

        // The layout params are read back and set unchanged; no field is altered.
        RelativeLayout.LayoutParams textMsgLp = (RelativeLayout.LayoutParams) messageTextView.getLayoutParams();
        messageTextView.setLayoutParams(textMsgLp);
        updateStatus(parent);

    }

    @Override
    public String getSummary() {
        // Same steps as buildSpannable but with clickable false and no context, so titles replace
        // markers and no spans are attached.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < message.getElementCount(); ++i) {
            TIMElem elem = message.getElement(i);
            switch (elem.getType()) {
                case Text:
                    TIMTextElem textElem = (TIMTextElem) elem;
                    builder.append(getTextContent(textElem));
                    resolveElements(builder, textElem, false, null);
                    break;
            }
        }
        return builder.toString();
    }

    @Override
    public void saveToStorage() {

    }

    /**
     * Counts the characters of the decimal string, so 123 gives 3 and -45 also gives 3 because the
     * sign is counted.
     */
    private static int countDigits(int num) {

        return String.valueOf(num).length();
    }


    private static String getTextContent(TIMTextElem elem) {


        String text = elem.getText();
        String content = text;

        // Example: {"content":"Hi ![[u1]]"} gives "Hi ![[u1]]", while plain "hello" is not JSON,
        // throws, and is returned unchanged; JSON without "content" also falls back to the raw
        // text.
        try {
            JSONObject object = new JSONObject(text);
            String value = object.getString("content");
            content = value;

        } catch (JSONException e) {
            e.printStackTrace();
            content = elem.getText();
        }

        return content;
    }

    /**
     * Each text element's content is appended and then resolved at once; elements of other types
     * add nothing.
     */
    public static SpannableStringBuilder buildSpannable(List<TIMElem> elems, @Nullable final Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < elems.size(); ++i) {
            TIMElem elem = elems.get(i);
            switch (elem.getType()) {
                case Text:
                    TIMTextElem textElem = (TIMTextElem) elem;
                    builder.append(getTextContent(textElem));
                    resolveElements(builder, textElem, true, context);
                    break;
            }
        }
        return builder;
    }

    /**
     * 处理Element
     *
     * @param clickable 是否clickable span
     */
    private static void resolveElements(SpannableStringBuilder builder, TIMTextElem token, final boolean clickable, @Nullable final Context context) {
        if (builder == null) {
            return;
        }

        try {
            Matcher matcher = ELEMENT_PATTERN.matcher(builder);
            // If the token text is not JSON, this throws before any matching and the builder keeps
            // its markers.
            JSONObject contentObj = new JSONObject(token.getText());
            JSONObject elementsObj = null;
            int pos = 0;
            while (matcher.find()) {
                if (elementsObj == null) {
                    // "elements" is fetched only once the first marker is found, so JSON without
                    // markers needs no "elements" object.
                    elementsObj = contentObj.getJSONObject("elements");
                }

                // Strips the three-character "![[" prefix and the two-character "]]" suffix, so
                // "![[u1]]" gives the key "u1".
                final String finalStr = matcher.group().substring(3, matcher.group().length() - 2);
                // A missing key or missing "title" throws and stops the loop; replacements already
                // made stay in the builder.
                final JSONObject element = elementsObj.getJSONObject(finalStr);

                String title = element.getString("title");

                String oldStr = matcher.group();
                builder.replace(matcher.start() + pos, matcher.start(0) + matcher.group().length() + pos, title);

                // Spans are attached only when clickable is true and a context exists; getSummary
                // passes false and null, so only text is replaced.
                if (clickable && context != null) {
                    ColorClickableSpan span = new ColorClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            if (clickable) {
                                ds.setColor(ResourceUtils.getColorById(R.color.click_span_color));
                                ds.setUnderlineText(false);
                            }
                        }
                    };
                    // The action and value are read from the captured element at click time, not
                    // when the span is built.
                    span.setClickListener(new DebouncedClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            try {
                                String actionDetail = element.getString("action");
                                if (TextUtils.equals(actionDetail, "profile")) {
                                    String userId = element.getString("value");
                                    DatingUserInfoActivity.start(context, userId, null, false, true);
                                } else if (TextUtils.equals(actionDetail, "profile_update")) {
                                    context.startActivity(new Intent(context, EditInfoActivity.class));
                                } else if (TextUtils.equals(actionDetail, "date")) {
                                    // A value that does not parse as an int becomes -1 and no
                                    // screen is opened.
                                    int dateId = ResourceUtils.parseIntOrDefault(element.getString("value"), -1);
                                    if (dateId != -1) {
                                        DatingDetailActivity.startById(context, dateId);
                                    }
                                } else if (TextUtils.equals(actionDetail, "link")) {
                                    String url = element.getString("value");
                                    if (URLUtil.isNetworkUrl(url)) {
                                        WebPageBrowserActivity.startWithTitle(context, url, false, false);
                                    }
                                } else if (TextUtils.equals(actionDetail, "tweet")) {
                                    int tweetId = ResourceUtils.parseIntOrDefault(element.getString("value"), -1);
                                    if (tweetId != -1) {
                                        TweetBean tweet = new TweetBean();
                                        tweet.setId(tweetId +"");
                                        DetailActivity.start(context, tweet);
                                    }
                                } else if (TextUtils.equals(actionDetail, "chat")) {
                                    // Opens a one-to-one conversation whose peer is the element's
                                    // value.
                                    ChatActivity.start(context, element.getString("value"), TIMConversationType.C2C, null);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // The span covers only the inserted title, at the shifted start of the
                    // replaced marker.
                    builder.setSpan(span,
                            matcher.start(0) + pos, matcher.start(0) + title.length() + pos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                // pos collects the length change of earlier replacements, e.g. a 7-character
                // "![[u1]]" replaced by "Tom" lowers pos by 4, and later match positions are
                // shifted by it.
                pos += -(oldStr.length() - title.length());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
