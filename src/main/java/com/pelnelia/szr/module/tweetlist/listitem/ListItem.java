/*
 * Renders one list entry from a ListBean into an inflated row and wires every tap on it. bind
 * casts the item to ListBean, then fills the user header, the circle or tag badge, the text with
 * tappable phone numbers, the images, the status line, the comment and favour counts, the
 * more-menu and an optional dating card. Most steps first reset the visibility and listeners they
 * own, because the same view is rebound to different beans. Images go either to one ImageView
 * sized from the loaded picture or to a horizontal RecyclerView fed by the nested adapter. The
 * more-menu keeps a single popup in a field that is cleared on dismiss and is also dismissed when
 * a share succeeds.
 */
package com.pelnelia.szr.module.tweetlist.listitem;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.pelnelia.szr.R;
import com.pelnelia.szr.base.BaseItemView;
import com.pelnelia.szr.module.PhotosViewActivity;
import com.pelnelia.szr.module.circle.Circle;
import com.pelnelia.szr.module.circle.CircleActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.UserActions;
import com.pelnelia.szr.module.common.ui.UserInfoView;
import com.pelnelia.szr.module.datingdetail.DatingDetailActivity;
import com.pelnelia.szr.module.im.chat.ViewUtils;
import com.pelnelia.szr.module.share.MyShareParam;
import com.pelnelia.szr.module.tweetlist.bean.DatingBean;
import com.pelnelia.szr.module.tweetlist.bean.ListBean;
import com.pelnelia.szr.module.webpage.WebPageBrowserActivity;
import com.pelnelia.szr.uilibs.PopupMenuItem;
import com.pelnelia.szr.uilibs.SharePopup;
import com.pelnelia.szr.uilibs.component.ColorClickableSpan;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;
import com.pelnelia.szr.uilibs.component.ShareHelper;
import com.pelnelia.szr.uilibs.dialog.MessageDialog;
import com.pelnelia.szr.utils.DateTimeUtils;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.IntentRouter;
import com.pelnelia.szr.utils.MessageDialogs;
import com.pelnelia.szr.utils.ResourceUtils;
import com.pelnelia.szr.utils.ScreenUtils;
import com.pelnelia.szr.utils.UserActionHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own ShareHelper listener so a finished share can close the open menu. The type
 * parameter is Object, but bind only works with ListBean items.
 */
public class ListItem extends BaseItemView<Object> implements ShareHelper.ShareListener{
    /**
     * The bound fields are package-private so the binder class in this package can assign them
     * directly.
     */
    @Bind(R.id.tvContent) EmojiconTextView mTweetContentTv;
    @Bind(R.id.tvTitle) TextView mTweetTitleTv;
    @Bind(R.id.ivImage1) ImageView mOneImageIv;
    @Bind(R.id.listImage) RecyclerView mImageRv;
    @Bind(R.id.tvTweetStatus) TextView mTweetStatusTv;
    @Bind(R.id.tvFavoursCount) TextView mTweetFavoursCountTv;
    @Bind(R.id.tvCommentCount) TextView mTweetCommentCountTv;
    @Bind(R.id.layoutComment) View mTweetCommentLayout;
    @Bind(R.id.tvCircle) TextView mCircleTv;
    @Bind(R.id.ivTriangle) View mTriangleView;
    @Bind(R.id.layoutUser) View mUserLayout;
    @Bind(R.id.llMore) View moreBtn;

    @Bind(R.id.imgAvatar) RoundedImageView mAvatarIv;
    @Bind(R.id.tvUserName) TextView mUserNameTv;
    @Bind(R.id.imgVipIcon) ImageView mVipIconIv;
    @Bind(R.id.uivGender) UserInfoView mGenderView;
    @Bind(R.id.uivLevel) UserInfoView mLevelView;
    @Bind(R.id.ivAddress) View mAddressIv;

    @Bind(R.id.layoutZan) View mFavoursLayout;
    @Bind(R.id.imgFavours) ImageView mFavoursIv;


    @Bind(R.id.layoutHotTag) LinearLayout layoutHotTag;
    @Bind(R.id.tvHotTag) TextView tvHotTag;
    @Bind(R.id.layoutNear) View layoutNear;


    @Bind(R.id.layoutExtra) View layoutExtra;
    @Bind(R.id.imgExtra) ImageView extraImg;
    @Bind(R.id.tvExtraDesc) TextView extraDescTv;
    @Bind(R.id.tvExtraTitle) TextView extraTitleTv;
    @Bind(R.id.btnExtraAction) TextView extraActionBtn;
    @Bind(R.id.tvInsurance) TextView insuranceTv;
    @Bind(R.id.tvExtraInfo2) TextView extraInfo2Tv;
    @Bind(R.id.tvExtraInfo3) TextView extraInfo3Tv;

    @Bind(R.id.tvCount) TextView mPhotoCountTv;

    /**
     * Created once in init with empty data and reused across rebinds. bindTweet swaps its lists in
     * place.
     */
    private TweetImageAdapter imageAdapter;
    /**
     * Holds the more-menu while it is open and null otherwise. It is set when the menu is built
     * and reset to null by the menu's dismiss listener.
     */
    private SharePopup popupMenu;
    private ShareHelper shareHelper;

    /**
     * When false, bindCircle never shows the circle label, even if the bean has a circle, and
     * falls back to the hot or nearby tags.
     */
    private boolean showCircle = true;

    public ListItem(Context context) {
        super(context);
        init(context);
    }

    public ListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Takes effect on the next bind; the row currently shown is not redrawn.
     */
    public void setShowCircle(boolean showCircle) {
        this.showCircle = showCircle;
    }

    /**
     * Runs after the super constructor and dereferences mLevelView and mImageRv directly, so the
     * bound views must already exist at this point.
     */
    private void init(Context context) {
        this.shareHelper = new ShareHelper(this);

        setOnClickListener(this);

        mLevelView.setLayoutBackgroundColor(Color.parseColor("#f1c300"));

        mImageRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Starts with null lists, which getItemCount reports as zero items until bindTweet fills
        // them.
        imageAdapter = new TweetImageAdapter(null, null);
        mImageRv.setAdapter(imageAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_list;
    }

    /**
     * The item must be a ListBean, otherwise the cast throws ClassCastException. A tap on the row
     * routes through IntentRouter with the bean's action, its action value and the bean itself as
     * extra.
     */
    @Override
    public void bind(Object object) {
        super.bind(object);

        final ListBean bean = (ListBean) object;

        // A new listener is set on every bind so that the tap captures the current bean, not one
        // from an earlier bind.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentRouter.openWithExtra(v.getContext(), bean.getAction(), bean.getActionValue(), new IntentRouter.RouteExtra(bean));
            }
        });

        bindUser(bean);
        bindCircle(bean);
        bindTweet(bean);
        bindStatus(bean);
        bindComment(bean);
        bindMore(bean);
        bindExtra(bean);
    }

    private void bindUser(final ListBean bean) {
        mUserNameTv.setText(bean.getNickname());

        // A null or empty avatar URL shows the default drawable, so a recycled row never keeps the
        // previous user's picture.
        if (!TextUtils.isEmpty(bean.getAvatar())) {
            ImageHelper.display(bean.getAvatar(), mAvatarIv);
        } else {
            mAvatarIv.setImageResource(R.drawable.default_avatar);
        }
        // INVISIBLE, unlike GONE, keeps the icon's space in the layout, so the header keeps the
        // same layout whether or not the entry is verified.
        mVipIconIv.setVisibility(bean.isVerified() ? VISIBLE : INVISIBLE);

        // Anonymous entries get no header tap. Clearing the listener also removes one left over
        // from a previous bean.
        if (bean.isAnonymous()) {
            mUserLayout.setOnClickListener(null);
        } else {
            mUserLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserActionHelper.openDatingUser(v.getContext(), bean.getUid(), bean.getNickname(), bean.getAvatar());
                }
            });
        }

        // Both badges start hidden, so a null or empty user-info map returns with them off.
        mGenderView.setVisibility(GONE);
        mLevelView.setVisibility(GONE);
        Map<String, String> userInfoMap = bean.getUserInfo();
        if (userInfoMap == null || userInfoMap.size() == 0) return;
        // The gender badge needs both the gender and the birthday key; with only one of them it
        // stays hidden.
        if (userInfoMap.containsKey("gender") && userInfoMap.containsKey("birthday")) {
            mGenderView.setVisibility(VISIBLE);
            mGenderView.setUserInfo(userInfoMap.get("gender"), userInfoMap.get("birthday"), "0");
        }
        // The level badge shows only for non-anonymous users, even when the map carries a level.
        if (userInfoMap.containsKey("level") && !bean.isAnonymous()) {
            mLevelView.setVisibility(VISIBLE);
            mLevelView.setTextOnly(userInfoMap.get("level"));
        }
    }

    /**
     * Picks the image layout by count. Zero images hides both image views, one image uses the
     * scaled single ImageView, and two or more use the horizontal list.
     */
    private void bindTweet(final ListBean bean) {
        ViewUtils.setTextOrHide(mTweetTitleTv, bean.getTweetTitle());

        ViewUtils.setTextOrHide(mTweetContentTv, toPhoneSpannable(bean.getTweetContent()));

        List<String> imageList = bean.getImageList();
        // The count badge shows only above three images; for example, five images show "5". Its
        // text is set even while it is hidden.
        mPhotoCountTv.setVisibility(imageList.size() > 3 ? VISIBLE : GONE);
        mPhotoCountTv.setText(String.valueOf(imageList.size()));

        // Both image views are hidden first so that a recycled row whose image count changed shows
        // only the right one.
        mImageRv.setVisibility(GONE);
        mOneImageIv.setVisibility(GONE);
        if (imageList.size() == 1) {
            mOneImageIv.setVisibility(VISIBLE);
            // Clears any drawable left from an earlier bean while the new image loads.
            mOneImageIv.setImageDrawable(null);
            mOneImageIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotosViewActivity.start(getContext(), bean.getBigImageList(), 0, false);
                }
            });
            // 单张图按原图比例放大，较短的一边为单元格尺寸的两倍以上
            Glide.with(mOneImageIv.getContext()).load(imageList.get(0)).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // The intrinsic size of the loaded drawable drives the view size. All the
                    // scaling below uses integer arithmetic.
                    int w = resource.getIntrinsicWidth();
                    int h = resource.getIntrinsicHeight();

                    int photoSize = getPhotoSize();
                    int width, height;
                    // Landscape images keep their aspect ratio with the width at least two cells.
                    // With photoSize 312, an 800x400 image gets width max(624, 624) = 624 and
                    // height 312, and a 400x300 image gets width max(416, 624) = 624 and height
                    // 468.
                    if (w > h) {
                        width = Math.max(photoSize * w / h, photoSize * 2);
                        height = width * h / w;
                        Log.i("will", "width > height, [" + w + ", " + h + "] to [" + width + ", " + height + "]");
                        setViewSize(mOneImageIv, width, height);
                    } else {
                        height = Math.max(photoSize * h / w, photoSize * 2);
                        width = height * w / h;
                        Log.i("will", "height >= width, [" + w + ", " + h + "] to [" + width + ", " + height + "]");
                        setViewSize(mOneImageIv, width, height);
                    }
                    mOneImageIv.setImageDrawable(resource);
                    // Returning true tells Glide that the listener handled the resource, so the
                    // target does not set it. That is why the drawable is set by hand on the line
                    // above.
                    return true;
                }
            }).into(mOneImageIv);
        }
        else if(imageList.size() > 1) {
            mImageRv.setVisibility(VISIBLE);
            // The lists are replaced on the same adapter instance, and notifyDataSetChanged then
            // redraws every item.
            imageAdapter.images = bean.getImageList();
            imageAdapter.bigImages = bean.getBigImageList();
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns one cell width: the screen width minus two 16dp margins and two 8dp gaps, split in
     * three. On a 1080px screen at 3x density that is (1080 - 96 - 48) / 3 = 312.
     * TweetImageAdapter computes the same value for its items.
     */
    private int getPhotoSize() {
        int width = ScreenUtils.getAppScreenWidth() - ViewUtils.dpToPx(16.0f) * 2 - ViewUtils.dpToPx(8.0f) * 2;
        return width / 3;
    }

    /**
     * Changes the existing layout params, so the view must already have params from its parent
     * layout.
     */
    private void setViewSize(View view, int w, int h) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = w;
        params.height = h;
        view.setLayoutParams(params);
    }

    /**
     * A tap on the comment area opens the entry by its id through IntentRouter.
     * BaseTweetListItem.bindFavour fills the favour icon and count, and a tap on the favour area
     * goes to this view's own click listener.
     */
    public void bindComment(ListBean bean) {
        final ListBean inputBean = bean;
        mTweetCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentRouter.openTweetWith(view.getContext(), inputBean.getId(), new IntentRouter.RouteExtra(inputBean));
            }
        });
        mTweetCommentCountTv.setText(String.valueOf(bean.getCommentCount()));

        BaseTweetListItem.bindFavour(mFavoursIv, mTweetFavoursCountTv, bean);
        mFavoursLayout.setOnClickListener(this);
    }

    /**
     * Builds the status text as the address, a middle dot and the time. Address "A" gives "A · "
     * followed by the time, and an empty address leaves only the time. Entries with isTop set show
     * a fixed label in place of the formatted add time.
     */
    private void bindStatus(ListBean bean) {
        String location = TextUtils.isEmpty(bean.getAddress()) ? "" : bean.getAddress() + " · ";
        String time;
        if (bean.isTop()) {
            time = "置顶";
        } else {
            time = DateTimeUtils.formatChatTime(bean.getAddTime());
        }
        String status = location + time;
        mTweetStatusTv.setText(status);
        // The address icon uses the same emptiness test as the text prefix, so the icon and the
        // address text appear together.
        mAddressIv.setVisibility(TextUtils.isEmpty(bean.getAddress()) ? GONE : VISIBLE);
    }

    private void bindExtra(ListBean bean) {
        // Listeners and clickability are cleared first, so a row without a dating card, or a
        // recycled one, keeps none from an earlier bean.
        layoutExtra.setOnClickListener(null);
        extraActionBtn.setOnClickListener(null);
        extraImg.setClickable(false);
        extraTitleTv.setClickable(false);

        boolean visible = bean.getDate() != null;
        layoutExtra.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            extraInfo2Tv.setVisibility(View.VISIBLE);
            extraInfo3Tv.setVisibility(View.VISIBLE);

            final DatingBean dating = bean.getDate();
            // Uses integer division by 100. A value of 250 gives 2 and shows the guarantee label,
            // while any value below 100 gives 0 and hides it.
            int money = dating.getBail_checkin() / 100;
            if (money == 0) {
                insuranceTv.setVisibility(View.GONE);
            } else {
                insuranceTv.setVisibility(View.VISIBLE);
                insuranceTv.setText(String.format(Locale.US, "￥%d担保", money));
            }
            // The title is limited to one line and shows the peoples and fees values joined by a
            // slash.
            extraTitleTv.setMaxLines(1);
            extraTitleTv.setText(String.format(Locale.US, "%s/%s", dating.getPeoples(), dating.getFees()));
            extraInfo2Tv.setText(dating.getDatetime());
            extraInfo3Tv.setText(dating.getLocation());
            extraDescTv.setVisibility(View.VISIBLE);
            extraDescTv.setText(String.format(Locale.US, "%s人已报名", dating.getCheckins()));
            ImageHelper.display(dating.getCover(), extraImg);

            // The action button stays hidden whenever the card is shown.
            extraActionBtn.setVisibility(View.GONE);

            // A single listener serves the image, the title and the whole card, and opens the
            // dating detail by its id.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DatingDetailActivity.startById(v.getContext(), dating.getDate_id());
                }
            };
            extraImg.setOnClickListener(listener);
            extraTitleTv.setOnClickListener(listener);
            layoutExtra.setOnClickListener(listener);
        }
    }

    /**
     * Shows at most one of the circle label, the hot tag and the nearby tag. The circle wins when
     * the bean has one and showCircle is true. Otherwise a hot entry shows the hot tag and returns
     * before the nearby check, so an entry that is both hot and near shows only the hot tag.
     */
    private void bindCircle(ListBean bean) {
        // Every badge starts hidden so that none survives from a previous bean.
        mTriangleView.setVisibility(View.GONE);
        layoutHotTag.setVisibility(View.GONE);
        layoutNear.setVisibility(View.GONE);

        mCircleTv.setVisibility(View.GONE);
        if (bean.getCircle() == null || !showCircle) {
            if (bean.isHot()) {
                layoutHotTag.setVisibility(View.VISIBLE);
                ViewUtils.setTextOrHide(tvHotTag, getHotTagName(bean.getHot()));
                return;
            }
            if (bean.isNear()) {
                layoutNear.setVisibility(View.VISIBLE);
            }
            return;
        }
        ViewUtils.setTextOrHide(mCircleTv, bean.getCircle().getName());
        final Circle circle = bean.getCircle();
        mCircleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(CircleActivity.newIntent(v.getContext(), String.valueOf(circle.getCircleId())));
            }
        });
        // The triangle copies whatever visibility setTextOrHide left on the circle label, so the
        // two appear and disappear together.
        mTriangleView.setVisibility(mCircleTv.getVisibility());
    }

    /**
     * Maps hot codes 1 to 6 to labels. Any other code, including 0 or a negative one, falls back
     * to the same label as code 1.
     */
    private String getHotTagName(int hot) {
        String name;
        switch (hot) {
            case 1:
                name = "热门";
                break;
            case 2:
                name = "有料";
                break;
            case 3:
                name = "超赞";
                break;
            case 4:
                name = "劲爆";
                break;
            case 5:
                name = "笑尿";
                break;
            case 6:
                name = "有趣";
                break;
            default:
                name = "热门";
                break;
        }
        return name;
    }

    /**
     * Wraps the content in a SpannableString so phone-number spans can be attached without
     * changing the text.
     */
    private Spannable toPhoneSpannable(String content) {
        SpannableString spannableString = new SpannableString(content);
        linkPhoneNumbers(spannableString, content);
        return spannableString;
    }

    /**
     * 把文本中5到11位的数字识别为可点击的电话号码，可带区号前缀
     */
    public void linkPhoneNumbers(Spannable spannedStr, String baseStr) {
        // Null or empty text returns without adding spans. Otherwise each match in baseStr gets
        // its own span on spannedStr, so both must hold the same text.
        if (TextUtils.isEmpty(baseStr)) return;
        // The pattern is an optional prefix followed by 5 to 11 digits. The prefix is a 3 or 4
        // digit code in parentheses, a 3 or 4 digit code with a hyphen, or one whitespace
        // character. In "call 010-12345678" the match is "010-12345678", and in "tel 123456" it is
        // " 123456", leading space included. A run of 16 digits splits into an 11-digit match and
        // a 5-digit match.
        Pattern phonePattern = Pattern.compile("(\\(\\d{3,4}\\)|\\d{3,4}-|\\s)?\\d{5,11}");
        Matcher match = phonePattern.matcher(baseStr);
        int start = -1, end = -1;
        while (match.find()) {
            start = match.start(0);
            // This equals the match's end index, so the span covers exactly the matched text.
            end = start + match.group().length();
            // Each match gets a fresh span, drawn in the click colour and without underline.
            ColorClickableSpan clickableSpan = new ColorClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ResourceUtils.getColorById(R.color.click_span_color));
                    ds.setUnderlineText(false);
                }
            };
            // Captured per match, with any prefix or leading whitespace, and used as-is for both
            // dialling and copying.
            final String phone = match.group();
            clickableSpan.setClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(final View v) {
                    // The tap dialog has two items: index 0 dials and any other index copies.
                    final String[] items = {"拨打 " + phone, "复制 " + phone};
                    new AlertDialog.Builder(v.getContext())
                            .setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == 0) {
                                        // ACTION_DIAL opens the dialer with the number filled in
                                        // but does not place the call.
                                        Intent intent = new Intent(Intent.ACTION_DIAL);
                                        intent.setData(Uri.parse("tel:" + phone));
                                        v.getContext().startActivity(intent);
                                    } else {
                                        ClipboardManager cmb = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                        cmb.setText(phone);
                                    }
                                }
                            }).show();
                }
            });
            // With INCLUSIVE_EXCLUSIVE, text inserted at the span's start joins the span and text
            // inserted at its end does not.
            spannedStr.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    private void bindMore(final ListBean bean) {
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A menu still open from an earlier tap is closed before the new one is built, so
                // only one menu exists at a time.
                if (popupMenu != null) popupMenu.dismiss();
                // Delete is offered only to the entry's owner, and report only to a logged-in user
                // who is not the owner. An option that is not offered goes into the item array as
                // null.
                PopupMenuItem delete = CommonPrefs.isCurrentUser(bean.getUid()) ? new PopupMenuItem("删除", R.drawable.delete) : null;
                PopupMenuItem report = CommonPrefs.isLoggedIn() && !CommonPrefs.isCurrentUser(bean.getUid()) ? new PopupMenuItem("举报", R.drawable.report) : null;
                popupMenu = new SharePopup(view.getContext(), new PopupMenuItem[]{
                        new PopupMenuItem("分享到朋友圈", R.drawable.circle),
                        new PopupMenuItem("分享到微信好友", R.drawable.wechat),
                        new PopupMenuItem("分享到QQ", R.drawable.qq),
                        new PopupMenuItem("分享到微博", R.drawable.weibo),
                        delete,
                        report
                }, new SharePopup.ItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        // The menu closes before any action runs.
                        popupMenu.dismiss();
                        switch (position) {
                            // Positions 0 to 3 share the bean to the four listed channels. The
                            // cast requires the view's context to be an Activity.
                            case 0:
                                shareHelper.share((Activity)getContext(), MyShareParam.ShareChannel.WeChatMoment, bean);
                                break;
                            case 1:
                                shareHelper.share((Activity)getContext(), MyShareParam.ShareChannel.WeChatFriend, bean);
                                break;
                            case 2:
                                shareHelper.share((Activity)getContext(), MyShareParam.ShareChannel.QQ, bean);
                                break;
                            case 3:
                                shareHelper.share((Activity)getContext(), MyShareParam.ShareChannel.Weibo, bean);
                                break;
                            case 4:
                                // Delete needs a logged-in user, then a confirmation. The delete
                                // call runs only from the dialog's onClick2 callback.
                                if (handleNotLoggedIn(getContext())) return;
                                MessageDialogs.showNoticeDialog(getContext(), "确定要删除吗?", new MessageDialog.ButtonClickListener() {
                                    @Override
                                    public void onClick2(MessageDialog dialog) {
                                        dialog.dismiss();
                                        UserActions.deleteListTweet((Activity)getContext(), bean, null);
                                    }
                                }, true);
                                break;
                            case 5:
                                openReport(itemView.getContext(), bean);
                                break;
                        }
                    }
                });
                popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Clearing the field on dismiss tells the next tap and onShareSucceeded
                        // that no menu is open.
                        popupMenu = null;
                    }
                });
                popupMenu.show(view);
            }
        });
    }

    /**
     * When no user is logged in, starts the login prompt and returns true so the caller stops.
     * False means the action may go ahead.
     */
    private boolean handleNotLoggedIn(Context context) {
        if (!CommonPrefs.isLoggedIn()) {
            CommonPrefs.requireLogin(context, "");
            return true;
        }
        return false;
    }

    /**
     * Without a login it asks the user to log in. Otherwise it opens the report page in the in-app
     * browser, passing the current user id and the entry id as query parameters.
     */
    private void openReport(Context context, ListBean bean) {
        if (!CommonPrefs.isLoggedIn()) {
            CommonPrefs.requireLogin(context, "");
        } else {
            String url = "http://www.report-host.example/app/report?type=list&uid=" + CommonPrefs.getUserId() + "&report_id=" +bean.getId();
            WebPageBrowserActivity.startWithTitle(context, url, false, true);
        }
    }

    @Override
    public void onShareStarted(MyShareParam param) {

    }

    /**
     * Closes the more-menu, if one is still open, once a share succeeds.
     */
    @Override
    public void onShareSucceeded(MyShareParam param) {
        if (popupMenu != null) popupMenu.dismiss();
    }

    /**
     * Holds one image of the horizontal list, with its view bound in the constructor.
     */
    static class TweetImageHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.image) ImageView imageView;

        public TweetImageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A tap opens the viewer at this row's position within bigImages, so images and bigImages
         * must share the same index order.
         */
        public void bindImage(String url, final ArrayList<String> bigImages, final int position) {
            ImageHelper.display(url, imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhotosViewActivity.start(view.getContext(), bigImages, position, false);
                }
            });
        }
    }

    /**
     * Feeds the horizontal image list with square cells the same width as getPhotoSize.
     */
    private static class TweetImageAdapter extends RecyclerView.Adapter<TweetImageHolder> {
        private static final int SPAN_COUNT = 8;
        /**
         * The view type values only need to differ from each other. RecyclerView reuses a holder
         * only for the same type, which keeps the unpadded last holder apart from the padded ones.
         */
        private int LAST_VIEW_TYPE = 897;
        private int NORMAL_VIEW_TYPE = 87;
        private int SECOND_VIEW_TYPE = 97;

        private int itemWidth, itemHeight;
        private ArrayList<String> images, bigImages;

        public TweetImageAdapter(ArrayList<String> images, ArrayList<String> bigImages) {
            this.images = images;
            this.bigImages = bigImages;
            itemWidth = (ScreenUtils.getAppScreenWidth() - ViewUtils.dpToPx(16.0f) * 2 - ViewUtils.dpToPx(8.0f) * 2) / 3;
            itemHeight = itemWidth;
        }

        @Override
        public int getItemViewType(int position) {
            // The last-position check comes first, so with three images index 2 gets LAST rather
            // than SECOND. createHolder tells apart only LAST and the rest.
            if (position == getItemCount() - 1) return LAST_VIEW_TYPE;
            if (position == 2) return SECOND_VIEW_TYPE;
            return NORMAL_VIEW_TYPE;
        }

        public TweetImageHolder createHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_image, parent, false);
            ImageView imageView = (ImageView)itemView.findViewById(R.id.image);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            imageView.setLayoutParams(params);

            // 最后一张图右侧不留间距
            itemView.setPadding(0, 0, viewType == LAST_VIEW_TYPE ? 0 : ViewUtils.dpToPx(8.0f), 0);

            return new TweetImageHolder(itemView);
        }

        public void bindHolder(TweetImageHolder holder, int position) {
            holder.bindImage(images.get(position), bigImages, position);
        }

        @Override
        public int getItemCount() {
            // Null lists, as in the adapter built by init, count as no items.
            return images == null ? 0 : images.size();
        }

        @Override
        public TweetImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(TweetImageHolder hourHolder, int position) {
            bindHolder(hourHolder, position);
        }
    }
}
