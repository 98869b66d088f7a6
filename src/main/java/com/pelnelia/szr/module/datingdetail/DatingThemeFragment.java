/*
 * Shows one dating theme: a header with the theme's details, a list of rows in which each row is
 * either someone's date offer or someone's wish to go, and two buttons to apply and to wish.
 * buildParams and getRequestUrl describe the request for the theme, and parseList turns the JSON
 * response into rows. parseList also stores the theme, refreshes the header and the adapter, and
 * sets both buttons from whether the current user already appears in the rows. When
 * SponsoreActivity or WishActivity returns, onActivityResult changes the local list and counters
 * without fetching again. A cancelled wish is handled the same way, inside the wish button's
 * listener. The theme field is set only in parseList, and the wish handlers, onActivityResult and
 * showPopup all read it.
 */
package com.pelnelia.szr.module.datingdetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.ui.UserInfoView;
import com.pelnelia.szr.module.composedate.SponsoreActivity;
import com.pelnelia.szr.module.datingdetail.model.DatingPair;
import com.pelnelia.szr.module.datingdetail.model.DatingTheme;
import com.pelnelia.szr.module.datingdetail.model.UserProfile;
import com.pelnelia.szr.module.datinguserinfo.DatingUserInfoActivity;
import com.pelnelia.szr.module.im.chat.ViewUtils;
import com.pelnelia.szr.module.userinfo.UserBean;
import com.pelnelia.szr.uilibs.ActionMenu;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.DateTimeUtils;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.RequestParams;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主题
 */
public class DatingThemeFragment extends BasePullListFragment<DatingPair> {
    /**
     * These argument keys are written by newInstance and read by initData, parseList and
     * buildParams.
     */
    private static final String
            EXTRA_THEME_ID = "extra_theme_id",
            EXTRA_CIRCLE_ID = "extra_circle_id";
    /**
     * The request codes only have to differ from each other, so that onActivityResult can tell the
     * sponsor result from the wish result.
     */
    private static final int REQUEST_WISH = 582, REQUEST_SPONSOR = 965;

    /**
     * The apply button. initData disables it until a response shows whether the user has already
     * applied.
     */
    @Bind(R.id.tvDating) TextView datingTv;
    /**
     * 加入想去/取消想去
     */
    @Bind(R.id.tvWish) TextView wishTv;
    @Bind(R.id.layoutWish) View wishLayout;
    /**
     * 主题详情（实体）
     */
    DatingThemeHolder headerHolder;
    /**
     * 约会主题
     */
    DatingTheme theme;
    /**
     * Shows the confirmation dialog when the user cancels an existing wish.
     */
    DatingWishDialogs wishHelper;
    /**
     * The theme menu that showPopup opens, anchored to a view passed in by the caller.
     */
    ActionMenu popup;

    /**
     * themeId becomes the theme_id request parameter. cid is handed to the header holder and to
     * SponsoreActivity.
     */
    public static DatingThemeFragment newInstance(String themeId, String cid) {
        DatingThemeFragment ret = new DatingThemeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_THEME_ID, themeId);
        bundle.putString(EXTRA_CIRCLE_ID, cid);
        ret.setArguments(bundle);
        return ret;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dating_theme;
    }

    @Override
    protected void initData() {
        super.initData();
        wishHelper = new DatingWishDialogs();
        popup = new ActionMenu();
        // A negative Y offset of 12dp lifts the menu up toward its anchor.
        popup.setOffsetY(-ViewUtils.dpToPx(12.0F));
        // Disabled up front, so a tap before the first parse cannot open the sponsor screen with
        // no theme.
        datingTv.setEnabled(false);
        // header of listview
        View itemview = LayoutInflater.from(listView.getContext()).inflate(R.layout.header_dating, listView, false);
        headerHolder = new DatingThemeHolder(itemview, getArguments().getString(EXTRA_CIRCLE_ID));
        listView.addHeaderView(headerHolder.getItemView());
    }

    /**
     * The response must be an object with "theme" and "datas" keys, or getString throws
     * JSONException. Both buttons are recomputed on each parse. Example: the current uid is "7"
     * and one row's date has uid "7", so hasApplied becomes true and the apply button turns grey
     * and disabled.
     */
    @Override
    protected ArrayList<DatingPair> parseList(String json, boolean loadMore, boolean fromNet) throws JsonSyntaxException, JSONException {
        JSONObject root = new JSONObject(json);
        Gson gson = new Gson();
        final DatingTheme datingTheme = gson.fromJson(root.getString("theme"), DatingTheme.class);
        // Keep the latest theme for the wish handlers, onActivityResult and showPopup.
        this.theme = datingTheme;
        this.headerHolder.bind(datingTheme);

        ArrayList<DatingPair> ret = gson.fromJson(root.getString("datas"), new TypeToken<ArrayList<DatingPair>>() {
        }.getType());
        String currentUserId = CommonPrefs.getUserId();
        boolean hasApplied = false, hasWished = false;
        // Each flag becomes true once any row matches the user. A single row can set both flags if
        // it has both a date and a wish.
        for (DatingPair item : ret) {
            if (item.getDate() != null && TextUtils.equals(currentUserId, item.getDate().getUid())) {
                hasApplied = hasApplied | true;
            }
            if (item.getWish() != null && TextUtils.equals(currentUserId, item.getWish().getUid())) {
                hasWished = hasWished | true;
            }
        }
        // The listener is replaced on every parse, so it always captures the most recently parsed
        // theme.
        datingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DatingChatHelper.checkLogin(v.getContext())) {
                    // Only opens the sponsor screen after checkLogin passes. A successful result
                    // comes back as REQUEST_SPONSOR.
                    Intent intent = SponsoreActivity.createIntentFromTheme(v.getContext(), getArguments().getString(EXTRA_CIRCLE_ID), datingTheme);
                    startActivityForResult(intent, REQUEST_SPONSOR);
                }
            }
        });
        // 用户是否已经报名？
        updateApplyButton(hasApplied);
        updateWishButton(hasWished);
        ((DatingListAdapter) getAdapter()).setTheme(datingTheme);
        return ret;
    }

    /**
     * An applied user gets a disabled, grey button. Otherwise the button is enabled and white.
     */
    private void updateApplyButton(boolean hasApplied) {
        datingTv.setEnabled(!hasApplied);
        datingTv.setTextColor(AppUtils.getColorById(hasApplied ? R.color.gray_9A9A9A : R.color.white));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful sponsor result marks the user as applied without fetching again. No row is
        // added for the new date.
        if (requestCode == REQUEST_SPONSOR && resultCode == Activity.RESULT_OK) {
            updateApplyButton(true);
        } else if (requestCode == REQUEST_WISH && resultCode == Activity.RESULT_OK) {
            // On a successful wish, the returned "extra_data" string becomes the description of
            // the new wish row.
            String content = data.getStringExtra("extra_data");
            // Add changes to ListView
            UserProfile profile = new UserProfile();
            // addtime is stored as whole seconds in a string, for example 123456789 ms becomes
            // "123456". bindCommon reads it back with Long.valueOf.
            profile.setAddtime(String.valueOf(System.currentTimeMillis() / 1000));
            profile.setUid(CommonPrefs.getUserId());
            profile.setAvatar(CommonPrefs.getLastUser().getAvatar());
            profile.setNickname(CommonPrefs.getLastUser().getNickname());
            profile.setBirthday(CommonPrefs.getLastUser().getBirthday());
            profile.setCredits(CommonPrefs.getLastUser().getCredit_level());
            profile.setDescription(content);
            profile.setGender(CommonPrefs.getLastUser().getGender());
            // Only the wish side is set, so getView renders this pair through bindOther. Its uid
            // equals the current user's, so bindCommon hides its action button.
            DatingPair pair = new DatingPair();
            pair.setWish(profile);
            // The new row is appended at the end of the adapter's list.
            getAdapter().getItems().add(pair);
            getAdapter().notifyDataSetChanged();
            updateWishButton(true);
            // Add changes to Header
            theme.setWishes(theme.getWishes() + 1);
            headerHolder.bind(theme);
        }
    }

    /**
     * hasWished is captured by the listener, and each call replaces the listener, so a tap follows
     * the state set by the latest call.
     */
    private void updateWishButton(final boolean hasWished) {
        wishTv.setEnabled(!hasWished);
        int resId = hasWished ? R.drawable.heart_active : R.drawable.heart_inactive;
        wishTv.setCompoundDrawables(AppUtils.loadDrawable(resId), null, null, null);
        wishTv.setText(hasWished ? "不想去了" : "我想去");
        wishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasWished) {
                    wishHelper.showCancelDialog((Activity) v.getContext(), theme, new DatingWishDialogs.CancelCallback() {
                        @Override
                        public void onCancel() {
                            // Removes the first wish row owned by the current user. The break
                            // right after remove stops the for-each iterator from advancing over
                            // the changed list. If no row matches, nothing changes and the button
                            // stays in the wished state.
                            for (DatingPair pair : getAdapter().getItems()) {
                                if (pair.getWish() == null || !TextUtils.equals(pair.getWish().getUid(), CommonPrefs.getUserId())) {
                                    continue;
                                }
                                getAdapter().getItems().remove(pair);
                                getAdapter().notifyDataSetChanged();
                                updateWishButton(false);
                                // Dropping the count from 1 to 0 makes the header show its
                                // placeholder text again.
                                theme.setWishes(theme.getWishes() - 1);
                                headerHolder.bind(theme);
                                break;
                            }
                        }
                    });
                } else {
                    // A user who hasn't wished must pass checkLogin first. WishActivity's result
                    // comes back through onActivityResult as REQUEST_WISH.
                    if (DatingChatHelper.checkLogin(v.getContext())) {
                        Intent intent = WishActivity.newIntent(v.getContext(), theme);
                        startActivityForResult(intent, REQUEST_WISH);
                    }
                }
            }
        });
    }

    @Override
    protected RequestParams buildParams(boolean isPullDown) {
        RequestParams requestParams = new RequestParams();
        // Sends the current user's id along with the theme id.
        requestParams.addParam("uid", CommonPrefs.getUserId());
        requestParams.addParam("theme_id", getArguments().getString(EXTRA_THEME_ID));
        return requestParams;
    }

    @Override
    protected String getRequestUrl(boolean isPullDown) {
        return ApiUrls.apiUrl("dating/theme");
    }

    @Override
    protected BaseListAdapter<DatingPair> createAdapter() {
        return new DatingListAdapter();
    }

    @Override
    protected boolean checkHasMore(ArrayList<DatingPair> datas, String response, boolean loadMore, boolean fromNet) throws JsonSyntaxException, JSONException {
        // Returning false means no load-more: the whole list arrives in one response.
        return false;
    }

    public void showPopup(Activity context, View anchor) {
        // Passes whatever theme parseList stored last.
        popup.showMenu(context, anchor, theme);
    }

    //========================================================================
    private static class DatingListAdapter extends BaseListAdapter<DatingPair> {
        /**
         * Set by parseList and passed to bindOther, so each wish row's chat action refers to this
         * theme.
         */
        DatingTheme theme;

        public void setTheme(DatingTheme theme) {
            this.theme = theme;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            Holder holder;
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dating, parent, false);
                holder = new Holder(view);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            final DatingPair data = getItem(position);
            // Render
            if (data.getDate() != null) {
                holder.bindSelf(data.getDate());
            } else if (data.getWish() != null) {
                holder.bindOther(data.getWish(), theme);
            }

            return view;
        }
    }

    /**
     * Holds one row's views. bindSelf and bindOther each call bindCommon first, then set the
     * status text and the action button.
     */
    static class Holder {
        @Bind(R.id.imgAvatar) ImageView avatarImg;
        @Bind(R.id.tvName) TextView nameTv;
        @Bind(R.id.tvTime) TextView timeTv;
        @Bind(R.id.tvDesc) TextView descTv;
        @Bind(R.id.layoutLocation) View locationLayout;
        @Bind(R.id.tvLocation) TextView locationTv;
        @Bind(R.id.tvAction) TextView actionTv;
        @Bind(R.id.tvStatus) TextView statusTv;
        @Bind(R.id.infoGender) UserInfoView genderView;

        View itemView;
        /**
         * Starts a chat about the theme when the action button on a wish row is tapped.
         */
        private DatingChatHelper guard;

        public Holder(View view) {
            this.itemView = view;
            ButterKnife.bind(this, view);
            guard = new DatingChatHelper();
        }

        /**
         * A date offer row shows its check-in count, for example 5 becomes "5人已报名". Its button
         * opens the date detail, using dataId parsed as an int.
         */
        public void bindSelf(final UserProfile profile) {
            bindCommon(profile);
            statusTv.setVisibility(View.VISIBLE);
            statusTv.setText(String.format(Locale.US, "%d人已报名", profile.getCheckins()));
            actionTv.setBackgroundResource(R.drawable.bg_dating_theme_apply_btn);
            actionTv.setText("报名");
            actionTv.setTextColor(Color.WHITE);
            actionTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DatingDetailActivity.startById(v.getContext(), Integer.parseInt(profile.getDataId()));
                }
            });
        }

        public void bindOther(final UserProfile profile, final DatingTheme theme) {
            bindCommon(profile);
            // INVISIBLE rather than GONE, so the status slot keeps its space in the row.
            statusTv.setVisibility(View.INVISIBLE);
            actionTv.setBackgroundResource(R.drawable.bg_dating_theme_wish_btn);
            int textColor;
            String actionText;
            // The button takes the other gender's colour: a female profile gets the male colour
            // and "约她", and any other profile gets the female colour and "约他".
            if (profile.isFemale()) {
                textColor = AppUtils.getColorById(R.color.gender_male);
                actionText = "约她";
            } else {
                textColor = AppUtils.getColorById(R.color.gender_female);
                actionText = "约他";
            }
            actionTv.setTextColor(textColor);
            actionTv.setText(actionText);
            actionTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guard.chatWithDating((Activity) v.getContext(), theme, profile);
                }
            });
        }

        /**
         * Sets the fields that both row types share. Its actionTv visibility is left untouched by
         * bindSelf and bindOther, so the decision made here stands.
         */
        private void bindCommon(final UserProfile profile) {
            ImageHelper.display(profile.getAvatar(), avatarImg);
            nameTv.setText(profile.getNickname());
            descTv.setText(profile.getDescription());
            genderView.setUserInfo(profile.getGender(), profile.getBirthday(), "");
            timeTv.setText(DateTimeUtils.formatSmartTime(Long.valueOf(profile.getAddtime())));

            // The location row is hidden when the location is null or empty. Its text is still set
            // either way.
            locationLayout.setVisibility(TextUtils.isEmpty(profile.getLocation()) ? View.GONE : View.VISIBLE);
            locationTv.setText(profile.getLocation());

            // The avatar and the name share one listener. It opens the user's info screen with a
            // UserBean that holds only the id, avatar and nickname.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserBean user = new UserBean();
                    user.setId(profile.getUid());
                    user.setAvatar(profile.getAvatar());
                    user.setNickname(profile.getNickname());
                    DatingUserInfoActivity.startSafely(v.getContext(), profile.getUid(), user);
                }
            };
            avatarImg.setOnClickListener(listener);
            nameTv.setOnClickListener(listener);
            // Hides the action button on the current user's own rows and shows it on everyone
            // else's.
            actionTv.setVisibility(TextUtils.equals(CommonPrefs.getUserId(), profile.getUid()) ? View.GONE : View.VISIBLE);
        }

    }
}
