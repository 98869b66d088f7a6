/*
 * Bottom dialog that lets the user pick a gender: tapping one of two option rows returns RESULT_OK
 * with a "Gender" string extra to the caller and closes the dialog. The rows are bound in
 * onViewCreated and share a single debounced listener that tells them apart by view identity.
 */
package com.pelnelia.szr.module.userinfoedit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.base.BottomDialogActivity;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;

public class GenderDialogActvity extends BottomDialogActivity {
    @Bind(R.id.user_info_male_ll)
    RelativeLayout userInfoMaleLl;
    @Bind(R.id.user_info_female_ll)
    RelativeLayout userInfoFemaleLl;

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        // Binding must come before the listener calls below, otherwise both row fields are still
        // null.
        ButterKnife.bind(this);
        userInfoFemaleLl.setOnClickListener(this.genderClickListener);
        userInfoMaleLl.setOnClickListener(this.genderClickListener);
    }


    private DebouncedClickListener genderClickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            Intent intent = new Intent();
            // A tap on any view other than the two rows sets no result and leaves the dialog open.
            if (v.equals(userInfoMaleLl)) {
                intent.putExtra("Gender", "男");
                setResult(RESULT_OK, intent);
                finish();
            } else if (v.equals(userInfoFemaleLl)) {
                intent.putExtra("Gender", "女");
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.gender_dialog;
    }

}
