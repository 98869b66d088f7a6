/*
 * Shows one recommended section: a title, a horizontal row of theme cards and an optional more
 * link. bind casts its data to DatingSection, hands the section's entries to a RecyclerView
 * adapter and sets up the more link. Each card is half the screen wide. A tap opens either a theme
 * page or a single dating detail, depending on the entry's theme id.
 */
package com.pelnelia.szr.module.datingdetail;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.base.BaseItemView;
import com.pelnelia.szr.module.datingdetail.model.DatingSection;
import com.pelnelia.szr.module.datingdetail.model.RecommendThemeEntry;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.ScreenUtil;

import java.util.List;

public class RecommendDatingThemeItem extends BaseItemView<Object> {

    @Bind(R.id.list)
    RecyclerView listView;

    @Bind(R.id.tvTitle)
    TextView titleTv;

    @Bind(R.id.layoutMore)
    View layoutMore;

    /**
     * One adapter lives for the lifetime of this item view; later binds swap its list instead of
     * making a new adapter.
     */
    private RecommendThemeAdapter themeAdapter = new RecommendThemeAdapter();

    /**
     * listView is used right after super(context), so the base constructor must already have
     * inflated getLayoutId and bound the views.
     */
    public RecommendDatingThemeItem(Context context) {
        super(context);

        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        listView.setLayoutManager(manager);
        listView.setAdapter(themeAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_recommend_dating_theme_wrapper;
    }

    @Override
    public void bind(Object data) {
        super.bind(data);
        // Any data that is not a DatingSection fails this cast.
        final DatingSection section = (DatingSection) data;

        // An empty or null section title falls back to the default text.
        String title = "推荐活动";
        if (!TextUtils.isEmpty(section.getTitle())) {
            title = section.getTitle();
        }
        titleTv.setText(title);

        // The section's list is shared by reference, not copied. A null list shows no cards,
        // because getItemCount returns 0.
        themeAdapter.items = section.getData();
        themeAdapter.notifyDataSetChanged();


        // The more link is hidden, but keeps its space, when the section says there is nothing
        // more.
        layoutMore.setVisibility(section.hasMore() ? View.VISIBLE : View.INVISIBLE);
        layoutMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full list with the section's type, the title as shown, and an empty
                // circle id.
                Intent intent = RecommendDatingThemeListActivity.createIntent(v.getContext(), section.getType(), titleTv.getText().toString(), "");
                v.getContext().startActivity(intent);
            }
        });

    }

    /**
     * Static, so the adapter keeps no link to the outer item view. Its only state is the items
     * list that bind assigns.
     */
    private static class RecommendThemeAdapter extends RecyclerView.Adapter {

        private List<RecommendThemeEntry> items;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createThemeHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindThemeHolder((DatingThemeHolder) holder, position);
        }

        public DatingThemeHolder createThemeHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_dating_theme, parent, false);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Each card is half the app screen wide, so a 1080px screen gives 540px cards and
            // about two fit at a time.
            layoutParams.width = ScreenUtil.getAppScreenWidth() / 2;
            itemView.setLayoutParams(layoutParams);
            return new DatingThemeHolder(itemView);
        }

        public void bindThemeHolder(DatingThemeHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }

    /**
     * Holds one card's views, bound by ButterKnife in the constructor. It replaces the click
     * listener on each bind, so a recycled card opens its current entry.
     */
    static class DatingThemeHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.imgIcon)
        ImageView iconImg;
        @Bind(R.id.tvTitle)
        TextView titleTv;
        @Bind(R.id.tvStatus)
        TextView statusTv;

        public DatingThemeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final RecommendThemeEntry entry) {
            ImageHelper.display(entry.getImageUrl(), iconImg);
            titleTv.setText(entry.getTitle());
            statusTv.setText(entry.getStatusText());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    // A theme id that is empty, null or "0" means the entry is a single date,
                    // which opens by its numeric dating id. Integer.valueOf throws on a dating id
                    // that is not numeric.
                    if (TextUtils.isEmpty(entry.getThemeId()) || TextUtils.equals("0", entry.getThemeId())) {
                        intent = DatingDetailActivity.createIntentById(v.getContext(), Integer.valueOf(entry.getDatingId()));
                    } else {
                        intent = DatingThemeActivity.createIntent(v.getContext(), entry.getThemeId());
                    }
                    v.getContext().startActivity(intent);
                }
            });
        }
    }
}
