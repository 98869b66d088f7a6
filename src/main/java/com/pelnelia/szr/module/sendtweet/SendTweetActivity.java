/*
 * Lets the user compose a post from text with header tags, picked images, a chosen circle and an
 * anonymous flag, then publish it. On creation it binds views, attaches or reuses the image picker
 * fragment, checks the cached posting permission and shows the circle passed in the intent. A tap
 * on the title bar's right action validates the input and normalizes the text. It then runs
 * compressAndUpload, uploadImages and submitTweet in that order, each handing off through a
 * callback. The fields imageFiles and progressDialog carry state across those asynchronous steps,
 * and CircleHolder owns the selected circle that submitTweet requires.
 */
package com.pelnelia.szr.module.sendtweet;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonSyntaxException;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.InviteActivity;
import com.pelnelia.szr.module.circle.Circle;
import com.pelnelia.szr.module.circle.SelectCircleActivity;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.TagParser;
import com.pelnelia.szr.module.common.TagParser.TagMatch;
import com.pelnelia.szr.module.common.UpYunUploadUtils;
import com.pelnelia.szr.module.common.imagepicker.ImagePickerFragment;
import com.pelnelia.szr.module.common.ui.EditTextAt;
import com.pelnelia.szr.uilibs.dialog.BaseDialog;
import com.pelnelia.szr.uilibs.dialog.DialogConfig;
import com.pelnelia.szr.uilibs.dialog.MessageDialog;
import com.pelnelia.szr.uilibs.dialog.ProgressDialog;
import com.pelnelia.szr.uilibs.title.BaseTitleBar;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.ResourceUtils;
import com.pelnelia.szr.utils.UiHelper;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SendTweetActivity extends BackTitleBarActivity {

    /**
     * Key for a Serializable Circle extra; onViewCreated reads it back, and a missing extra leaves
     * no circle selected.
     */
    public static final String EXTRA_CIRCLE = "extra_circle";

    public static Intent newIntent(Context context) {
        return new Intent(context, SendTweetActivity.class);
    }
    /**
     * Adds the circle so the screen opens with it preselected; a null circle gives the same start
     * as the one-argument form.
     */
    public static Intent newIntent(Context context, Circle circle) {
        Intent intent = newIntent(context);
        intent.putExtra(EXTRA_CIRCLE, circle);
        return intent;
    }

    @Bind(R.id.titleBar)
    BaseTitleBar titleBar;

    @Bind(R.id.flImagePicker)
    FrameLayout flImagePicker;

    @Bind(R.id.editTextSendTweet)
    SendTweetEditText editTextSendTweet;

    @Bind(R.id.cbAnonymous)
    CheckBox mAnonymousCb;


    /**
     * Lets onActivityResult tell circle selection apart from results meant for the image picker.
     */
    private static final int REQUEST_CODE_SELECT_CIRCLE = 0x10A; // 266
    private ImagePickerFragment imagePicker;
    private CircleHolder circleHolder;
    /**
     * Compressed files for the current send; replaced on each compressAndUpload run and read by
     * submitTweet when files must go as multipart parts.
     */
    private ArrayList<File> imageFiles = new ArrayList<File>();
    /**
     * Loading dialog opened by compressAndUpload; closed on compression failure, on a successful
     * reply and when the request finishes.
     */
    private ProgressDialog progressDialog;

    // -2 被封，-1 等级不足，0 超出额度
    private SendTweetEditText.OnTopTagInputListener topTagListener = new SendTweetEditText.OnTopTagInputListener() {
        @Override
        public void onTopTagInput(TagMatch match) {
            // Reacts to a top tag just typed at the head of the text, using the cached is_top
            // status. Each blocked case opens a dialog with clearOnDismiss true, so closing it
            // strips the tag instead of closing the screen; any other value lets the tag stand.
            switch (CommonPrefs.getLastHeader().getIs_top()) {
                case -1:
                    showLimitDialog("您的用户等级不能发布置顶广播，邀请用户可以快速升级获得该功能哦。", true);
                    break;
                case 0:
                    showLimitDialog("您这个月的置顶广播已经超过了限额，邀请用户可以快速升级增加发布额度哦。", true);
                    break;
                case -2:
                    showBanDialog(true);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        setContentView(R.layout.send_tweet_activity);
        ButterKnife.bind(this);
        // Looks up an existing picker fragment first, so a recreated activity reuses the restored
        // one instead of adding a second copy to the container.
        imagePicker = (ImagePickerFragment) getSupportFragmentManager().findFragmentById(R.id.flImagePicker);
        // Created only after ButterKnife.bind, since its constructor binds to the activity's views
        // and updateCircle below uses editTextSendTweet and mAnonymousCb.
        circleHolder = new CircleHolder();
        if (imagePicker == null) {
            imagePicker = new ImagePickerFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.flImagePicker, imagePicker).commit();
        }

        // A blocked status opens a dialog whose dismissal finishes the activity.
        checkTweetPermission();

        // 清除@时的处理
        editTextSendTweet.setAtClearListener(new EditTextAt.AtListener() {
            @Override
            public void onAtCleared(EditTextAt editTextAt) {
                // 把标题重置
                titleBar.setCenterText(ResourceUtils.getStringById(R.string.send_tweet));
            }

            @Override
            public void onAtChanged(boolean isAtWatching) {

            }
        });

        // Without this the edit text reports no top tags, because it only calls a non-null
        // listener.
        editTextSendTweet.setOnTopTagInputListener(topTagListener);
        // A missing extra yields null, which updateCircle shows as the unselected state.
        Circle circle = (Circle) getIntent().getSerializableExtra(EXTRA_CIRCLE);
        circleHolder.updateCircle(circle);
    }

    @OnClick(R.id.ivAddImage)
    void addImage() {
        imagePicker.pickImage();
    }
    @OnClick(R.id.ivKeyboard)
    void showKeyboard(View view) {
        ResourceUtils.toggleSoftInput(true, this, editTextSendTweet);
    }

    // -2 被封，-1 等级不足，0 超出额度
    private void checkTweetPermission() {
        // Uses the cached header's is_tweet status. Each blocked case passes clearOnDismiss false,
        // so dismissing the dialog closes the screen; any other value allows posting.
        switch (CommonPrefs.getLastHeader().getIs_tweet()) {
            case -2:
                showBanDialog(false);
                break;

            case -1:
                showLimitDialog("您的用户等级不能发布广播，邀请用户可以快速升级获得发布权限哦。", false);
                break;
            case 0:
                showLimitDialog("您当天的发布数量已经超过了限额，邀请用户可以快速升级增加发布额度哦。", false);
                break;
            default:
                break;
        }
    }

    /**
     * clearOnDismiss picks the context. True is a top-tag attempt: it uses the top-tag message and
     * strips the tag on dismiss. False is posting in general: it finishes the activity on dismiss.
     */
    private void showBanDialog(final boolean clearOnDismiss) {
        DialogConfig config = new DialogConfig();
        config.cancelListener = new MessageDialog.ButtonClickListener() {

            @Override
            public void onClick2(MessageDialog dialog) {
                dialog.dismiss();
            }
        };
        if (clearOnDismiss) {
            config.content = "您的置顶权限暂时被封";
        } else {
            config.content = "您的发布权限暂时被封";
        }
        config.cancelText = "";
        config.dismissListener = new BaseDialog.DismissListener() {
            @Override
            public void onDismiss2(BaseDialog dialog) {

                if (clearOnDismiss) {
                    clearTagMarker();
                } else {
                    finish();
                }
            }
        };
        UiHelper.showDialogModel(this, config);
    }

    /**
     * Same dismiss handling as showBanDialog, plus a confirm button that closes the dialog and
     * opens InviteActivity.
     */
    private void showLimitDialog(String content, final boolean clearOnDismiss) {
        DialogConfig config = new DialogConfig();
        config.cancelListener = new MessageDialog.ButtonClickListener() {

            @Override
            public void onClick2(MessageDialog dialog) {
                dialog.dismiss();
            }
        };
        config.content = content;
        config.confirmText = "立即邀请";
        config.confirmListener = new MessageDialog.ButtonClickListener() {

            @Override
            public void onClick2(MessageDialog dialog) {
                dialog.dismiss();
                startActivity(new Intent(SendTweetActivity.this, InviteActivity.class));
            }
        };
        config.dismissListener = new BaseDialog.DismissListener() {
            @Override
            public void onDismiss2(BaseDialog dialog) {

                if (clearOnDismiss) {
                    clearTagMarker();
                } else {
                    finish();
                }
            }
        };
        UiHelper.showDialogModel(this, config);
    }

    /**
     * 清除标签符号
     */
    private void clearTagMarker() {
        // Saves the cursor, removes every occurrence of the top tag, then clamps the cursor to the
        // shorter text; e.g. a cursor at 10 in text cut to 6 characters moves to 6. setText also
        // re-runs the edit text's tag parsing, so the top tag leaves its tag list.
        int selection = editTextSendTweet.getSelectionStart();
        editTextSendTweet.setText(editTextSendTweet.getText().toString().replace(TagParser.topTag, ""));
        selection = selection > editTextSendTweet.getText().toString().length() ? editTextSendTweet.getText().toString().length() : selection;
        editTextSendTweet.setSelection(selection);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful circle selection goes to circleHolder; every other result, including a
        // cancelled selection, is forwarded to the image picker.
        if (REQUEST_CODE_SELECT_CIRCLE == requestCode && resultCode == RESULT_OK) {
            circleHolder.handleSelectResult(data);
        } else {
            imagePicker.onActivityResult(requestCode, resultCode, data);
        }

    }

    private int resumeCount = 0;
    @Override
    public void onTitleCenterClick() {
        super.onTitleCenterClick();
        // Counts title taps for the lifetime of the activity; from the 21st tap on, each tap shows
        // the app's version name and code.
        resumeCount++;
        if(resumeCount > 20) {
            UiHelper.showNoticeDialog(this, "版本:" + ResourceUtils.getVersionName(this) + "\n版本号:" +
                    ResourceUtils.getVersionCode(this));
        }
    }

    /**
     * Time of the last accepted send; taps within 1500 ms of it are ignored. It is set only after
     * the input and circle checks pass, so a rejected tap starts no wait.
     */
    private long lastSendTime = 0;
    @Override
    public synchronized void onTitleRightClick(View v) {
        // Rejects a send with neither text nor selected images; text made only of spaces still
        // passes this check.
        if (TextUtils.isEmpty(editTextSendTweet.getText().toString())
                && imagePicker.getSelectedImages().size() <= 0) {
            UiHelper.showShortToast("分享点什么吧");
            return;
        }
        if((System.currentTimeMillis() - lastSendTime) < 1500) {
            return;
        }
        // Without a circle submitTweet has no circle_id, so the user is offered the circle picker
        // and this send stops; they must tap send again after choosing.
        if (circleHolder.circle == null) {
            new AlertDialog.Builder(this).setMessage("你需要选择一个板块，立即选择？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            circleHolder.selectCircle();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
            return;
        }
        lastSendTime = System.currentTimeMillis();
        // tags comes from the edit text's last header parse and may be null before any edit;
        // contentTags comes from TagParser.findTags over the whole text, and the check below
        // compares the two.
        ArrayList<TagMatch> tags = editTextSendTweet.getTags();
        ArrayList<TagMatch> contentTags = TagParser.findTags(editTextSendTweet.getText().toString());

        // 每个标签末尾加空格
        String content = editTextSendTweet.getText().toString();
        if (tags != null) {
            for (TagMatch tagMatch : tags) {
                // Puts a space after each header tag unless one is already there. For content
                // "abcxyz" and tag text "abc", tagEnd is 3 and the character there is 'x', so the
                // result is "abc xyz"; "abc xyz" stays as it is. A tag at the very end gets a
                // space that trim then removes.
                int tagEnd = content.indexOf(tagMatch.text) + tagMatch.text.length();
                if (content.length() > tagEnd
                        && TextUtils.equals(content.subSequence(tagEnd, tagEnd + 1), " ")) {
                    // 不替换了
                } else {
                    content = content.replaceFirst(tagMatch.text, tagMatch.text + " ");
                }

            }
        }
        // 去掉头尾空格
        content = content.trim();
        // Writes the normalized text back because submitTweet reads the text from the edit text;
        // this also re-runs tag parsing.
        editTextSendTweet.setText(content);
        editTextSendTweet.setSelection(content.length());
        // 有@内容，但是没有识别为标签
        if (ResourceUtils.isListEmpty(tags) && !ResourceUtils.isListEmpty(contentTags)) {
            DialogConfig config = new DialogConfig();
            config.cancelListener = new MessageDialog.ButtonClickListener() {

                @Override
                public void onClick2(MessageDialog dialog) {
                    dialog.dismiss();
                }
            };
            config.content = "标签只有在开头的时候才会生效，是否继续发布?";
            config.confirmText = "继续发布";
            config.confirmListener = new MessageDialog.ButtonClickListener() {

                @Override
                public void onClick2(MessageDialog dialog) {
                    dialog.dismiss();
                    compressAndUpload();
                }
            };
            UiHelper.showDialogModel(this, config);
            return;
        }
        compressAndUpload();
    }

    /**
     * Paths chosen in the picker at send time; they are compressed into imageFiles.
     */
    private ArrayList<String> imagePaths;
    private void compressAndUpload() {
        progressDialog = UiHelper.showLoadingDialog((Activity) this, "正在发布");
        imagePaths = imagePicker.getSelectedImages();
        if (!ResourceUtils.isListEmpty(imagePaths)) {
            // Compression reports back asynchronously. On success the returned files replace
            // imageFiles before the upload; on failure the send stops with a toast after the
            // loading dialog closes.
            ImageHelper.compressImages(imagePaths, new ImageHelper.CompressCallback() {
                @Override
                public void onCompressed(ArrayList<File> files) {
                    imageFiles = files;
                    uploadImages();
                }

                @Override
                public void onCompressFailed() {
                    progressDialog.dismiss();
                    UiHelper.showShortToast("压缩图片失败");
                }
            });
        } else {
            // Clears files left from an earlier attempt so submitTweet attaches none.
            imageFiles = new ArrayList<File>();
            uploadImages();
        }
    }




    private void uploadImages() {
        // Uploads the compressed files with the string "tweet" and the user id. Success hands the
        // returned signature beans on; failure, or having no files, calls submitTweet with null,
        // which makes it attach the files directly.
        if (!ResourceUtils.isListEmpty(imageFiles)) {
            UpYunUploadUtils.uploadFiles(imageFiles, "tweet", CommonPrefs.getUserId(), new UpYunUploadUtils.UploadCallback() {
                @Override
                public void onSuccess(ArrayList<String> localUrls, List<UpYunUploadUtils.UpYunSignaturesBean> upYunSignaturesBeans) {
                    submitTweet(upYunSignaturesBeans);
                }

                @Override
                public void onFailure() {
                    submitTweet(null);
                }
            });

        } else {
            submitTweet(null);
        }
    }

    private void submitTweet(@Nullable List<UpYunUploadUtils.UpYunSignaturesBean> upYunSignaturesBeans) {
        RequestParams params = new RequestParams();
        params.addParam("uid", CommonPrefs.getUserId());
        params.addParam("token", CommonPrefs.getBlankString());;
        params.addParam("text", editTextSendTweet.getText().toString());
        // Relies on a selected circle, which onTitleRightClick ensures before the pipeline starts.
        params.addParam("circle_id", circleHolder.circle.getCircleId());
        params.addParam("is_anonymous", mAnonymousCb.isChecked()?"1":"0");
        // With no upload result, each compressed file goes as a multipart part named file[0],
        // file[1] and so on. With beans only their save keys are sent, joined by commas, e.g. keys
        // a, b, c give "a,b,c".
        if (ResourceUtils.isListEmpty(upYunSignaturesBeans)) {
            if (imageFiles != null && imageFiles.size() > 0) {
                for (int i = 0; i < imageFiles.size(); i++) {
                    params.addFile("file[" + i + "]", imageFiles.get(i), "image/jpeg");
                }
            }
        } else {
            String images_url = "";
            for (UpYunUploadUtils.UpYunSignaturesBean bean : upYunSignaturesBeans) {
                images_url += bean.getSave_key();
                if (upYunSignaturesBeans.indexOf(bean) < upYunSignaturesBeans.size()-1) {
                    images_url += ",";
                }
            }
            params.addParam("images_url", images_url);
        }
        RequestConfig config = new RequestConfig(this);
        // The request's own loading display is off because progressDialog is already showing from
        // compressAndUpload.
        config.setShowLoading(false);
        NetworkClient.post2(ApiUrls.apiUrl("tweet/compose"), params, new NetworkResponseHandler(config) {
            @Override
            public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // The success dialog's button closes the screen after dismissing the dialog.
                UiHelper.showDialogWithTitle(getBaseActivity(), "发布成功", new MessageDialog.ButtonClickListener() {

                    @Override
                    public void onClick2(MessageDialog dialog) {
                        dialog.dismiss();
                        finish();

                    }
                });
            }

            @Override
            protected void onFinish2() {
                super.onFinish2();
                // Also closes the loading dialog when the request finishes, after the handler's
                // own finish step runs.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }


    /**
     * Holds the chosen circle and the circle row views, bound from the activity's layout; its
     * circle must be non-null before a send can reach submitTweet.
     */
    class CircleHolder {
        @Bind(R.id.tvCircle)
        TextView mCircleTv;

        @Bind(R.id.ivCircle)
        ImageView mCircleIv;
        private Circle circle;

        public CircleHolder() {
            ButterKnife.bind(this, SendTweetActivity.this);
        }

        @OnClick(R.id.layoutCircle)
        void selectCircle(){
            // The result returns through onActivityResult under REQUEST_CODE_SELECT_CIRCLE.
            startActivityForResult(new Intent(SendTweetActivity.this, SelectCircleActivity.class), REQUEST_CODE_SELECT_CIRCLE);
        }

        public void handleSelectResult(Intent data) {
            circle = SelectCircleActivity.getCircleFromIntent(data);
            updateCircle(circle);
        }

        public void updateCircle(Circle circle) {
            this.circle = circle;
            // Null resets the row to the select prompt, hides the icon and restores the default
            // hint; the anonymous box is left as it is.
            if (this.circle == null) {
                mCircleTv.setText("选择板块");
                mCircleIv.setVisibility(View.GONE);
                editTextSendTweet.setHint("分享点什么吧");
            } else {
                // An empty circle placeholder falls back to the default hint.
                editTextSendTweet.setHint((TextUtils.isEmpty(circle.getTweetPlaceholder())) ? "分享点什么吧" : circle.getTweetPlaceholder());
                mCircleTv.setText(circle.getName());
                mCircleIv.setVisibility(View.VISIBLE);
                ImageHelper.display(circle.getIcon(), mCircleIv);
                // A forced-anonymous circle checks and locks the box. Any other circle unlocks it
                // but keeps whatever checked state it had.
                if (circle.forceAnoymous()) {
                    mAnonymousCb.setChecked(true);
                    mAnonymousCb.setEnabled(false);
                    mAnonymousCb.setTextColor(Color.LTGRAY);
                } else {
                    mAnonymousCb.setEnabled(true);
                    mAnonymousCb.setTextColor(Color.BLACK);
                }
            }
        }
    }
}
