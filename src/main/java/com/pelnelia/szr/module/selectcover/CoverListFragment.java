/*
 * Loads and lists the cover images of one category, fetched from the dating covers endpoint. The
 * category travels as its enum ordinal in the arguments bundle. It is restored in initData and
 * then sent as the type parameter together with the user id. The response is a JSON array of image
 * URLs; each URL is wrapped in a bean and shown as a CoverItem. Tapping a row hands its URL to the
 * hosting activity when that activity implements CoverSelectListener.
 */
package com.pelnelia.szr.module.selectcover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonSyntaxException;
import com.pelnelia.szr.R;
import com.pelnelia.szr.base.BaseItemView;
import com.pelnelia.szr.base.BaseListAdapter;
import com.pelnelia.szr.base.BaseListAdapter2;
import com.pelnelia.szr.base.BasePullListFragment;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.selectcover.bean.SelectCoverBean;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class CoverListFragment extends BasePullListFragment<SelectCoverBean>
{
    private CoverType coverType;

    public static CoverListFragment newInstance(CoverType type)
    {
        CoverListFragment fragment = new CoverListFragment();

        Bundle args = new Bundle();
        args.putInt("type", type.ordinal());
        fragment.setArguments(args);

        return fragment;
    }


    public CoverListFragment()
    {
        loadOnInit = true;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.uilib_base_pull_to_refresh_fragment;
    }

    @Override
    protected void initData()
    {
        int type = getArguments().getInt("type");
        // coverType is set before super.initData, so it is already available to buildParams.
        coverType = CoverType.values()[type];

        super.initData();
    }

    @Override
    protected ArrayList<SelectCoverBean> parseList(String response, boolean loadMore, boolean fromNet) throws JsonSyntaxException, JSONException
    {
        JSONArray array = new JSONArray(response);
        ArrayList<SelectCoverBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++)
        {
            SelectCoverBean bean = new SelectCoverBean();
            bean.setCover(array.getString(i));
            list.add(bean);
        }


        // Only the first row of a fresh load is tagged to drop its top margin. An empty list is
        // skipped, so get(0) cannot fail.
        if (!loadMore && !AppUtils.isListEmpty(list))
        {
            list.get(0).setTag_("SHOW_TOP_MARGIN", false);
        }

        return list;
    }

    @Override
    protected boolean checkHasMore(ArrayList<SelectCoverBean> list, String response, boolean loadMore, boolean fromNet) throws JsonSyntaxException, JSONException
    {
        // Always reports no more data, so each load is a single page.
        return false;
    }

    @Override
    protected String getRequestUrl(boolean isRefresh)
    {
        return ApiUrls.apiUrl("dating/covers");
    }

    @Override
    protected RequestParams buildParams(boolean isRefresh)
    {
        RequestParams params = new RequestParams();
        params.addParam("uid", CommonPrefs.getUserId());
        // The ordinal is sent as a string, so FOOD becomes "2".
        params.addParam("type", "" + coverType.ordinal());
        
        return params;
    }



    @Override
    protected BaseListAdapter<SelectCoverBean> createAdapter()
    {
        return new BaseListAdapter2<SelectCoverBean>(getActivity())
        {
            @Override
            protected BaseItemView<SelectCoverBean> createItemView(Context context, int itemViewType)
            {
                return new CoverItem(context);
            }

            @Override
            public void onItemClick(View parent, View view, SelectCoverBean bean, int position)
            {
                // If the host does not implement CoverSelectListener, it gets no callback and the
                // tap does nothing.
                if (CoverListFragment.this.getActivity() instanceof CoverSelectListener)
                {
                    ((CoverSelectListener) CoverListFragment.this.getActivity()).onCoverSelected(bean.getCover());
                }
            }
        };
    }




    /**
     * The order of these constants matters. Their ordinals go into the fragment arguments and into
     * the request, so reordering them changes which category the server is asked for.
     */
    public enum CoverType
    {
        HOT,MOVIE,FOOD,LEISURE,SPORT,OUTSIDE
    }


    public interface CoverSelectListener
    {
        public void onCoverSelected(String url);
    }
}
