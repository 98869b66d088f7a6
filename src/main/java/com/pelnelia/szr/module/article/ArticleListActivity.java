/*
 * Hosts one article list fragment under a title bar. The caller builds the launch intent with a
 * category title and an integer type. On creation the title becomes the bar's center text, and the
 * type is passed on as a string to the fragment, which is added only on a fresh start.
 */
package com.pelnelia.szr.module.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.uilibs.title.TitleBarRightTwoIcon;

/**
 * 显示文章列表
 */
public class ArticleListActivity extends BackTitleBarActivity {

    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_TITLE = "extra_title";

    public static Intent createIntent(Context ctx, String title, int type) {
        Intent intent = new Intent(ctx, ArticleListActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_TITLE, title);

        return intent;
    }

    @Bind(R.id.titleBar)
    TitleBarRightTwoIcon mTitle;

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        setContentView(R.layout.activity_article_list);
        ButterKnife.bind(this);

        String title = getIntent().getStringExtra(EXTRA_TITLE);
        mTitle.setCenterText(title);

        // A missing type extra falls back to 0. The integer is turned into text because the
        // fragment factory takes a string; type 7 becomes "7".
        String type = String.valueOf(getIntent().getIntExtra(EXTRA_TYPE, 0));
        ArticleListFragment fragment = ArticleListFragment.newInstance2(type);
        // After recreation the fragment manager restores the earlier fragment itself. Adding it
        // again would stack a second list in the container.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
    }

    @Override
    public void onTitleRightClick(View v) {
        if (!CommonPrefs.isLoggedIn()) {
            CommonPrefs.requireLogin((Context) getBaseActivity(), "");
        }
    }


}
