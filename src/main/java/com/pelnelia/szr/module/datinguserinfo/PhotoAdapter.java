/*
 * Adapter for a user's photo list that shows each photo string plus one trailing add tile while
 * the list is below maxCount. getItemCount and getItemViewType compare positions with the base
 * adapter's real item count to decide which slots are photos and which is the add tile, and
 * createBinder picks the matching holder. Taps go to the PhotoActionListener passed to the
 * constructor.
 */
package com.pelnelia.szr.module.datinguserinfo;

import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.adapter.BaseViewHolder;
import com.pelnelia.szr.utils.adapter.SingleTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo list adapter
 */
public class PhotoAdapter extends SingleTypeAdapter {

    /**
     * View type for photo item
     */
    private static final int TYPE_PHOTO = 457;

    /**
     * View type for add photo item
     */
    private static final int TYPE_ADD = 501;

    /**
     * Upper bound on photos; once the list reaches it, the add tile is no longer shown.
     */
    private final int maxCount;
    private PhotoActionListener listener;

    /**
     * Create photo list adapter
     */
    public PhotoAdapter(int maxCount,PhotoActionListener listener) {
        this.listener = listener;
        this.maxCount = maxCount;
    }


    /**
     * Get photos
     *
     * @return photo list
     */
    List<String> getPhotos() {
        // Returns the backing items list, or a new empty list when none is set.
        return items == null ? new ArrayList<String>() : items;

    }

    @Override
    protected BaseViewHolder<String> createBinder(int viewType) {
        // TYPE_ADD gets the add tile and every other type gets a photo holder; the two type values
        // only need to differ.
        if (viewType == TYPE_ADD) {
            return new AddPhotoBinder();
        } else {
            return new PhotoViewBinder();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Slots at or past the real photo count are the add tile; with 3 photos, position 3 is
        // TYPE_ADD.
        return position >= super.getItemCount() ? TYPE_ADD : TYPE_PHOTO;
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        // Example with maxCount 9: 3 photos give 4 slots (3 photos plus the add tile), while 9
        // photos give 9 slots and no add tile.
        return count < maxCount ? count + 1 : count;
    }

    @Override
    protected Object getItem(int position) {
        return getPhotoAt(position);
    }

    protected String getPhotoAt(int index) {
        // The add slot has no backing item, so it yields an empty string instead of reading past
        // the list.
        return index >= super.getItemCount() ? "" : (String) super.getItem(index);
    }



    /**
     * Photo view holder class
     */
    class PhotoViewBinder extends BaseViewHolder<String> {

        @Bind(R.id.image)
        ImageView image;

        @Override
        protected void initView(View view) {
            ButterKnife.bind(this, view);
        }

        @Override
        public void bind(final String photo, final int position) {
            ImageHelper.display(photo,image);
            // Rebinding replaces the listener, so a reused holder reports its current position and
            // photo.
            this.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onPhotoClick(position,photo);
                }
            });
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_info_edit_photo;
        }
    }

    /**
     * Add photo view holder class
     */
    class AddPhotoBinder extends BaseViewHolder<String> {

        @Override
        protected void initView(View view) {
            ButterKnife.bind(this, view);

            // Set once here because the add tile does not depend on position, which is why bind
            // does nothing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAddClick();
                }
            });
        }

        @Override
        public void bind(String photo, int position) {
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_info_edit_add_photo;
        }
    }

    /**
     * Tap callbacks: onPhotoClick gets the adapter position and the photo string, and onAddClick
     * takes no arguments.
     */
    public interface PhotoActionListener {

        void onPhotoClick(int i,String photo);

        void onAddClick();
    }
}
