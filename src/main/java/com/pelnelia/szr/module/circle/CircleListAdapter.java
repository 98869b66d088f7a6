/*
 * Builds one row per CircleTopic, showing the topic name and a follow toggle for each of its
 * circles. It keeps the selection for all rows in selectedCircles. The RecyclerView overrides only
 * forward to createHolder and bindHolder, which are also callable directly so rows can be built by
 * hand. Each toggle flips the button's selected state, adds or removes the circle, and reports the
 * new count to the listener.
 */
package com.pelnelia.szr.module.circle;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.utils.ImageHelper;

import java.util.ArrayList;
import java.util.List;

public class CircleListAdapter extends RecyclerView.Adapter<CircleListAdapter.Holder> {
    /**
     * Assigned directly by the caller. While it is null, getItemCount returns 0.
     */
    List<CircleTopic> categories;

    /**
     * Holds circles from every topic, in click order. Duplicates are prevented by Circle.equals,
     * which compares ids.
     */
    ArrayList<Circle> selectedCircles = new ArrayList<>();

    public interface OnSelectionChangedListener {
        void onSelectionChanged(int selectedCount);
    }

    @Override
    public CircleListAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CircleListAdapter.Holder holder, int position) {
        bindHolder(holder, position);
    }

    OnSelectionChangedListener listener;

    public CircleListAdapter(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the caller decides where the row goes.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_list, parent, false);
        return new Holder(itemView);
    }

    public void bindHolder(Holder holder, int position) {
        // position must be below the size of categories.
        holder.bind(categories.get(position));
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        @Bind(R.id.category)
        TextView categoryTv;

        @Bind(R.id.container)
        LinearLayout itemContainer;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(CircleTopic topic) {
            // Clearing first keeps a rebound holder from stacking the previous topic's circle
            // views under the new ones.
            itemContainer.removeAllViews();

            categoryTv.setText(topic.name);

            for (final Circle circle : topic.circles) {
                View v = LayoutInflater.from(itemContainer.getContext()).inflate(R.layout.item_circle_follow, itemContainer, false);
                ImageView imageView = (ImageView)v.findViewById(R.id.image);
                final TextView button = (TextView)v.findViewById(R.id.button);
                TextView textView = (TextView)v.findViewById(R.id.title);

                textView.setText(circle.getName());
                ImageHelper.display(circle.getIcon(), imageView);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toggle state lives on the button view itself. A click flips it:
                        // unselected becomes selected and the circle is added.
                        boolean selected = !v.isSelected();
                        if (selected) {
                            // contains uses Circle.equals, so another circle object with the same
                            // id counts as already selected.
                            if (!selectedCircles.contains(circle)) {
                                selectedCircles.add(circle);
                            }
                            button.setText("取消");
                        } else {
                            // remove(Object) drops the first entry whose id matches.
                            selectedCircles.remove(circle);
                            button.setText("关注");
                        }
                        v.setSelected(selected);
                        // The listener may be null, in which case the count is not reported.
                        if (listener != null) {
                            listener.onSelectionChanged(selectedCircles.size());
                        }
                    }
                });
                itemContainer.addView(v);
            }
        }
    }
}
