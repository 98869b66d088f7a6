package com.pelnelia.szr.module.im;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.cache.BlackListCache;
import com.pelnelia.szr.module.detail.tweetnewsdetail.ReportActionSheetActivity;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;

public class ChatActionSheetActivity extends ReportActionSheetActivity {

    /**
     * Passed to startActivityForResult so the launching activity can match this sheet's result.
     */
    public static final int REQUEST_CODE = 10212;

    @Bind(R.id.layoutBlackList)
    FrameLayout layoutBlackList;
    @Bind(R.id.tvBlackList)
    TextView tvBlackList;

    /**
     * Snapshot taken once when the view is created; the click handler reads this value, not the
     * cache.
     */
    boolean blackListed;

    public static void start(Activity activity, String targetId, int type, @Nullable String reportMessage) {
        Intent intent = new Intent(activity, ChatActionSheetActivity.class);
        intent.putExtra("EXTRA_ID", targetId);
        intent.putExtra("type", type);
        // A null or empty message leaves the extra absent rather than storing an empty string.
        if (!TextUtils.isEmpty(reportMessage)) {
            intent.putExtra("reportMessage", reportMessage);
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.action_sheet_report_and_blacklist;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);

        // The key must match the "EXTRA_ID" extra written in start.
        blackListed = BlackListCache.contains(getIntent().getStringExtra("EXTRA_ID"));
        // Only the blacklisted case is restyled; otherwise the layout's own text and colour stay.
        if (blackListed) {
            tvBlackList.setText("取消拉黑");
            tvBlackList.setTextColor(Color.parseColor("#4673BA"));
        }
        layoutBlackList.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // "todo": 0 removes the target from the black list, 1 adds it
                Intent intent = new Intent();
                if (blackListed) {
                    intent.putExtra("todo", 0);
                } else {
                    intent.putExtra("todo", 1);
                }
                // The result is set before finish so it reaches the launcher with the flag.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
