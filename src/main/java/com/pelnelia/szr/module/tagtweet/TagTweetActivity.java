/*
 * Screen that shows the tweets for one tag, with a header describing the tag above a pager of two
 * tabs, each backed by a TagTweetFragment. The tag name arrives as an intent extra, seeds the
 * header and is passed to both fragments. Once a fragment has parsed a server reply, it calls
 * updateHeader with the full tag details. Back and send-tweet clicks go through one debounced
 * listener into the title-bar handlers.
 */
package com.pelnelia.szr.module.tagtweet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.news.NewsPagerAdapter;
import com.pelnelia.szr.module.sendtweet.SendTweetActivity;
import com.pelnelia.szr.module.tagtweet.bean.TagBean;
import com.pelnelia.szr.uilibs.HackyViewPager;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;
import com.pelnelia.szr.utils.ScreenUtil;

public class TagTweetActivity extends BackTitleBarActivity {

    public static final String EXTRA_TAG = "EXTRA_TAG";

    public static void start(Context context, String tagName) {
        context.startActivity(newIntent(context, tagName));
    }

    public static Intent newIntent(Context context, String tagName) {
        Intent intent = new Intent(context, TagTweetActivity.class);
        intent.putExtra(EXTRA_TAG, tagName);
        return intent;
    }

    @Bind(R.id.tagTweetActivityHeader)
    TagTweetActivityHeader tagTweetActivityHeader;
    @Bind(R.id.layoutBack)
    LinearLayout layoutBack;
    @Bind(R.id.layoutSendTweet)
    LinearLayout layoutSendTweet;
    @Bind(R.id.layoutTitle)
    FrameLayout layoutTitle;
    @Bind(R.id.tabStrip)
    PagerSlidingTabStrip tabStrip;
    @Bind(R.id.vpMain)
    HackyViewPager vpMain;

    /**
     * Tab indices: createTab uses them to pick the tab label and passes them to the fragment,
     * whose buildParams maps TAB_ALL to distance 0 and TAB_NEARBY to distance 1.
     */
    public static final int TAB_ALL = 0;
    public static final int TAB_NEARBY = 1;
    private NewsPagerAdapter pagerAdapter;

    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Views are compared by identity, so only the two title-bar layouts this listener is
            // attached to trigger an action.
            if (v.equals(layoutBack)) {
                onTitleLeftClick();
            } else if (v.equals(layoutSendTweet)) {
                onTitleRightClick(v);
            }
        }
    };

    private String tagName;


    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        // The layout must be set and bound before any @Bind field is used, and tagName must be
        // read before setupHeader and createTab, which both use it.
        setContentView(R.layout.tag_tweet_activity);
        ButterKnife.bind(this);

        tagName = getIntent().getStringExtra(EXTRA_TAG);

        setupHeader();

        pagerAdapter = new NewsPagerAdapter(vpMain, this);
        pagerAdapter.setTabStrip(tabStrip);

        // Both tabs are added before setup is called, and the order of the calls fixes their pager
        // positions, TAB_ALL first.
        createTab(TAB_ALL);
        createTab(TAB_NEARBY);

        pagerAdapter.setup();


        layoutBack.setOnClickListener(clickListener);
        layoutSendTweet.setOnClickListener(clickListener);
    }

    private void setupHeader() {
        // Until a fragment delivers the server's tag, the header shows only the name taken from
        // the intent.
        TagBean tagBean = new TagBean();
        tagBean.setName(tagName);
        tagTweetActivityHeader.setUp(tagBean);
    }

    private void createTab(int tag) {
        LayoutInflater inflater = LayoutInflater.from(TagTweetActivity.this);
        View view = inflater.inflate(R.layout.tab_strip_tab, null);
        // Only 0 and 1 get a label; any other value leaves the inflated tab title as it is.
        if (tag == 0) {
            TextView psts_tab_title = (TextView) view.findViewById(R.id.psts_tab_title);
            psts_tab_title.setText("全城广播");
        } else if (tag == 1) {
            TextView psts_tab_title = (TextView) view.findViewById(R.id.psts_tab_title);
            psts_tab_title.setText("附近广播");
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int screenWidth = ScreenUtil.getScreenWidth(TagTweetActivity.this);
        // Each tab is about 1/3.3 of the screen wide, so roughly three fit across; a 1080-pixel
        // screen gives round(327.27) = 327.
        layoutParams.width = (int) Math.round((screenWidth / 3.3));
        view.setLayoutParams(layoutParams);


        TagTweetFragment tagTweetFragment = TagTweetFragment.newInstance(tagName, 0, tag);

        pagerAdapter.addTab(tagTweetFragment, view);
    }

    @Override
    public void onTitleRightClick(View v) {
        super.onTitleRightClick(v);
        startActivity(SendTweetActivity.newIntent(this));
    }


    /**
     * Called from TagTweetFragment.parseList with the tag parsed from each server reply.
     */
    public void updateHeader(TagBean tagBean) {
        tagTweetActivityHeader.setUp(tagBean);
    }
}
