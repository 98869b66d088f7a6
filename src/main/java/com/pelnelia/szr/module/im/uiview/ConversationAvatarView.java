/*
 * Shows a conversation avatar either as one large image or as a group tile of up to four small
 * images. Constructors inflate the layout, bind the fields and start in single-image mode.
 * setAvatar wraps one id into a list for setAvatars. setAvatars picks the layout from the list
 * size and hands each visible image, with its user id, to loadAvatar. loadAvatar fetches the
 * user's info and uses each image's tag to remember the avatar URL it last showed, so repeated
 * calls for the same user skip reloading.
 */
package com.pelnelia.szr.module.im.uiview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.db.model.ChatUserInfo;
import com.pelnelia.szr.module.im.chat.UserInfoUtil;
import com.pelnelia.szr.utils.ImageHelper;

import java.util.ArrayList;

public class ConversationAvatarView extends FrameLayout {

    @Bind(R.id.imgBottomRight)
    RoundedImageView imgBottomRight;
    @Bind(R.id.imgTopRight)
    RoundedImageView imgTopRight;
    @Bind(R.id.imgTopLeft)
    RoundedImageView imgTopLeft;
    @Bind(R.id.imgTopCenter)
    RoundedImageView imgTopCenter;
    @Bind(R.id.imgBottomLeft)
    RoundedImageView imgBottomLeft;
    @Bind(R.id.layoutGroupAvatar)
    RelativeLayout layoutGroupAvatar;
    @Bind(R.id.imgOne)
    RoundedImageView imgOne;

    public ConversationAvatarView(Context context) {
        super(context);
        initView(context);
    }

    public ConversationAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The inflated root is added before ButterKnife.bind(this) because binding searches this
     * view's children; binding first would find none of the ids.
     */
    private void initView(Context context){
        View root = LayoutInflater.from(context).inflate(R.layout.conversation_avatar_view,null);
        addView(root);
        ButterKnife.bind(this);
        layoutGroupAvatar.setVisibility(INVISIBLE);
        imgOne.setVisibility(VISIBLE);
    }

    public void setAvatar(String userId){
        ArrayList<String> userIds = new ArrayList<>(1);
        userIds.add(userId);
        setAvatars(userIds);
    }

    /**
     * Clearing the tag makes the next loadAvatar on imgOne load its URL again, even if that URL
     * matches the one shown before this resource replaced it.
     */
    public void setImageResource(int resId){
        layoutGroupAvatar.setVisibility(INVISIBLE);
        imgOne.setVisibility(VISIBLE);
        imgOne.setImageResource(resId);
        imgOne.setTag(null);
    }

    /**
     * Sizes 1 to 3 are handled by the switch, and 4 or more by the check below. Size 2 uses the
     * top-left/bottom-right diagonal, and size 3 uses a top-center image over a bottom pair. An
     * empty list matches neither case and leaves the view as it was.
     */
    public void setAvatars(ArrayList<String> userIds){
        switch (userIds.size()){
            case 1:
                layoutGroupAvatar.setVisibility(INVISIBLE);
                imgOne.setVisibility(VISIBLE);
                loadAvatar(imgOne,userIds.get(0));
                break;
            case 2:
                layoutGroupAvatar.setVisibility(VISIBLE);
                imgOne.setVisibility(INVISIBLE);
                imgTopLeft.setVisibility(VISIBLE);
                imgTopRight.setVisibility(INVISIBLE);
                imgTopCenter.setVisibility(INVISIBLE);
                imgBottomLeft.setVisibility(INVISIBLE);
                imgBottomRight.setVisibility(VISIBLE);
                loadAvatar(imgTopLeft,userIds.get(0));
                loadAvatar(imgBottomRight,userIds.get(1));
                break;
            case 3:
                layoutGroupAvatar.setVisibility(VISIBLE);
                imgOne.setVisibility(INVISIBLE);
                imgTopLeft.setVisibility(INVISIBLE);
                imgTopRight.setVisibility(INVISIBLE);
                imgTopCenter.setVisibility(VISIBLE);
                imgBottomLeft.setVisibility(VISIBLE);
                imgBottomRight.setVisibility(VISIBLE);
                loadAvatar(imgTopCenter,userIds.get(0));
                loadAvatar(imgBottomLeft,userIds.get(1));
                loadAvatar(imgBottomRight,userIds.get(2));
                break;
        }
        // Kept outside the switch because it covers every size from 4 upward. Only the first four
        // ids are shown in a two-by-two grid; later ids are ignored.
        if(userIds.size()>=4) {
            layoutGroupAvatar.setVisibility(VISIBLE);
            imgOne.setVisibility(INVISIBLE);
            imgTopLeft.setVisibility(VISIBLE);
            imgTopRight.setVisibility(VISIBLE);
            imgTopCenter.setVisibility(INVISIBLE);
            imgBottomLeft.setVisibility(VISIBLE);
            imgBottomRight.setVisibility(VISIBLE);
            loadAvatar(imgTopLeft,userIds.get(0));
            loadAvatar(imgTopRight,userIds.get(1));
            loadAvatar(imgBottomLeft,userIds.get(2));
            loadAvatar(imgBottomRight,userIds.get(3));
        }
    }

    /**
     * The tag holds the avatar URL last passed to ImageHelper.display for this view. Unknown users
     * get the anonymous default image and a null tag, so a later call for a known user always
     * reloads.
     */
    private void loadAvatar(final ImageView imageView, String userId){
        ChatUserInfo userInfo = UserInfoUtil.getInstance().getUserInfo(userId);
        if(userInfo!=null){
            if (!TextUtils.equals((CharSequence)imageView.getTag(),userInfo.getAvatar())) {
                ImageHelper.display(userInfo.getAvatar(), imageView);
                imageView.setTag(userInfo.getAvatar());
            }
        }else{
            imageView.setImageResource(R.mipmap.ni_ming_tou_xiang);
            imageView.setTag(null);
        }
    }
}
