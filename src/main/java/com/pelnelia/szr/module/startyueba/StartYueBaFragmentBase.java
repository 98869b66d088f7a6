/*
 * Base for the sign-up step fragments: turns off preload and, once the view is ready, takes the
 * shared StartYueBaRegisterBean from the host activity, so each subclass fills the same object.
 */
package com.pelnelia.szr.module.startyueba;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.pelnelia.szr.base.BaseLazyFragment;
import com.pelnelia.szr.module.startyueba.bean.StartYueBaRegisterBean;

public abstract class StartYueBaFragmentBase extends BaseLazyFragment {
    protected StartYueBaRegisterBean registerBean;

    public StartYueBaFragmentBase() {
        preload = false;
    }

    @Override
    protected void onViewReady(@Nullable Bundle savedInstanceState) {
        super.onViewReady(savedInstanceState);
        // This cast means these fragments must be hosted by StartYueBa1Activity, or it throws
        // ClassCastException.
        registerBean = ((StartYueBa1Activity) getActivity()).getRegisterBean();
    }
}
