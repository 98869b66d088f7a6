/*
 * Screen for failed verification. It shows the verify-failed layout, and its modify-profile
 * button, wired through the generated binder, opens EditInfoActivity.
 */
package com.pelnelia.szr.module;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.datinguserinfo.EditInfoActivity;

public class VerifyFailedActivity extends BackTitleBarActivity {

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        setContentView(R.layout.activity_verify_failed);
        // Must follow setContentView, since the binder looks up btnModifyProfile in the inflated
        // layout.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btnModifyProfile)
    void modifyProfile() {
        startActivity(new Intent(this, EditInfoActivity.class));
        // finish() removes this screen, so Back from the edit screen does not return here.
        finish();
    }
}
