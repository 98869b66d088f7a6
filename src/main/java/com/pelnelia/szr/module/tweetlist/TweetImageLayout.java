/*
 * Lays out a tweet's thumbnails in vertical rows of image views and opens the full-size photos on
 * tap. A factory picks a layout type from the image count, and the constructor adds the first row.
 * setImages then adds rows until there is a view per URL, and shows, hides or blanks views
 * according to the type. Counts of 2 and 4 form a two-wide grid whose third cell stays INVISIBLE
 * as a spacer, so the click listener maps view indexes back to photo positions. The view list and
 * both URL lists are shared between setImages and that listener.
 */
package com.pelnelia.szr.module.tweetlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.PhotosViewActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;
import com.pelnelia.szr.uilibs.component.ResizingImageView;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.ResourceUtils;
import com.pelnelia.szr.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * 朋友圈图片多种排列布局
 */
public class TweetImageLayout extends LinearLayout {

    /**
     * Layout types passed to the constructor; create only returns LINE_ONE, LINE_TWO or
     * LINE_THREE, so CROP_SINGLE comes only from direct construction.
     */
    public static final int TYPE_LINE_ONE = 0;
    public static final int TYPE_CROP_SINGLE = 1;
    public static final int TYPE_LINE_TWO = 2;
    public static final int TYPE_LINE_THREE = 3;

    /*
     * 图片布局类型
     */
    private int type = TYPE_LINE_ONE;

    /*
     *缩略图url列表
     */
    private ArrayList<String> imageUrls;
    /**
     * 原图列表
     */
    private ArrayList<String> originalUrls;

    /**
     *包含的imageview对象
     */
    private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();

    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View view) {
            for (int i = 0; i < imageViews.size(); i++) {
                if (view.equals(imageViews.get(i))) {
                    int realPosition = i;
                    // With four photos, view 2 is a spacer, so views 3 and 4 show photos 2 and 3;
                    // e.g. a tap on view 4 opens position 3.
                    if (imageUrls.size() == 4 && i > 1) {
                        realPosition = i - 1;
                    }
                    // The viewer gets its own list, built from the original-size URLs rather than
                    // the thumbnails.
                    ArrayList<String> clonePhotos = new ArrayList<String>();
                    for (int j = 0; j < originalUrls.size(); j++) {
                        clonePhotos.add(originalUrls.get(j));
                    }
                    PhotosViewActivity.start(getContext(), clonePhotos, realPosition, false);
                }
            }
        }
    };

    public TweetImageLayout(Context context, int type) {
        super(context);
        this.type = type;
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);//必须为纵向,所有的图片都是根据行布局的
        // Every layout starts with one row, so views exist before setImages is called.
        addImageRow();
    }

    /**
     * Maps image count to type: 0 or 1 gives a single line, 2 and 4 give the two-wide grid, and 3,
     * 5 and 6 give three-wide rows. Any other count yields null, so callers have to check the
     * result.
     */
    public static TweetImageLayout create(Context context, int size) {
        switch (size) {
            case 0:
            case 1:
                return new TweetImageLayout(context, TYPE_LINE_ONE);
            case 2:
            case 4:
                return new TweetImageLayout(context, TYPE_LINE_TWO);
            case 3:
            case 5:
            case 6:
                return new TweetImageLayout(context, TYPE_LINE_THREE);
            default:
                return null;
        }
    }

    /**
     * 设置图片缩略图url和原图url列表
     */
    public void setImages(ArrayList<String> imageUrls, ArrayList<String> originalUrls) {
        // Null or empty input hides the existing views and returns without replacing the stored
        // URL lists.
        if (imageUrls == null || imageUrls.size() <= 0) {
            for (int i = 0; i < imageViews.size(); i++) {
                imageViews.get(i).setVisibility(View.GONE);
            }
            return;
        }
        this.imageUrls = imageUrls;
        this.originalUrls = originalUrls;
        // Each row adds one view for the single types and three for the others; e.g. 4 URLs in
        // LINE_TWO grow the list from 3 to 6 views.
        while (this.imageUrls.size() > imageViews.size()) {
            addImageRow();
        }
        if (type == TYPE_LINE_ONE) {
            ViewGroup.LayoutParams layoutParams = imageViews.get(0).getLayoutParams();
            int[] size = CommonPrefs.parseImageSize(originalUrls.get(0));
            // Width is fixed at 60% of the screen width and height is scaled to match. If that
            // height exceeds the cap, both are rescaled so the height equals the cap. E.g. a
            // 1000x2000 image on a 1080-wide screen: cap 648, height 1296, then width 324 and
            // height 648.
            int minSize = (int) (ScreenUtils.getScreenWidth(null) * 0.6);
            size[1] = (int) (((float) minSize * size[1]) / (float) size[0]);
            size[0] = minSize;
            if (size[1] > minSize) {
                size[0] = (int) (((float) minSize * size[0]) / (float) size[1]);
                size[1] = minSize;
            }
            layoutParams.width = size[0];
            layoutParams.height = size[1];
            showImage(0, 0);
            setImageViewsGone(1);
        } else if (TYPE_CROP_SINGLE == type) {
            int[] size = CommonPrefs.parseImageSize(originalUrls.get(0));
            if (imageViews.get(0) instanceof ResizingImageView) {
                imageViews.get(0).setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Images less than twice as wide as tall are cropped to 2:1; e.g. 800x600 becomes
                // 800x400, while 1000x300 keeps its ratio.
                if (size[0] < 2 * size[1]) {
                    size[1] = size[0] / 2;
                }
                ((ResizingImageView) imageViews.get(0)).setAspectRatio(size[0], size[1]);
            }
            showImage(0, 0);
            setImageViewsGone(1);
        } else if (TYPE_LINE_THREE == type || TYPE_LINE_TWO == type) {
            // Two and four images are laid out two per row; view 2 (and view 5 for four images)
            // ends up INVISIBLE so each row keeps its three-cell width.
            if (this.imageUrls.size() == 2 || this.imageUrls.size() == 4) {
                showImage(0, 0);
                showImage(1, 1);
                imageViews.get(2).setVisibility(View.GONE);
                if (this.imageUrls.size() == 4) {
                    // View index and photo position diverge here: views 3 and 4 show photos 2 and
                    // 3.
                    showImage(3, 2);
                    showImage(4, 3);
                    imageViews.get(5).setVisibility(View.GONE);
                    setImageViewsGone(6);
                    /*为了占位*/
                    imageViews.get(2).setVisibility(View.INVISIBLE);
                    if (imageViews.size() > 5) {
                        imageViews.get(5).setVisibility(View.INVISIBLE);
                    }
                } else {
                    setImageViewsGone(3);
                    imageViews.get(2).setVisibility(View.INVISIBLE);
                }
            } else {
                // Other counts fill views in order; e.g. five images in LINE_THREE use views 0-4
                // and leave view 5 to setImageViewsGone.
                for (int i = 0; i < this.imageUrls.size(); i++) {
                    imageViews.get(i).setVisibility(View.VISIBLE);
                    ImageHelper.display(this.imageUrls.get(i), imageViews.get(i));
                }
                setImageViewsGone(this.imageUrls.size());
            }
        }
    }

    /**
     * Acts only for LINE_TWO and LINE_THREE; other types leave their views untouched. For
     * LINE_THREE with exactly five images, the leftover views turn INVISIBLE so the second row
     * keeps the grid alignment; in every other case they become GONE.
     */
    private void setImageViewsGone(int from) {
        if (type == TYPE_LINE_TWO) {
            for (int i = from; i < imageViews.size(); i++) {
                imageViews.get(i).setVisibility(View.GONE);
            }
        } else if (type == TYPE_LINE_THREE) {
            for (int i = from; i < imageViews.size(); i++) {
                if (imageUrls.size() == 5) {
                    imageViews.get(i).setVisibility(View.INVISIBLE);
                } else {
                    imageViews.get(i).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows the thumbnail at position in the view at index; the two differ only in the four-image
     * grid.
     */
    private void showImage(int index, int position) {
        imageViews.get(index).setVisibility(View.VISIBLE);
        ImageHelper.display(imageUrls.get(position), imageViews.get(index));
    }

    /**
     * Rows are wrap-content with a top margin from the tweet_img_margin_dimen resource, which
     * spaces them apart.
     */
    private static LinearLayout.LayoutParams getImageDefultLayoutParams() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = ResourceUtils.getDimensionById(R.dimen.tweet_img_margin_dimen);
        return layoutParams;
    }

    /**
     * Built once when the class initializes; the same object is set on every LINE_TWO and
     * LINE_THREE row of every instance.
     */
    private static LinearLayout.LayoutParams DEFAULT_LAYOUT_PARAMS = getImageDefultLayoutParams();

    private void addImageRow() {
        if (type == TYPE_LINE_ONE || type == TYPE_CROP_SINGLE) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.tweet_list_item_image_line_one, null);
            addImageView((ImageView) linearLayout.getChildAt(0));
            // Single-image rows get fresh params with no top margin, so the lone image sits flush
            // at the top.
            LinearLayout.LayoutParams defaultLayoutParams = getImageDefultLayoutParams();
            defaultLayoutParams.topMargin = 0;
            linearLayout.setLayoutParams(defaultLayoutParams);
            addView(linearLayout);
        } else if (type == TYPE_LINE_TWO) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.tweet_list_item_image_line_two, null);
            addImageView((ImageView) linearLayout.findViewById(R.id.image1));
            addImageView((ImageView) linearLayout.findViewById(R.id.image2));
            addImageView((ImageView) linearLayout.findViewById(R.id.image3));
            linearLayout.setLayoutParams(DEFAULT_LAYOUT_PARAMS);
            addView(linearLayout);
        } else if (type == TYPE_LINE_THREE) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.tweet_list_item_image_line_three, null);
            addImageView((ImageView) linearLayout.findViewById(R.id.image1));
            addImageView((ImageView) linearLayout.findViewById(R.id.image2));
            addImageView((ImageView) linearLayout.findViewById(R.id.image3));
            linearLayout.setLayoutParams(DEFAULT_LAYOUT_PARAMS);
            addView(linearLayout);
        }
    }

    /**
     * Every added view is registered for taps, so the click listener can find its index in
     * imageViews.
     */
    private void addImageView(ImageView imageView) {
        imageViews.add(imageView);
        imageView.setOnClickListener(clickListener);
    }
}
