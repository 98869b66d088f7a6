/*
 * Lets the user pick circles to follow and submits the choice. It loads topics from
 * CircleRepository, keeps only topics flagged follow and, inside each, only circles whose
 * canFollow is true. It then inflates one CircleListAdapter row per topic directly into a
 * LinearLayout, with no RecyclerView. The adapter tracks the selection and reports its count,
 * which toggles the confirm button's selected state. Confirm posts the selected ids as one
 * comma-joined string and, on an empty data reply, saves them to the repository and opens
 * MainActivity on the home tab.
 */
package com.pelnelia.szr.module.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonSyntaxException;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.main.MainActivity;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CircleFollowActivity extends BackTitleBarActivity {

    /**
     * The adapter is never attached to a RecyclerView. Only its createHolder, bindHolder and
     * selectedCircles are used.
     */
    CircleListAdapter listAdapter;

    @Bind(R.id.container)
    LinearLayout listContainerView;

    @Bind(R.id.btnConfirm)
    View mConfirmBtn;

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);

        setContentView(R.layout.activity_circle_follow_list);
        ButterKnife.bind(this);

        listAdapter = new CircleListAdapter(new CircleListAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(int size) {
                // The selected state is only visual. clickedConfirm checks the count again.
                mConfirmBtn.setSelected(size > 0);
            }
        });

        CircleRepository.getInstance().fetchCircleLists(new CircleRepository.ResultCallback<List<CircleTopic>>() {
            @Override
            public void onSuccess(List<CircleTopic> result) {
                List<CircleTopic> test = new ArrayList<>();
                for (CircleTopic circleTopic : result) {
                    // A topic without the follow flag is dropped whole. A kept topic whose circles
                    // all fail canFollow still gets a row, with no entries.
                    if (circleTopic.isFollow()) {
                        ArrayList<Circle> circles = new ArrayList<>();
                        for (Circle circle : circleTopic.getCircles()) {
                            if (circle.canFollow()) {
                                circles.add(circle);
                            }
                        }
                        // This replaces the circle list on the topic objects received in result.
                        circleTopic.setCircles(circles);
                        test.add(circleTopic);
                    }
                }
                showCategories(test);
            }

            // Errors are ignored, so the list stays empty and confirm only shows the toast.
            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    /**
     * Rows are appended without clearing the container, so each call adds to whatever is already
     * there.
     */
    private void showCategories(List<CircleTopic> categories) {
        listAdapter.categories = categories;

        int count = listAdapter.getItemCount();
        for (int i = 0; i < count; i++) {
            // createHolder ignores the view type and uses the container only for its context and
            // layout params. The row is attached by addView.
            CircleListAdapter.Holder holder = listAdapter.createHolder(listContainerView, 0);
            listAdapter.bindHolder(holder, i);
            listContainerView.addView(holder.itemView);
        }
    }

    @OnClick(R.id.btnConfirm)
    void clickedConfirm() {
        // The toast asks the user to follow at least one section of interest, and no request is
        // sent.
        if (listAdapter.selectedCircles.size() == 0) {
            Toast.makeText(this, "至少关注一个你感兴趣的板块", Toast.LENGTH_SHORT).show();
        } else {
            RequestParams params = new RequestParams();
            StringBuilder sb = new StringBuilder();
            int size = listAdapter.selectedCircles.size();
            // For example, ids a and b build "a,b,". The substring then drops the trailing comma
            // to give "a,b". At least one id is present here, so the length is at least 1.
            for (int i = 0; i < size; i++) {
                sb.append(listAdapter.selectedCircles.get(i).getCircleId())
                  .append(",");
            }

            params.addParam("uid", CommonPrefs.getUserId());
            params.addParam("circle_ids", sb.substring(0, sb.length() - 1));

            RequestConfig requestConfig = new RequestConfig(this);
            requestConfig.setShowLoading(true);

            NetworkClient.post2(ApiUrls.apiUrl("circle/follow"), params, new NetworkResponseHandler(requestConfig) {
                @Override
                public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                    // Any non-empty data is shown as a network error toast. The selection stays as
                    // it is so the user can retry.
                    if (!TextUtils.isEmpty(data)) {
                        Toast.makeText(CircleFollowActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                    } else {
                        // The full selected list is saved only after the server accepts it.
                        CircleRepository.getInstance().saveFollowedCircles(listAdapter.selectedCircles);
                        Intent i = new Intent(CircleFollowActivity.this, MainActivity.class);
                        i.putExtra(MainActivity.WHICH_TAB_EXTRA, MainActivity.TAB_HOME);
                        // MainActivity opens on the home tab, and finish removes this screen.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        finish();
                    }
                }
            });
        }
    }
}
