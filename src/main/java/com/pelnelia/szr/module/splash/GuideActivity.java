/*
 * Shows a three-page image guide with a dot indicator, then lets the user move on. Signed-out
 * users get phone and WeChat login buttons. Phone opens the login screen. WeChat runs the WeChat
 * auth flow and posts the result to the server; depending on the reply, it opens sign-up or stores
 * the returned user and goes to the main screen. Signed-in users get only an open button, which
 * leads to the main screen if they follow any circle and to the circle-follow screen otherwise.
 * Each navigation finishes this activity.
 */
package com.pelnelia.szr.module.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.circle.CircleFollowActivity;
import com.pelnelia.szr.module.circle.CircleRepository;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.bean.LocationBean;
import com.pelnelia.szr.module.login.LoginActivity;
import com.pelnelia.szr.module.login.WechatSignUpActivity;
import com.pelnelia.szr.module.main.MainActivity;
import com.pelnelia.szr.module.userinfo.UserBean;
import com.pelnelia.szr.module.wechat.WechatLoginManager;
import com.pelnelia.szr.utils.LoadingDialog;
import com.pelnelia.szr.utils.ResourceUtils;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;
import com.pelnelia.szr.utils.network.wechat.AccessToken;
import com.pelnelia.szr.utils.network.wechat.WechatUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户指引
 */
public class GuideActivity extends BackTitleBarActivity {

	@Bind(R.id.btn_open) TextView btnOpen;
	@Bind(R.id.btn_phone) TextView btnPhone;
	@Bind(R.id.btn_wechat) TextView btnWechat;
	@Bind(R.id.divider) View dividerView;

	@Bind(R.id.view_pager) ViewPager mViewPager;
	@Bind(R.id.radioGroup) ViewGroup mRadioGroup;

	IndicatorPageListener indicatorListener;

	@Override protected void onViewCreated(Bundle savedInstanceState) {
		super.onViewCreated(savedInstanceState);
		setContentView(R.layout.activity_guide);
		ButterKnife.bind(this);

		GuidePagerAdapter pagerAdapter = new GuidePagerAdapter();
		mViewPager.setAdapter(pagerAdapter);

		// setPageCount must see the adapter's count before the user pages, and it also marks the
		// first dot as selected.
		indicatorListener = new IndicatorPageListener(mRadioGroup);
		indicatorListener.setPageCount(pagerAdapter.getCount());
		mViewPager.addOnPageChangeListener(indicatorListener);

		// Signed out shows the phone and WeChat buttons with the divider; signed in shows only the
		// open button.
		boolean isLoggedIn = CommonPrefs.isLoggedIn();
		int bottomPhoneVisibility  = isLoggedIn ? View.GONE     : View.VISIBLE;
		int bottomNextVisibility   = isLoggedIn ? View.VISIBLE  : View.GONE;
		btnPhone.setVisibility(bottomPhoneVisibility);
		btnWechat.setVisibility(bottomPhoneVisibility);
		dividerView.setVisibility(bottomPhoneVisibility);
		btnOpen.setVisibility(bottomNextVisibility);
	}

	@OnClick(R.id.btn_phone)
	void phoneLogin() {
		// The guide finishes as soon as login starts, so back from login does not return here.
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	@OnClick(R.id.btn_wechat)
	void wechatLogin() {
		WechatLoginManager manager = WechatLoginManager.getInstance();
		// Both callbacks dismiss the dialog; only cancel shows the failure toast, and the guide
		// stays open.
		LoadingDialog.show(this, "正在加载");
		manager.login(new WechatLoginManager.AuthCallback() {
			@Override public void onSuccess(AccessToken token, WechatUser user) {
				LoadingDialog.dismiss();
				submitWechatLogin(token, user);
			}

			@Override public void onCancel() {
				LoadingDialog.dismiss();
				Toast.makeText(GuideActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Posts the WeChat profile and both tokens to the account/wechat_login endpoint, with sex sent
	 * as a decimal string.
	 */
	private void submitWechatLogin(final AccessToken token, final WechatUser user) {
		RequestParams params = new RequestParams();
		params.addParam("openid",         user.getOpenId());
		params.addParam("unionid",        user.getUnionId());
		params.addParam("access_token",   token.getAccessToken());
		params.addParam("refresh_token",  token.getRefreshToken());
		params.addParam("nickname",       user.getNickname());
		params.addParam("sex",            String.valueOf(user.getSex()));
		params.addParam("province",       user.getProvince());
		params.addParam("city",           user.getCity());
		params.addParam("country",        user.getCountry());
		params.addParam("headimgurl",     user.getAvatarUrl());

		RequestConfig config = new RequestConfig(this);
		config.setLoadingText("正在登录");
		NetworkClient.post2(ApiUrls.apiUrl("account/wechat_login"), params, new NetworkResponseHandler(config) {
			@Override public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
				JSONObject json = new JSONObject(data);

				// The token and WeChat user are stored before branching, so both sign-up and the
				// main-screen path start with them saved.
				String loginToken = json.getString("token");
				CommonPrefs.setBlankString(loginToken);
				CommonPrefs.setWechatUser(user);

				// getString throws JSONException if the user key is absent, as handleData
				// declares. A value that isNullString accepts leads to sign-up with the WeChat
				// user and token.
				if (ResourceUtils.isNullString(json.getString("user"))) {
					GuideActivity.this.startActivity(WechatSignUpActivity.createIntent(GuideActivity.this, user, token));
					GuideActivity.this.finish();

				} else {
					// The reply is parsed again to read the user object into UserBean. Its
					// coordinates are stored as text through string concatenation.
					String userJson = new JSONObject(data).getString("user");
					Gson gson = new Gson();
					UserBean userBean = gson.fromJson(userJson, new TypeToken<UserBean>(){}.getType());
					LocationBean mLocationBean = new LocationBean();
					mLocationBean.setLatitude(userBean.getLatitude() + "");
					mLocationBean.setLongitude(userBean.getLongitude() + "");
					CommonPrefs.setPositionBeforeRegister(mLocationBean);
					CommonPrefs.setLastUser(userBean);
					// initAppState runs after the last user is stored and before the main screen
					// opens.
					CommonPrefs.initAppState(GuideActivity.this);
					navigateToMain();
					GuideActivity.this.finish();
				}

			}
		});
	}

	private void navigateToMain() {
		Intent intent = new Intent(this, MainActivity.class);
		// Forwards the push-message extra only when it is non-empty, and always opens the home
		// tab.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("EXTRA_PUSH_MESSAGE"))) {
			intent.putExtra("EXTRA_PUSH_MESSAGE", getIntent().getStringExtra("EXTRA_PUSH_MESSAGE"));
		}
		intent.putExtra(MainActivity.WHICH_TAB_EXTRA, MainActivity.TAB_HOME);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@OnClick(R.id.btn_open)
	void open() {
		// getFollowedCircles must return a non-null list. Following even one circle skips the
		// follow screen, and both branches finish the guide.
		boolean hasFollowedList = CircleRepository.getInstance().getFollowedCircles().size() > 0;
		if (hasFollowedList) {
			navigateToMain();

		} else {
			startActivity(new Intent(this, CircleFollowActivity.class));
		}

		finish();
	}

	/**
	 * Keeps the indicator children in step with the pager: the first pageCount children are shown
	 * and mark the selected page, and the rest are hidden.
	 */
	private static class IndicatorPageListener implements ViewPager.OnPageChangeListener {
		ViewGroup indicatorGroup;
		/**
		 * Holds the count passed to setPageCount, which updateIndicator uses as its loop bound.
		 */
		int currentPage;

		public IndicatorPageListener(ViewGroup indicatorGroup) {
			this.indicatorGroup = indicatorGroup;
		}

		public void setPageCount(int pageCount) {
			currentPage = pageCount;
			int childCount = indicatorGroup.getChildCount();

			// Extra children are allowed, but too few throws. With 3 pages and 5 children,
			// children 0 to 2 are visible, 3 and 4 are gone, and child 0 is checked.
			if (childCount < pageCount) {
				throw new RuntimeException("Need more indicator");
			} else {
				for (int i = 0; i < childCount; ++i) {
					indicatorGroup.getChildAt(i).setVisibility(i < pageCount ? View.VISIBLE : View.GONE);
				}

				updateIndicator(0);
			}
		}

		@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override public void onPageSelected(int position) {
			updateIndicator(position);
		}

		@Override public void onPageScrollStateChanged(int state) {

		}

		private void updateIndicator(int checkPosition) {
			for (int i = 0; i < currentPage; ++i) {
				// Each of the first currentPage children must be an ImageView or the cast fails.
				// Selecting page 1 checks child 1 and unchecks children 0 and 2.
				ImageView imageView = (ImageView) indicatorGroup.getChildAt(i);
				imageView.setImageResource(checkPosition == i ? R.drawable.indicator_guide_checked : R.drawable.indicator_guide_unchecked);
			}
		}
	}

	private class GuidePagerAdapter extends PagerAdapter {
		/**
		 * One drawable per page, so getCount is 3 and positions 0 to 2 index this array.
		 */
		private int[] guideImages;

		public GuidePagerAdapter() {
			guideImages = new int[]{
					R.drawable.guide_1,
					R.drawable.guide_2,
					R.drawable.guide_3,
			};
		}

		@Override public Object instantiateItem(ViewGroup container, int position) {
			// Inflated with attachToRoot false and then added explicitly. It is returned as the
			// page key, which isViewFromObject compares by identity and destroyItem removes.
			View convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_image, container, false);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
			imageView.setImageResource(guideImages[position]);
			container.addView(convertView);
			return convertView;
		}

		@Override public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override public int getCount() {
			return guideImages == null ? 0 : guideImages.length;
		}

		@Override public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
