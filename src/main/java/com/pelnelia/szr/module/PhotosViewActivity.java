/*
 * A full-screen pager that shows a list of photos, given as local file paths or remote URLs,
 * starting at a chosen index. start packs the list and options into the intent, and onViewCreated
 * reads them back and installs PhotoPagerAdapter, which builds one zoomable photo page per item.
 * The adapter keeps currentIndex on the visible page. A single tap closes the screen, and a long
 * press opens a context menu whose one item saves the visible photo from the image loader's cache.
 * The pager's locked flag is kept across recreation through the saved-state bundle.
 */
package com.pelnelia.szr.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pelnelia.szr.AppConstants;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.uilibs.HackyViewPager;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.FileUtils;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.MessageDialogs;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotosViewActivity extends BackTitleBarActivity {
    /**
     * Bundle key for the HackyViewPager lock flag, written in onSaveInstanceState and read in
     * onViewCreated.
     */
    private static final String KEY_IS_LOCKED = "isLocked";

    public static final String EXTRA_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    public static final String EXTRA_INIT_VIEW_PAGER_INDEX = "KEY_INIT_VIEW_PAGER_INDEX";
    public static final String EXTRA_PHOTOS_IS_LOCAL_FILE = "KEY_PHOTOS_IS_LOCAL_FILE";

    private ArrayList<String> photoUrls;
    /**
     * Set by setPrimaryItem whenever a page becomes the visible one, and read by the save action
     * so it saves the photo on screen.
     */
    private int currentIndex;
    private PhotoPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * A single tap on any photo closes the viewer.
     */
    private PhotoViewAttacher.OnPhotoTapListener photoTapListener = new PhotoViewAttacher.OnPhotoTapListener() {

        @Override
        public void onPhotoTap(View view, float x, float y) {
            finish();
        }

    };
    /**
     * Opens the context menu registered on the pager; returning true consumes the long press.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            viewPager.showContextMenu();
            return true;
        }
    };
    /**
     * Every page shows a black placeholder while its image loads.
     */
    private DisplayImageOptions imageOptions = ImageHelper.defaultOptions().showImageOnLoading(R.drawable.black_bg).build();

    /**
     * selectedImage is iterated, so it must not be null; photosIsLocalFile decides how the adapter
     * loads each entry.
     */
    public static void start(Context context, ArrayList<String> selectedImage, int initViewPagerIndex, boolean photosIsLocalFile) {
        Intent starter = new Intent(context, PhotosViewActivity.class);
        ArrayList<String> res = new ArrayList<>();
        for (String item : selectedImage) {
            // drop the "!avatar" suffix
            if (item.endsWith("!avatar")) {
                // 7 is the length of "!avatar", so "a.jpg!avatar" becomes "a.jpg".
                item = item.substring(0, item.length() - 7);
            }
            res.add(item);
        }
        starter.putStringArrayListExtra(EXTRA_SELECTED_PHOTOS, res);
        starter.putExtra(EXTRA_INIT_VIEW_PAGER_INDEX, initViewPagerIndex);
        starter.putExtra(EXTRA_PHOTOS_IS_LOCAL_FILE, photosIsLocalFile);
        context.startActivity(starter);
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        setContentView(R.layout.photos_view_activity);
        ButterKnife.bind(this);
        photoUrls = getIntent().getStringArrayListExtra(EXTRA_SELECTED_PHOTOS);
        // A missing or empty list throws and ends the activity, because the adapter and the save
        // action both index into photoUrls.
        if (AppUtils.isListEmpty(photoUrls)) {
            throw new IllegalArgumentException("photo list empty!");
        }

        viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new PhotoPagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        // Restores the lock flag after recreation; viewPager is cast because the flag only exists
        // on HackyViewPager.
        if (savedInstanceState != null) {
            boolean isLocked = savedInstanceState.getBoolean(KEY_IS_LOCKED, false);
            ((HackyViewPager) viewPager).setLocked(isLocked);
        }
        // The index is applied after the adapter is set so that the page exists; it defaults to 0.
        currentIndex = getIntent().getIntExtra(EXTRA_INIT_VIEW_PAGER_INDEX, 0);
        viewPager.setCurrentItem(currentIndex);
        // Registering lets viewPager.showContextMenu in the long-press listener reach
        // onCreateContextMenu.
        registerForContextMenu(viewPager);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onTitleRightClick(View v) {
        super.onTitleRightClick(v);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means this screen shows no options menu.
        return false;
    }

    private void unlockPager() {
        // toggleLocked flips the lock state, and it is only called when the pager really is a
        // HackyViewPager.
        if (hasViewPager()) {
            ((HackyViewPager) viewPager).toggleLocked();
        }
    }

    private boolean hasViewPager() {
        return viewPager != null && viewPager instanceof HackyViewPager;
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        if (hasViewPager()) {
            // The lock flag is written before super, so it goes into the same bundle that
            // onViewCreated later receives.
            outState.putBoolean(KEY_IS_LOCKED, ((HackyViewPager) viewPager).isLocked());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The only item, with group, id and order all 0, so onContextItemSelected does not check
        // which item was picked.
        menu.add(0, 0, 0, "保存照片");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Looks up the image loader's cached copy of the visible photo; if it isn't there yet, the
        // user is asked to wait.
        File file = ImageHelper.getCachedFile(photoUrls.get(currentIndex));
        if (!FileUtils.exists(file)) {
            MessageDialogs.showShortToast("请等待图片下载完成");
        } else {
            // The decoded bitmap is recycled whether or not saving worked, which frees its pixels
            // straight away.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null && ImageHelper.saveBitmap(bitmap)) {
                // The message shows the image directory with the external storage root path
                // replaced by a space.
                MessageDialogs.showLongToast("图片已保存到sd卡下的" + AppConstants.IMAGE_DIR.replace("" + Environment.getExternalStorageDirectory()," ") + "目录下");
            } else {
                MessageDialogs.showShortToast("保存失败");
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        return super.onContextItemSelected(item);

    }

    class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself is the key object, which isViewFromObject matches by identity
            // and destroyItem removes.
            return createPhotoView(container, position);
        }

        @Override
        public int getCount() {
            return photoUrls.size();
        }

        public View createPhotoView(ViewGroup container, int position) {
            // Inflated without a parent, then added to the container with full-size params further
            // down.
            final View photoView = LayoutInflater.from(PhotosViewActivity.this).inflate(R.layout.photos_view_item, null);
            PhotoView photo = (PhotoView) photoView.findViewById(R.id.photoView);
            photo.setOnPhotoTapListener(photoTapListener);
            photo.setOnLongClickListener(longClickListener);
            if (getIntent().getBooleanExtra(EXTRA_PHOTOS_IS_LOCAL_FILE, true)) {
                String uri = "file://" + photoUrls.get(position);
                photoView.findViewById(R.id.progressBar).setVisibility(View.GONE);
                ImageHelper.display(uri, photo, imageOptions);
            } else {
                // For remote images, the progress bar is hidden only when loading completes; it
                // stays visible if loading fails or is cancelled.
                ImageHelper.display(photoUrls.get(position), photo, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        photoView.findViewById(R.id.progressBar).setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                }, imageOptions);
            }
            container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            view.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // The pager calls this for the page in view, which keeps currentIndex in step with
            // swipes.
            currentIndex = position;
        }

    }
}
