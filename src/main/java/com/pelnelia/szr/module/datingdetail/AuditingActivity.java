/*
 * Shows the activity_auditing layout, setting it only after the base class has finished its own
 * view creation.
 */
package com.pelnelia.szr.module.datingdetail;

import android.os.Bundle;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.BackTitleBarActivity;

public class AuditingActivity extends BackTitleBarActivity{

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        setContentView(R.layout.activity_auditing);
    }

}
