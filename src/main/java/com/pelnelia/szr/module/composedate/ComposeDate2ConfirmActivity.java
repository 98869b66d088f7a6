/*
 * The user picks a bail amount and a check-in bail, each stored in the ComposeBean shared through
 * ComposeDate0Activity. A confirm button then sends the whole bean to the dating/compose endpoint.
 * Confirm goes through checkBailAndPay, which requires both bail values and opens a payment dialog
 * when the bail amount is above zero; otherwise it submits at once. After a successful post, the
 * dialog's button closes the two earlier compose screens and this one.
 */
package com.pelnelia.szr.module.composedate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonSyntaxException;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.PayDialog;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CheckableGroup;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.pay.PayCallback;
import com.pelnelia.szr.module.common.ui.ChildCheckableFlowLayout;
import com.pelnelia.szr.module.composedate.bean.ComposeBean;
import com.pelnelia.szr.module.webpage.WebPageBrowserActivity;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;
import com.pelnelia.szr.uilibs.dialog.MessageDialog;
import com.pelnelia.szr.uilibs.title.BaseTitleBar;
import com.pelnelia.szr.utils.AppState;
import com.pelnelia.szr.utils.ResourceUtils;
import com.pelnelia.szr.utils.UiHelper;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;

import org.json.JSONException;

/**
 * 发布约会三
 */
public class ComposeDate2ConfirmActivity extends BackTitleBarActivity {
    @Bind(R.id.titleBar)
    BaseTitleBar titleBar;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    @Bind(R.id.flowLayoutBailAmount)
    ChildCheckableFlowLayout flowLayoutBailAmount;
    @Bind(R.id.flowLayoutBailCheckin)
    ChildCheckableFlowLayout flowLayoutBailCheckin;
    @Bind(R.id.tvBailIntroduce)
    TextView tvBailIntroduce;
    @Bind(R.id.btnConfirm)
    TextView btnConfirm;

    /**
     * Shared with the earlier screens, so the fields filled in there are what submitCompose sends
     * from here.
     */
    ComposeBean composeBean;

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);

        setContentView(R.layout.compose_date_two_confirm_activity);
        ButterKnife.bind(this);

        // If the shared bean is null, a fresh one is made here and submitCompose then sends it
        // without any values from the earlier screens.
        if (ComposeDate0Activity.composeBean == null) {
            ComposeDate0Activity.composeBean = new ComposeBean();
        }
        composeBean = ComposeDate0Activity.composeBean;

        flowLayoutBailAmount.getCheckDelegate().setOnSelectListener(new CheckableGroup.SimpleSelectListener() {
            @Override
            public void onSelected(View childView, int checkedIndex) {
                super.onSelected(childView, checkedIndex);
                // Indices 0 to 4 give bail amounts 0, 20, 50, 100 and 200. Any other index leaves
                // the previous value in place.
                switch (checkedIndex) {
                    case 0:
                        composeBean.setBail_amount(0);
                        break;
                    case 1:
                        composeBean.setBail_amount(20);
                        break;
                    case 2:
                        composeBean.setBail_amount(50);
                        break;
                    case 3:
                        composeBean.setBail_amount(100);
                        break;
                    case 4:
                        composeBean.setBail_amount(200);
                        break;
                }
            }
        });

        flowLayoutBailCheckin.getCheckDelegate().setOnSelectListener(new CheckableGroup.SimpleSelectListener() {
            @Override
            public void onSelected(View childView, int checkedIndex) {
                super.onSelected(childView, checkedIndex);
                // Uses the same five-step scale as the bail amount, stored as bail_checkin.
                switch (checkedIndex) {
                    case 0:
                        composeBean.setBail_checkin(0);
                        break;
                    case 1:
                        composeBean.setBail_checkin(20);
                        break;
                    case 2:
                        composeBean.setBail_checkin(50);
                        break;
                    case 3:
                        composeBean.setBail_checkin(100);
                        break;
                    case 4:
                        composeBean.setBail_checkin(200);
                        break;
                }
            }
        });

        // One debounced listener serves both views and dispatches on view id. clickListener is set
        // by a field initializer, so it already exists when onViewCreated runs.
        btnConfirm.setOnClickListener(clickListener);
        tvBailIntroduce.setOnClickListener(clickListener);
    }

    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.btnConfirm:
                    checkBailAndPay();
                    break;
                case R.id.tvBailIntroduce:
                    // Opens the bail description page at an authenticated URL built from the
                    // relative path.
                    WebPageBrowserActivity.start(ComposeDate2ConfirmActivity.this.getBaseActivity(),
                            ApiUrls.authenticatedUrl("/dating/bail_desc"), false);
                    break;
            }
        }
    };

    private void checkBailAndPay() {
        // A value of -1 in either bail counts as not chosen, and the method stops with a toast.
        if (composeBean.getBail_amount() == -1
                || composeBean.getBail_checkin() == -1) {
            UiHelper.showShortToast(ResourceUtils.getStringById(R.string.please_fill_info));
            return;
        }

        // Only bail_amount is charged, passed to the dialog as a string, so 50 becomes "50". The
        // compose request is sent only from onPaySuccess, and onPayFailure does nothing, so the
        // user stays on this screen. A zero bail skips payment entirely.
        if (composeBean.getBail_amount() > 0) {
            PayDialog dialog = new PayDialog(getBaseActivity(), composeBean.getBail_amount() + "", true);
            dialog.setPayListener(new PayCallback() {
                @Override
                public void onPaySuccess(int paySeq) {
                    submitCompose();
                }

                @Override
                public void onPayFailure() {

                }
            });
            dialog.show();
        } else {
            submitCompose();
        }
    }

    private void submitCompose() {
        // Cover, coordinates and remark are sent only when non-empty, and latitude and longitude
        // only as a pair. The other fields are always added, with numbers turned into strings.
        RequestParams params = new RequestParams();
        params.addParam("uid", CommonPrefs.getUserId());
        params.addParam("token", CommonPrefs.getBlankString());
        params.addParam("type", composeBean.getType() + "");
        params.addParam("title", composeBean.getTitle());
        if (!TextUtils.isEmpty(composeBean.getCover())) {
            params.addParam("cover", composeBean.getCover());
        }
        params.addParam("location", composeBean.getLocation());
        if (!TextUtils.isEmpty(composeBean.getLatitude())
                && !TextUtils.isEmpty(composeBean.getLongitude())) {
            params.addParam("latitude", composeBean.getLatitude());
            params.addParam("longitude", composeBean.getLongitude());
        }
        if (!TextUtils.isEmpty(composeBean.getRemark())) {
            params.addParam("remark", composeBean.getRemark());
        }
        params.addParam("dating_date", composeBean.getDating_date());
        params.addParam("dating_time", composeBean.getDating_time() + "");
        params.addParam("peoples", composeBean.getPeoples() + "");
        params.addParam("target", composeBean.getTarget() + "");
        params.addParam("fees", composeBean.getFees() + "");
        // Both bail values are multiplied by 100 before sending, so a bail of 50 is sent as
        // "5000".
        params.addParam("bail_amount", composeBean.getBail_amount() * 100 + "");
        params.addParam("bail_checkin", composeBean.getBail_checkin() * 100 + "");

        RequestConfig requestConfig = new RequestConfig(getBaseActivity());
        requestConfig.setLoadingText("正在发布");
        // The RequestConfig shows the loading text on this activity while the post is pending.
        // handleData receives the response and shows the success dialog.
        NetworkClient.post2(ApiUrls.apiUrl("dating/compose"), params,
                new NetworkResponseHandler(requestConfig) {
                    @Override
                    public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                        UiHelper.showDialogWithTitle(ComposeDate2ConfirmActivity.this.getBaseActivity(), "发布成功",
                                new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onClick2(MessageDialog dialog) {
                                // 销毁两个activity
                                AppState.getInstance().finishActivitiesOfClass(ComposeDate0Activity.class);
                                AppState.getInstance().finishActivitiesOfClass(ComposeDate1DetailActivity.class);
                                // This activity is finished last, after AppState has been asked to
                                // close the two earlier compose classes.
                                ComposeDate2ConfirmActivity.this.getBaseActivity().finish();
                            }
                        });
                    }
                });
    }
}
