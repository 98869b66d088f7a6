/*
 * Chat card that invites the peer to an activity. A received message is read by parsing the JSON
 * text of its first text element into ShareContent. An outgoing one is built from an ExistDating
 * and serialized into a new text element with the same layout. bindView inflates the card into the
 * bubble container and, on tap, opens the activity page using the id in actionValue. The fixed
 * "share" type written with each card is what TextMessageFactory checks to route received messages
 * here.
 */
package com.pelnelia.szr.module.im.message;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.roundview.RoundRelativeLayout;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.datingdetail.DatingDetailActivity;
import com.pelnelia.szr.module.datingdetail.model.ExistDating;
import com.pelnelia.szr.module.im.adapter.ChatMessageAdapter;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.ScreenUtil;

public class DatingMessage extends BaseMessage {

    private static final String TYPE_DATE = "date";
    private ShareContent content;
    private String hintText;

    /**
     * Throws if the message has no text element, since findTextElem then returns null.
     */
    public DatingMessage(TIMMessage timMessage) {
        message = timMessage;
        TIMTextElem textElem = findTextElem(timMessage);

        this.content = new Gson().fromJson(textElem.getText(), ShareContent.class);
        // Only the "date" action sets hintText. Any other action, or a missing one that
        // String.valueOf reads as "null", leaves it null, and getSummary then returns null.
        switch (String.valueOf(content.getAction())) {
            case TYPE_DATE:
                hintText = "邀请你参加我的活动";
                break;
        }
    }

    /**
     * Built cards carry the action "date", the activity id as actionValue and the hint text as
     * title, so the receiving side shows that hint as the card heading.
     */
    public DatingMessage(ExistDating dating) {
        hintText = "邀请你参加我的活动";

        content = new ShareContent();
        content.setAction(TYPE_DATE);
        content.setActionValue(dating.getDateId());
        content.setDesc(dating.getTitle());
        content.setImage(dating.getCover());
        content.setTitle(hintText);

        message = new TIMMessage();

        TIMTextElem message_content = new TIMTextElem();
        message_content.setText(new Gson().toJson(content, ShareContent.class));

        message.addElement(message_content);
    }

    /**
     * 返回消息中的第一个 TIMTextElem，没有时返回 null
     */
    private static TIMTextElem findTextElem(TIMMessage message) {
        long count = message.getElementCount();
        for (int i = 0; i < count; i++) {
            TIMElem elem = message.getElement(i);
            if (elem instanceof TIMTextElem)
                return (TIMTextElem)elem;
        }

        return null;
    }

    @Override
    public void bindView(ChatMessageAdapter.ViewHolder holder, final Context context) {
        // clearContent runs before bindCommonView so that views from a previously bound message
        // are removed from the container before the card is added.
        clearContent(holder);
        ViewGroup layout = bindCommonView(holder); // 获取消息容器背景
        layout.setPadding(0, 0, 0, 0);
        // The bubble container must be a RoundRelativeLayout or this cast throws; white is then
        // passed to its delegate.
        RoundRelativeLayout round_layout = (RoundRelativeLayout) layout;
        round_layout.getDelegate().a(Color.WHITE);

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.message_dating, layout, false);

        ImageView imgCover = (ImageView) v.findViewById(R.id.imgCover);
        ViewGroup.LayoutParams layoutParams = imgCover.getLayoutParams();
        // The cover keeps a 229:98 ratio at 229/375 of the screen width, using integer division: a
        // 1080 px screen gives 659 × 282.
        int width = ScreenUtil.getAppScreenWidth() * 229 / 375;
        int height = width * 98 / 229;
        layoutParams.width = width;
        layoutParams.height = height;

        imgCover.setLayoutParams(layoutParams);
        ImageHelper.display(content.getImage(), imgCover);

        TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
        tvTitle.setText(content.getTitle());


        TextView tvContent = (TextView) v.findViewById(R.id.tvContent);
        tvContent.setText(content.getDesc());
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (content.getAction()) {
                    case TYPE_DATE:
                        // actionValue must hold a decimal activity id, because Integer.parseInt
                        // throws on anything else.
                        DatingDetailActivity.startById(v.getContext(), Integer.parseInt(content.getActionValue()));
                        break;
                }
            }
        });

        layout.addView(v);

        updateStatus(holder);
    }

    @Override
    public String getSummary() {
        return hintText;
    }

    @Override
    public void saveToStorage() {

    }


    /**
     * Gson model of the card JSON. The final type field is written with every card as "share", the
     * value TextMessageFactory keys on, and im_version is written as 1.
     */
    public static class ShareContent {
        @SerializedName("type")
        final String type = "share";

        //不支持此消息的客户端显示的内容
        @SerializedName("content")
        final String content = "[当前版本不支持此消息，请升级最新版客户端]";

        //分享卡片的标题
        @SerializedName("title")
        String title;

        //分享的描述
        @SerializedName("desc")
        String desc;

        //图片链接
        @SerializedName("image")
        String image;

        //点击触发事件
        @SerializedName("action")
        String action;

        //事件的value,比如跳转到的页面的id
        @SerializedName("action_value")
        String actionValue;

        //该消息版本
        @SerializedName("im_version")
        int imVersion = 1;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getActionValue() {
            return actionValue;
        }

        public void setActionValue(String actionValue) {
            this.actionValue = actionValue;
        }
    }

}
