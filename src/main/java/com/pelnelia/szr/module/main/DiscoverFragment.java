/*
 * Shows the discover tab's list of circles. When the lazy fragment calls initData, it gives the
 * RecyclerView a vertical linear layout and an empty adapter, then asks the circle repository for
 * the circle lists. On success, the result is handed to the adapter and the whole list is redrawn.
 */
package com.pelnelia.szr.module.main;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.pelnelia.szr.R;
import com.pelnelia.szr.base.BaseLazyFragment;
import com.pelnelia.szr.module.circle.CircleRepository;
import com.pelnelia.szr.module.circle.CircleTopic;
import com.pelnelia.szr.module.circle.DiscoverCircleListAdapter;

import java.util.List;

/**
 * 发现tab页
 */
public class DiscoverFragment extends BaseLazyFragment{

    @Bind(R.id.rvCircleList) RecyclerView mCircleListRv;
    DiscoverCircleListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discover;
    }

    @Override
    protected void initData() {
//初始化圈子列表
        mCircleListRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new DiscoverCircleListAdapter();
        // The adapter is attached before the fetch, so the list is set up and empty until the
        // callback arrives.
        mCircleListRv.setAdapter(adapter);

        CircleRepository.getInstance().fetchCircleLists(new CircleRepository.ResultCallback<List<CircleTopic>>() {
            @Override
            public void onSuccess(List<CircleTopic> result) {
                // notifyDataSetChanged redraws every row, because setting new categories does not
                // tell the list what changed.
                adapter.setCircleCategories(result);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }
}
