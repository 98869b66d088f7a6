/*
 * Screen for choosing a cover image; it ends with RESULT_OK and the chosen URL in the "image"
 * extra. Six tabs each hold a CoverListFragment for one category, in enum order, and tapping a
 * cover returns its URL through onCoverSelected. Tapping the bottom area instead opens the photo
 * picker, crops the chosen photo, uploads it, and returns a URL built from the upload's save key.
 * The photoPicker and progressDialog fields are shared between these steps and their callbacks.
 * photoPicker also needs the activity results forwarded to it.
 */
package com.pelnelia.szr.module.selectcover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.UpYunUploadUtils;
import com.pelnelia.szr.uilibs.HackyViewPager;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;
import com.pelnelia.szr.uilibs.dialog.ProgressDialog;
import com.pelnelia.szr.utils.MessageDialogs;
import com.pelnelia.szr.utils.PhotoPicker;
import com.pelnelia.szr.utils.net.ApiUrls;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectCoverActivity extends BackTitleBarActivity implements CoverListFragment.CoverSelectListener
{
    @Bind(R.id.tabStrip) PagerSlidingTabStrip tabStrip;
    @Bind(R.id.vpMain) HackyViewPager vpMain;
    @Bind(R.id.layoutBottom) LinearLayout layoutBottom;

    private CoverPagerAdapter pagerAdapter;
    private PhotoPicker photoPicker;
    private ProgressDialog progressDialog;

    @Override
    protected void onViewCreated(Bundle savedInstanceState)
    {
        super.onViewCreated(savedInstanceState);

        setContentView(R.layout.select_cover_activity);
        // Binding must follow setContentView, because the fields are looked up in the views it
        // inflates.
        ButterKnife.bind(this);

        pagerAdapter = new CoverPagerAdapter(vpMain, this);
        pagerAdapter.addTab(CoverListFragment.newInstance(CoverListFragment.CoverType.HOT), createTabView("热门"));
        pagerAdapter.addTab(CoverListFragment.newInstance(CoverListFragment.CoverType.MOVIE), createTabView("电影"));
        pagerAdapter.addTab(CoverListFragment.newInstance(CoverListFragment.CoverType.FOOD), createTabView("美食"));
        pagerAdapter.addTab(CoverListFragment.newInstance(CoverListFragment.CoverType.LEISURE), createTabView("休闲娱乐"));
        pagerAdapter.addTab(CoverListFragment.newInstance(CoverListFragment.CoverType.SPORT), createTabView("运动"));
        pagerAdapter.addTab(CoverListFragment.newInstance(CoverListFragment.CoverType.OUTSIDE), createTabView("户外"));
        pagerAdapter.setTabStrip(tabStrip);
        pagerAdapter.setup();

        photoPicker = new PhotoPicker(this);
        layoutBottom.setOnClickListener(bottomClickListener);
    }
    

    private View createTabView(String title)
    {
        // The tab is inflated without a parent, so its layout params are set by hand below:
        // content width and full strip height.
        View tabView = LayoutInflater.from(this).inflate(R.layout.tab_strip_tab, null);
        ((TextView) tabView.findViewById(R.id.psts_tab_title)).setText(title);
        tabView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return tabView;
    }

    private DebouncedClickListener bottomClickListener = new DebouncedClickListener()
    {
        @Override
        public void onSingleClick(View v)
        {
            // A picked photo goes through cropping and then upload; uploadCover runs only once a
            // cropped file path exists.
            photoPicker.showPicker(new PhotoPicker.PickCallback()
            {
                @Override
                public void onPicked(String path)
                {
                    // crop the picked photo to 550x240 before uploading
                    photoPicker.startCrop(path, new PhotoPicker.CropCallback()
                    {
                        @Override
                        public void onCropped(String croppedPath)
                        {
                            uploadCover(croppedPath);
                        }
                    }, 550, 240);
                }
            });
        }
    };


    private void uploadCover(String path)
    {
        // The dialog is kept in a field so that both upload callbacks can dismiss it.
        progressDialog = MessageDialogs.showLoadingDialog((Activity) this, "正在上传");

        File file = new File(path);
        ArrayList<File> files = new ArrayList<>(1);
        files.add(file);
        // The single file is uploaded with the "tweet" argument and the user id. Both callbacks
        // post their work with runOnUiThread, because dialogs, toasts and finish belong on the UI
        // thread.
        UpYunUploadUtils.uploadFiles(files, "tweet", CommonPrefs.getUserId(), new UpYunUploadUtils.UploadCallback()
        {
            @Override
            public void onSuccess(ArrayList<String> uploadedFilePaths, final List<UpYunUploadUtils.UpYunSignaturesBean> upYunSignatures)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        progressDialog.dismiss();

                        // Only one file was sent, so the first signature's save key names the
                        // stored image. That key is mapped to a URL on the images subdomain.
                        String url = ApiUrls.subdomainUrl("images", upYunSignatures.get(0).getSave_key());

                        finishWithResult(url);
                    }
                });
            }


            @Override
            public void onFailure()
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        MessageDialogs.showLongToast("上传失败");

                        // On failure the activity stays open, so the user can tap the bottom area
                        // again.
                        progressDialog.dismiss();
                    }
                });
            }
        });
    }


    /*
    CoverSelectListener
     */

    @Override
    public void onCoverSelected(String url)
    {
        finishWithResult(url);
    }

    /**
     * Shared end point for both preset and uploaded covers: it returns the URL to the caller and
     * closes the screen.
     */
    private void finishWithResult(String url)
    {
        Intent intent = new Intent();
        intent.putExtra("image", url);
        setResult(RESULT_OK, intent);
        finish();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // This forwarding is required, because the picker and the cropper receive their results
        // only through this call.
        photoPicker.onActivityResult(requestCode, resultCode, data);
    }
}
