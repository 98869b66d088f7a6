/*
 * Shows a dating profile for the user whose id arrives as the "cid" extra, and lets the viewer
 * chat with, report, review or ask that user for a date, or edit their own profile. onViewCreated
 * checks login, binds views, hides the blocks whose content is unknown, reads the intent and
 * attaches click handlers, then calls loadUserProfile. That request's handler parses the user, the
 * latest tweet and the dating review and passes them to bindUserInfo, bindTweet and bindReview in
 * that order. userId, userBean and userInfo are shared by the click handlers. A successful return
 * from the edit screen runs the load again.
 */
package com.pelnelia.szr.module.datinguserinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.TIMConversationType;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.PhotosViewActivity;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.db.model.ChatUserInfo;
import com.pelnelia.szr.module.common.ui.UserInfoView;
import com.pelnelia.szr.module.datingdetail.DatingChatHelper;
import com.pelnelia.szr.module.datinguserinfo.validation.UserInfoImageHelper;
import com.pelnelia.szr.module.datinguserinfo.bean.DatingUserInfoBundle;
import com.pelnelia.szr.module.datinguserinfo.bean.DatingUserInfoReviewBean;
import com.pelnelia.szr.module.datinguserinfo.bean.DatingUserInfoTweetBean;
import com.pelnelia.szr.module.datinguserinfo.bean.DatingUserInfoUserBean;
import com.pelnelia.szr.module.datinguserinfo.view.DatingUserInfoReViewTagView;
import com.pelnelia.szr.module.datinguserinfo.view.UserInfoImageHeader;
import com.pelnelia.szr.module.detail.tweetnewsdetail.ReportActionSheetActivity;
import com.pelnelia.szr.module.im.ChatActivity;
import com.pelnelia.szr.module.userinfo.UserBean;
import com.pelnelia.szr.module.userinfo.UserInfoActivity;
import com.pelnelia.szr.module.webpage.WebPageBrowserActivity;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.MessageDialogs;
import com.pelnelia.szr.utils.ScreenUtil;
import com.pelnelia.szr.utils.ViewUtil;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;

import org.apmem.tools.layouts.FlowLayout;
import org.json.JSONException;
import org.json.JSONObject;

public class DatingUserInfoActivity extends BackTitleBarActivity {

    /**
     * Request code for the edit screen. onActivityResult compares against it to decide whether to
     * reload the profile.
     */
    private static final int EDIT_INFO_REQUEST = 0x32c;
    /**
     * Null until the profile request succeeds. The chat click and date() read it, so anything used
     * before loading ends gets null.
     */
    private DatingUserInfoUserBean userInfo;
    private int userId;
    /**
     * Starts as an empty bean and is replaced by the "UserBean" intent extra when one is given.
     * bindUserInfo then overwrites its id, nickname and avatar from the loaded profile.
     */
    private UserBean userBean = new UserBean();

    /**
     * Every click target set in onViewCreated shares this listener, and the case chosen depends on
     * the id of the clicked view. Ids with no case do nothing.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.layoutChat:
                    // Before the profile loads, chatUser stays null and the chat screen receives
                    // only the numeric id as a string. After loading, tim_id is parsed as a long
                    // together with the avatar, nickname and gender.
                    ChatUserInfo chatUser = null;
                    if (userInfo != null) {
                        chatUser = new ChatUserInfo();
                        chatUser.setId(Long.valueOf(userInfo.getTim_id()));
                        chatUser.setAvatar(userInfo.getAvatar());
                        chatUser.setNickname(userInfo.getNickname());
                        chatUser.setGender(userInfo.getGender());
                    }
                    ChatActivity.start(getBaseActivity(), "" + userId, TIMConversationType.C2C, chatUser);
                    break;
                case R.id.backBtn: {
                    finish();
                    break;
                }
                case R.id.menuBtn: {
                    // The same button edits your own profile and reports anyone else. The edit
                    // screen is started for a result so that the profile can be refreshed when it
                    // returns.
                    if (isSelf()) {
                        Intent intent = new Intent(DatingUserInfoActivity.this, EditInfoActivity.class);
                        startActivityForResult(intent, EDIT_INFO_REQUEST);
                    } else {
                        ReportActionSheetActivity.start(getBaseActivity(), "" + userId, ReportActionSheetActivity.TYPE_USER, "");
                    }
                    break;
                }
                case R.id.layoutTweet: {
                    // Passes the userBean, which bindUserInfo has filled from the loaded profile
                    // even when none came with the intent.
                    UserInfoActivity.start(getBaseActivity(), "" + userId, userBean, 0);
                    break;
                }
                case R.id.layoutReview: {
                    // The reviewed user's id is appended as an extra query parameter with "&"
                    // after the authenticated reviews URL.
                    WebPageBrowserActivity.startWithTitle(getBaseActivity(), ApiUrls.authenticatedUrl("/dating/reviews") + "&review_uid=" + userId, false, true);
                    break;
                }
            }
        }

    };
    @Bind(R.id.userInfoImageHeader)
    UserInfoImageHeader userInfoImageHeader;
    @Bind(R.id.tvName)
    TextView tvName;
    @Bind(R.id.imgVipIcon)
    ImageView imgVipIcon;
    @Bind(R.id.tvLocation)
    TextView tvLocation;
    @Bind(R.id.layoutLocation)
    LinearLayout layoutLocation;
    @Bind(R.id.layoutTag)
    LinearLayout layoutTag;
    @Bind(R.id.tvHobbies)
    TextView tvHobbies;
    @Bind(R.id.pbDatingLevel)
    CircleProgressBar pbDatingLevel;
    @Bind(R.id.tvDatingLevel)
    TextView tvDatingLevel;
    @Bind(R.id.pdCommunityLevel)
    CircleProgressBar pdCommunityLevel;
    @Bind(R.id.tvCommunityLevel)
    TextView tvCommunityLevel;
    @Bind(R.id.layoutAccountLevel)
    LinearLayout layoutAccountLevel;
    @Bind(R.id.layoutAuthIcon)
    LinearLayout layoutAuthIcon;
    @Bind(R.id.layoutTweetIcon)
    LinearLayout layoutTweetIcon;
    @Bind(R.id.layoutTweet)
    LinearLayout layoutTweet;
    @Bind(R.id.imgReviewAvatar)
    RoundedImageView imgReviewAvatar;
    @Bind(R.id.layoutReviewTag)
    FlowLayout layoutReviewTag;
    @Bind(R.id.tvReview)
    TextView tvReview;
    @Bind(R.id.layoutChat)
    LinearLayout layoutChat;
    @Bind(R.id.layoutDatingLevel)
    LinearLayout layoutDatingLevel;
    @Bind(R.id.tvDatingPoint)
    TextView tvDatingPoint;
    @Bind(R.id.tvCommunityPoint)
    TextView tvCommunityPoint;
    @Bind(R.id.tvLastTweet)
    TextView tvLastTweet;
    @Bind(R.id.layoutReview)
    LinearLayout layoutReview;
    @Bind(R.id.layoutImageHeader)
    FrameLayout layoutImageHeader;
    @Bind(R.id.backBtn)
    ImageView backBtn;
    @Bind(R.id.menuBtn)
    ImageView menuBtn;
    @Bind(R.id.layoutShequDengji)
    FrameLayout layoutShequDengji;
    @Bind(R.id.imgWeiZhi)
    ImageView imgWeiZhi;
    @Bind(R.id.tvDate)
    TextView dateTv;
    @Bind(R.id.layoutAction)
    View layoutAction;
    private boolean fromDating;
    private boolean fromChat;
    private DatingChatHelper datingAction;

    /**
     * userId is passed as a string in "cid" and parsed later in onViewCreated. The UserBean extra
     * is added only when it is non-null, which is why onViewCreated checks hasExtra before reading
     * it.
     */
    public static void start(Context context, String userId, @Nullable UserBean userBean, boolean fromDating, boolean fromChat) {
        Intent intent = new Intent(context, DatingUserInfoActivity.class);
        if (userBean != null) {
            intent.putExtra("UserBean", userBean);
        }
        intent.putExtra("cid", userId);
        intent.putExtra("fromDating", fromDating);
        intent.putExtra("fromChat", fromChat);

        context.startActivity(intent);
    }

    /**
     * Calls start with both flags false and turns any NumberFormatException raised while starting
     * into a printed stack trace and a short toast, instead of a crash.
     */
    public static void startSafely(Context context, String cid, @Nullable UserBean userBean) {
        try {
            start(context, cid, userBean, false, false);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            MessageDialogs.showShortToast("error");
        }
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);

        // The layout is set before the login check, so finish() below is called on an activity
        // that already has its content view.
        setContentView(R.layout.dating_user_info_activity);
        // ButterKnife.bind comes after this check, so a logged-out user never reaches any view
        // access or network request.
        if (!CommonPrefs.isLoggedIn()) {
            CommonPrefs.requireLogin((Context) getBaseActivity(), "");
            finish();
            return;
        }
        ButterKnife.bind(this);
        datingAction = new DatingChatHelper();

        // These four views are hidden, though they keep their space, until the profile arrives.
        // bindUserInfo shows them again depending on the data.
        layoutDatingLevel.setVisibility(View.INVISIBLE);
        layoutShequDengji.setVisibility(View.INVISIBLE);
        imgVipIcon.setVisibility(View.INVISIBLE);
        imgWeiZhi.setVisibility(View.INVISIBLE);

        // A missing or non-numeric "cid" gives 0. Zero is treated as no user, and the screen
        // closes.
        userId = AppUtils.parseIntOrDefault(getIntent().getStringExtra("cid"), 0);
        if (userId == 0) {
            finish();
            return;
        }

        if (getIntent().hasExtra("UserBean")) {
            userBean = (UserBean) getIntent().getSerializableExtra("UserBean");
        }
        fromChat = getIntent().getBooleanExtra("fromChat", false);
        fromDating = getIntent().getBooleanExtra("fromDating", false);

        layoutImageHeader.setVisibility(View.VISIBLE);
        // The header is limited to three images. Both click callbacks open the full photo viewer
        // at the tapped position, and the second ignores imageSrc.
        userInfoImageHeader.setImageLimit(3, null);
        userInfoImageHeader.setOnImageClickListener(new UserInfoImageHeader.OnImageClickListener() {
            @Override
            public void onImageClick(int position) {
                PhotosViewActivity.start(getBaseActivity(), userInfoImageHeader.getImages(), position, false);
            }

            @Override
            public void onImageClick(int position, String imageSrc) {
                PhotosViewActivity.start(getBaseActivity(), userInfoImageHeader.getImages(), position, false);
            }
        });

        ViewGroup.LayoutParams layoutParams = userInfoImageHeader.getLayoutParams();
        // The header is made 80% as tall as the screen is wide, e.g. 1080 px wide gives
        // (int)(864.0) = 864 px.
        layoutParams.height = (int) (ScreenUtil.getScreenWidth(null) * 0.8);
        userInfoImageHeader.setLayoutParams(layoutParams);


        // Your own profile hides the chat entry and gets no chat listener, so the chat case can
        // only be reached for other users.
        if (isSelf()) {
            layoutChat.setVisibility(View.GONE);
        } else {
            layoutChat.setOnClickListener(clickListener);
        }
        layoutTweet.setOnClickListener(clickListener);
        backBtn.setOnClickListener(clickListener);
        menuBtn.setOnClickListener(clickListener);
        layoutReview.setOnClickListener(clickListener);

        // The request is asynchronous, so the menu icon below is switched to the edit icon before
        // any profile data is shown.
        loadUserProfile();
        if (isSelf()) {
            menuBtn.setImageResource(R.mipmap.circle_edit_icon);
        }
    }

    private boolean isSelf() {
        // Compares the stored login id with userId as text, e.g. userId 42 becomes "42".
        return TextUtils.equals(CommonPrefs.getUserId(), "" + userId);
    }


    @OnClick(R.id.layoutDate)
    public void date() {
        // Passes userInfo as it stands, which is null if the date view is tapped before the
        // profile has loaded.
        datingAction.chatWithUser(this, userInfo);
    }

    private void bindUserInfo(DatingUserInfoUserBean user) {
        userInfo = user;
        // The tweets screen's header and reply take the loaded user, also when none came with the intent.
        userBean.setId(String.valueOf(user.getUid()));
        userBean.setNickname(user.getNickname());
        userBean.setAvatar(user.getAvatar());

        // Uses the loaded uid rather than isSelf, so the action bar follows the id the server
        // returned.
        layoutAction.setVisibility(TextUtils.equals(String.valueOf(user.getUid()), CommonPrefs.getUserId()) ? View.GONE : View.VISIBLE);
        // Picks one of two labels depending on whether the profile is female.
        dateTv.setText(user.isFemale() ? "约她" : "约他");

        UserInfoImageHelper.updateImages(user.getAvatar(), user.getPhotos(), userInfoImageHeader);

        ViewUtil.setTextOrEmpty(tvName, user.getNickname());

        // The VIP icon is shown only when the vip value passes AppUtils.isStringOne; otherwise it
        // is removed from the layout.
        if (AppUtils.isStringOne(user.getVip())) {
            imgVipIcon.setVisibility(View.VISIBLE);
        } else {
            imgVipIcon.setVisibility(View.GONE);
        }

        UserInfoView userInfoView = new UserInfoView(getBaseActivity());
        // The first chip in layoutTag holds gender, birthday and single status; the latter two are
        // converted to text by concatenation with "".
        userInfoView.setUserInfo(user.getGender(), user.getBirthday() + "", user.getSingle() + "");
        // Clearing first means a reload after editing replaces the chips instead of adding a
        // second set.
        layoutTag.removeAllViews();
        layoutTag.addView(userInfoView);
        ViewUtil.setRightMargin(userInfoView, AppUtils.getDimensionById(R.dimen.userinfoview_right_margin));

        // Each non-empty tag becomes a text-only chip in fixed grey colours, added after the info
        // chip with the same right margin. Empty strings are skipped.
        for (String j : user.getTags()) {
            if (!TextUtils.isEmpty(j)) {
                UserInfoView userTagView = new UserInfoView(getBaseActivity());
                userTagView.setTextOnly(j);
                userTagView.getTvYear().setTextColor(Color.parseColor("#4a4a4a"));
                userTagView.setLayoutBackgroundColor(Color.parseColor("#eaeaec"));
                layoutTag.addView(userTagView);
                ViewUtil.setRightMargin(userTagView, AppUtils.getDimensionById(R.dimen.userinfoview_right_margin));
            }
        }

        // This method only ever makes imgWeiZhi visible; it starts out invisible in onViewCreated.
        if (!TextUtils.isEmpty(user.getLocation())) {
            imgWeiZhi.setVisibility(View.VISIBLE);
        }
        ViewUtil.setTextAndToggleView(tvLocation, user.getLocation(), layoutLocation);
        ViewUtil.setTextOrEmpty(tvHobbies, user.getDescription());

        // An empty credit level hides the whole dating-level block. Otherwise the progress is
        // credit_percent parsed as an int, e.g. "75" gives 75, and text that does not parse gives
        // 0.
        if (TextUtils.isEmpty(user.getCredit_level())) {
            layoutDatingLevel.setVisibility(View.GONE);
        } else {
            layoutDatingLevel.setVisibility(View.VISIBLE);
            ViewUtil.setTextOrHide(tvDatingLevel, user.getCredit_level());
            ViewUtil.setTextOrHide(tvDatingPoint, user.getCredit() + "分");
            pbDatingLevel.setProgress(AppUtils.parseIntOrDefault(user.getCredit_percent(), 0));
        }

        // The community-level block is always shown once data arrives, and its progress falls back
        // to 0 in the same way.
        layoutShequDengji.setVisibility(View.VISIBLE);
        ViewUtil.setTextOrHide(tvCommunityLevel, user.getPoints_level());
        ViewUtil.setTextOrHide(tvCommunityPoint, user.getPoints() + "分");
        pdCommunityLevel.setProgress(AppUtils.parseIntOrDefault(user.getPoints_percent(), 0));

        // Clearing first keeps a reload at exactly four icons, in the order phone, ID, WeChat,
        // Alipay. Each shows its verified or unverified image according to AppUtils.isOneValue.
        layoutAuthIcon.removeAllViews();
        if (AppUtils.isOneValue(user.getVerify_phone())) {
            addAuthIcon(R.mipmap.phone_verify_icon, "手机已验证");
        } else {
            addAuthIcon(R.mipmap.phone_verify_icon_unverify, "手机未验证");
        }
        if (AppUtils.isOneValue(user.getVerify_idcard())) {
            addAuthIcon(R.mipmap.mail_verify_icon, "已实名认证");
        } else {
            addAuthIcon(R.mipmap.mail_verify_icon_unverify, "未实名认证");
        }
        if (AppUtils.isOneValue(user.getVerify_wechat())) {
            addAuthIcon(R.mipmap.wechat_verify_icon, "已验证微信");
        } else {
            addAuthIcon(R.mipmap.wechat_verify_icon_unverify, "未验证微信");
        }
        if (AppUtils.isOneValue(user.getVerify_alipay())) {
            addAuthIcon(R.mipmap.aplipay_verify_icon, "已验证支付宝");
        } else {
            addAuthIcon(R.mipmap.aplipay_verify_icon_unverify, "未验证支付宝");
        }
    }

    /**
     * Adds a square icon sized from the auth-icon dimension with an 8 dp left margin. The margin
     * is set after addView, so the icon already has layout params. Tapping it shows the given text
     * as a short toast.
     */
    private void addAuthIcon(int resId, String string) {
        ImageView img = new ImageView(getBaseActivity());
        img.setImageResource(resId);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(AppUtils.getDimensionById(R.dimen.dating_detail_auth_icon_dimen), AppUtils.getDimensionById(R.dimen.dating_detail_auth_icon_dimen));
        layoutAuthIcon.addView(img, layoutParams);
        ViewUtil.setLeftMargin(img, AppUtils.dpToPx(getBaseActivity(), 8));
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageDialogs.showShortToast(string);
            }
        });
    }

    private void bindTweet(DatingUserInfoTweetBean tweet) {
        // A missing tweet hides the whole tweet row. A tweet without images shows its text, which
        // is hidden if empty. A tweet with images shows only the images and does not set the text.
        if (tweet == null) {
            layoutTweet.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(tweet.getImages())) {
            ViewUtil.setTextOrHide(tvLastTweet, tweet.getText());
        } else {
            // The images string is split on commas, and each part becomes one thumbnail. The row
            // is cleared first so that a reload does not duplicate them.
            layoutTweetIcon.removeAllViews();
            for (String i : AppUtils.splitToList(tweet.getImages(), ",")) {
                addTweetImage(i);
            }
        }
    }

    /**
     * Builds a thumbnail with 5 dp rounded corners, sized from the tweet-image dimension, with an
     * 8 dp left margin applied after it is added to the row.
     */
    private void addTweetImage(String url) {
        RoundedImageView img = new RoundedImageView(getBaseActivity());
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img.setCornerRadius(AppUtils.dpToPx(getBaseActivity(), 5));


        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageHelper.display(url, img);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(AppUtils.getDimensionById(R.dimen.dating_detail_tweet_image_dimen), AppUtils.getDimensionById(R.dimen.dating_detail_tweet_image_dimen));
        layoutTweetIcon.addView(img, layoutParams);
        ViewUtil.setLeftMargin(img, AppUtils.dpToPx(getBaseActivity(), 8));
    }

    private void bindReview(DatingUserInfoReviewBean dating_review) {
        // With no review the block is hidden. With a review, the avatar is always loaded, but the
        // block is shown only when the tag list is non-empty.
        if (dating_review == null) {
            layoutReview.setVisibility(View.GONE);
        } else {
            ImageHelper.display(dating_review.getAvatar(), imgReviewAvatar);
            if (!AppUtils.isListEmpty(dating_review.getTags())) {
                layoutReview.setVisibility(View.VISIBLE);
                layoutReviewTag.setVisibility(View.VISIBLE);
                // Tags are cleared and rebuilt on each load, each with the same right spacing.
                layoutReviewTag.removeAllViews();
                for (String tag : dating_review.getTags()) {
                    DatingUserInfoReViewTagView tagView = new DatingUserInfoReViewTagView(getBaseActivity());
                    tagView.setText(tag);
                    layoutReviewTag.addView(tagView);
                    ViewUtil.setRightMargin(tagView, AppUtils.getDimensionById(R.dimen.child_checkable_layout_child_spacing));
                }
            } else {
                layoutReview.setVisibility(View.GONE);
            }
            // The review text is set in both branches, even when the block itself has just been
            // hidden.
            ViewUtil.setTextOrHide(tvReview, dating_review.getReview());
        }
    }

    private void loadUserProfile() {

        RequestParams params = new RequestParams();
        params.addParam("uid", CommonPrefs.getUserId());
        params.addParam("token", CommonPrefs.getBlankString());
        params.addParam("cid", userId + "");
        // The two entry flags from the intent are sent as "1" or "0".
        params.addParam("from_dating", fromDating ? "1" : "0");
        params.addParam("from_chat", fromChat ? "1" : "0");

        RequestConfig requestConfig = new RequestConfig(getBaseActivity());
        // Errors are shown by the network layer, and the request may be cancelled, so handleData
        // runs only for a successful response.
        requestConfig.setShowError(true);
        requestConfig.setCancelable(true);

        NetworkClient.post2(ApiUrls.apiUrl("user/profile"), params, new NetworkResponseHandler(requestConfig) {

            @Override
            public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                // getString throws JSONException when a key is missing, so the "user", "tweet" and
                // "dating_review" keys must all be present for anything to bind.
                JSONObject jsonObject = new JSONObject(data);

                DatingUserInfoUserBean user = new Gson().fromJson(jsonObject.getString("user"), new TypeToken<DatingUserInfoUserBean>() {
                }.getType());

                // Tweet and review are parsed only when their string is non-empty; otherwise they
                // become null, which makes bindTweet and bindReview hide their blocks.
                DatingUserInfoTweetBean tweet = !TextUtils.isEmpty(jsonObject.getString("tweet")) ?
                        new Gson().fromJson(jsonObject.getString("tweet"), new TypeToken<DatingUserInfoTweetBean>() {
                        }.getType()) : null;
                DatingUserInfoReviewBean dating_review = !TextUtils.isEmpty(jsonObject.getString("dating_review")) ?
                        new Gson().fromJson(jsonObject.getString("dating_review"), new TypeToken<DatingUserInfoReviewBean>() {
                        }.getType()) : null;

                DatingUserInfoBundle dataBundle = new DatingUserInfoBundle();
                dataBundle.setUser(user);
                dataBundle.setTweet(tweet);
                dataBundle.setReview(dating_review);

                // The user is bound first, which sets userInfo and userBean before the other
                // blocks are drawn.
                bindUserInfo(dataBundle.getUser());
                bindTweet(dataBundle.getTweet());
                bindReview(dataBundle.getReview());

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the edit screen returns RESULT_OK for EDIT_INFO_REQUEST. Cancelled
        // edits and other request codes leave the shown data as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == EDIT_INFO_REQUEST) {
                loadUserProfile();
            }
        }
    }
}
