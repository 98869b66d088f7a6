/*
 * Fills one tweet row from a TweetBean: the user header, the content with optional expand and
 * article links, the location, an attached dating or wish card, and the time. The constructor
 * binds the views once, and bind then runs the private steps, each writing to its own set of
 * views. The showHotTag and contentExpanded flags are read during bind, so they must be set before
 * it is called. bindUser is a separate path that fills only the user header, from a
 * TweetDetailUserBean.
 */
package com.pelnelia.szr.module.tweetlist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.articledetail.ArticleDetailActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.eventbus.TweetDeleteEvent;
import com.pelnelia.szr.module.common.ui.UserInfoView;
import com.pelnelia.szr.module.datingdetail.DatingChatHelper;
import com.pelnelia.szr.module.datingdetail.DatingDetailActivity;
import com.pelnelia.szr.module.datingdetail.DatingThemeActivity;
import com.pelnelia.szr.module.datingdetail.DatingWishDialogs;
import com.pelnelia.szr.module.datingdetail.model.DatingTheme;
import com.pelnelia.szr.module.datinguserinfo.DatingUserInfoActivity;
import com.pelnelia.szr.module.detail.DetailActivity;
import com.pelnelia.szr.module.detail.tweetnewsdetail.bean.TweetDetailUserBean;
import com.pelnelia.szr.module.im.chat.ViewUtils;
import com.pelnelia.szr.module.tweetlist.bean.DatingBean;
import com.pelnelia.szr.module.tweetlist.bean.TweetBean;
import com.pelnelia.szr.module.userinfo.UserBean;
import com.pelnelia.szr.module.userinfo.UserInfoActivity;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;
import com.pelnelia.szr.uilibs.component.DelayedLinkMovementMethod;
import com.pelnelia.szr.utils.ActivityStack;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.DateTimeUtils;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.ScreenUtil;
import com.pelnelia.szr.utils.UserActionHelper;

import java.util.Locale;

public class TweetViewHolder
{
	@Bind(R.id.tvContent)
	TextView tvContent;
	
	@Bind(R.id.tvTitle)
	TextView tvTitle;
	
	@Bind(R.id.tvUserName)
	TextView tvUserName;
	
	@Bind(R.id.tvLocation)
	TextView tvLocation;
	
	@Bind(R.id.imgAvatar)
	RoundedImageView imgAvatar;
	
	@Bind(R.id.layoutLocation)
	LinearLayout layoutLocation;
	
	@Bind(R.id.imgVipIcon)
	ImageView imgVipIcon;
	
	@Bind(R.id.layoutHotTag)
	LinearLayout layoutHotTag;
	
	@Bind(R.id.tvHotTag)
	TextView tvHotTag;
	
	@Bind(R.id.layoutNear)
	View layoutNear;
	
	@Bind(R.id.uivGender)
	UserInfoView genderView;
	
	@Bind(R.id.uivLevel)
	UserInfoView levelView;
	
	@Bind(R.id.uivCredit)
	UserInfoView creditView;
	
	@Bind(R.id.imgTriangle)
	View triangleView;
	
	@Bind(R.id.layoutExtra)
	View layoutExtra;
	
	@Bind(R.id.imgExtra)
	ImageView extraImg;
	
	@Bind(R.id.tvExtraDesc)
	TextView extraDescTv;
	
	@Bind(R.id.tvExtraTitle)
	TextView extraTitleTv;
	
	@Bind(R.id.btnExtraAction)
	TextView extraActionBtn;
	
	@Bind(R.id.layoutUser)
	View layoutUser;
	
	@Bind(R.id.tvTime)
	TextView tvTime;

	@Bind(R.id.tvInsurance)
	TextView insuranceTv;

	@Bind(R.id.tvExtraInfo2)
	TextView extraInfo2Tv;

	@Bind(R.id.tvExtraInfo3)
	TextView extraInfo3Tv;

	/**
	 * When false, bindUserHeader leaves both the hot badge and the nearby badge hidden.
	 */
	private boolean showHotTag = true;
	/**
	 * When true, bindContent neither truncates the content nor appends the expand or article
	 * links.
	 */
	private boolean contentExpanded = false;
	/**
	 * Both helpers are created once per holder and used only by the wish card's action button: one
	 * starts a chat, the other shows the cancel dialog.
	 */
	private DatingChatHelper datingActionHelper;
	private DatingWishDialogs datingThemeHelper;
	
	/**
	 * Views are bound first because the styling lines below dereference levelView, creditView and
	 * tvContent.
	 */
	public TweetViewHolder(View view)
	{
		ButterKnife.bind(this, view);
		datingActionHelper = new DatingChatHelper();
		datingThemeHelper = new DatingWishDialogs();
		levelView.setLayoutBackgroundColor(Color.parseColor("#f1c300"));
		creditView.setLayoutBackgroundColor(AppUtils.getColorById(R.color.userInfoCreditBgColor));
		// Set once here rather than on each bind, since the same content view serves every bean
		// bound to this holder.
		tvContent.setMovementMethod(new DelayedLinkMovementMethod(view));
	}
	
	/**
	 * Touches only the user header; the content, location, extra card and time keep whatever they
	 * showed before.
	 */
	public void bindUser(TweetDetailUserBean userBean)
	{
		bindUserInfo(userBean);
	}
	
	/**
	 * The five steps write to disjoint sets of views, so their order does not change the result.
	 */
	public void bind(final TweetBean bean)
	{
		bindUserHeader(bean);
		bindContent(bean);
		// Passes the tweet's address, coordinates and invisible flag; bindLocation names these
		// coordinates myLatitude and myLongitude.
		bindLocation(tvLocation, layoutLocation, bean.getAddress(), bean.getLatitude(), bean.getLongitude(), bean.getInvisible());
		
		bindExtra(bean);
		bindTime(bean);
	}
	
	/**
	 * Read by bindUserHeader, so it takes effect only when set before bind.
	 */
	public void setShowHotTag(boolean show)
	{
		this.showHotTag = show;
	}
	
	/**
	 * Read by bindContent, so it takes effect only when set before bind.
	 */
	public void setContentExpanded(boolean expanded)
	{
		this.contentExpanded = expanded;
	}

	/**
	 * A pinned tweet shows the pinned label instead of a time. Otherwise addtime is parsed as a
	 * long and formatted. When neither applies, tvTime keeps the text it already had.
	 */
	private void bindTime(TweetBean bean)
	{
		if(AppUtils.isStringOne(bean.getIs_top())){//置顶
			tvTime.setText(AppUtils.getStringById(R.string.is_top));
		}else if(!TextUtils.isEmpty(bean.getAddtime())){
			// Long.valueOf throws NumberFormatException when addtime is not a plain integer
			// string.
			tvTime.setText(DateTimeUtils.formatSmartTime(Long.valueOf(bean.getAddtime())));
		}
	}
	
	/**
	 * Content that wraps to more lines than this is cut, and the expand link follows.
	 */
	private static final int MAX_CONTENT_LINES = 8;
	
	/**
	 * Works on the text tvContent already holds; nothing in this class sets the content text, so
	 * it has to be in place before bind runs.
	 */
	private void bindContent(final TweetBean bean)
	{
		if (!TextUtils.isEmpty(bean.getTitle()))
		{
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(bean.getTitle());
		}
		else
		{
			tvTitle.setVisibility(View.GONE);
		}
		
		if (!contentExpanded)
		{
			// When the bean reports more content, the expand link is added at once, without
			// measuring.
			if (bean.hasMore())
			{
				tvContent.append("  ");
				
				appendExpandLink(bean);
			}
			else
			{
				// Measures at the screen width minus the tweet margin on both sides, so the line
				// count reflects that width rather than the view's current size; the unspecified
				// height lets the text take as many lines as it needs.
				int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
						ScreenUtil.getScreenWidth(null) - AppUtils.getDimensionById(R.dimen.tweet_base_margin) * 2,
						View.MeasureSpec.AT_MOST);
				int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				tvContent.measure(widthMeasureSpec, heightMeasureSpec);
				
				// Example: text that wraps to 12 lines keeps the characters before the start of
				// line index 7, which is the first 7 lines, and the expand link follows them.
				if (tvContent.getLineCount() > MAX_CONTENT_LINES)  //超过8行
				{
					// getLayout is non-null here because the measure call just above built the
					// layout.
					CharSequence subSequence = tvContent.getText().subSequence(0, tvContent.getLayout().
							getLineStart(MAX_CONTENT_LINES - 1));
					tvContent.setText(subSequence);
					
					appendExpandLink(bean);
				}
			}
		}
		
		// The article link goes after any expand link, and only when both the description and the
		// link are non-empty. Only list rows get it here: the detail header (content expanded)
		// appends its own once, and binds again without resetting the text.
		if (!contentExpanded && !TextUtils.isEmpty(bean.getLink_desc()) &&
				!TextUtils.isEmpty(bean.getLink()))
		{
			CommonPrefs.appendLink(tvContent, bean.getLink_desc(), new DebouncedClickListener()
			{
				@Override
				public void onSingleClick(View v)
				{
					ArticleDetailActivity.start(v.getContext(), bean);
				}
			}, 1);
		}
	}

	/**
	 * A missing level shows as empty text. The avatar is replaced only when the bean has one, so
	 * an empty avatar leaves the previous image in place. The verified badge uses INVISIBLE, which
	 * keeps its space.
	 */
	private void bindUserInfo(final TweetDetailUserBean userBean){

		tvUserName.setText(userBean.getNickname());
		String level = "";
		if(!TextUtils.isEmpty(userBean.getLevel())){
			level = userBean.getLevel();
		}

		levelView.setTextOnly(level);
		ViewUtils.setUserInfoTextOrHide(creditView, userBean.getCredits());
		genderView.setUserInfo(userBean.getGender(), userBean.getBirthday()+"", "0");

		if (!TextUtils.isEmpty(userBean.getAvatar()))
		{
			ImageHelper.display(userBean.getAvatar(), imgAvatar);
		}
		imgVipIcon.setVisibility(userBean.isVerified() ? View.VISIBLE : View.INVISIBLE);

		layoutUser.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Opens the dating profile without the anonymity and login checks that the header
				// click in bindUserHeader makes.
				UserActionHelper.openDatingUser(v.getContext(), userBean.getUid(), userBean.getNickname(), userBean.getAvatar());
			}
		});
	}
	
	/**
	 * For anonymous tweets the name is greyed and the level is hidden; credits and gender are
	 * shown either way.
	 */
	private void bindUserHeader(final TweetBean bean)
	{
		tvUserName.setText(bean.getNickname());
		
		if (bean.isAnonymous())
		{
			tvUserName.setTextColor(AppUtils.getColorById(R.color.black30));
		}
		else
		{
			tvUserName.setTextColor(AppUtils.getColorById(R.color.charcoalGrey));
		}
		
		ViewUtils.setUserInfoTextOrHide(levelView, bean.isAnonymous() ? "" : bean.getLevel());
		ViewUtils.setUserInfoTextOrHide(creditView, bean.getCredits());
		genderView.setUserInfo(bean.getGender(), bean.getBirthday()+"", "0");
		
		// Tweets whose is_anonymous equals one show the fixed anonymous avatar instead of loading
		// one.
		if (AppUtils.isStringOne(bean.getIs_anonymous()))
		{
			imgAvatar.setImageResource(R.mipmap.ni_ming_tou_xiang);
		}
		else
		{
			ImageHelper.display(bean.getAvatar(), imgAvatar);
		}
		
		CommonPrefs.setBadgeVisibility(imgVipIcon, bean.getVerified(), bean.getIs_anonymous());
		
		// Both badges are hidden first so a rebound holder never keeps the previous bean's badge;
		// at most one is then shown, and hot wins over nearby.
		layoutHotTag.setVisibility(View.GONE);
		layoutNear.setVisibility(View.GONE);
		if (showHotTag)
		{
			if (bean.isHot())
			{
				layoutHotTag.setVisibility(View.VISIBLE);
				ViewUtils.setTextOrHide(tvHotTag, bean.getHotText());
			}
			else if (bean.isNear())
			{
				layoutNear.setVisibility(View.VISIBLE);
			}
		}
		
		// The triangle is hidden on every bind.
		triangleView.setVisibility(View.GONE);
		
		layoutUser.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// No profile opens for anonymous tweets, or when the top activity is already a
				// UserInfoActivity; before login, the login prompt opens instead.
				if (bean.isAnonymous())
				{
					return;
				}
				if (ActivityStack.getInstance().getTopActivity().getClass() == UserInfoActivity.class)
				{
					return;
				}
				
				if (!CommonPrefs.isLoggedIn())
				{
					CommonPrefs.requireLogin(v.getContext(), "");
					return;
				}
				
				// Only the id, avatar and nickname are copied into the UserBean passed along with
				// the uid.
				UserBean userBean = new UserBean();
				userBean.setId(bean.getUid());
				userBean.setAvatar(bean.getAvatar());
				userBean.setNickname(bean.getNickname());
				DatingUserInfoActivity.startSafely(v.getContext(), bean.getUid(), userBean);
			}
		});
	}
	
	/**
	 * Appends the expand link to tvContent. Tapping it opens the dating detail by date id when the
	 * tweet carries a dating, and the tweet detail for the bean otherwise.
	 */
	private void appendExpandLink(final TweetBean bean)
	{
		CommonPrefs.appendLink(tvContent, "查看全文>>", new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (bean.getExtraDating() != null)
				{
					DatingDetailActivity.startById(v.getContext(), bean.getExtraDating().getDate_id());
				}
				else
				{
					DetailActivity.start(v.getContext(), bean);
				}
			}
		}, 0);
	}
	
	/**
	 * 经纬度均为0时隐藏位置；
	 * 未登录时显示与注册前位置的距离，无法计算则显示［登录后可看位置］；
	 * 已登录、未隐藏位置且有地址时显示地址，否则显示距离。
	 */
	private void bindLocation(TextView locationView, View layoutLocation, final String address, String myLatitude,
															String myLongitude, String invisible)
	{
		if (AppUtils.isZeroValue(myLatitude) && AppUtils.isZeroValue(myLongitude))
		{
			layoutLocation.setVisibility(View.GONE);
			return;
		}
		
		// Every logged-out case returns here. The placeholder text is shown both when no
		// pre-registration position is stored and when the distance comes back empty.
		if (!CommonPrefs.isLoggedIn())
		{
			if (CommonPrefs.getPositionBeforeRegister() != null)
			{
				String km = CommonPrefs.formatDistanceBetween(myLatitude, myLongitude,
						CommonPrefs.getPositionBeforeRegister().getLatitude(),
						CommonPrefs.getPositionBeforeRegister().getLongitude());
				if (TextUtils.isEmpty(km))
				{
					locationView.setText("［登录后可看位置］");
					layoutLocation.setVisibility(View.VISIBLE);				}
				else
				{
					locationView.setText(km);
					layoutLocation.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				locationView.setText("［登录后可看位置］");
				layoutLocation.setVisibility(View.VISIBLE);
			}
			return;
		}
		
		// An invisible value of one hides even a present address, so the row falls through to
		// showing a distance.
		if (!AppUtils.isStringOne(invisible) && !TextUtils.isEmpty(address))
		{
			layoutLocation.setVisibility(View.VISIBLE);
			locationView.setText(address + "");
			return;
		}
		
		String km = CommonPrefs.formatDistanceFrom(myLatitude, myLongitude);
		if (TextUtils.isEmpty(km))
		{
			locationView.setText("");
			// INVISIBLE rather than GONE keeps the location row's space when no distance can be
			// shown.
			layoutLocation.setVisibility(View.INVISIBLE);
		}
		else
		{
			locationView.setText(km);
			layoutLocation.setVisibility(View.VISIBLE);

		}
	}
	
	/**
	 * A dating takes precedence over a wish when the bean carries both.
	 */
	private void bindExtra(final TweetBean bean)
	{
		// Listeners and clickability are cleared first, so a holder rebound from a card bean to a
		// plain one keeps no click targets from the previous bean.
		layoutExtra.setOnClickListener(null);
		extraActionBtn.setOnClickListener(null);
		extraImg.setClickable(false);
		extraTitleTv.setClickable(false);
		
		boolean hasDating = bean.getExtraDating() != null;
		boolean hasWish = bean.getExtraWish() != null;
		layoutExtra.setVisibility(hasDating | hasWish ? View.VISIBLE : View.GONE);
		
		if (hasDating)
		{
			extraInfo2Tv.setVisibility(View.VISIBLE);
			extraInfo3Tv.setVisibility(View.VISIBLE);
			final DatingBean dating = bean.getExtraDating();
			// Integer division by 100: a bail_checkin of 250 gives 2 and shows ￥2 in the label,
			// while any value under 100 gives 0 and hides the label.
			int bailCheckin = dating.getBail_checkin() / 100;
			if(bailCheckin == 0){
				insuranceTv.setVisibility(View.GONE);
			}else {
				insuranceTv.setVisibility(View.VISIBLE);
				insuranceTv.setText(String.format(Locale.US, "￥%d担保", bailCheckin));
			}
			// A dating title is one line of peoples/fees; the wish branch allows two lines for the
			// theme title.
			extraTitleTv.setMaxLines(1);
			extraTitleTv.setText(String.format(Locale.US, "%s/%s", dating.getPeoples(), dating.getFees()));
			extraInfo2Tv.setText(dating.getDatetime());
			extraInfo3Tv.setText(dating.getLocation());

			extraDescTv.setVisibility(View.VISIBLE);
			extraDescTv.setText(String.format(Locale.US, "%s人已报名", dating.getCheckins()));
			ImageHelper.display(dating.getCover(), extraImg);

			extraActionBtn.setVisibility(View.GONE);
			
			// The image and the title open the theme screen when the dating has a theme id, and
			// the dating detail otherwise; the card itself always opens the dating detail.
			View.OnClickListener dateClickListener = new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (!dating.hasThemeId())
					{
						DatingDetailActivity.startById(v.getContext(), dating.getDate_id());
					}
					else
					{
						Intent intent = DatingThemeActivity.createIntent(v.getContext(), dating.getThemeId());
						v.getContext().startActivity(intent);
					}
				}
			};
			extraImg.setOnClickListener(dateClickListener);
			extraTitleTv.setOnClickListener(dateClickListener);
			layoutExtra.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					DatingDetailActivity.startById(v.getContext(), dating.getDate_id());
				}
			});
		}
		else if (hasWish)
		{
			final DatingTheme theme = bean.getExtraWish();
			insuranceTv.setVisibility(View.GONE);
			extraInfo2Tv.setVisibility(View.GONE);
			extraInfo3Tv.setVisibility(View.GONE);
			
			extraTitleTv.setText(theme.getTitle());
			extraTitleTv.setMaxLines(2);

			extraDescTv.setVisibility(View.GONE);
			ImageHelper.display(theme.getCover(), extraImg);

			extraDescTv.setVisibility(View.VISIBLE);
			extraDescTv.setText("想去");

			String action;
			int actionColor;
			// On the poster's own wish the button cancels it; when the dialog's cancel callback
			// runs, a TweetDeleteEvent carrying this tweet's id is posted on the default EventBus.
			if (TextUtils.equals(CommonPrefs.getUserId(), bean.getUid()))
			{
				action = "取消";
				actionColor = AppUtils.getColorById(R.color.charcoalGrey);
				extraActionBtn.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// The cast requires the row's context to be an Activity; any other context
						// throws ClassCastException.
						datingThemeHelper.showCancelDialog((Activity) v.getContext(), theme, new DatingWishDialogs.CancelCallback()
						{
							@Override
							public void onCancel()
							{
								TweetDeleteEvent deleteEvent = new TweetDeleteEvent();
								deleteEvent.setDeletedId(bean.getId());
								de.greenrobot.event.EventBus.getDefault().post(deleteEvent);
							}
						});
					}
				});
			}
			else
			{
				// On someone else's wish, the label and colour follow the tweet author's gender as
				// reported by isMale.
				if (bean.isMale())
				{
					action = "约他";
					actionColor = AppUtils.getColorById(R.color.gender_male);
				}
				else
				{
					action = "约她";
					actionColor = AppUtils.getColorById(R.color.gender_female);
				}
				extraActionBtn.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						datingActionHelper.chatWithTweet((Activity) v.getContext(), theme, bean);
					}
				});
			}
			// The colour, text and visibility are applied after both branches, so every wish card
			// shows the button.
			extraActionBtn.setTextColor(actionColor);
			extraActionBtn.setText(action);
			extraActionBtn.setVisibility(View.VISIBLE);
			
			// Tapping elsewhere on a wish card opens the theme screen by theme id.
			layoutExtra.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = DatingThemeActivity.createIntent(v.getContext(), theme.getThemeId());
					v.getContext().startActivity(intent);
				}
			});
		}
	}
}
