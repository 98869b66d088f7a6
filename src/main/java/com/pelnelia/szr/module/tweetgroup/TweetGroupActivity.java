/*
 * Back-title-bar activity whose view setup defers entirely to the superclass and adds no layout or
 * behaviour of its own.
 */
package com.pelnelia.szr.module.tweetgroup;

import android.os.Bundle;

import com.pelnelia.szr.module.common.BackTitleBarActivity;

public class TweetGroupActivity extends BackTitleBarActivity
{
	@Override
	protected void onViewCreated(Bundle savedInstanceState)
	{
		super.onViewCreated(savedInstanceState);
	}
}
