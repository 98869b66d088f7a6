/*
 * Shows a row of four share buttons for Weibo, WeChat Moments, WeChat friends and QQ, each sending
 * a caller-supplied MyShareParam through ShareAction. The host sets the activity, one param per
 * channel and, optionally, a listener. A tap stamps the matching channel onto that param. share()
 * then maps the channel to a SHARE_MEDIA, attaches title, text, URL and first image, and starts
 * the share. Toasts report the outcome, and the listener hears of the start and of success. Static
 * helpers build a default param stamped with the current time and derive a SHA1 hex cache key from
 * the phone number and that timestamp.
 */
package com.pelnelia.szr.module.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;
import com.pelnelia.szr.utils.DateTimeUtils;
import com.pelnelia.szr.utils.ResourceUtils;
import com.pelnelia.szr.utils.UiHelper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Tab 页效果的分享按钮，4 个图标
 */

public class ShareTabView extends FrameLayout {
	@Bind(R.id.layoutWeiBo) LinearLayout layoutWeiBo;
	@Bind(R.id.layoutWeChatMoment) LinearLayout layoutWeChatMoment;
	@Bind(R.id.layoutWeChatFriend) LinearLayout layoutWeChatFriend;
	@Bind(R.id.layoutQQ) LinearLayout layoutQQ;

	/**
	 * Serves as the ShareAction host and the UMImage context, so setActivity must be called before
	 * any tab is tapped.
	 */
	private Activity activity;
	private OnShareListener listener;
	/**
	 * One param per channel, each set by its setter. A tap uses the matching param directly, so it
	 * must be set before its button is clicked, and its platform is overwritten on every tap.
	 */
	private MyShareParam weiboParam;
	private MyShareParam weChatMomentParam;
	private MyShareParam weChatFriendParam;
	private MyShareParam qqParam;
	/**
	 * Holds the param from the most recent share() call; onShareStarted is given this field.
	 */
	private MyShareParam sharedParam;
	/**
	 * Tag key under which createDefaultParam stores the creation time and getTimestamp reads it
	 * back.
	 */
	private final static String TIMESTAMP_KEY = "SHARE_TIMESTAMP";

	/**
	 * onShareStarted fires right after the share is launched, and onShareSuccess only from
	 * onResult. Errors and cancels reach no listener method.
	 */
	public interface OnShareListener {
		public void onShareStarted(MyShareParam shareParam);
		public void onShareSuccess(MyShareParam shareParam);
	}

	public void setOnShareListener(OnShareListener listener) {
		this.listener = listener;
	}

	public ShareTabView(Context context) {
		super(context);
		initView(context);
	}

	public ShareTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// Inflating with a null root drops the XML root's layout params. ButterKnife.bind searches
		// this view's children, so it must follow addView or the required ids would not be found.
		View view = LayoutInflater.from(context).inflate(R.layout.share_4_tab, null);
		addView(view);
		ButterKnife.bind(this);
		// All four buttons share one debounced listener, which dispatches on the clicked view's
		// id.
		layoutWeiBo.setOnClickListener(clickListener);
		layoutQQ.setOnClickListener(clickListener);
		layoutWeChatFriend.setOnClickListener(clickListener);
		layoutWeChatMoment.setOnClickListener(clickListener);
	}

	public void setQQParam(MyShareParam qqParam) {
		this.qqParam = qqParam;
	}

	public void setWeiboParam(MyShareParam weiboParam) {
		this.weiboParam = weiboParam;
	}

	public void setWeChatMomentParam(MyShareParam weChatMomentParam) {
		this.weChatMomentParam = weChatMomentParam;
	}

	public void setWeChatFriendParam(MyShareParam weChatFriendParam) {
		this.weChatFriendParam = weChatFriendParam;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	private void reset() {

	}

	private DebouncedClickListener clickListener = new DebouncedClickListener() {
		@Override
		public void onSingleClick(View v) {
			switch (v.getId()) {
				case R.id.layoutWeiBo:
					weiboParam.setPlatform(MyShareParam.ShareChannel.Weibo);
					share(weiboParam);
					break;
				case R.id.layoutWeChatMoment:
					weChatMomentParam.setPlatform(MyShareParam.ShareChannel.WeChatMoment);
					share(weChatMomentParam);
					break;
				case R.id.layoutWeChatFriend:
					weChatFriendParam.setPlatform(MyShareParam.ShareChannel.WeChatFriend);
					share(weChatFriendParam);
					break;
				case R.id.layoutQQ:
					qqParam.setPlatform(MyShareParam.ShareChannel.QQ);
					share(qqParam);
					break;
			}
		}
	};

	private void share(final MyShareParam param) {
		// A new ShareAction is built for each tap, so nothing carries over from a previous share.
		ShareAction action = new ShareAction(activity);
		switch (param.getPlatform()) {
			case QQ:
				action.setPlatform(SHARE_MEDIA.QQ);
				break;
			case Weibo:
				action.setPlatform(SHARE_MEDIA.SINA);
				break;
			case WeChatFriend:
				action.setPlatform(SHARE_MEDIA.WEIXIN);
				break;
			case WeChatMoment:
				action.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
				break;
		}

		// TextUtils.isEmpty treats null and "" alike, so title, text and URL are attached only
		// when they have content.
		if (!TextUtils.isEmpty(param.getTitle())) {
			action.withTitle(param.getTitle());
		}

		if (!TextUtils.isEmpty(param.getText())) {
			action.withText(param.getText());
		} else if (param.getPlatform() == MyShareParam.ShareChannel.WeChatMoment) {
			// 朋友圈无文字时用空格代替
			action.withText(" ");
		}

		if (!TextUtils.isEmpty(param.getUrl())) {
			action.withTargetUrl(param.getUrl());
		}

		// Only the first image URL is shared. With an empty list, only WeChat Moments gets a
		// fallback image, and other channels share without media.
		if (!ResourceUtils.isListEmpty(param.getImageUrls())) {
			UMImage image = new UMImage(activity, param.getImageUrls().get(0));

			action.withMedia(image);

		} else if (param.getPlatform() == MyShareParam.ShareChannel.WeChatMoment) {
			// 朋友圈无图片时使用默认图片
			action.withMedia(new UMImage(activity, "http://www.demo-app.example/application/images/app.png"));
		}

		// The callbacks capture param, so onShareSuccess reports the exact object shared, even if
		// a later tap replaces sharedParam.
		action.setCallback(new UMShareListener() {
			@Override
			public void onResult(SHARE_MEDIA share_media) {
				UiHelper.showShortToast("分享成功");
				if (listener != null) {
					listener.onShareSuccess(param);
				}
			}

			@Override
			public void onError(SHARE_MEDIA share_media, Throwable throwable) {
				UiHelper.showShortToast("分享失败");
			}

			@Override
			public void onCancel(SHARE_MEDIA share_media) {
				UiHelper.showShortToast("取消分享");
			}
		});

		// sharedParam and onShareStarted are updated after share() is called, so the listener
		// hears of every attempt, whatever its outcome.
		action.share();

		sharedParam = param;
		if (listener != null) {
			listener.onShareStarted(sharedParam);
		}
	}

	/**
	 * Title and text are empty, so share() attaches neither. The tag holds the current time as a
	 * string, which buildCacheKey reads later.
	 */
	public static MyShareParam createDefaultParam() {
		MyShareParam param = new MyShareParam();
		param.setTitle("");
		param.setText("");
		param.setUrl("http://demo-app.example");
		param.setTag_(TIMESTAMP_KEY, DateTimeUtils.now() + "");
		return param;
	}

	public static String buildCacheKey(MyShareParam param) {
		// A signed-out user contributes an empty phone, so the key depends on the timestamp alone;
		// with phone P and timestamp T, the text P followed by T is hashed.
		String phone = CommonPrefs.isLoggedIn() ? CommonPrefs.getPhone() : "";
		String timestamp = getTimestamp(param);
		return sha1(phone + timestamp);
	}

	public static String sha1(String value) {
		String s = "";
		// Hashes value.getBytes() in the platform default charset, and returns an empty string if
		// the SHA1 algorithm is unavailable.
		try {
			MessageDigest e = MessageDigest.getInstance("SHA1");
			e.update(value.getBytes());
			byte data[] = e.digest();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < data.length; ++i) {
				// Masking with 0xFF maps a negative byte into 0–255. A one-digit result is
				// left-padded with 0, so byte 10 gives "a" and then "0a", and the 20-byte digest
				// yields 40 hex characters.
				String s1 = Integer.toHexString(data[i] & 0xFF);
				if (s1.length() < 2) {
					sb.append(0);
				}
				sb.append(s1);
			}
			s = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return s;
	}

	// SHARE_TIMESTAMP
	public static String getTimestamp(MyShareParam mShareParam) {
		// The cast assumes the tag was stored as a String, as createDefaultParam does.
		return (String) mShareParam.getTag_(TIMESTAMP_KEY);
	}
}
