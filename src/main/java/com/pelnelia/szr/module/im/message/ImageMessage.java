/*
 * Chat message that carries one image element at index 0. Outgoing messages are created from a
 * local path, and while sending, the bubble shows a thumbnail decoded from that file. Once sent,
 * the thumbnail is taken from the chat file cache or downloaded into it. Tapping loads the
 * original into the cache and then opens the photo viewer. The image view is tagged with the
 * message so that late download callbacks draw only into views still bound to it.
 */
package com.pelnelia.szr.module.im.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.TIMCallBack;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.pelnelia.szr.MyApplication;
import com.pelnelia.szr.module.PhotosViewActivity;
import com.pelnelia.szr.module.im.adapter.ChatMessageAdapter;
import com.pelnelia.szr.module.im.chat.ChatFileUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageMessage extends BaseMessage {
    private static final String TAG = "ImageMessage";
    /**
     * Set while the original image is downloading, so repeated taps start no second download.
     * Cleared on both success and error.
     */
    private boolean isDownloading;

    public ImageMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * 创建消息
     * @param imagePath 图片路径
     */
    public ImageMessage(String imagePath) {
        this(imagePath, false);
    }

    /**
     * 创建消息
     * @param imagePath 图片路径
     * @param original 是否发原图
     */
    public ImageMessage(String imagePath, boolean original) {
        message = new TIMMessage();

        TIMImageElem image = new TIMImageElem();
        image.setPath(imagePath);
        // The original flag selects level 0; otherwise level 1 is used.
        image.setLevel(original ? 0 : 1);

        message.addElement(image);
    }

    @Override
    public void bindView(final ChatMessageAdapter.ViewHolder holder, final Context context) {

        // Only element 0 is read, and it must be an image element or the cast throws. The tag is
        // set before any download so the callback below can tell whether the recycled view was
        // rebound.
        TIMImageElem image = (TIMImageElem) message.getElement(0);
        (message.isSelf() ? holder.rightImage : holder.leftImage).setTag(this);
        // Only Sending and SendSucc draw an image; for other statuses only the send indicators are
        // updated.
        switch (message.status()){
            case Sending:
                // createThumbnail returns null for an unreadable path, which leaves the image view
                // empty.
                bindSubText(holder).setImageBitmap(createThumbnail(image.getPath()));
                break;
            case SendSucc:
            {
                List<TIMImage> list = image.getImageList(); //获取所有尺寸的图片
                for (final TIMImage timImage : list) {
                    if(timImage.getType() == TIMImageType.Thumb) {
                        final String uuid = timImage.getUuid();
                        // A cached thumbnail is shown at once. Otherwise it is fetched as bytes,
                        // written to the cache under its uuid, and drawn only if the view's tag
                        // still points to this message.
                        if(ChatFileUtils.isCacheFileExist(uuid)){
                            showImage(holder, uuid);
                        }else {
                            timImage.getImage(new TIMValueCallBack<byte[]>() {//获取缩略图
                                @Override
                                public void onError(int code, String desc) {
                                    Log.e(TAG, "getImage failed. code: " + code + " errmsg: " + desc);
                                }

                                @Override
                                public void onSuccess(byte[] data) {
                                    saveBytes(data);
                                }

                                private void saveBytes(byte[] bytes) {
                                    ChatFileUtils.createCacheFile(bytes, uuid);
                                    ImageView view = message.isSelf() ? holder.rightImage : holder.leftImage;
                                    if (view.getTag() == ImageMessage.this) {
                                        view.setImageBitmap(BitmapFactory.decodeFile(ChatFileUtils.getCacheFilePath(uuid)));
                                    }
                                }
                            });
                        }
                    }

                    // Tapping the image starts downloadAndPreview for the original image rather
                    // than opening the thumbnail.
                    if(timImage.getType() == TIMImageType.Original) {
                        // 原图
                        final TIMImage originalImage = timImage; // 保存原图信息
                        final String uuid = timImage.getUuid();

                        // 点击显示原图
                        bindSubText(holder).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                downloadAndPreview(originalImage, context);
                            }
                        });
                    }
                }
            }
            break;
        }
        updateStatus(holder);
    }

    @Override
    public String getSummary() {
        return "[图片]";
    }

    @Override
    public void saveToStorage() {
        // Downloads each original-size image as bytes and writes it to the public Downloads
        // directory as the uuid plus ".jpg", then shows a toast with the outcome through the
        // application context.
        TIMImageElem image = (TIMImageElem) message.getElement(0);
        List<TIMImage> list = image.getImageList(); //获取所有尺寸的图片
        for (final TIMImage timImage : list) {
            if(timImage.getType() == TIMImageType.Original) {
                final String uuid = timImage.getUuid();
                timImage.getImage(new TIMValueCallBack<byte[]>() {//获取原图
                    @Override
                    public void onError(int code, String desc) {
                        Log.e(TAG, "getFile failed. code: " + code + " errmsg: " + desc);
                    }

                    @Override
                    public void onSuccess(byte[] data) {
                        saveBytes(data);
                    }

                    private void saveBytes(byte[] bytes) {
                        if(ChatFileUtils.saveToPublicDir(bytes, uuid + ".jpg", Environment.DIRECTORY_DOWNLOADS)) {
                            Toast.makeText(MyApplication.getInstance(), "保存成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApplication.getInstance(), "保存失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds the sending preview from a local file. It reads only the bounds first, fits them into
     * a 198 px box, decodes with a power-of-two sample size, then rotates by the EXIF orientation.
     */
    private Bitmap createThumbnail(String imagePath) {
        final int THUMB_SIZE_MAX = 198;

        int outWidth = 0;
        int outHeight = 0;
        final int MAX_DIMENSION = THUMB_SIZE_MAX;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        outWidth = options.outWidth;
        outHeight = options.outHeight;
        // A file that can't be read has no bounds, and so no thumbnail.
        if (outWidth <= 0 || outHeight <= 0) {
            return null;
        }

        // Scales the longer side to 198 and the other side in proportion: 4000 × 3000 gives a 198
        // × 148 target.
        if (outWidth > outHeight) {
            outHeight = (MAX_DIMENSION * outHeight) / outWidth;
            outWidth = MAX_DIMENSION;
        } else {
            outWidth = (MAX_DIMENSION * outWidth) / outHeight;
            outHeight = MAX_DIMENSION;
        }

        // Doubles scale while half of each source side, divided by scale, is still larger than the
        // target on both sides. For 4000 × 3000 the halves are 2000 and 1500; scale stops at 16
        // once 1500 / 16 = 93 falls below 148. The decode is then about a sixteenth of each side,
        // larger than the box.
        int scale = 1;
        if (options.outHeight > outHeight || options.outWidth > outWidth)
        {
            int heightRatio = options.outHeight / 2;
            int widthRatio  = options.outWidth  / 2;

            while (heightRatio / scale > outHeight && widthRatio / scale > outWidth)
                scale *= 2;
        }

        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;

        Bitmap bitmap = null;

        // If reading the EXIF data throws IOException, the method returns null.
        try {
            Matrix matrix = new Matrix();
            Bitmap source = BitmapFactory.decodeFile(imagePath, options);

            ExifInterface exif = new ExifInterface(imagePath);
            int rotation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the 90, 180 and 270 degree orientations rotate; mirrored or missing tags keep
            // the identity matrix.
            switch (rotation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    break;
            }

            bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        } catch (IOException iOException) {
        }

        return bitmap;
    }

    private void showImage(ChatMessageAdapter.ViewHolder holder, String uuid) {
        Bitmap bitmap = BitmapFactory.decodeFile(ChatFileUtils.getCacheFilePath(uuid));
        bindSubText(holder).setImageBitmap(bitmap);
    }

    /**
     * Runs a full common bind and then clearContent, so the bubble container ends up empty and the
     * sub text hidden. It then re-shows the image view for the sender's side, which bindCommonView
     * had hidden, and returns that view for the caller to fill.
     */
    private ImageView bindSubText(ChatMessageAdapter.ViewHolder holder){
        bindCommonView(holder);
        clearContent(holder);
        ImageView view;
        if(message.isSelf()){
            holder.rightImage.setVisibility(View.VISIBLE);
            view = holder.rightImage;
        }else{
            holder.leftImage.setVisibility(View.VISIBLE);
            view = holder.leftImage;
        }
        return view;
    }

    private void setPreviewClick(ChatMessageAdapter.ViewHolder holder, final String uuid, final Context context){
        RelativeLayout view = bindCommonView(holder);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPreview(context, uuid);
            }
        });
    }

    /**
     * Opens the viewer at index 0 with a one-item list holding the cached file path.
     */
    private void openPreview(Context context, String uuid){
        String fileName = ChatFileUtils.getCacheFilePath(uuid);

        ArrayList<String> photos = new ArrayList<String>();
        photos.add(fileName);
        PhotosViewActivity.start(context, photos, 0, true);
    }

    /**
     * The download writes straight to the cache path, so the next tap finds the file cached and
     * opens the viewer without downloading. While a download runs, further taps only show a wait
     * toast.
     */
    private void downloadAndPreview(TIMImage originalImage, final Context context) {
        final String uuid = originalImage.getUuid();
        if(ChatFileUtils.isCacheFileExist(uuid)) { // 已缓存
            openPreview(context, uuid);
        } else if(!isDownloading) { //还没开始下载
            isDownloading = true;
            originalImage.getImage(ChatFileUtils.getCacheFilePath(uuid), new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    Log.e(TAG, "getImage failed. code: " + code + " errmsg: " + desc);
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                    isDownloading = false;
                }

                @Override
                public void onSuccess() {
                    isDownloading = false;
                    openPreview(context, uuid);
                }
            });
        } else {
            Toast.makeText(context, "正在下载，请稍候", Toast.LENGTH_SHORT).show();
        }
    }
}
