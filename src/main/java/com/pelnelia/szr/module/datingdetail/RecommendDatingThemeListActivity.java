/*
 * Hosts one DatingThemeListFragment for a given theme type and circle id, with rows that can be
 * shared, under a title bar whose text comes from the intent. The fragment is added only on first
 * creation.
 */
package com.pelnelia.szr.module.datingdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.uilibs.title.TitleBarRightTwoIcon;

public class RecommendDatingThemeListActivity extends BackTitleBarActivity {

    private static final String EXTRA_TYPE = "extra_type";
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_CIRCLE_ID = "extra_circle_id";

    /**
     * The section item passes an empty circle id; an int extra missing from the intent is read as
     * type 0.
     */
    public static Intent createIntent(Context context, int type, String title, String circleId) {
        Intent intent = new Intent(context, RecommendDatingThemeListActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CIRCLE_ID, circleId);
        return intent;
    }

    @Bind(R.id.titleBar)
    TitleBarRightTwoIcon titleView;

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        setContentView(R.layout.activity_recommend_dating_theme_list);
        ButterKnife.bind(this);
        // The title is set before the saved-state check, so it also appears after recreation.
        titleView.setCenterText(getIntent().getStringExtra(EXTRA_TITLE));


        // After recreation the fragment manager restores the fragment it had, so adding another
        // here would stack a second list in the container.
        if (savedInstanceState != null) {
            return;
        }
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The third argument turns on sharing, so rows use the share layout with detail shown.
        fragmentTransaction.add(R.id.container, DatingThemeListFragment.newInstance(
                getIntent().getIntExtra(EXTRA_TYPE, 0),
                getIntent().getStringExtra(EXTRA_CIRCLE_ID),
                true));
        fragmentTransaction.commit();
    }

}
