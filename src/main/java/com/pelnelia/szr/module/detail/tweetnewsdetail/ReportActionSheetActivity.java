/*
 * Bottom action sheet that offers to report an object or to cancel. start packs the object id, a
 * numeric type and an optional message into the intent. onViewCreated binds the two rows, rejects
 * an intent without an id and keeps the type. Tapping report maps the type to a text name and
 * opens a web report page carrying the user id, object id and encoded message, or asks the user to
 * log in first; in either case the sheet then closes.
 */
package com.pelnelia.szr.module.detail.tweetnewsdetail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnelia.szr.R;
import com.pelnelia.szr.base.BottomDialogActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.webpage.WebPageBrowserActivity;
import com.pelnelia.szr.utils.UiHelper;

public class ReportActionSheetActivity extends BottomDialogActivity {
    public static final String EXTRA_ID_KEY = "EXTRA_ID";

    /**
     * These are the type values passed to start. openReportPage maps 1 to "tweet", 2 to "user", 3
     * to "date" and 4 to "date_theme".
     */
    public static final int TYPE_TWEET = 1;
    public static final int TYPE_USER = 2;
    public static final int TYPE_DATE = 3;
    public static final int TYPE_DATE_THEME = 4;

    private int reportType;

    public static void start(Context context, String objectId, int type, @Nullable String reportMessage) {
        Intent intent = new Intent(context, ReportActionSheetActivity.class);
        intent.putExtra(EXTRA_ID_KEY, objectId);
        intent.putExtra("type", type);
        // A null or empty message adds no extra, so the report URL later gets no report_message
        // part.
        if (!TextUtils.isEmpty(reportMessage)) {
            intent.putExtra("reportMessage", reportMessage);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        ButterKnife.bind(this);
        if (!getIntent().hasExtra(EXTRA_ID_KEY)) {
            // An intent without an id fails here at once, because there would be nothing to
            // report.
            throw new IllegalArgumentException();
        }
        // A missing type reads as -1. That matches no TYPE_ constant, so openReportPage shows a
        // debug toast and opens nothing.
        reportType = getIntent().getIntExtra("type", -1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.action_sheet;
    }

    @OnClick({R.id.layoutReport, R.id.layoutCancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layoutReport:
                openReportPage();
                // The sheet closes without its exit animation after the report page or login
                // prompt has been launched, and also after the unknown-type toast.
                finishWithoutAnimation();
                break;
            case R.id.layoutCancel:
                finish();
                break;
        }
    }

    private void openReportPage() {
        if (!CommonPrefs.isLoggedIn()) {
            CommonPrefs.requireLogin(getBaseActivity(), "");
        } else {
            String type = null;
            if (reportType == TYPE_TWEET) {
                type = "tweet";
            } else if (reportType == TYPE_USER) {
                type = "user";
            } else if (reportType == TYPE_DATE) {
                type = "date";
            } else if (reportType == TYPE_DATE_THEME) {
                type = "date_theme";
            } else {
                UiHelper.showDebugToast("type?");
                return;
            }
            String reportMes = "";
            if (getIntent().hasExtra("reportMessage")) {
                String originalMes = getIntent().getStringExtra("reportMessage");
                // Example: the message "spam & ads" becomes "&report_message=spam%20%26%20ads".
                // Uri.encode escapes the ampersand, so it cannot start a new query parameter.
                reportMes = "&report_message=" + Uri.encode(originalMes);
            }
            // Only the message is escaped; type, user id and report id go into the URL as they
            // are.
            String url = "http://www.reports.example/app/report?" +
                    "type=" + type + "&uid=" + CommonPrefs.getUserId() + "&report_id=" + getIntent().getStringExtra(EXTRA_ID_KEY)+reportMes;
            WebPageBrowserActivity.startWithTitle(getBaseActivity(), url, false, true);
        }
    }
}
