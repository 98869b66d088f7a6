/*
 * Shows one dating's detail screen by placing a DatingDetailFragment in the container. It can
 * start from a DatingBean (start) or from just an id (startById or createIntentById). With a bean,
 * the fragment is added at once. With an id, the activity first posts to
 * dating/date_with_comments, keeps the parsed TweetExtraBean in detail, and then adds the fragment
 * for its dating. With neither extra it shows a toast and finishes, and the title bar's right
 * button opens the share menu only once detail is set.
 */
package com.pelnelia.szr.module.datingdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.im.chat.ViewUtils;
import com.pelnelia.szr.module.tweetlist.bean.DatingBean;
import com.pelnelia.szr.module.tweetlist.bean.TweetBean;
import com.pelnelia.szr.module.tweetlist.bean.TweetExtraBean;
import com.pelnelia.szr.uilibs.ActionMenu;
import com.pelnelia.szr.uilibs.title.TitleBarRightTwoIcon;
import com.pelnelia.szr.utils.MessageDialogs;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;

import org.json.JSONException;

public class DatingDetailActivity extends BackTitleBarActivity {

    public static final String TAG = "DatingDetailActivity";

    private static final String EXTRA_BEAN = "extra_bean";

    private static final String EXTRA_ID = "extra_id";

    /**
     * Stays null when the activity was started with EXTRA_BEAN, because only the id path sends the
     * request that fills it.
     */
    TweetExtraBean detail;

    @Bind(R.id.titleBar)
    TitleBarRightTwoIcon titleBar;

    /**
     * Puts the bean in as a Serializable extra under EXTRA_BEAN, so onViewCreated takes the bean
     * path and sends no network request.
     */
    public static void start(Activity context, DatingBean bean) {
        Log.i("DatingDetail11111", "xxxxxx1111");
        Intent intent = new Intent(context, DatingDetailActivity.class);
        intent.putExtra(EXTRA_BEAN, bean);
        context.startActivity(intent);
    }

    /**
     * Created at the end of onViewCreated; it stays null when that method finished early because
     * both extras were missing.
     */
    private ActionMenu shareMenu;

    public static void startById(Context context, int dateId) {
        context.startActivity(createIntentById(context, dateId));
    }

    /**
     * Carries only the int id under EXTRA_ID, so the opened activity has to load the detail over
     * the network; startById launches this same intent.
     */
    public static Intent createIntentById(Context context, int dateId) {
        Intent intent = new Intent(context, DatingDetailActivity.class);
        intent.putExtra(EXTRA_ID, dateId);
        return intent;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        setContentView(R.layout.dating_detail_activity);
        ButterKnife.bind(this);

        // The bean extra is checked first, so it wins when an intent carries both extras.
        if (getIntent().hasExtra(EXTRA_BEAN)) {
            addDatingFragment((DatingBean) getIntent().getSerializableExtra(EXTRA_BEAN));
        } else if (getIntent().hasExtra(EXTRA_ID)) {
            loadDetail(getIntent().getIntExtra(EXTRA_ID, 0));
        } else {
            MessageDialogs.showShortToast("error");
            finish();
            // Returning here skips building the share menu for an activity that is already
            // finishing.
            return;
        }

        shareMenu = new ActionMenu(true, ActionMenu.TYPE_DATE);
        // The negative offset moves the menu up by 12 dp, converted to pixels.
        shareMenu.setOffsetY(-ViewUtils.dpToPx(12.0F));
    }

    /**
     * Sends uid only when the user is logged in, plus date_id as a string; the handler parses the
     * response data with Gson into a TweetExtraBean.
     */
    private void loadDetail(int date_id) {
        RequestParams params = new RequestParams();
        if (CommonPrefs.isLoggedIn()) {
            params.addParam("uid", CommonPrefs.getUserId());
        }
        params.addParam("date_id", String.valueOf(date_id));

        RequestConfig requestConfig = new RequestConfig(this);

        NetworkClient.post2(ApiUrls.apiUrl("dating/date_with_comments"), params, new NetworkResponseHandler(requestConfig) {
            @Override
            public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                Gson exeGson = new Gson();
                TweetExtraBean extra = exeGson.fromJson(data, new TypeToken<TweetExtraBean>() {
                }.getType());
                // Stored before the fragment is added, so a right click from now on finds the
                // dating for the share menu.
                detail = extra;
                addDatingFragment(extra.getDating());
            }
        });
    }

    /**
     * Builds a minimal TweetBean holding only the tweet id (the number turned into a string by
     * appending "") and the favours, and passes it with the date id to
     * DatingDetailFragment.newInstance.
     */
    private void addDatingFragment(DatingBean bean) {
        // After recreation the fragment manager has already restored the fragment in the container.
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null) {
            return;
        }
        TweetBean tweet = new TweetBean();
        tweet.setId(bean.getTweetId() + "");
        tweet.setFavours(bean.getFavours());
        DatingDetailFragment fragment = DatingDetailFragment.newInstance(tweet, bean.getDate_id());
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
    }

    @Override
    public void onTitleRightClick(View v) {
        // detail is only set after the detail request has loaded
        if (detail != null) {
            // The clicked title button is the anchor, and the dating comes from the loaded detail.
            shareMenu.showMenu(this, v, detail.getDating());
        }
    }
}
