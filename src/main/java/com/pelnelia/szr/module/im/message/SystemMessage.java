/*
 * Centred notice row that shows no bubble. Its text comes either straight from a string or from
 * every element of a TIMMessage through TextMessage.buildSpannable. The style decides which label
 * shows the text and with what colour and margins. The string constructor leaves message null, and
 * bindView never reads it.
 */
package com.pelnelia.szr.module.im.message;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.im.adapter.ChatMessageAdapter;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class SystemMessage extends BaseMessage{
    private CharSequence text;
    public enum MessageStyle {NORMAL, BEAUTY, GRAY};
    private MessageStyle style;

    public SystemMessage(String text, MessageStyle style){
        this.text = text;
        this.style = style;
    }

    public SystemMessage(TIMMessage message, MessageStyle style, Context context) {
        this.message = message;

        // type becomes 1 once any text element is found; messages without one get a leading space
        // in front of the built text.
        int type = 0;
        List<TIMElem> elemList = new ArrayList<TIMElem>();
        for(int i=0; i< message.getElementCount(); ++i){
            elemList.add(message.getElement(i));
            if(message.getElement(i).getType() == TIMElemType.Text) {
                type = 1;
            }
        }
        SpannableStringBuilder builder = TextMessage.buildSpannable(elemList, context);
        if(type == 0) {
            builder.insert(0, " ");
        }
        this.text = builder;
        this.style = style;
    }

    @Override
    public TIMMessage getMessage() {
        return message;
    }

    @Override
    public void bindView(ChatMessageAdapter.ViewHolder holder, final Context context) {
        // NORMAL and GRAY share the systemMessage label that bindCommonView uses for times, and
        // differ in colour and in side margins of 20 and 80 dp. BEAUTY uses its own label. A null
        // style matches no branch, so only the panels below are hidden.
        if(style == MessageStyle.NORMAL) {
            holder.systemMessage.setVisibility(View.VISIBLE);
            holder.beautySystemMessage.setVisibility(View.GONE);

            holder.systemMessage.setTextColor(AppUtils.getColorById(R.color.charcoalGrey));
            holder.systemMessage.setText(text);
            ViewUtil.setLeftMargin(holder.systemMessage, AppUtils.dpToPx(context, 20));
            ViewUtil.setRightMargin(holder.systemMessage, AppUtils.dpToPx(context, 20));
        } else if(style == MessageStyle.BEAUTY) {
            holder.systemMessage.setVisibility(View.GONE);
            holder.beautySystemMessage.setVisibility(View.VISIBLE);
            holder.beautySystemMessage.setText(text);
        } else if(style == MessageStyle.GRAY){
            holder.systemMessage.setVisibility(View.VISIBLE);
            holder.beautySystemMessage.setVisibility(View.GONE);

            holder.systemMessage.setTextColor(AppUtils.getColorById(R.color.black30));
            holder.systemMessage.setText(text);
            ViewUtil.setLeftMargin(holder.systemMessage, AppUtils.dpToPx(context, 80));
            ViewUtil.setRightMargin(holder.systemMessage, AppUtils.dpToPx(context, 80));
        }
        // Both bubble panels are hidden for every style, so a recycled holder shows no left or
        // right message.
        holder.leftPanel.setVisibility(View.GONE);
        holder.rightPanel.setVisibility(View.GONE);
    }

    @Override
    public String getSummary() {
        return text.toString();
    }

    @Override
    public void saveToStorage() {

    }
}
