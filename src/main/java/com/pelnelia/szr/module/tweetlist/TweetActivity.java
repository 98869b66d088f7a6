/*
 * Shows one of two tweet feeds, chosen by the launching intent's action. createIntent stamps
 * ACTION_HOT or ACTION_NEARBY onto the intent. onViewCreated inflates the layout, binds the title
 * bar, then sets the title and adds the matching fragment to the container. Any other action shows
 * a toast and finishes the activity.
 */
package com.pelnelia.szr.module.tweetlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.uilibs.title.TitleBarRightTwoIcon;
import com.pelnelia.szr.utils.MessageDialogs;

public class TweetActivity extends BackTitleBarActivity
{
	public static final String TAG = "TweetActivity";
	public static final String ACTION_HOT = "action_hot";
	public static final String ACTION_NEARBY = "action_nearby";
	
	public static Intent createIntent(Context context, String action)
	{
		Intent intent = new Intent(context, TweetActivity.class);
		intent.setAction(action);
		
		return intent;
	}
	
	@Bind(R.id.titleBar)
	TitleBarRightTwoIcon mTitle;
	
	@Override
	protected void onViewCreated(Bundle savedInstanceState)
	{
		super.onViewCreated(savedInstanceState);
		setContentView(R.layout.activity_tweet);
		// Binding has to follow setContentView, because mTitle is looked up in the inflated layout
		// and the feed methods below dereference it.
		ButterKnife.bind(this);
		
		if (ACTION_HOT.equals(getIntent().getAction()))
		{
			showHotFeed();
		}
		else if (ACTION_NEARBY.equals(getIntent().getAction()))
		{
			showNearbyFeed();
		}
		else
		{
			MessageDialogs.showShortToast("error");
			finish();
		}
	}
	
	private void showHotFeed()
	{
		mTitle.setCenterText("热门广播");
		// After recreation the container already holds a fragment, so only the title is set and no
		// second fragment is stacked on top.
		if (getSupportFragmentManager().findFragmentById(R.id.container) != null)
		{
			return;
		}
		HotTweetsFragment hotFragment = new HotTweetsFragment();
		
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.container, hotFragment)
				.commit();
	}
	
	private void showNearbyFeed()
	{
		mTitle.setCenterText("附近广播");
		if (getSupportFragmentManager().findFragmentById(R.id.container) != null)
		{
			return;
		}
		FollowTweetsFragment nearbyFragment = new FollowTweetsFragment();
		
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.container, nearbyFragment)
				.commit();
	}
	
	@Override
	public void onTitleRightClick(View v)
	{
		// Logged-out users are sent to the login flow, and the click ends there.
		if (!CommonPrefs.isLoggedIn())
		{
			CommonPrefs.requireLogin(getBaseActivity(), "");
			return;
		}
	}
}
