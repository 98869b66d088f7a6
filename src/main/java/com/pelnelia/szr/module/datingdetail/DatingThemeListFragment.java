/*
 * Shows the dating themes of one type from the dating/themes endpoint and lets the user pick one
 * to sponsor a date. newInstance stores the theme type, circle id and share flag as arguments, and
 * the overrides below read them back when building the request and the adapter. The JSON reply is
 * parsed as a plain array of DatingTheme. The adapter picks the row layout and holder from the
 * share flag. Tapping a row opens the sponsor screen for a result, and RESULT_OK then finishes the
 * hosting activity.
 */
package com.pelnelia.szr.module.datingdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pelnelia.szr.R;
import com.pelnelia.szr.base.BaseListAdapter;
import com.pelnelia.szr.base.BasePullListFragment;
import com.pelnelia.szr.module.articledetail.ArticleDetailActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.composedate.SponsoreActivity;
import com.pelnelia.szr.module.datingdetail.model.DatingTheme;
import com.pelnelia.szr.module.im.chat.ViewUtils;
import com.pelnelia.szr.module.webpage.WebPageBrowserActivity;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.ScreenUtil;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;

public class DatingThemeListFragment extends BasePullListFragment<DatingTheme> {

    private static final String EXTRA_THEME_TYPE = "extra_theme_type";
    private static final String EXTRA_CIRCLE_ID = "extra_circle_id";
    private static final String EXTRA_HAS_SHARE = "extra_has_share";

    /**
     * Request code for the sponsor screen; onActivityResult matches on it.
     */
    private static final int REQUEST_SPONSOR = 820;

    /**
     * Same as the three-argument factory with sharing off, so rows use the plain item_dating_theme
     * layout and Holder.
     */
    public static DatingThemeListFragment newInstance(int type, String circleId){
        return newInstance(type, circleId, false);
    }

    public static DatingThemeListFragment newInstance(int type, String circleId, boolean shareable){
        DatingThemeListFragment fragment = new DatingThemeListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_THEME_TYPE, type);
        bundle.putBoolean(EXTRA_HAS_SHARE, shareable);
        bundle.putString(EXTRA_CIRCLE_ID, circleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The reply must be a bare JSON array of themes. Gson maps each element into a DatingTheme and
     * returns the list.
     */
    @Override
    protected ArrayList<DatingTheme> parseList(String response, boolean loadMore, boolean fromNet) throws JsonSyntaxException, JSONException {
        Type listType = new TypeToken<ArrayList<DatingTheme>>() {
        }.getType();
        Gson gson = new Gson();
        return gson.fromJson(response, listType);
    }

    /**
     * The themes come back as one unpaged list, so no load-more request is ever signalled.
     */
    @Override
    protected boolean checkHasMore(ArrayList<DatingTheme> items, String response, boolean loadMore, boolean fromNet) throws JsonSyntaxException, JSONException {
        return false;
    }

    /**
     * Refresh and load-more use the same URL; isRefresh plays no part.
     */
    @Override
    protected String getRequestUrl(boolean isRefresh) {
        return ApiUrls.apiUrl("dating/themes");
    }

    /**
     * Sends the stored user id and the theme type as a string. The type falls back to "0" when the
     * argument is missing, so newInstance(3, id) sends type=3.
     */
    @Override
    protected RequestParams buildParams(boolean isRefresh) {
        RequestParams parameters = new RequestParams();
        parameters.addParam("uid", CommonPrefs.getUserId());
        parameters.addParam("type", String.valueOf(getArguments().getInt(EXTRA_THEME_TYPE, 0)));
        return parameters;
    }

    /**
     * Both the circle id and the share flag come from the arguments that newInstance set.
     */
    @Override
    protected BaseListAdapter<DatingTheme> createAdapter() {
        DatingThemeAdapter adapter = new DatingThemeAdapter(getArguments().getString(EXTRA_CIRCLE_ID));
        adapter.setShowShare(getArguments().getBoolean(EXTRA_HAS_SHARE, false));
        return adapter;
    }

    /**
     * Chooses the row layout from showShare. It builds a holder only when a row is first inflated
     * and reuses that holder for recycled rows.
     */
    private class DatingThemeAdapter extends BaseListAdapter<DatingTheme> {

        private final String circleId;

        /**
         * Has to be set before the list inflates its first row, because getView reads it only when
         * convertView is null.
         */
        private boolean showShare = false;

        public DatingThemeAdapter(String circleId) {
            this.circleId = circleId;
        }

        public void setShowShare(boolean showShare) {
            this.showShare = showShare;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView already carries its holder in its tag, so only new rows are
            // inflated and given a holder.
            if (convertView == null) {
                DatingHeaderView headerView;
                if(showShare){
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dating_theme_with_share, parent, false);
                    // This branch reads the circle id straight from the arguments rather than from
                    // the adapter field, but both come from the same EXTRA_CIRCLE_ID value.
                    headerView = new DatingThemeHolder(convertView, getArguments().getString(EXTRA_CIRCLE_ID));
                    ((DatingThemeHolder)headerView).setShowDetail(true);
                }else{
                    convertView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_dating_theme, parent, false);
                    headerView = new Holder(convertView, circleId);
                }
                // The row becomes whatever view the holder reports, and the holder is stored in
                // that view's tag, so the lookup below finds it on recycled rows.
                convertView = headerView.getItemView();
                convertView.setTag(headerView);
            }
            DatingHeaderView holder = (DatingHeaderView) convertView.getTag();
            holder.bind(getItem(position));
            return convertView;
        }
    }

    /**
     * Row holder for the plain layout. It is an inner class, so its click handler starts the
     * sponsor screen through this fragment, and the result comes back to onActivityResult below.
     */
    class Holder implements DatingHeaderView<DatingTheme> {

        @Bind(R.id.imgCover)
        ImageView coverImg;
        @Bind(R.id.tvTitle)
        TextView titleTv;
        @Bind(R.id.tvDesc)
        TextView descTv;
        @Bind(R.id.tvSeeMore)
        TextView seemoreTv;
        private final String circleId;

        View itemView;

        public Holder(View itemView, String circleId) {
            this.circleId = circleId;
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
            ViewGroup.LayoutParams params = coverImg.getLayoutParams();
            // The cover height follows the screen width in integer math, which multiplies before
            // dividing. For example, a 1080px wide screen where 4dp is 12px gives (540 - 12) * 84
            // / 180 = 246px.
            params.height = (ScreenUtil.getAppScreenWidth() / 2 - ViewUtils.dpToPx(4.0F)) * 84 / 180;
            coverImg.setLayoutParams(params);
        }

        @Override
        public View getItemView() {
            return itemView;
        }

        @Override
        public void bind(final DatingTheme theme) {
            ImageHelper.display(theme.getCover(), coverImg);
            titleTv.setText(theme.getTitle());
            descTv.setText(theme.getDesc());

            // The see-more link is hidden, but keeps its space, when the theme has no action.
            seemoreTv.setVisibility(TextUtils.isEmpty(theme.getAction()) ? View.INVISIBLE : View.VISIBLE);
            seemoreTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An action of "article" opens the actionVal URL as an article and "web" opens
                    // it in the web browser screen. Any other action ignores the tap.
                    switch (theme.getAction()) {
                        case ("article"):
                            ArticleDetailActivity.startByUrl(v.getContext(), theme.getActionVal());
                            break;
                        case ("web"):
                            WebPageBrowserActivity.startWithTitle(v.getContext(), theme.getActionVal(), true, true);
                            break;
                        default:
                            break;
                    }
                }
            });

            // The listener is replaced on every bind, so a recycled row always acts on its current
            // theme.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Context context = v.getContext();
                    startActivityForResult(SponsoreActivity.createIntentFromTheme(context, circleId, theme), REQUEST_SPONSOR);

                }
            });
        }
    }

    /**
     * A successful sponsor closes the whole hosting activity, not just this list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_SPONSOR && resultCode == Activity.RESULT_OK){
            getActivity().finish();
        }
    }
}
