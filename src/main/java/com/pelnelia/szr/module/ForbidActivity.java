/*
 * Screen that only inflates the activity_forbid layout on top of the back title bar base activity,
 * with no further behaviour.
 */
package com.pelnelia.szr.module;

import android.os.Bundle;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.BackTitleBarActivity;

public class ForbidActivity extends BackTitleBarActivity {

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        setContentView(R.layout.activity_forbid);
    }

}
