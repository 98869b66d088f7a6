/*
 * Shows one circle's page: its header, cover, action buttons and a pager of tweet lists.
 * onViewCreated first paints any cached copy from CircleRepository, then requests the circle from
 * the server. Only the server reply fills the circle field, builds the tabs and repaints the
 * header. Until that reply arrives, the follow, publish-tweet and publish-date clicks return
 * without effect, because each checks circle for null. Follow and unfollow post to the server, and
 * on an empty data reply they update the repository and the follow button's text and color.
 */
package com.pelnelia.szr.module.circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.astuetz.PagerSlidingTabStrip;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelnelia.szr.R;
import com.pelnelia.szr.base.TabPagerManager;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.datingdetail.DatingThemeSelectListActivity;
import com.pelnelia.szr.module.im.chat.ViewUtils;
import com.pelnelia.szr.module.sendtweet.SendTweetActivity;
import com.pelnelia.szr.uilibs.HackyViewPager;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.ViewUtil;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleActivity extends BackTitleBarActivity {

    /**
     * newIntent writes this extra and onViewCreated reads it back.
     */
    private static final String EXTRA_CIRCLE_ID = "extra_circle_id";

    /**
     * Assigned only from the server reply, so it stays null until that reply is parsed.
     */
    private Circle circle;

    /**
     * All three fragments are created for every page, but hotFragment and nearbyFragment become
     * tabs only when the circle's showTab is true.
     */
    CircleTweetListFragment allFragment;
    CircleTweetListFragment hotFragment;
    CircleTweetListFragment nearbyFragment;

    CirclePagerAdapter pagerAdapter;

    @Bind(R.id.tvCircleName)
    TextView mCircleNameTv;

    @Bind(R.id.tvCircleDesc)
    TextView mCircleDescTv;

    @Bind(R.id.tabStrip)
    PagerSlidingTabStrip tabStrip;

    @Bind(R.id.viewPager)
    HackyViewPager viewPager;

    @Bind(R.id.layoutFollow)
    View mFollowView;

    @Bind(R.id.layoutPublishTweet)
    View mPublishTweetView;

    @Bind(R.id.tvPublishDate)
    View mPublishDateView;

    @Bind(R.id.tvFollow)
    TextView mFollowTv;

    @Bind(R.id.ivCover)
    ImageView mCoverIv;

    public static Intent newIntent(Context context, String circleId) {
        Intent i = new Intent(context, CircleActivity.class);
        i.putExtra(EXTRA_CIRCLE_ID, circleId);
        return i;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        setContentView(R.layout.activity_circle);
        ButterKnife.bind(this);

        // If the extra is absent, cid is null, and the null is passed on unchanged to the
        // repository, the fragments and the request.
        String cid = getIntent().getStringExtra(EXTRA_CIRCLE_ID);

        // Cached circle is only displayed; actions stay disabled until the server answers
        Circle cachedCircle = CircleRepository.getInstance().findCircle(cid);

        // The cached copy only fills the views. It is not stored in circle, so the action clicks
        // stay disabled.
        if (cachedCircle != null) {
            showCircle(cachedCircle);
        }

        // The fragments are built before the request so that handleData can add them as tabs. All
        // three get the same circle id and differ only in type.
        allFragment = CircleTweetListFragment.newInstance(CircleTweetListFragment.TYPE_FIRST, cid);
        hotFragment = CircleTweetListFragment.newInstance(CircleTweetListFragment.TYPE_SECOND, cid);
        nearbyFragment = CircleTweetListFragment.newInstance(CircleTweetListFragment.TYPE_THIRD, cid);

        pagerAdapter = new CirclePagerAdapter(viewPager, this);

        // The same color is given for every state, so a selected tab's text looks the same as an
        // unselected one's.
        tabStrip.setTextColor(ViewUtil.createColorStateList(Color.BLACK, Color.BLACK, Color.BLACK));

        // Besides the user and circle ids, the request sends fixed type and timestamp values.
        RequestParams params = new RequestParams();
        params.addParam("uid", CommonPrefs.getUserId());
        params.addParam("circle_id", cid);
        params.addParam("type", "0");
        params.addParam("timestamp", "0");

        RequestConfig requestConfig = new RequestConfig(this);
        // No loading indicator is shown, so a cached copy already on screen stays visible while
        // the request runs.
        requestConfig.setShowLoading(false);

        NetworkClient.post2(ApiUrls.apiUrl("tweet/circle"), params, new NetworkResponseHandler(requestConfig) {
            @Override
            public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                JSONObject jsonObject = new JSONObject(data);
                // getString throws JSONException when the circle key is missing. In that case
                // circle keeps its earlier value and no tabs are added.
                circle = new Gson().fromJson(jsonObject.getString("circle"), Circle.class);

                // The tabs are added in order, so the pager ends with one page or with three.
                // setup runs only after every addTab call.
                pagerAdapter.setTabStrip(tabStrip);
                pagerAdapter.addTab(allFragment, createTabView("全部"));
                if (circle.showTab()) {
                    pagerAdapter.addTab(hotFragment, createTabView("热门"));
                    pagerAdapter.addTab(nearbyFragment, createTabView("附近"));
                    tabStrip.setVisibility(View.VISIBLE);
                } else {
                    tabStrip.setVisibility(View.GONE);
                }
                pagerAdapter.setup();
                // This repaints with the server copy, replacing anything painted from the cache.
                showCircle(circle);
            }
        });
    }

    /**
     * Used for both the cached and the server copy. The followed state comes from
     * CircleRepository, not from the circle itself.
     */
    private void showCircle(Circle circle) {
        mCircleNameTv.setText(circle.getName());
        ViewUtils.setTextOrHide(mCircleDescTv, circle.getDesc());
        mFollowView.setVisibility(circle.canFollow() ? View.VISIBLE : View.GONE);
        mFollowTv.setText(CircleRepository.getInstance().isFollowed(circle.getCircleId()) ? R.string.unfollow : R.string.follow);
        mFollowTv.setTextColor(CircleRepository.getInstance().isFollowed(circle.getCircleId()) ? Color.RED : Color.BLACK);
        mPublishTweetView.setVisibility(circle.canTweet() ? View.VISIBLE : View.GONE);
        mPublishDateView.setVisibility(circle.canDating() ? View.VISIBLE : View.GONE);

        // INVISIBLE keeps the cover's space in the layout even when there is no image.
        if (TextUtils.isEmpty(circle.getCover())) {
            mCoverIv.setVisibility(View.INVISIBLE);
        } else {
            mCoverIv.setVisibility(View.VISIBLE);
            ImageHelper.display(circle.getCover(), mCoverIv);
        }
    }

    @OnClick(R.id.imgBack)
    void back() {
        onBackPressed();
    }

    @OnClick(R.id.layoutFollow)
    void followCircle() {
        // Ignores clicks until the server reply has set circle.
        if (circle == null) {
            return;
        }
        if (CircleRepository.getInstance().isFollowed(circle.getCircleId())) {
            unfollow();
        } else {
            follow();
        }
    }

    /**
     * Sends the single id under the plural key circle_ids, the same key CircleFollowActivity uses
     * for a comma-joined list.
     */
    private void follow() {
        RequestParams params = new RequestParams();
        params.addParam("uid", CommonPrefs.getUserId());
        params.addParam("circle_ids", circle.getCircleId());

        RequestConfig requestConfig = new RequestConfig(this);
        requestConfig.setShowLoading(true);

        NetworkClient.post2(ApiUrls.apiUrl("circle/follow"), params, new NetworkResponseHandler(requestConfig) {
            @Override
            public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                // An empty data string counts as success. Any non-empty data is treated as
                // failure, and nothing changes locally.
                if (TextUtils.isEmpty(data)) {
                    Toast.makeText(CircleActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                    CircleRepository.getInstance().follow(circle);
                    mFollowTv.setText(R.string.unfollow);
                    mFollowTv.setTextColor(Color.RED);
                } else {
                    Toast.makeText(CircleActivity.this, "关注失败", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Unlike follow, this sends the id under the singular key circle_id.
     */
    private void unfollow() {
        RequestParams params = new RequestParams();
        params.addParam("uid", CommonPrefs.getUserId());
        params.addParam("circle_id", circle.getCircleId());

        RequestConfig requestConfig = new RequestConfig(this);
        requestConfig.setShowLoading(true);

        NetworkClient.post2(ApiUrls.apiUrl("circle/unfollow"), params, new NetworkResponseHandler(requestConfig) {
            @Override
            public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                if (TextUtils.isEmpty(data)) {
                    Toast.makeText(CircleActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
                    // The repository is updated before the button, so a later showCircle or
                    // followCircle sees the new followed state.
                    CircleRepository.getInstance().unfollow(circle);
                    mFollowTv.setText(R.string.follow);
                    mFollowTv.setTextColor(Color.BLACK);
                } else {
                    Toast.makeText(CircleActivity.this, "取消关注失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @OnClick(R.id.layoutPublishTweet)
    void publishTweet() {
        if (circle == null) {
            return;
        }
        // Passes the whole circle object rather than its id.
        startActivity(SendTweetActivity.newIntent(this, circle));
    }

    @OnClick(R.id.tvPublishDate)
    void publishDate() {
        if (circle == null) {
            return;
        }
        // The dating flow receives only the circle id.
        startActivity(DatingThemeSelectListActivity.createIntent(this, circle.getCircleId()));
    }

    /**
     * Inflating with a null parent drops any layout params from the XML root. The explicit params
     * then fix the tab at 60dp wide and the full strip height.
     */
    private View createTabView(String text) {
        View view = LayoutInflater.from(getBaseActivity()).inflate(R.layout.tab_strip_tab, null);
        TextView textView = (TextView) view.findViewById(R.id.psts_tab_title);
        textView.setText(text);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewUtils.dpToPx(60.0F), ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Tab switches need no extra work here, so onTabChanged is empty.
     */
    class CirclePagerAdapter extends TabPagerManager {

        public CirclePagerAdapter(ViewPager viewPager, BackTitleBarActivity activity) {
            super(viewPager, activity);
        }

        @Override
        protected void onTabChanged(int i) {

        }
    }
}
