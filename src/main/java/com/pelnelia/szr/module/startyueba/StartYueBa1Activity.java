/*
 * Drives a three-page registration wizard whose answers are collected in a StartYueBaRegisterBean
 * owned by this activity and exposed through getRegisterBean. Every change to the bean calls back
 * onValueChanged, which decides how far the pager may advance and whether the title bar's right
 * button is enabled. Tapping the enabled button compresses the chosen photos and uploads them with
 * UpYunUploadUtils, then posts the form to dating/register. If the upload yields no signatures,
 * the compressed files themselves are sent. Activity results are relayed to registered listeners
 * so that page fragments can receive picker results.
 */
package com.pelnelia.szr.module.startyueba;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonSyntaxException;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.UpYunUploadUtils;
import com.pelnelia.szr.module.startyueba.bean.StartYueBaRegisterBean;
import com.pelnelia.szr.uilibs.HackyViewPager;
import com.pelnelia.szr.uilibs.dialog.ProgressDialog;
import com.pelnelia.szr.uilibs.dialog.MessageDialog;
import com.pelnelia.szr.uilibs.title.BaseTitleBar;
import com.pelnelia.szr.utils.ActivityStack;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.MessageDialogs;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Implements the bean's ValueChangeListener so that each change to the registration data
 * re-evaluates page access and the submit button.
 */
public class StartYueBa1Activity extends BackTitleBarActivity implements StartYueBaRegisterBean.ValueChangeListener {

    public static final String KEY_BEAN = "bean";

    @Bind(R.id.titleBar)
    BaseTitleBar titleBar;
    @Bind(R.id.vpMain)
    HackyViewPager vpMain;

    /**
     * Holds the three page fragments. getCurrentPosition is the page on screen and getSelectedPage
     * is the furthest page that onValueChanged has unlocked.
     */
    StartYueBaPagerAdapter pageController;
    /**
     * Collected form values. It is created once in onViewCreated and read back by submitRegister.
     */
    private StartYueBaRegisterBean registerBean;

    /**
     * Opened when submission starts. It is dismissed on compression failure or when the register
     * request reaches onFinish2.
     */
    ProgressDialog loadingDialog;

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        setContentView(R.layout.start_yueba_activity);
        // Binding has to follow setContentView because the views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);
        registerBean = new StartYueBaRegisterBean();
        // The listener is attached before any page exists, so the very first change already
        // updates page access.
        registerBean.setOnValueChangeListener(this);

        // 初始化ViewPager
        pageController = new StartYueBaPagerAdapter(vpMain, this);
        // The order of the addTab calls gives page positions 0, 1 and 2, which the checks in
        // onValueChanged and onSwipeLeft rely on.
        pageController.addTab(new StartYueBaFragmentOne(), new View(this));
        pageController.addTab(new StartYueBaFramgentTwo(), new View(this));
        pageController.addTab(new StartYueBaFragmentThree(), new View(this));
        // Starts on page 0 with only that page unlocked. Submit stays disabled until
        // onValueChanged finds all three pages complete.
        pageController.setup();
        pageController.setSelectedPage(0);
        setRightButtonEnabled(false);

        // 当前页没完成，滑动时提示
        vpMain.setOnGeturesListener(new HackyViewPager.OnGestureListener() {
            @Override
            public void onSwipeLeft() {
                // Only applies on pages before the last one. If the page on screen is also the
                // furthest unlocked one, a toast asks the user to complete it. For example, on
                // page 1 with height set but job empty, the selected page is 1, so the toast
                // shows.
                if (pageController.getCurrentPosition() < pageController.getFragments().size() - 1) {
                    // 没有录完，提示
                    if (pageController.getSelectedPage() == pageController.getCurrentPosition()) {
                        MessageDialogs.showShortToast("请完善当前页面的内容");
                    }
                }
            }
        });

        pageController.setPageListener(new StartYueBaPagerAdapter.PageChangeListener() {
            @Override
            public void onPageChanged(int position) {
                // setSwipeGestureEnabled is switched on only while page 0 is shown and off for
                // every later page.
                if (position == 0)
                    setSwipeGestureEnabled(true);
                else
                    setSwipeGestureEnabled(false);
            }
        });
    }

    @Override
    public void onTitleLeftClick() {
        // On page 0 the back button leaves through the base handler. On later pages it steps back
        // one page and the activity stays open.
        if (pageController.getCurrentPosition() == 0)
            super.onTitleLeftClick();
        else {
            pageController.selectTab(pageController.getCurrentPosition() - 1);
        }
    }

    /**
     * Acts as the gate for submission, because onTitleRightClick checks isEnabled. When disabled,
     * the text is also greyed with a fixed colour.
     */
    public void setRightButtonEnabled(boolean enabled) {
        titleBar.getRightTextView().setEnabled(enabled);
        if (enabled) {
            titleBar.getRightTextView().setTextColor(AppUtils.getColorById(R.color.title_text_color));
        }
        else {
            titleBar.getRightTextView().setTextColor(Color.parseColor("#d7d7d7"));
        }
    }

    @Override
    public void onTitleRightClick(View view) {
        super.onTitleRightClick(view);
        // The click always reaches the base handler first. Submission proceeds only if
        // onValueChanged has enabled the button.
        if (titleBar.getRightTextView().isEnabled()) {
            loadingDialog = MessageDialogs.showLoadingDialog(this, "正在提交");
            // Copies the bean's photo paths into a new list to hand to the compressor.
            ArrayList<String> photoPaths = new ArrayList<>();
            for (String photo : registerBean.getPhotos()) {
                photoPaths.add(photo);
            }
            // The last two arguments to compressImages are 800 and 600. Success goes on to upload;
            // failure closes the dialog and shows a toast.
            ImageHelper.compressImages(photoPaths, new ImageHelper.CompressCallback() {
                @Override
                public void onCompressed(final ArrayList<File> compressedFiles) {
                    // Both upload outcomes lead to submitRegister. Success passes the returned
                    // signatures; failure passes null, so the compressed files are attached
                    // directly.
                    UpYunUploadUtils.uploadFiles(compressedFiles, "avatar", CommonPrefs.getUserId(), new UpYunUploadUtils.UploadCallback() {
                        @Override
                        public void onSuccess(ArrayList<String> urls, List<UpYunUploadUtils.UpYunSignaturesBean> signatureList) {
                            submitRegister(signatureList, compressedFiles);
                        }

                        @Override
                        public void onFailure() {
                            submitRegister(null, compressedFiles);
                        }
                    });
                }

                @Override
                public void onCompressFailed() {
                    loadingDialog.dismiss();
                    MessageDialogs.showShortToast("压缩图片失败");
                }
            }, 800, 600);
        }
    }

    /**
     * Builds the register request from the bean. Photos are sent either as a comma-joined list of
     * save keys, or, when signatureList is null or empty, as JPEG file parts photos_file[0],
     * photos_file[1] and so on.
     */
    public void submitRegister(@Nullable List<UpYunUploadUtils.UpYunSignaturesBean> signatureList, final ArrayList<File> compressedFiles) {
        RequestParams params = new RequestParams();
        params.addParam("uid", CommonPrefs.getUserId());
        params.addParam("single", registerBean.getSingle());
        params.addParam("birthday", registerBean.getBirthday());
        params.addParam("height", registerBean.getHeight());
        params.addParam("education", registerBean.getEducation());
        params.addParam("job", registerBean.getJob());
        // The introduction text from the bean is sent under the hobbies parameter.
        params.addParam("hobbies", registerBean.getIntroduce());
        if (AppUtils.isListEmpty(signatureList)) {
            if (compressedFiles != null && compressedFiles.size() > 0) {
                for (int i = 0; i < compressedFiles.size(); i++) {
                    params.addFile("photos_file[" + i + "]", compressedFiles.get(i), "image/jpeg");
                }
            }
        }
        else {
            // Joins the save keys with commas and no trailing comma, so keys a, b and c become
            // "a,b,c".
            String paths = "";
            for (UpYunUploadUtils.UpYunSignaturesBean signature : signatureList) {
                paths += signature.getSave_key();
                if (signatureList.indexOf(signature) < signatureList.size() - 1)
                    paths += ",";
            }
            params.addParam("photos", paths);
        }

        RequestConfig config = new RequestConfig(this);
        // The request's own loading UI is turned off because loadingDialog already covers the
        // whole submission.
        config.setShowLoading(false);
        NetworkClient.post2(ApiUrls.apiUrl("dating/register"), params, new NetworkResponseHandler(config) {
            @Override
            public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                // On success a one-button dialog explains the review. Its button closes the
                // dialog, asks ActivityStack to finish StartYueBa0Activity instances, and then
                // finishes this activity.
                MessageDialogs.showSingleButtonDialog(StartYueBa1Activity.this.getBaseActivity(), "提交成功",
                        "约吧将会在24小时内审核您的个人资料，审核结果将会通过 @约吧小助手通知你", new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onClick2(MessageDialog dialog) {
                                dialog.dismiss();
                                ActivityStack.getInstance().finishActivitiesOfClass(StartYueBa0Activity.class);
                                StartYueBa1Activity.this.finish();
                            }
                        });
            }

            @Override
            protected void onFinish2() {
                super.onFinish2();
                // Closes the dialog opened in onTitleRightClick. After compression succeeds, this
                // is the only place the submit path dismisses it.
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onValueChanged() {
        boolean basicCompleted = (!TextUtils.isEmpty(registerBean.getSingle())
                        && !TextUtils.isEmpty(registerBean.getBirthday())
                        && !TextUtils.isEmpty(registerBean.getHeight()));
        boolean detailCompleted = (!TextUtils.isEmpty(registerBean.getEducation())
                        && !TextUtils.isEmpty(registerBean.getJob())
                        && !TextUtils.isEmpty(registerBean.getIntroduce()));
        boolean photoCompleted = !AppUtils.isListEmpty(registerBean.getPhotos());

        if (basicCompleted)
            pageController.setSelectedPage(1);
        else
            pageController.setSelectedPage(0);

        // Runs after the first branch, so when both groups are complete the value 2 replaces the 1
        // just set.
        if (basicCompleted && detailCompleted)
            pageController.setSelectedPage(2);

        if (basicCompleted && detailCompleted && photoCompleted)
            setRightButtonEnabled(true);
        else
            setRightButtonEnabled(false);
    }

    public StartYueBaRegisterBean getRegisterBean() {
        return registerBean;
    }

    /**
     * Created lazily by addActivityResultListener and null until the first listener is added.
     */
    private ArrayList<OnActivityResultListener> activityResultListeners;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Does not filter by requestCode, so every listener receives every result in the order it
        // was added.
        if (activityResultListeners != null && activityResultListeners.size() > 0) {
            for (OnActivityResultListener listener : activityResultListeners) {
                listener.onResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * The class offers no way to remove a listener, so each one stays registered for the
     * activity's lifetime.
     */
    public void addActivityResultListener(OnActivityResultListener listener) {
        if (activityResultListeners == null)
            activityResultListeners = new ArrayList<>();
        activityResultListeners.add(listener);
    }

    /**
     * Callback for results relayed by onActivityResult. StartYueBaFragmentThree uses it to feed
     * its PhotoPicker.
     */
    public interface OnActivityResultListener {
        void onResult(int requestCode, int resultCode, Intent data);
    }
}
