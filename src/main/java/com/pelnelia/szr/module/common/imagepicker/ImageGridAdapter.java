package com.pelnelia.szr.module.common.imagepicker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelnelia.szr.R;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.ResourceUtils;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    private Context context;

    private List<String> images;

    /**
     * Shared by all instances and kept for the life of the process. 0 means not yet measured; once
     * set, every new cell is itemSize by itemSize pixels.
     */
    private static int itemSize = 0;

    public ImageGridAdapter(Context context, List<String> images) {
        this.context = context;

        this.images = images;
    }

    @Override
    public int getCount() {
        int count;
        if (images == null) {
            count = 0;
        } else {
            // With 4 paths the count is 5 (4 images plus the add cell); with 6 paths it is 6, and
            // no add cell is shown.
            count = images.size() < ImagePickerFragment.MAX_IMAGES ? images.size() + 1
                    : images.size();
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        return images != null ? images.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;

        if (images == null) {
            imageView = createAddButton();
        } else {
            if (images.size() < ImagePickerFragment.MAX_IMAGES) {
                if (position < images.size()) {
                    imageView = createImageView();
                    ImageHelper.display("file://" + images.get(position), imageView);
                } else {
                    imageView = createAddButton();
                }
            } else {
                imageView = createImageView();
                ImageHelper.display("file://" + images.get(position), imageView);
            }
        }

        return imageView;
    }

    private ImageView createImageView() {
        ImageView imageView = new ImageView(context);

        // Above 1 means a width has been measured, so the cell is made square at once. Otherwise
        // it starts full width and 70dp high until measured.
        if (itemSize > 1) {
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(itemSize, itemSize);
            imageView.setLayoutParams(param);
        } else {
            setupImageView(imageView);
        }

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return imageView;
    }

    private ImageView createAddButton() {
        ImageView imageView = createImageView();
        imageView.setImageResource(R.drawable.image_picker_add_btn_selector);
        // FIT_XY replaces the CENTER_CROP set in createImageView, so the add drawable stretches
        // over the whole cell.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        return imageView;
    }

    // Measures the first item once and makes all following items square with that width
    private void setupImageView(final ImageView imageView) {
        imageView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ResourceUtils.dpToPx(context, 70.0F)));

        imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Only a pre-draw seen while itemSize is still 0 measures: a cell 240 px wide
                // becomes 240×240, and later passes leave sizes alone. Returning true lets the
                // frame draw.
                if (itemSize == 0) {
                    itemSize = imageView.getMeasuredWidth();
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemSize, itemSize);
                    imageView.setLayoutParams(params);
                }

                return true;
            }
        });
    }
}
