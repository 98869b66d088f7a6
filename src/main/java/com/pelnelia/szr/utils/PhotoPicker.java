/*
 * Lets an Activity obtain an image path from the camera or the gallery, and optionally crop an
 * image with uCrop. showPicker stores the pick callback and starts one of two activities; the host
 * Activity must forward its onActivityResult calls here and can use isValidRequest to tell which
 * results belong to this picker. startCrop stores the crop callback and a temp output file that
 * onActivityResult later hands to that callback. The capture and crop files are instance state, so
 * the same instance has to receive the results.
 */
package com.pelnelia.szr.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.pelnelia.szr.AppConstants;

import java.io.File;

/**
 * 图片选择口
 */
public class PhotoPicker {
    // 裁剪界面返回时使用的请求码
    public static int REQUEST_CROP = 69;

    /**
     * Request codes this picker passes to startActivityForResult and matches again in
     * onActivityResult.
     */
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_CAPTURE = 2;

    public interface CropCallback {
        void onCropped(String imagePath);
    }

    public interface PickCallback {
        void onPicked(String imagePath);
    }

    /**
     * Used to show the dialog, start activities and resolve the picked content Uri to a path.
     */
    Activity activity;

    private PickCallback pickCallback;
    private CropCallback cropCallback;

    public PhotoPicker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Set when the camera option is chosen and read back when the capture result arrives.
     */
    private File captureFile = null;
    private File cropFile;

    public boolean isValidRequest(int requestCode) {
        return requestCode == REQUEST_PICK || requestCode == REQUEST_CAPTURE || requestCode == REQUEST_CROP;
    }

    public void showPicker(PickCallback pickCallback) {
        this.pickCallback = pickCallback;

        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        // Item index 0 starts the camera and index 1 the gallery.
        dialog.setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        try {
                            //调用系统相机
                            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The camera app writes the full-size photo to this file through
                            // EXTRA_OUTPUT.
                            captureFile = new File(AppConstants.FILE_CACHE_DIR, ResourceUtils.generateFileName());
                            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
                            activity.startActivityForResult(takePhotoIntent, REQUEST_CAPTURE);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        activity.startActivityForResult(intent, REQUEST_PICK);
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.create().show();
    }


    /**
     * Only RESULT_OK results are handled; cancelled or failed results are ignored without notice.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_PICK && data != null) {
                String imagePath = ResourceUtils.getImagePath(data.getData(), activity);
                if (!TextUtils.isEmpty(imagePath)) {
                    File imageFile = new File(imagePath);
                    // Files that are missing or at most 1 byte long get a toast and are not passed
                    // on.
                    if (!imageFile.exists() || imageFile.length() <= 1) {
                        UiHelper.showShortToast("文件不存在！");
                    } else {
                        if (pickCallback != null) {
                            pickCallback.onPicked(imagePath);
                        }
                    }

                }
            } else if (requestCode == REQUEST_CAPTURE) {
                // The capture path is passed on without checking that the camera actually wrote
                // the file.
                if (captureFile != null && pickCallback != null) {
                    pickCallback.onPicked(captureFile.getAbsolutePath());
                }
            } else if (requestCode == REQUEST_CROP) {
                // Relies on startCrop having been called on this instance, which set cropCallback
                // and cropFile.
                cropCallback.onCropped(cropFile.getAbsolutePath());
            }
        }
    }

    /**
     * The aspect ratio is 1 : height / width, so 400x300 gives 1 : 0.75, the same shape as 4:3,
     * and withMaxResultSize caps the output at width x height.
     */
    public void startCrop(String photoPath, CropCallback cropCallback, int width, int height) {
        Uri uri = Uri.fromFile(new File(photoPath));
        this.cropCallback = cropCallback;
        cropFile = FileUtils.createTempFile("");
        com.yalantis.ucrop.UCrop.Options uCropOptions = new com.yalantis.ucrop.UCrop.Options();
        uCropOptions.setHideBottomControls(true);

        com.yalantis.ucrop.UCrop.of(uri, Uri.fromFile(cropFile))
                .withAspectRatio(1.0F, (float) height / width)
                .withOptions(uCropOptions)
                .withMaxResultSize(width, height)
                .start(activity);
    }
}
