package com.pelnelia.szr.module.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.im.message.BaseMessage;
import com.pelnelia.szr.module.im.message.CustomMessage;
import com.pelnelia.szr.module.im.message.DatingMessage;
import com.pelnelia.szr.module.im.message.ImageMessage;
import com.pelnelia.szr.module.im.message.SystemMessage;
import com.pelnelia.szr.module.im.message.TextMessage;
import com.pelnelia.szr.module.im.message.VoiceMessage;

import java.util.List;

/**
 * Rows of the chat screen. Each message binds itself into a ViewHolder of the row layout; a
 * recycled row is only given to a message of the same class, since messages change the bubble's
 * padding, colour and margins for their kind.
 */
public class ChatMessageAdapter extends ArrayAdapter<BaseMessage> {

    /**
     * One view type per message class, by index.
     */
    private static final Class<?>[] MESSAGE_TYPES = {TextMessage.class, ImageMessage.class, VoiceMessage.class,
            DatingMessage.class, SystemMessage.class, CustomMessage.class};

    private final int resourceId;

    public ChatMessageAdapter(Context context, int resource, List<BaseMessage> objects) {
        super(context, resource, objects);
        resourceId = resource;
    }

    @Override
    public int getViewTypeCount() {
        return MESSAGE_TYPES.length;
    }

    @Override
    public int getItemViewType(int position) {
        Class<?> messageClass = getItem(position).getClass();
        for (int i = 0; i < MESSAGE_TYPES.length; i++) {
            if (MESSAGE_TYPES[i] == messageClass) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only VoiceMessage shows the duration labels, and it does not hide them itself.
        holder.selfDurationText.setVisibility(View.GONE);
        holder.otherDurationText.setVisibility(View.GONE);
        getItem(position).bindView(holder, getContext());
        return convertView;
    }

    /**
     * The views of one row (R.layout.chat_list_item): a time or notice line on top, then the other
     * side's panel (avatar, nickname, bubble) or the own panel (bubble, avatar, send status).
     */
    public static class ViewHolder {
        public TextView systemMessage;
        public TextView beautySystemMessage;

        public RelativeLayout leftPanel;
        public ImageView leftAvatar;
        public TextView sender;
        public RelativeLayout leftMessage;
        public ImageView leftImage;
        public TextView otherDurationText;

        public RelativeLayout rightPanel;
        public ImageView rightAvatar;
        public RelativeLayout rightMessage;
        public ImageView rightImage;
        public TextView selfDurationText;
        public ProgressBar sending;
        public ImageView error;

        public TextView subTextView;
        public TextView extraTextView;

        public ViewHolder(View view) {
            systemMessage = (TextView) view.findViewById(R.id.systemMessage);
            beautySystemMessage = (TextView) view.findViewById(R.id.beautySystemMessage);
            leftPanel = (RelativeLayout) view.findViewById(R.id.leftPanel);
            leftAvatar = (ImageView) view.findViewById(R.id.leftAvatar);
            sender = (TextView) view.findViewById(R.id.sender);
            leftMessage = (RelativeLayout) view.findViewById(R.id.leftMessage);
            leftImage = (ImageView) view.findViewById(R.id.leftImage);
            otherDurationText = (TextView) view.findViewById(R.id.otherDurationText);
            rightPanel = (RelativeLayout) view.findViewById(R.id.rightPanel);
            rightAvatar = (ImageView) view.findViewById(R.id.rightAvatar);
            rightMessage = (RelativeLayout) view.findViewById(R.id.rightMessage);
            rightImage = (ImageView) view.findViewById(R.id.rightImage);
            selfDurationText = (TextView) view.findViewById(R.id.selfDurationText);
            sending = (ProgressBar) view.findViewById(R.id.sending);
            error = (ImageView) view.findViewById(R.id.error);
            subTextView = (TextView) view.findViewById(R.id.subTextView);
            extraTextView = (TextView) view.findViewById(R.id.extraTextView);
        }
    }
}
