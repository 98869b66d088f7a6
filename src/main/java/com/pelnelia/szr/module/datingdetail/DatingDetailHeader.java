/*
 * Builds and fills the header of a dating's detail page and drives its apply button. The
 * constructor inflates the layout, binds the views and sets up UserInfo and AvatarList. bindData
 * must then be called with a DatingBean before any click handler runs, because those handlers read
 * the stored dating. bindData picks one of five apply states and sets the button's text,
 * background, enabled flag and listener to match. Cancelling, and an apply reported back through
 * onActivityResult, both fetch the detail again and call bindData once more. The context must be
 * an Activity, because the network requests cast it to one.
 */
package com.pelnelia.szr.module.datingdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.cache.AppliedDateCache;
import com.pelnelia.szr.module.im.chat.ViewUtils;
import com.pelnelia.szr.module.tweetlist.bean.DatingBean;
import com.pelnelia.szr.module.tweetlist.bean.TweetExtraBean;
import com.pelnelia.szr.module.tweetlist.listitem.DatingItem;
import com.pelnelia.szr.module.webpage.WebPageBrowserActivity;
import com.pelnelia.szr.uilibs.component.UserInfo;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.MessageDialogs;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;

public class DatingDetailHeader {

    /**
     * Lets the host start the apply dialog so its result goes to the host, which then has to pass
     * it to onActivityResult.
     */
    public interface  ActivityLauncher {
        void startActivityForResult(Intent intent, int requestCode);
    }

    /**
     * Request code for the apply dialog; onActivityResult handles results only for this code.
     */
    private static final int REQUEST_APPLY = 2123;

    /**
     * Distinct values that are only compared with each other in getApplyState and the switch in
     * bindData.
     */
    private static final int STATE_APPLY_DISABLED = 156;
    private static final int STATE_APPLY = 402;
    private static final int STATE_CANCEL = 561;
    private static final int STATE_CONFIRM = 553;
    private static final int STATE_ENDED = 246;

    private View rootView;
    private Context context;
    /**
     * Last bean passed to bindData; enterApplicantList, getApplyState, cancelApply, reloadDetail
     * and onApplyClick all read it.
     */
    private DatingBean dating;
    private UserInfo userInfo;

    private AvatarList avatarList;
    private ActivityLauncher launcher;

    @Bind(R.id.imgCover)
    ImageView imgCover;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.tvGuarantee)
    TextView guaranteeTv;
    @Bind(R.id.userInfoPanel)
    View userInfoPanel;
    @Bind(R.id.tvPersonLimit)
    TextView tvPersonLimit;
    @Bind(R.id.tvTime)
    TextView tvTime;
    @Bind(R.id.tvApply)
    TextView tvApply;
    @Bind(R.id.tvLocation)
    TextView tvLocation;
    @Bind(R.id.layoutLocation)
    LinearLayout layoutLocation;
    @Bind(R.id.tvEnteredCount)
    TextView tvEnteredCount;
    @Bind(R.id.tvFees)
    TextView tvFees;
    @Bind(R.id.tvRemark)
    TextView tvRemark;
    @Bind(R.id.tvRemarkTitle)
    TextView tvRemarkTitle;
    @Bind(R.id.listApplicantAvatar)
    RecyclerView listApplicant;
    @Bind(R.id.llApplicant)
    View applicantContainer;


    /**
     * ButterKnife.bind must run before UserInfo.bindViews and new AvatarList, because those take
     * views that the binding fills. Inflating with a null parent leaves the root's layout params
     * to whatever adds getView().
     */
    public DatingDetailHeader(Context context, ActivityLauncher launcher) {
        this.context = context;
        this.launcher = launcher;
        rootView = LayoutInflater.from(context).inflate(R.layout.header_dating_detail, null);
        ButterKnife.bind(this, rootView);
        userInfo = new UserInfo();
        userInfo.bindViews(userInfoPanel);

        avatarList = new AvatarList(listApplicant);
    }

    public View getView() {
        return rootView;
    }

    public void bindData(final DatingBean bean) {
        dating = bean;
        userInfo.bindData(bean);

        if (TextUtils.isEmpty(bean.getCover())) {
            imgCover.setVisibility(View.GONE);
        } else {
            imgCover.setVisibility(View.VISIBLE);
            ImageHelper.display(bean.getCover(), imgCover);
        }

        ViewUtils.setTextOrHide(tvRemark, bean.getRemark());
        // The remark title copies the remark's visibility, whatever setTextOrHide chose for it.
        tvRemarkTitle.setVisibility(tvRemark.getVisibility());

        // Divides the bail amount by 100 before formatting, so 2550 becomes 25.5f. A result that
        // formats as "0" hides the guarantee label.
        String format = AppUtils.formatTrimZeros(bean.getBail_amount() / 100f);
        if (!"0".equals(format)) {
            guaranteeTv.setVisibility(View.VISIBLE);
            guaranteeTv.setText(String.format(Locale.US, "￥%s 担保", format));
        } else {
            guaranteeTv.setVisibility(View.GONE);
        }

        DatingItem.bindTitle(bean, tvTitle);
        DatingItem.bindPersonLimit(bean, tvPersonLimit);
        DatingItem.bindTime(bean, tvTime);
        DatingItem.bindFees(bean, tvFees);
        DatingItem.bindLocation(bean, tvLocation, layoutLocation);
        // The count is shown with its suffix; a count of 0 makes the view INVISIBLE, which keeps
        // its space in the layout.
        tvEnteredCount.setText(bean.getCheckins() + "人已报名");
        tvEnteredCount.setVisibility(Integer.valueOf(bean.getCheckins()) > 0?View.VISIBLE: View.INVISIBLE);

        // Clears any listener from an earlier bind, so the disabled and ended states, which set
        // none, leave no old click handler behind.
        tvApply.setOnClickListener(null);
        switch (getApplyState()) {
            case STATE_ENDED:
                tvApply.setText("活动结束");
                tvApply.setBackgroundResource(R.drawable.bg_apply_inactive);
                tvApply.setEnabled(false);
                break;
            case STATE_APPLY_DISABLED:
                tvApply.setText("立即报名");
                tvApply.setBackgroundResource(R.drawable.bg_apply_inactive);
                tvApply.setEnabled(false);
                break;
            case STATE_APPLY:
                tvApply.setText("立即报名");
                tvApply.setBackgroundResource(R.drawable.bg_apply_active);
                tvApply.setEnabled(true);
                tvApply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onApplyClick();
                    }
                });
                break;
            case STATE_CONFIRM:
                tvApply.setText("确定人选");
                tvApply.setBackgroundResource(R.drawable.bg_apply_active);
                tvApply.setEnabled(true);
                tvApply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the same check-in list page as enterApplicantList, for the
                        // dating's owner.
                        WebPageBrowserActivity.startWithTitle(context, ApiUrls.checkinListUrl(CommonPrefs.getUserId(), CommonPrefs.getBlankString(), String.valueOf(bean.getDate_id())), false, true);
                    }
                });
                break;
            case STATE_CANCEL:
                tvApply.setText("取消报名");
                tvApply.setBackgroundResource(R.drawable.bg_apply_warmming);
                tvApply.setEnabled(true);
                tvApply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelApply();
                    }
                });
                break;
        }

        // bindData runs again after each reload, so old avatars are cleared before the list is
        // refilled.
        avatarList.clearAvatars();
        List<String> avatars = bean.getCheckins_avatar();

        // Shows at most MAX_AVATARS: with 5 avatars, only the first 3 are added.
        int count = Math.min(MAX_AVATARS, avatars.size());
        for (int i = 0; i < count; i++) {
            avatarList.addAvatar(avatars.get(i));
        }
        avatarList.refresh();
        // Shown only for party datings with at least one avatar; it checks the full list size, not
        // the capped count.
        applicantContainer.setVisibility(bean.isParty() && avatars.size() > 0?View.VISIBLE: View.INVISIBLE);
    }

    private static final int MAX_AVATARS = 3;
    @OnClick(R.id.llApplicant)
    void enterApplicantList() {
        WebPageBrowserActivity.startWithTitle(context, ApiUrls.checkinListUrl(CommonPrefs.getUserId(), CommonPrefs.getBlankString(), String.valueOf(dating.getDate_id())), false, true);
    }

    /**
     * Checks in this order. A status other than 1 gives ended, the owner gets confirm, and a
     * logged-in user gets disabled if the stored header disallows applying, or cancel if already
     * applied. Everything else, including a logged-out user, gets apply.
     */
    private int getApplyState() {
        int dateState = STATE_APPLY;
        if (dating.getStatus() != 1) {
            dateState = STATE_ENDED;
        } else if (isOwner()) {
            dateState = STATE_CONFIRM;
        } else if (isLoggedIn()) {
            if (!CommonPrefs.getLastHeader().canApply()) {
                dateState =  STATE_APPLY_DISABLED;
            } else if (dating.isApplied()) {
                dateState = STATE_CANCEL;
            }
        }
        return dateState;
    }

    /**
     * Judged by whether a last user is stored, unlike the CommonPrefs.isLoggedIn calls used for
     * request parameters.
     */
    private boolean isLoggedIn() {
        return CommonPrefs.getLastUser() != null;
    }

    /**
     * Compares the ids as strings, with the dating's uid turned into text by appending "".
     */
    private boolean isOwner() {
        return CommonPrefs.getLastUser() != null && AppUtils.isStringEqual(CommonPrefs.getUserId(), dating.getUid() + "");
    }

    /**
     * An empty data field in the response counts as success and leads to a reload; any other data
     * shows a network-error toast.
     */
    private void cancelApply() {

        RequestParams params = new RequestParams();
        if (CommonPrefs.isLoggedIn()) {
            params.addParam("uid", CommonPrefs.getUserId());
        }
        params.addParam("date_id", String.valueOf(dating.getDate_id()));

        RequestConfig requestConfig = new RequestConfig((Activity) context);

        NetworkClient.post2(ApiUrls.apiUrl("dating/checkin_cancel"), params, new NetworkResponseHandler(requestConfig) {
            @Override
            public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                if (TextUtils.isEmpty(data)) {
                    // Else the cached id would keep the dating applied (DatingBean.isApplied).
                    AppliedDateCache.remove(dating.getDate_id());
                    reloadDetail();
                } else {
                    Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends the same request as the activity's loadDetail, then rebinds the whole header from the
     * returned dating, apply button included.
     */
    private void reloadDetail() {
        RequestParams params = new RequestParams();
        if (CommonPrefs.isLoggedIn()) {
            params.addParam("uid", CommonPrefs.getUserId());
        }
        params.addParam("date_id", String.valueOf(dating.getDate_id()));

        RequestConfig dateDetailConfig = new RequestConfig((Activity) context);
        NetworkClient.post2(ApiUrls.apiUrl("dating/date_with_comments"), params, new NetworkResponseHandler(dateDetailConfig) {
            @Override
            public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                Gson exeGson = new Gson();
                TweetExtraBean extra = exeGson.fromJson(data, new TypeToken<TweetExtraBean>() {
                }.getType());
                bindData(extra.getDating());
            }
        });
    }

    /**
     * Does nothing unless checkLogin passes and the dating's is_checkin is not "1". After that,
     * the header's is_dating_checkin value decides what happens. For 1, the apply dialog opens
     * only for a non-owner who meets the target requirement. The codes -1, -2 and -3 each show
     * their own notice.
     */
    private void onApplyClick() {
        if (DatingChatHelper.checkLogin(context)) {
            if (!AppUtils.isStringOne(dating.getIs_checkin())) {
                // The default case sits before the negative cases, but that order has no effect:
                // any value other than 1, -1, -2 or -3 shows the generic notice.
                switch (CommonPrefs.getLastHeader().getIs_dating_checkin()) {
                    case 1:
                        if (CommonPrefs.isCurrentUser(String.valueOf(dating.getUid()))) {
                            MessageDialogs.showShortToast("您是发起人,不能报名");
                        } else if (!meetsTargetRequirement(dating)) {
                            MessageDialogs.showShortToast("您不符合活动发起人的要求");
                        } else {
                            Intent intent = DatingApplyDialogActivity.createIntent(context, dating);
                            // The result goes to the host, which has to hand it to
                            // onActivityResult for the header to reload.
                            launcher.startActivityForResult(intent, REQUEST_APPLY);
                        }
                        break;
                    default:
                        MessageDialogs.showNoticeDialog(context, "您暂时不能报名活动");
                        break;
                    case -1:
                        MessageDialogs.showNoticeDialog(context, "您的约吧信用不够，暂时不能报名活动");
                        break;
                    case -2:
                        MessageDialogs.showNoticeDialog(context, "您这周报名活动的数量已经达到上限");
                        break;
                    case -3:
                        MessageDialogs.showNoticeDialog(context, "您报名活动的权限暂时被管理员封禁");
                        break;
                }
            }
        }
    }

    /**
     * Target 1 or 2 rejects gender "m", and target 3 rejects gender "f"; any other target, any
     * other gender value, or a logged-out user passes. For example, target 3 with gender "m"
     * returns true.
     */
    private boolean meetsTargetRequirement(DatingBean dateDetail) {
        boolean applyable = true;
        if (CommonPrefs.isLoggedIn()) {
            if (dateDetail.getTarget() == 1 ||
                    dateDetail.getTarget() == 2) {
                String userGender = CommonPrefs.getLastUser().getGender();
                if (TextUtils.equals(userGender, "m")) {
                    applyable = false;
                }
            } else if (dateDetail.getTarget() == 3) {
                String userGender = CommonPrefs.getLastUser().getGender();
                if (TextUtils.equals(userGender, "f")) {
                    applyable = false;
                }
            }
        }
        return applyable;
    }

    /**
     * Returns true for REQUEST_APPLY whatever the result code, so the host knows the result was
     * handled, but only RESULT_OK reloads. Any other request code returns false.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean consumed = false;
        if (requestCode == REQUEST_APPLY) {
            consumed = true;
            if (resultCode == Activity.RESULT_OK) {
                reloadDetail();
            }
        }
        return consumed;
    }
}
