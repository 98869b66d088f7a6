/*
 * Hosts a DatingThemeFragment for the theme id and circle id passed in the intent, and forwards
 * clicks on the title bar's right button to the fragment's popup. Without a theme id the activity
 * finishes. After recreation it reuses the fragment the manager restored instead of adding a
 * second one.
 */
package com.pelnelia.szr.module.datingdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.uilibs.title.TitleBarRightTwoIcon;

public class DatingThemeActivity extends BackTitleBarActivity {

    private static final String EXTRA_THEME_ID = "extra_theme_id";
    private static final String EXTRA_CIRCLE_ID = "extra_circle_id";

    @Bind(R.id.titleBar)
    TitleBarRightTwoIcon title;

    /**
     * The circle id defaults to "0" when only a theme id is given.
     */
    public static Intent createIntent(Context context, String themeId) {
        return createIntentWithCircle(context, themeId, "0");
    }

    public static Intent createIntentWithCircle(Context context, String themeId, String circleId) {
        Intent intent = new Intent(context, DatingThemeActivity.class);
        intent.putExtra(EXTRA_THEME_ID, themeId);
        intent.putExtra(EXTRA_CIRCLE_ID, circleId);
        return intent;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        setContentView(R.layout.activity_dating_theme);
        ButterKnife.bind(this);

        String focusThemeId = getIntent().getStringExtra(EXTRA_THEME_ID);
        if (TextUtils.isEmpty(focusThemeId)) {
            finish();
        } else if (savedInstanceState != null) {
            // The fragment manager has already restored the fragment, so only the reference is
            // taken back.
            fragment = (DatingThemeFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        } else {
            fragment = DatingThemeFragment.newInstance(focusThemeId, getIntent().getStringExtra(EXTRA_CIRCLE_ID));
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    /**
     * Null when the activity finishes for a missing theme id, or when no fragment was found after
     * recreation; onTitleRightClick checks for this.
     */
    DatingThemeFragment fragment;
    @Override
    public void onTitleRightClick(View v) {
        if (fragment != null) {
            fragment.showPopup(this, v);
        }
    }
}
