/*
 * Hosts one content fragment inside a frame layout, adding the fragment from loadContent once when
 * data is first initialised.
 */
package com.pelnelia.szr.base;

import android.support.v4.app.Fragment;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public abstract class BaseFrameFragment extends BaseLazyFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.uilib_framelayout;
    }

    @Override
    protected void initData() {
        // Child fragments survive recreation, so adding only when the frame is empty keeps a
        // restored fragment from being stacked with a second copy.
        if (getChildFragmentManager().findFragmentById(R.id.flFrame) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.flFrame, loadContent()).commit();
        }
    }

    /**
     * 返回内容区
     */
    protected abstract Fragment loadContent();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
