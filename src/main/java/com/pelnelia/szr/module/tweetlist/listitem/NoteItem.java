/*
 * Simple note row that shows a NoteBean's title and hands the bean's color value to CommonPrefs,
 * which applies it to the image view. It sets no click listeners of its own.
 */
package com.pelnelia.szr.module.tweetlist.listitem;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.pelnelia.szr.R;
import com.pelnelia.szr.base.BaseItemView;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.tweetlist.bean.NoteBean;

public class NoteItem extends BaseItemView<Object> {

    @Bind(R.id.tvNote)
    TextView tvNote;
    @Bind(R.id.imgNote)
    ImageView imgNote;

    public NoteItem(Context context) {
        super(context);
    }

    public NoteItem(Context context, AttributeSet attrs) {
        super(context, attrs);

    }




    @Override
    protected int getLayoutId() {
        return R.layout.tweet_list_note_item;
    }

    @Override
    public void bindData(Object mData) {
        super.bindData(mData);
        // mData must be a NoteBean, or the cast throws ClassCastException.
        NoteBean bean = (NoteBean) mData;
        tvNote.setText(bean.getTitle());
        CommonPrefs.setImageOrColor(imgNote, ((NoteBean) mData).getColor());
    }
}
