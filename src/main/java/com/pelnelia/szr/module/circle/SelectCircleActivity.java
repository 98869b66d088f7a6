/*
 * Lists circle categories as collapsible two-column grids and returns the tapped circle to the
 * caller. After binding, it attaches an empty category adapter and asks CircleRepository for the
 * category lists. The success callback prepends a group built from getFollowedCircles, keeps only
 * compose categories, narrows each one to circles whose canTweet is true, and drops any left
 * empty. Tapping a circle puts it in the result Intent under EXTRA_CIRCLE with RESULT_OK and
 * finishes the activity, and getCircleFromIntent reads it back.
 */
package com.pelnelia.szr.module.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.adapter.BaseViewHolder;
import com.pelnelia.szr.utils.adapter.SingleTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectCircleActivity extends BackTitleBarActivity {
    /**
     * Key under which the chosen Circle travels in the result Intent; getCircleFromIntent reads
     * the same key.
     */
    private static final String EXTRA_CIRCLE = "extra_circle";

    @Bind(R.id.rvCircleList)
    RecyclerView mCircleListRv;

    CircleCategoryAdapter circleAdapter;

    public static Circle getCircleFromIntent(Intent intent) {
        return (Circle) intent.getSerializableExtra(EXTRA_CIRCLE);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);

        setContentView(R.layout.activity_select_circle);
        ButterKnife.bind(this);


        mCircleListRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter starts empty and is filled later by the fetch callback.
        circleAdapter = new CircleCategoryAdapter();
        mCircleListRv.setAdapter(circleAdapter);

        // fetch circle data
        CircleRepository.getInstance().fetchCircleLists(new CircleRepository.ResultCallback<List<CircleTopic>>() {
            @Override
            public void onSuccess(List<CircleTopic> circleCategories) {

                List<CircleTopic> data = new ArrayList<>();
                // Inserts the new group at index 0 of the list the repository passed in, so that
                // list must accept add, and the group is listed first if it survives the filter.
                circleCategories.add(0, new CircleTopic(0, "313544", "我关注的",
                        1, 1,
                        CircleRepository.getInstance().getFollowedCircles()));

                for (CircleTopic category : circleCategories) {
                    // Only compose groups with at least one circle are kept. The check also runs
                    // after filtering, so a group whose circles all fail canTweet is left out.
                    if (category.isCompose()) {
                        if (category.getCircles() != null && category.getCircles().size() != 0) {
                            ArrayList<Circle> filterCircles = new ArrayList<>();
                            for (Circle circle : category.getCircles()) {
                                if (circle.canTweet()) {
                                    filterCircles.add(circle);
                                }
                            }

                            // setCircles replaces the category's own circle list with the filtered
                            // one, so the CircleTopic object itself is changed.
                            category.setCircles(filterCircles);
                            if (!filterCircles.isEmpty()) {
                                data.add(category);
                            }
                        }
                    }
                }

                // Only surviving groups reach the adapter; if none survive, the list stays empty
                // with no message.
                circleAdapter.setItems(data);
            }

            @Override
            public void onError(Throwable throwable) {
                Toast.makeText(SelectCircleActivity.this, "获取板块失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private class CircleCategoryAdapter extends SingleTypeAdapter<CircleTopic> {

        @Override
        protected BaseViewHolder<CircleTopic> createBinder(int position) {
            return new CircleListViewBinder();
        }
    }

    private class CircleAdapter extends SingleTypeAdapter<Circle> {

        public CircleAdapter(List<Circle> items) {
            super(items);
        }

        @Override
        protected BaseViewHolder<Circle> createBinder(int position) {
            return new CircleBinder();
        }
    }

    /**
     * A category row: coloured title and indicator, a two-column circle grid, and a toggle that
     * shows or hides the grid.
     */
    class CircleListViewBinder extends BaseViewHolder<CircleTopic> {
        @Bind(R.id.tvTitle)
        TextView categoryTv;
        @Bind(R.id.container)
        RecyclerView circleRv;
        @Bind(R.id.indicator)
        View indicator;


        @Override
        public void initView(View itemView) {
            ButterKnife.bind(this, itemView);
            circleRv.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));
        }

        @Override
        public void bind(CircleTopic circleTopic, int position) {
            categoryTv.setText(circleTopic.name);
            categoryTv.setTextColor(circleTopic.getColorValue() | 0xff000000);
            // The indicator gets a plain background colour, replacing whatever background the
            // layout set; OR with 0xff000000 makes it opaque.
            indicator.setBackgroundColor(circleTopic.getColorValue() | 0xff000000);

            // A new adapter on each bind means a recycled row shows the current category's
            // circles.
            CircleAdapter adapter = new CircleAdapter(circleTopic.circles);
            circleRv.setAdapter(adapter);
        }

        @OnClick(R.id.toggle)
        void toggleList() {
            // Only GONE and VISIBLE are switched; an INVISIBLE grid is left as it is.
            if (circleRv.getVisibility() == View.GONE) {
                circleRv.setVisibility(View.VISIBLE);
            } else if (circleRv.getVisibility() == View.VISIBLE) {
                circleRv.setVisibility(View.GONE);
            }
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_select_circle_circle_list;
        }
    }

    /**
     * Inner class, so the click handler can call the enclosing activity's setResult and finish.
     */
    class CircleBinder extends BaseViewHolder<Circle> {
        @Bind(R.id.text)
        TextView name;
        @Bind(R.id.image)
        ImageView image;

        @Override
        protected void initView(View itemView) {
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(final Circle circle, int position) {
            name.setText(circle.getName());
            ImageHelper.display(circle.getIcon(), image);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    data.putExtra(EXTRA_CIRCLE, circle);
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
        }

        @Override
        public int getLayoutId() {
            // Reuses the discover screen's normal tile layout, so that layout must keep R.id.text
            // and R.id.image.
            return R.layout.item_discover_normal_circle;
        }
    }
}
