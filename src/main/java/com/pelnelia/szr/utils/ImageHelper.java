/*
 * Wraps the Universal Image Loader singleton and adds bitmap utilities around it. init configures
 * the loader and builds the shared option sets that load and the two-argument display overloads
 * pass, so it must run before any of them. Most display overloads skip a request when the view's
 * url tag already matches, and ImageUrlTagListener keeps that tag in step with how each load ends.
 * compressImages runs compressFile for each path on an AsyncTask, and compressFile saves its
 * result through compressBitmap as a temporary JPEG. The remaining methods measure, save or build
 * bitmaps without touching the loader.
 */
package com.pelnelia.szr.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelnelia.szr.AppConstants;
import com.pelnelia.szr.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 图片加载辅助类
 */
public class ImageHelper {
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes, handed to the loader builder through diskCacheSize.
     */
    private static final int DISK_CACHE_SIZE = 50 * 1024 * 1024;
    public static final String FILE_PREFIX = "file://";
    private static DisplayImageOptions displayOptions;
    private static DisplayImageOptions thumbOptions;

    //默认开启,仅debug模式有效
    private static boolean diskCacheEnabled = true;

    /**
     * Must be called once before any method that uses ImageLoader.getInstance(), since the loader
     * and displayOptions are only set up here. The memory cache is 2 MiB, tasks run
     * first-in-first-out at thread priority 3, and only one size of each image is kept in memory.
     */
    public static void init(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context).denyCacheImageMultipleSizesInMemory()
                .threadPriority(3)
                .diskCache(new UnlimitedDiskCache(
                        new File(AppConstants.IMAGE_CACHE_DIR)
                ))
                .diskCacheSize(DISK_CACHE_SIZE)
                .memoryCacheSize(2 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.FIFO);

        // After this line the flag is true only when it started true and AppConstants.isDebug is
        // set; it only decides whether the loader writes debug logs, while the disk cache above is
        // configured either way.
        diskCacheEnabled = diskCacheEnabled && AppConstants.isDebug;
        if (diskCacheEnabled) {
            config.writeDebugLogs();
        }

        ImageLoaderConfiguration cfg = config.build();
        ImageLoader.getInstance().init(cfg);
        // Both option sets start from defaultOptions; the thumbnail set only adds a 300 ms
        // fade-in.
        displayOptions = defaultOptions().build();
        thumbOptions = defaultOptions().displayer(new FadeInBitmapDisplayer(300)).build();
    }

    /**
     * Returns a new builder on each call, so callers can add settings without changing the shared
     * option sets: placeholder while loading, memory and disk caching, EXACTLY scaling.
     */
    public static DisplayImageOptions.Builder defaultOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.image_default)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheOnDisk(true);
    }

    /**
     * Does nothing when images are disabled, the target is null or the url is empty; there is no
     * url tag check here, so repeated calls go to the loader each time.
     */
    public static void load(String url, ImageAware listener) {
        if (imageEnabled && listener != null && !TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, listener, displayOptions);
        }
    }

    public static void display(String url, ImageView view)
    {
        display(url, view, false);
    }

    /**
     * Unless forceNetLoad is true, the request is skipped when the view's tag already holds this
     * url, which happens only after an earlier successful load. Example: the same url shown twice
     * returns early the second time. forceNetLoad only bypasses this comparison; displayOptions
     * still allow memory and disk cache hits.
     */
    public static void display(String url, ImageView view, boolean forceNetLoad) {
        if (imageEnabled && view != null && !TextUtils.isEmpty(url) &&
                (forceNetLoad || !isSameUrl(view, url))) {
            ImageLoader.getInstance().displayImage(url, view, displayOptions, new ImageUrlTagListener(view));
        }
    }

    /**
     * No null, empty or tag checks and no ImageUrlTagListener, so this overload never updates the
     * view's url tag; the progress listener passed to the loader is null.
     */
    public static void display(String url, ImageView view, ImageLoadingListener listener, DisplayImageOptions opts) {
        if (imageEnabled) {
            ImageLoader.getInstance().displayImage(url, view, opts, listener, null);
        }
    }

    /**
     * The view must be non-null, because isSameUrl reads its tag before anything else.
     */
    public static void display(String url, ImageView view, DisplayImageOptions opts) {
        if (imageEnabled && !isSameUrl(view, url)) {
            ImageLoader.getInstance().displayImage(url, view, opts, new ImageUrlTagListener(view));
        }
    }

    /**
     * Needs init first; returns true only when the disk cache has a file for the url that
     * FileUtils.isValidFile accepts.
     */
    public static boolean isCached(String url) {
        if (TextUtils.isEmpty(url))
            return false;

        File file = ImageLoader.getInstance().getDiskCache().get(url);
        return FileUtils.isValidFile(file);
    }

    /**
     * Returns whatever file the disk cache maps the url to, without checking that it exists or is
     * valid; null only for an empty url.
     */
    public static File getCachedFile(String url) {
        if (TextUtils.isEmpty(url))
            return null;

        return ImageLoader.getInstance().getDiskCache().get(url);
    }

    /**
     * TextUtils.equals counts two nulls as equal, so an untagged view compared with a null url is
     * treated as already showing it.
     */
    private static boolean isSameUrl(View view, String url) {
        String oldUrl = (String) view.getTag(R.id.view_tag_key_image_url);
        return TextUtils.equals(oldUrl, url);
    }

    public static void clearMemoryCache() {
        ImageLoader.getInstance().clearMemoryCache();
    }

    /**
     * Keeps the view's url tag in step with load results for isSameUrl: cleared to an empty string
     * on cancel or failure so the next display call retries, set to the url on completion. The
     * callbacks write to the view the loader passes in, not to the stored field.
     */
    static class ImageUrlTagListener implements ImageLoadingListener {
        View view;

        public ImageUrlTagListener(View view) {
            this.view = view;
        }

        @Override
        public void onLoadingStarted(String url, View v) {

        }

        @Override
        public void onLoadingCancelled(String url, View v) {
            v.setTag(R.id.view_tag_key_image_url, "");
        }

        @Override
        public void onLoadingFailed(String url, View v, FailReason reason) {
            v.setTag(R.id.view_tag_key_image_url, "");
        }

        @Override
        public void onLoadingComplete(String url, View v, Bitmap bitmap) {
            // Only a finished load records the url, so later identical requests are skipped only
            // for images that were actually shown.
            v.setTag(R.id.view_tag_key_image_url, url);
        }
    }

    /**
     * Called from onPostExecute on the main thread with either every compressed file or a single
     * failure.
     */
    public interface CompressCallback {
        void onCompressed(ArrayList<File> files);

        void onCompressFailed();
    }

    /**
     * Defaults: 800 px maximum width, no height limit, and a 500 KB size target applied inside the
     * task.
     */
    public static void compressImages(final ArrayList<String> files, final CompressCallback callback) {
        compressImages(files, callback, 800, -1);
    }

    /**
     * 批量压缩文件
     *
     * @param files          需要压缩的文件的绝对路径
     * @param callback       压缩结果回调
     * @param maxWidth       按最大宽高和文件大小压缩，-1则只按文件大小压缩
     * @param maxHeight      最大高度，-1则不限制
     */
    public static void compressImages(final ArrayList<String> files, final CompressCallback callback, final int maxWidth, final int maxHeight) {
        // retFiles belongs to this one task instance and is handed to the callback as-is once all
        // files succeed.
        final AsyncTask<Object, Object, Boolean> ht = new AsyncTask<Object, Object, Boolean>() {
            ArrayList<File> retFiles = new ArrayList<>();

            @Override
            protected Boolean doInBackground(Object... params) {
                retFiles.clear();
                for (int i = 0; i < files.size(); i++) {
                    // Output files are added in input order, so retFiles lines up index for index
                    // with the given paths.
                    File compressedFile = compressFile(files.get(i), 500, maxWidth, maxHeight);
                    //需要全部图片压缩完才算成功
                    if (compressedFile == null) {
                        // The first file that fails ends the whole batch; files already compressed
                        // are not passed to the callback.
                        return false;
                    }
                    retFiles.add(compressedFile);
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                notifyResult(aBoolean);
            }

            // callback must be non-null, since either branch calls it.
            protected void notifyResult(Boolean result) {
                super.onPostExecute(result);
                if (result) {
                    callback.onCompressed(retFiles);
                } else {
                    callback.onCompressFailed();
                }
            }

        };
        // AsyncTask.execute must be called from the main thread; the task ignores its parameters
        // and reads the captured list.
        ht.execute();
    }

    /**
     * 按文件大小和最大宽高比进行压缩
     *
     * @param filePath image file path
     * @param kb       max file size
     * @param maxWidth max width, -1 for no limit
     */
    public static File compressFile(String filePath, int kb, int maxWidth, int maxHeight) {
        // int arithmetic before widening: 500 KB gives 512,000 bytes.
        long maxSize = kb * 1024;
        File imgFile = new File(filePath);
        long size = imgFile.length();
        BitmapFactory.Options opt_options = new BitmapFactory.Options();
        opt_options.inJustDecodeBounds = true;
        // Bounds-only decode: fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(filePath, opt_options);
        int imgHeight = opt_options.outHeight;
        int imgWidth = opt_options.outWidth;    //原图片宽高

        // A file is reworked only if it reaches the size limit or is wider than maxWidth;
        // otherwise the original file is returned unchanged, e.g. a 300 KB image 640 px wide with
        // the defaults.
        if (size >= maxSize || (maxWidth > 0 && imgWidth > maxWidth)) {
            Bitmap src;
            double sacle = 1;

            if (maxSize > 0) {
                // Byte count grows with pixel area, so each side is divided by the square root of
                // the size ratio. Example: 2,048,000 bytes against 512,000 gives a ratio of 4 and
                // a scale of 2, so 4000x3000 becomes 2000x1500. When only the width triggered the
                // rework, the scale is computed but not applied.
                sacle = Math.sqrt((float) size / (float) maxSize);
                if (size >= maxSize) {
                    imgWidth = (int) (imgWidth / sacle);
                    imgHeight = (int) (imgHeight / sacle);
                }
            }

            int h = imgHeight;
            int w = imgWidth;
            // Width cap keeps the aspect ratio: 2000x1500 with maxWidth 800 gives h = 1500 * 800 /
            // 2000 = 600, w = 800.
            if (maxWidth > 0 && w > maxWidth) {
                h = (int) ((float) h * maxWidth / w);
                w = maxWidth;
            }
            // Height cap is applied after the width cap in the same way, so both limits hold at
            // the end.
            if (maxHeight > 0 && h > maxHeight) {
                w = (int) ((float) w * maxHeight / h);
                h = maxHeight;
            }

            // Largest power of two not above original width / target width. Example: 4000 / 800 =
            // 5, so sampleSize stops at 4 because 8 > 5, and the decoder produces about 1000x750.
            int sampleSize = 1;
            while (w > 0 && sampleSize * 2 <= opt_options.outWidth / w)
                sampleSize *= 2;
            opt_options.inSampleSize = sampleSize;
            // Switches from measuring to a real decode at the chosen sample size.
            opt_options.inJustDecodeBounds = false;

            src = BitmapFactory.decodeFile(filePath, opt_options);
            if (src == null) {
                return null;
            }
            // After the full decode, outWidth and outHeight hold the subsampled size, so the
            // matrix only covers the remaining gap: 600 / 750 = 0.8 and 800 / 1000 = 0.8.
            float matrixScaleY = (float) h / opt_options.outHeight;
            float matrixScaleX = (float) w / opt_options.outWidth;
            Matrix matrix = new Matrix();
            matrix.setScale(matrixScaleX, matrixScaleY);

            Bitmap scaled;
            // The matrix is applied only when the decoded bitmap is larger than the target on both
            // sides, as 1000x750 is against 800x600; otherwise the subsampled bitmap is saved as
            // it is.
            if (src.getWidth() > w && src.getHeight() > h) {
                scaled = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
            } else {
                scaled = src;
            }
            // The source is freed only when a new bitmap was made, because if scaled is src it
            // still has to be written.
            if (scaled != src && !src.isRecycled()) {
                src.recycle();
            }
            // Saved as JPEG at quality 80. A null result here makes compressImages report failure.
            imgFile = compressBitmap(scaled, 80);
        }
        // Either the original file, a new temporary JPEG, or null when compressBitmap could not
        // write.
        return imgFile;
    }

    /**
     * 按指定质量压缩bitmap并写入到缓存
     *
     * @param src bitmap for compress
     */
    public static File compressBitmap(Bitmap src, int quality) {
        // Writes the bitmap to a new temp file from FileUtils.createTempFile and returns it, or
        // null when no temp file was made or any exception occurred. On success the bitmap is
        // recycled, so callers must not use it afterwards.
        File cacheFile = null;
        try {
            File tempFile = FileUtils.createTempFile("jpg");
            if (tempFile != null) {
                // The temp file is marked for deletion when the VM exits.
                tempFile.deleteOnExit();
                FileOutputStream os = new FileOutputStream(tempFile);
                try {
                    src.compress(Bitmap.CompressFormat.JPEG, quality, os);
                    os.flush();
                } finally {
                    os.close();
                }
                src.recycle();
                cacheFile = tempFile;
            }
        } catch (Exception e) {
            ResourceUtils.logException(e);
            e.printStackTrace();
        }

        return cacheFile;
    }

    /**
     * 获取图片宽高
     *
     * @param imageFile image file path
     */
    public static int[] getImageSize(String imageFile) {
        // Bounds-only decode; returns {width, height} without loading pixels.
        BitmapFactory.Options opt_options = new BitmapFactory.Options();
        opt_options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile, opt_options);
        int imgHeight = opt_options.outHeight;
        int imgWidth = opt_options.outWidth;
        return new int[]{imgWidth, imgHeight};
    }

    /**
     * Global switch read by load and every display overload; false turns them into no-ops.
     */
    public static boolean imageEnabled = true;//禁用或启用图片

    /**
     * 保存图片
     */
    public static boolean saveBitmap(Bitmap bitmap) {
        // The file name comes from DateTimeUtils.now() plus .jpg in AppConstants.IMAGE_DIR; if
        // now() returns the same text twice, the second save overwrites the first file.
        File f = new File(AppConstants.IMAGE_DIR, DateTimeUtils.now() + ".jpg");
        // A failed createNewFile is only logged; opening the stream below can still create the
        // file.
        if (!FileUtils.fileExists(f.getPath())) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                ResourceUtils.logException(e);
            }
        }

        try {
            FileOutputStream fOut = new FileOutputStream(f);
            try {
                // Saved as JPEG at full quality 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
            } finally {
                fOut.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ResourceUtils.logException(e);
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            ResourceUtils.logException(e);
            return false;
        } finally {
            // The bitmap is recycled whether or not the write succeeded, so the caller loses it in
            // every case.
            bitmap.recycle();
        }

        return true;
    }

    /**
     * @param color  背景颜色
     * @param width  图片宽度
     * @param height 高度
     * @return 指定颜色和大小的背景图片
     */
    public static Bitmap createColorBitmap(int color, int width, int height) {
        // ARGB_8888 bitmap of the given size with every pixel filled by the given color.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas cnvs = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        cnvs.drawRect(0, 0, width, height, paint);
        paint.setAntiAlias(true);
        return bitmap;
    }

    /**
     * The drawable needs a positive intrinsic width and height, since createBitmap rejects sizes
     * of zero or less. Opaque drawables get RGB_565 at 2 bytes per pixel; all others get ARGB_8888
     * so their alpha is kept.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable
                .getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

}
