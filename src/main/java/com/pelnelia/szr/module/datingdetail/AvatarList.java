/*
 * Drives a RecyclerView as a horizontal row of overlapping avatar images held as strings in the
 * adapter's list. Callers add or remove entries at either end, then call refresh, because the
 * mutators change the list without notifying the adapter. The reversed flag records that the
 * layout is reversed, so the newest entry sits at index 0 and the oldest at the last index.
 */
package com.pelnelia.szr.module.datingdetail;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.im.chat.ViewUtils;
import com.pelnelia.szr.utils.ImageHelper;

import java.util.ArrayList;
import java.util.List;

public class AvatarList {
    private RecyclerView recyclerView;
    private AvatarAdapter adapter;
    private boolean reversed;

    public AvatarList(final RecyclerView recyclerView) {
        this.recyclerView = recyclerView;

        // 设置Adapter
        adapter = new AvatarAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The reversed flag must mirror this setting, because add and remove use it to pick which
        // end of the list is newest.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        reversed = true;
        recyclerView.setLayoutManager(layoutManager);
        // Negative spacing makes the avatars overlap
        recyclerView.addItemDecoration(new SpacingDecoration(-ViewUtils.dpToPx(8f)));
        this.recyclerView.setAdapter(adapter);
    }

    /**
     * When reversed, the newest entry goes to index 0; otherwise it is appended. Call refresh
     * afterwards.
     */
    public void addAvatar(String avatar) {
        if (reversed) {
            adapter.avatars.add(0, avatar);
        } else {
            adapter.avatars.add(avatar);
        }
    }

    public int getCount() {
        return adapter.getItemCount();
    }

    /**
     * After adding a, b, then c while reversed, the list is [c, b, a], so this removes a. It does
     * nothing when the list is empty.
     */
    public void removeOldest() {
        if (getCount() > 0) {
            if (reversed) {
                adapter.avatars.remove(getCount() - 1);
            } else {
                adapter.avatars.remove(0);
            }
        }
    }

    /**
     * The opposite end from removeOldest: in the [c, b, a] example this removes c.
     */
    public void removeNewest() {
        if (getCount() > 0) {
            if (reversed) {
                adapter.avatars.remove(0);
            } else {
                adapter.avatars.remove(getCount() - 1);
            }
        }
    }

    public void clearAvatars() {
        adapter.avatars.clear();
    }

    /**
     * Rebinds every item, which is needed because the mutators above bypass the adapter's notify
     * calls.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    private static class SpacingDecoration extends RecyclerView.ItemDecoration {

        int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            final int position = parent.getChildAdapterPosition(view);
            // Position 0 keeps a zero offset, so only the items after it overlap their neighbour.
            if (position != 0) {
                outRect.right = spacing;
            }
        }
    }

    static class AvatarHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.imgAvatar)
        RoundedImageView avatarImg;

        public AvatarHolder(View itemView) {
            super(itemView);
            // This fills avatarImg from the item view before bindAvatar can use it.
            ButterKnife.bind(this, itemView);
        }

        public void bindAvatar(String avatar) {
            ImageHelper.display(avatar, avatarImg);
        }
    }

    private static class AvatarAdapter extends RecyclerView.Adapter {

        /**
         * AvatarList reads and mutates this list directly.
         */
        List<String> avatars = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // The view type is ignored, since every item uses the item_avatar layout.
            return createHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindHolder((AvatarHolder) viewHolder, position);
        }

        public AvatarHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_avatar, parent, false);
            return new AvatarHolder(view);
        }

        public void bindHolder(AvatarHolder viewHolder, int position) {
            viewHolder.bindAvatar(avatars.get(position));
        }

        @Override
        public int getItemCount() {
            return avatars == null ? 0 : avatars.size();
        }
    }
}
