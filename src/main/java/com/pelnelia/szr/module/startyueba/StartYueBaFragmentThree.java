/*
 * Third wizard page: lets the user pick up to three photos, one per image slot, and keeps
 * registerBean's photo list in step with them. A tap on a slot maps it to index 1, 2 or 3. The
 * first tap in the fragment's life shows a notice dialog before opening the picker; later taps
 * open it directly. The PhotoPicker gets activity results through a listener registered on the
 * host activity. Each pick shows the file in its slot, stores the path and rebuilds the list.
 */
package com.pelnelia.szr.module.startyueba;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnelia.szr.R;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;
import com.pelnelia.szr.uilibs.dialog.MessageDialog;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.MessageDialogs;
import com.pelnelia.szr.utils.PhotoPicker;

import java.util.ArrayList;

public class StartYueBaFragmentThree extends StartYueBaFragmentBase {

    @Bind(R.id.imgIcon)
    RoundedImageView imgIcon;
    @Bind(R.id.img1)
    ImageView img1;
    @Bind(R.id.img2)
    ImageView img2;
    @Bind(R.id.img3)
    ImageView img3;

    @Bind(R.id.tvMsg)
    TextView tvMsg;

    /**
     * The picker depends on onActivityResult being forwarded to it, which initData arranges.
     */
    PhotoPicker imagePicker;

    /**
     * Holds one path per slot. An empty string means nothing has been picked for that slot, and
     * updatePhotos skips it.
     */
    String photoPath1 = "";
    String photoPath2 = "";
    String photoPath3 = "";

    /**
     * Set on the first slot tap, so the notice appears at most once per fragment instance.
     */
    private boolean tipShown = false;

    @Override
    protected int getLayoutId() {
        return R.layout.start_yue_ba_fragment_three;
    }

    @Override
    protected void initData() {
        img1.setOnClickListener(imageClickListener);
        img2.setOnClickListener(imageClickListener);
        img3.setOnClickListener(imageClickListener);

        imagePicker = new PhotoPicker(getActivity());
        ((StartYueBa1Activity)getActivity()).addActivityResultListener(new StartYueBa1Activity.OnActivityResultListener() {
            @Override
            public void onResult(int requestCode, int resultCode, Intent data) {
                imagePicker.onActivityResult(requestCode, resultCode, data);
            }
        });

        imgIcon.setImageResource(R.mipmap.start_yue_ba_avatar1);
        tvMsg.setText("约吧里面都是有头有脸的人哦，相信你也是😊");
    }

    private DebouncedClickListener imageClickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            // index stays 0 for an id not listed below, and uploadPhoto has no case for 0.
            int index = 0;
            switch (v.getId()) {
                case R.id.img1:
                    index = 1;
                    break;
                case R.id.img2:
                    index = 2;
                    break;
                case R.id.img3:
                    index = 3;
                    break;
            }
            if (!tipShown) {
                tipShown = true;
                // Copied into a final local so the dialog callback can read it later.
                final int finalIndex = index;
                MessageDialogs.showNoticeDialog(
                    getActivity(),
                    "请上传真实的个人生活照片，否则审核将不通过。", new MessageDialog.ButtonClickListener() {
                        @Override
                        public void onClick2(MessageDialog messageDialog) {
                            messageDialog.dismiss();
                            // The picker opens only after the notice has been dismissed.
                            uploadPhoto(finalIndex);
                        }
                    }
                );
            }
            else {
                uploadPhoto(index);
            }
        }
    };

    /**
     * The three cases differ only in the target view and the path field. Picking again for the
     * same slot replaces its earlier path.
     */
    private void uploadPhoto(int index) {
        switch (index) {
            case 1:
                imagePicker.showPicker(new PhotoPicker.PickCallback() {
                    @Override
                    public void onPicked(String photoPath) {
                        ImageHelper.display("file://"+photoPath, img1);
                        photoPath1 = photoPath;
                        // 刷数据
                        updatePhotos();
                    }
                });
                break;
            case 2:
                imagePicker.showPicker(new PhotoPicker.PickCallback() {
                    @Override
                    public void onPicked(String photoPath) {
                        ImageHelper.display("file://"+photoPath, img2);
                        photoPath2 = photoPath;
                        // 刷数据
                        updatePhotos();
                    }
                });
                break;
            case 3:
                imagePicker.showPicker(new PhotoPicker.PickCallback() {
                    @Override
                    public void onPicked(String photoPath) {
                        ImageHelper.display("file://"+photoPath, img3);
                        photoPath3 = photoPath;
                        // 刷数据
                        updatePhotos();
                    }
                });
                break;
        }
    }

    /**
     * Rebuilds the list in slot order and skips empty slots. For example, photos in slots 1 and 3
     * give the two-item list [photoPath1, photoPath3], so list positions need not match slot
     * numbers.
     */
    private void updatePhotos() {
        ArrayList<String> photos = new ArrayList<>();
        if (!TextUtils.isEmpty(photoPath1))
            photos.add(photoPath1);
        if (!TextUtils.isEmpty(photoPath2))
            photos.add(photoPath2);
        if (!TextUtils.isEmpty(photoPath3))
            photos.add(photoPath3);
        registerBean.setPhotos(photos);
    }
}
