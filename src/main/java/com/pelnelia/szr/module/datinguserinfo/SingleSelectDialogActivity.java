/*
 * Bottom dialog that reuses the gender dialog layout as a two-option picker, relabels its text
 * views "单身" and "保密", and returns the choice in a "single" string extra with RESULT_OK.
 */
package com.pelnelia.szr.module.datinguserinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.base.BottomDialogActivity;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;

public class SingleSelectDialogActivity extends BottomDialogActivity {
    @Bind(R.id.user_info_male_ll)
    RelativeLayout userInfoMaleLl;
    @Bind(R.id.user_info_female_ll)
    RelativeLayout userInfoFemaleLl;
    @Bind(R.id.textView0)
    TextView textView0;
    @Bind(R.id.textView1)
    TextView textView1;

    @Override
    protected int getLayoutId() {
        return R.layout.gender_dialog;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        // Fields must be bound before listeners and labels are set on them below.
        ButterKnife.bind(this);
        userInfoFemaleLl.setOnClickListener(clickListener);
        userInfoMaleLl.setOnClickListener(clickListener);
        textView0.setText("单身");
        textView1.setText("保密");
    }

    /**
     * Initialized when the activity is constructed, so it already exists when onViewCreated
     * attaches it to both rows.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            Intent data = new Intent();
            // The male row returns "1" and the female row returns "0". A click on any other view
            // sets no result and leaves the dialog open.
            if (v.equals(userInfoMaleLl)) {
                data.putExtra("single", "1");
                setResult(RESULT_OK, data);
                finish();
            } else if (v.equals(userInfoFemaleLl)) {
                data.putExtra("single", "0");
                setResult(RESULT_OK, data);
                finish();
            }
        }
    };

}
