/*
 * Shows one extend item as the header of a comment page built on BaseCommentFragment. newInstance
 * stores the ExtendBean in the arguments under "EXTRA_BEAN". initData wires the back and share
 * buttons and binds that stored bean into the header, and parseExtra rebinds the header from the
 * "extend" object of a server response. canReply refuses replies to anonymous comments before
 * deferring to the base rule.
 */
package com.pelnelia.szr.module.detail.extenddetail;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.detail.BaseCommentFragment;
import com.pelnelia.szr.module.detail.tweetnewsdetail.bean.CommentBean;
import com.pelnelia.szr.module.share.ShareDialogActivity;
import com.pelnelia.szr.module.tweetlist.bean.BaseTextBean;
import com.pelnelia.szr.module.tweetlist.bean.ExtendBean;
import com.pelnelia.szr.module.tweetlist.bean.TextBeanWrapper;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;
import com.pelnelia.szr.utils.ResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtendDetailFragment extends BaseCommentFragment {

    @Bind(R.id.extendItem)
    ExtendDetailHeader extendItem;

    @Bind(R.id.layoutBack)
    LinearLayout layoutBack;

    @Bind(R.id.layoutShare)
    LinearLayout layoutShare;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after the base teardown keeps the fragment from holding views that no longer
        // exist.
        ButterKnife.unbind(this);
    }

    public static ExtendDetailFragment newInstance(ExtendBean extendBean) {
        Bundle arg = new Bundle();
        arg.putSerializable("EXTRA_BEAN", extendBean);
        ExtendDetailFragment fragment = new ExtendDetailFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    protected boolean canReply(View view, CommentBean commentBean, int position) {
        // A comment whose is_anonymous passes ResourceUtils.isStringOne never gets a reply option;
        // every other comment follows the base class.
        if (ResourceUtils.isStringOne(commentBean.getIs_anonymous())) {
            return false;
        }
        return super.canReply(view, commentBean, position);
    }

    @Override
    protected void initData() {
        super.initData();
        layoutBack.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                getActivity().finish();
            }
        });
        layoutShare.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The bean shared is the same argument bean, read again at click time and cast to
                // BaseTextBean.
                ShareDialogActivity.startShare(getActivity(), (BaseTextBean) getArguments().getSerializable("EXTRA_BEAN"));
            }
        });
        // This gives the header content from the passed-in bean. Whenever parseExtra runs, it
        // rebinds the header with the server's copy.
        extendItem.bindData(new TextBeanWrapper((BaseTextBean) (getArguments().getSerializable("EXTRA_BEAN"))));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.extend_detail_fragment;
    }

    @Override
    protected void parseExtra(JSONObject responseData) throws JSONException {
        // getString throws JSONException when the response has no "extend" key, before the header
        // is touched.
        ExtendBean bean = new Gson().fromJson(responseData.getString("extend"), new TypeToken<ExtendBean>() {
        }.getType());
        extendItem.bindData(new TextBeanWrapper(bean));
    }
}
