/*
 * Activity that shows a swipeable set of images built from file paths, resource ids or URLs passed
 * in the launching intent. loadImageSource fills the imageViews array first, then initViews queues
 * a message that installs the pager adapter 500 ms later, and that adapter pages over the same
 * array. The right title button returns RESULT_OK with the caller's request value echoed back,
 * after a confirmation dialog when the delete flag is set.
 */
package com.pelnelia.szr.module.datinguserinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.uilibs.dialog.MessageDialog;
import com.pelnelia.szr.uilibs.title.BaseTitleBar;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.MessageDialogs;

public class ImagesPreviewer extends BackTitleBarActivity implements BaseTitleBar.TitleBarListener {

    public static final String KEY_TYPE_RESID = "key_type_resid";
    public static final String KEY_TYPE_URL = "key_type_url";
    public static final String IMAGE_SOURCE = "image_source";
    public static final String DELETE_INFO = "delete_info";
    public static final String REQUEST_VALUE = "request_value";

    private static final int MSG_SHOW_PAGER = 0x1001;
    /**
     * Extra that says how IMAGE_SOURCE is to be read: as KEY_TYPE_PATH, KEY_TYPE_RESID or
     * KEY_TYPE_URL.
     */
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_TYPE_PATH = "key_type_path";
    private BaseTitleBar titleBar;
    private ViewPager viewPager;
    /**
     * One view per source, shared with the pager adapter; pages reuse these instances instead of
     * creating new views.
     */
    private ImageView[] imageViews;
    private ImagesPreviewer.ImagePagerAdapter pagerAdapter;

    /**
     * Read from the intent; when true, the right title button asks for confirmation before
     * returning a result.
     */
    private boolean deleteInfo = false;

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        setContentView(R.layout.images_previewer);
        loadImageSource();
        initViews();
    }

    private void loadImageSource() {
        // 是否是删除照片动作
        deleteInfo = getIntent().getBooleanExtra("delete_info", false);
        Bundle extras = getIntent().getExtras();
        // With no extras nothing is built, though the delete flag has already been read.
        if (extras == null) return;
        String type = extras.getString(KEY_TYPE);
        if (KEY_TYPE_PATH.equals(type)) {
            final String[] sources = extras.getStringArray(IMAGE_SOURCE);
            if (sources == null) return;

            // File decoding runs 100 ms later on the same handler. It is queued before the 500 ms
            // pager message and runs on the same thread, so the array is filled before the adapter
            // first reads it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int count = sources.length;
                    imageViews = new ImageView[count];
                    for (int i = 0; i < count; i++) {
                        ImageView iv = new ImageView(ImagesPreviewer.this);
                        // Each path is decoded at a size that fits the screen by decodeBitmap.
                        Bitmap bitmap = decodeBitmap(sources[i]);
                        iv.setImageBitmap(bitmap);
                        imageViews[i] = iv;
                    }
                }
            }, 100);
        } else if (KEY_TYPE_RESID.equals(type)) {
            int[] sources = extras.getIntArray(IMAGE_SOURCE);
            if (sources == null) return;
            int count = sources.length;
            imageViews = new ImageView[count];
            for (int i = 0; i < count; i++) {
                ImageView iv = new ImageView(this);
                iv.setImageResource(sources[i]);
                imageViews[i] = iv;
            }
        } else if (KEY_TYPE_URL.equals(type)) {
            String[] urls = extras.getStringArray(IMAGE_SOURCE);
            if (urls == null) return;
            int count = urls.length;
            imageViews = new ImageView[count];
            for (int i = 0; i < count; i++) {
                ImageView iv = new ImageView(this);
                // ImageHelper fills the view from the URL; the view goes into the array straight
                // away.
                ImageHelper.display(urls[i], iv);
                imageViews[i] = iv;
            }
        }
    }

    private Bitmap decodeBitmap(String path) {
        BitmapFactory.Options op = new BitmapFactory.Options();
        // Decodes at the largest power-of-two sample size that still covers the screen, in RGB_565,
        // which is two bytes per pixel. A 1000x1000 photo at full size takes about 2 MB.
        op.inJustDecodeBounds = true;
        // Because inJustDecodeBounds is set, this call only fills outWidth and outHeight and
        // decodes no pixels.
        BitmapFactory.decodeFile(path, op);
        int reqWidth = getResources().getDisplayMetrics().widthPixels;
        int reqHeight = getResources().getDisplayMetrics().heightPixels;
        int sampleSize = 1;
        // Example: a 4320x7680 photo on a 1080x1920 screen doubles to 2 (2160x3840 still covers
        // the screen) and then to 4 (1080x1920 still covers), then stops because 540 is below
        // 1080, giving sampleSize 4. Both sides must stay at or above the screen size, so a
        // 4000x3000 photo keeps sampleSize 1, since 1500 is below 1920.
        while (op.outWidth / (sampleSize * 2) >= reqWidth && op.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        // Bounds mode must be cleared, or the second decode would again return no pixels.
        op.inJustDecodeBounds = false;
        op.inPurgeable = true;
        op.inInputShareable = true;
        op.inSampleSize = sampleSize;
        op.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(path, op);
    }

    private void initViews() {
        titleBar = (BaseTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitleOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.imagesPager);

        // The adapter is attached later through MSG_SHOW_PAGER rather than here, after the image
        // array has been filled.
        handler.sendEmptyMessageDelayed(MSG_SHOW_PAGER, 500);
    }

    /**
     * Created during activity construction on the main thread, so its messages and posted
     * runnables run there one after another, in time order.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_PAGER:
                    viewPager.setAdapter(new ImagePagerAdapter());
                    // Opens the pager on the first image.
                    viewPager.setCurrentItem(0);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onTitleCenterClick() {
    }

    @Override
    public void onTitleLeftClick() {
        finish();
    }

    @Override
    public void onTitleRightClick(View view) {
        // When deleting, the dialog's confirm button calls returnResult; otherwise it is called at
        // once. Either way returnResult also finishes the activity.
        if(deleteInfo){
            MessageDialogs.showDialog(this, AppUtils.getStringById(R.string.notice),
                    AppUtils.getStringById(R.string.shen_huo_zhao_tip), new MessageDialog.ButtonClickListener() {
                        @Override
                        public void onClick2(MessageDialog dialog) {
                            returnResult();
                        }
                    }, true);
        }else{
            returnResult();
        }
    }

    private void returnResult(){
        Intent data = new Intent();
        // Sends back the REQUEST_VALUE the caller passed in, or -1 when none was sent.
        data.putExtra(REQUEST_VALUE,getIntent().getIntExtra(REQUEST_VALUE,-1));
        setResult(Activity.RESULT_OK , data);
        finish();
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return imageViews.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {}

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // position is always below getCount, so the modulo returns position unchanged.
            ImageView iv = imageViews[position % imageViews.length];
            // A view can have only one parent, so a view still attached from an earlier page is
            // removed first.
            if (iv.getParent() != null) {
                ((ViewGroup) iv.getParent()).removeView(iv);
            }
            container.addView(iv);
            // The view itself is the page key, which matches the identity check in
            // isViewFromObject.
            return iv;
        }
    }
}
