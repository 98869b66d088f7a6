/*
 * Lists the circles handed to it through its Intent as a vertical RecyclerView. start serializes
 * the list to JSON, onViewCreated decodes it and gives it to TopicCircleAdapter, and that adapter
 * creates one CircleBinder per row. Each row shows the circle's name and cover, sized to the
 * screen width, and a tap opens CircleActivity for that circle's id.
 */
package com.pelnelia.szr.module.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.im.chat.ViewUtils;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.ScreenUtils;
import com.pelnelia.szr.utils.adapter.BaseRecyclerAdapter2;
import com.pelnelia.szr.utils.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TopicCircleActivity extends BackTitleBarActivity {
    private static final String EXTRA_CIRCLES = "extra_circles";
    @Bind(R.id.rvCircle)
    RecyclerView mCircleRv;

    /**
     * Returns the Intent without starting it. onViewCreated decodes the extra with the same
     * ArrayList<Circle> type.
     */
    public static Intent start(Context context, ArrayList<Circle> circles) {
        Intent intent = new Intent(context, TopicCircleActivity.class);
        intent.putExtra(EXTRA_CIRCLES, new Gson().toJson(circles, new TypeToken<ArrayList<Circle>>() {
        }.getType()));
        return intent;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        setContentView(R.layout.activity_topic_circle);
        // Must follow setContentView, because binding looks up rvCircle in the layout that was
        // just set.
        ButterKnife.bind(this);
        // A missing extra gives a null string, which Gson decodes to null. getCount then reports
        // zero rows instead of failing.
        ArrayList<Circle> circles = new Gson().fromJson(getIntent().getStringExtra(EXTRA_CIRCLES), new TypeToken<ArrayList<Circle>>() {
        }.getType());

        mCircleRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mCircleRv.setAdapter(new TopicCircleAdapter(circles));
    }

    private static class TopicCircleAdapter extends BaseRecyclerAdapter2 {
        List<Circle> circles;

        @Override
        protected Object getItem(int position) {
            return getCircle(position);
        }

        public TopicCircleAdapter(List<Circle> circles) {
            this.circles = circles;
        }

        protected Circle getCircle(int position) {
            return circles.get(position);
        }

        @Override
        protected BaseViewHolder<Circle> createBinder(int viewType) {
            return new CircleBinder();
        }

        @Override
        public int getCount() {
            return circles == null ? 0 : circles.size();
        }
    }

    static class CircleBinder extends BaseViewHolder<Circle> {
        @Bind(R.id.text)
        TextView name;
        @Bind(R.id.image)
        ImageView image;

        /**
         * Sizes the image to the screen width minus 10 dp on each side, with a 148:90 aspect. For
         * example, 1080 px with 10 dp equal to 30 px gives 1020 px wide and 1020 * 90 / 148 = 620
         * px tall after integer division.
         */
        @Override
        protected void initView(View view) {
            ButterKnife.bind(this, view);
            ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
            layoutParams.width = ScreenUtils.getAppScreenWidth() - ViewUtils.dpToPx(10.0F) * 2;
            layoutParams.height = layoutParams.width * 90 / 148;
            image.setLayoutParams(layoutParams);
        }

        @Override
        public void bind(final Circle circle, int position) {
            name.setText(circle.getName());
            ImageHelper.display(circle.getCover(), image);

            // The listener is replaced on every bind, so a recycled row opens the circle it
            // currently shows.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.getContext().startActivity(CircleActivity.newIntent(v.getContext(),circle.getCircleId()));
                }
            });
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_topic_circle;
        }
    }
}
