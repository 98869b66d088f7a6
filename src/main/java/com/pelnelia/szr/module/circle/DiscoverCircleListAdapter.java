/*
 * Feeds a discover list in which each row is one CircleTopic: topic rows show a horizontal strip
 * of cover tiles, and other rows show a titled two-column icon grid with a coloured indicator.
 * getCount reports zero rows until setCircleCategories supplies a list. Each row bind builds a
 * fresh CircleRowAdapter for the nested RecyclerView. In topic mode that adapter appends one tile
 * that opens TopicCircleActivity with the row's circles, and tapping any other tile opens
 * CircleActivity for that circle's id.
 */
package com.pelnelia.szr.module.circle;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.im.chat.ViewUtils;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.ScreenUtil;
import com.pelnelia.szr.utils.adapter.BaseRecyclerAdapter2;
import com.pelnelia.szr.utils.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DiscoverCircleListAdapter extends BaseRecyclerAdapter2 {
    /**
     * These are the outer row types; createBinder treats any value other than
     * TYPE_TOPIC_CIRCLE_LIST as a normal row.
     */
    private static final int TYPE_TOPIC_CIRCLE_LIST = 1;
    private static final int TYPE_NORMAL_CIRCLE_LIST = 2;

    /**
     * Holds the caller's list reference, not a copy, and stays null until setCircleCategories
     * runs.
     */
    private List<CircleTopic> circleCategories;

    @Override
    protected Object getItem(int position) {
        return getCircleCategory(position);
    }

    public void setCircleCategories(List<CircleTopic> circleCategories) {
        this.circleCategories = circleCategories;
    }

    @Override
    public int getViewType(int position) {
        // Topic categories get the horizontal strip row, and all others get the titled grid row.
        return circleCategories.get(position).isTopic() ? TYPE_TOPIC_CIRCLE_LIST : TYPE_NORMAL_CIRCLE_LIST;
    }

    protected CircleTopic getCircleCategory(int position) {
        return circleCategories.get(position);
    }

    @Override
    protected BaseViewHolder<CircleTopic> createBinder(int viewType) {
        if (viewType == TYPE_TOPIC_CIRCLE_LIST) {
            return new TopicCircleListViewBinder();
        } else {
            return new NormalCircleListViewBinder();
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before data arrives.
        return circleCategories == null ? 0 : circleCategories.size();
    }

    /**
     * Row for a topic category: one horizontal RecyclerView of cover tiles that ends with the
     * closing tile.
     */
    static class TopicCircleListViewBinder extends BaseViewHolder<CircleTopic> {
        @Bind(R.id.container)
        RecyclerView circleRv;

        @Override
        public void initView(View itemView) {
            ButterKnife.bind(this, itemView);
            circleRv.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }

        @Override
        public void bind(CircleTopic circleTopic, int position) {
            // A new adapter on each bind keeps the nested list tied to this row's circles when a
            // recycled holder is rebound to another topic.
            CircleRowAdapter adapter = new CircleRowAdapter(CircleRowAdapter.TYPE_TOPIC_CIRCLE, circleTopic.circles);
            circleRv.setAdapter(adapter);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_discover_topic_circle_list;
        }
    }

    static class NormalCircleListViewBinder extends BaseViewHolder<CircleTopic> {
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
            // OR with 0xff000000 forces full alpha, so a colour value with no alpha byte, such as
            // 0x3366cc, becomes opaque 0xff3366cc instead of fully transparent.
            categoryTv.setTextColor(circleTopic.getColorValue() | 0xff000000);
            CircleRowAdapter adapter = new CircleRowAdapter(CircleRowAdapter.TYPE_NORMAL_CIRCLE, circleTopic.circles);
            circleRv.setAdapter(adapter);
            // mutate() gives this view its own drawable state, so recolouring doesn't spread to
            // other views that share the background; the cast needs that background to be a
            // GradientDrawable.
            GradientDrawable shape = (GradientDrawable) indicator.getBackground().mutate();
            shape.setColor(circleTopic.getColorValue() | 0xff000000);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_discover_normal_circle_list;
        }
    }

    /**
     * Adapter for the tiles inside one row; its fixed viewType picks the tile kind, and in topic
     * mode one extra position past the circles is the closing tile.
     */
    static class CircleRowAdapter extends BaseRecyclerAdapter2 {
        private static final int TYPE_TOPIC_CIRCLE = 890;
        private static final int TYPE_NORMAL_CIRCLE = 834;
        private static final int TYPE_LAST_TOPIC_CIRCLE = 814;

        private int viewType;
        private ArrayList<Circle> circles;

        @Override
        protected Object getItem(int position) {
            return getCircle(position);
        }

        CircleRowAdapter(int viewType, ArrayList<Circle> circles) {
            this.viewType = viewType;
            this.circles = circles;
        }

        @Override
        public int getViewType(int position) {
            // Worked case: a topic row with 3 circles has getCount 4, and position 3, being >=
            // size 3, maps to the closing tile.
            if (viewType == TYPE_TOPIC_CIRCLE && position >= circles.size()) {
                return TYPE_LAST_TOPIC_CIRCLE;
            }

            return viewType;
        }

        /**
         * A null circle list gives 0 even in topic mode, so no closing tile appears then.
         */
        @Override
        public int getCount() {
            // A topic row ends with the "全部" tile, one position past its circles.
            return circles == null ? 0 : circles.size() + (viewType == TYPE_TOPIC_CIRCLE ? 1 : 0);
        }

        protected Circle getCircle(int position) {
            // The closing position has no backing Circle, so its binder receives null.
            if (getViewType(position) == TYPE_LAST_TOPIC_CIRCLE) {
                return null;
            }
            return circles.get(position);
        }

        @Override
        protected BaseViewHolder<Circle> createBinder(int type) {
            if (type == TYPE_TOPIC_CIRCLE) {
                return new TopicCircleBinder();
            }
            if (type == TYPE_LAST_TOPIC_CIRCLE) {
                // The closing tile gets the row's full circle list to pass on when tapped.
                return new LastTopicCircleBinder(circles);
            }
            return new NormalCircleBinder();
        }
    }

    /**
     * Grid tile showing a circle's icon and name; tapping it opens CircleActivity for that
     * circle's id.
     */
    static class NormalCircleBinder extends BaseViewHolder<Circle> {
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
            // The listener is replaced on each bind, so a recycled holder always opens the circle
            // it currently shows.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.getContext().startActivity(CircleActivity.newIntent(v.getContext(), circle.getCircleId()));
                }
            });
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_discover_normal_circle;
        }
    }

    static class TopicCircleBinder extends BaseViewHolder<Circle> {
        private static final int ITEM_SPACING = 8;

        @Bind(R.id.text)
        TextView name;
        @Bind(R.id.image)
        ImageView image;

        @Override
        protected void initView(View itemView) {
            ButterKnife.bind(this, itemView);

            // about two and a half images fit across the screen width
            final ViewGroup.LayoutParams imageLp = image.getLayoutParams();
            // Width = (screen − 2×14dp − 2×8dp) / 2.5. If dpToPx(14) is 14 and dpToPx(8) is 8 on a
            // 360px screen, (360 − 28 − 16) / 2.5 = 126.4, which is cast down to 126px.
            imageLp.width = (int) ((ScreenUtil.getAppScreenWidth() - ViewUtils.dpToPx(14) * 2 - ViewUtils.dpToPx(ITEM_SPACING) * 2) / 2.5f);
            // Integer math keeps a 148:90 width-to-height ratio: 126 * 90 / 148 = 11340 / 148,
            // which truncates to 76px.
            imageLp.height = imageLp.width * 90 / 148;
            image.setLayoutParams(imageLp);

            itemView.setPadding(0, 0, ViewUtils.dpToPx(ITEM_SPACING), 0);
        }

        @Override
        public void bind(final Circle circle, int position) {
            name.setText(circle.getName());
            ImageHelper.display(circle.getCover(), image);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.getContext().startActivity(CircleActivity.newIntent(v.getContext(), circle.getCircleId()));
                }
            });
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_discover_topic_circle;
        }
    }

    /**
     * Closing tile of a topic strip, laid out and sized like TopicCircleBinder's tiles but
     * labelled "全部" over a plain colour.
     */
    static class LastTopicCircleBinder extends BaseViewHolder<Circle> {
        private static final int ITEM_SPACING = 8;

        @Bind(R.id.text)
        TextView name;
        @Bind(R.id.image)
        ImageView image;

        ArrayList<Circle> circles;

        public LastTopicCircleBinder(ArrayList<Circle> circles) {
            super();
            this.circles = circles;
        }

        @Override
        protected void initView(View itemView) {
            ButterKnife.bind(this, itemView);

            // about two and a half images fit across the screen width
            final ViewGroup.LayoutParams imageLp = image.getLayoutParams();
            imageLp.width = (int) ((ScreenUtil.getAppScreenWidth() - ViewUtils.dpToPx(14) * 2 - ViewUtils.dpToPx(ITEM_SPACING) * 2) / 2.5f);
            imageLp.height = imageLp.width * 90 / 148;
            image.setLayoutParams(imageLp);

            itemView.setPadding(0, 0, ViewUtils.dpToPx(ITEM_SPACING), 0);
        }

        @Override
        public void bind(Circle circle, int position) {
            name.setText("全部");
            image.setBackgroundResource(R.color.aquamarineTwo);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.getContext().startActivity(TopicCircleActivity.start(v.getContext(), circles));
                }
            });
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_discover_topic_circle;
        }
    }

}
