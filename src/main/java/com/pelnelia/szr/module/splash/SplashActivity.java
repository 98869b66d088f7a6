/*
 * Shows a launch screen, with an ad image if the last stored initialize result has one, then
 * forwards to the guide or main screen. The ad's timeout sets the delay. Tapping the ad navigates
 * at once and opens the ad's action. Each launch bumps the run counter and initializes app
 * services, and a delayed task navigates unless a tap already did.
 */
package com.pelnelia.szr.module.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.im.login.TimInitializer;
import com.pelnelia.szr.module.main.MainActivity;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.IntentRouter;
import com.pelnelia.szr.utils.ScreenUtils;
import com.pelnelia.szr.utils.StorageUtils;

public class SplashActivity extends BackTitleBarActivity {

	private static final String KEY_GUIDE_VERSION = "key_logined_guide_version_code";

	@Bind(R.id.image) ImageView imageView;

	private boolean adClicked;

	@Override protected void onViewCreated(Bundle savedInstanceState) {
		// Set before calling super, so the base class already reads false during its
		// onViewCreated.
		this.splashEnabled = false;
		super.onViewCreated(savedInstanceState);
		setContentView(R.layout.splash_activity);
		ButterKnife.bind(this);

		adClicked = false;

		// Default one-second wait when there is no splash image; with one, a timeout of 3 gives
		// 3000 ms and 0 fires on the next loop turn.
		int delayMillis = 1000;

		if (CommonPrefs.getLastInitialize() != null &&
				CommonPrefs.getLastInitialize().getSplashImage() != null) {
			final SplashImage splashImage = CommonPrefs.getLastInitialize().getSplashImage();

			// 启动广告图片出现的秒数
			delayMillis = splashImage.getTimeout() * 1000;

			imageView.setBackgroundColor(0xFF000000);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageHelper.display(splashImage.getCover(), imageView);

			imageView.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					adClicked = true;
					navigateNext();
					// The next screen starts before the ad's action opens, and the splash finishes
					// afterwards.
					IntentRouter.open(v.getContext(), splashImage.getAction(), splashImage.getActionValue());
					finish();
				}
			});
		}

		// Counts launches in preferences, once per onViewCreated.
		CommonPrefs.setRunTime(CommonPrefs.getRunTime() + 1);

		initSdks();

		// Created on the UI thread, so run() executes there after delayMillis.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Skips navigation once a tap on the ad has already handled it, so the next screen
				// is not opened twice, and once the user has left with back.
				if (!adClicked && !isFinishing()) {
					navigateNext();
					finish();
				}
			}
		}, delayMillis);
	}

	private void navigateNext() {
		// 37 is written as soon as the guide is chosen, so a later launch with the value already
		// stored goes to MainActivity.
		boolean showGuide = false;

		if (!CommonPrefs.isLoggedIn()) {
			// 没有登录的情况下，每次都提示引导页面
			showGuide = true;

		} else if (CommonPrefs.isLoggedIn() && 37 != StorageUtils.getPrefInt(KEY_GUIDE_VERSION, 0)) {
			// 登录后每次升级总是提示一次
			StorageUtils.putPrefInt(KEY_GUIDE_VERSION, 37);
			showGuide = true;
		}

		Intent intent = showGuide ? new Intent(this, GuideActivity.class) : new Intent(this, MainActivity.class);

		// The push-message extra is passed on only when non-empty, so GuideActivity can forward it
		// to the main screen.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("EXTRA_PUSH_MESSAGE"))) {
			intent.putExtra("EXTRA_PUSH_MESSAGE", getIntent().getStringExtra("EXTRA_PUSH_MESSAGE"));
		}

		startActivity(intent);
	}

	/**
	 * 初始化各个 SDK
	 */
	private void initSdks() {
		// Uses the application context, not this activity, for the IM initializer.
		TimInitializer.init(getApplicationContext());
		CommonPrefs.initAppState(this);
		ScreenUtils.getScreenHeight(this);
		ScreenUtils.getScreenWidth(this);
	}
}
