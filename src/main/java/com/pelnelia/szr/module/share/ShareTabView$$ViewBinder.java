/*
 * Binds ShareTabView's four share-button LinearLayout fields to the views with matching ids under
 * the source, and clears them on unbind.
 */
package com.pelnelia.szr.module.share;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class ShareTabView$$ViewBinder<T extends ShareTabView> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with the quoted field description if the id is absent, so the
		// share layout must contain all four ids; castView assigns each view as a LinearLayout.
		view = finder.findRequiredView(source, R.id.layoutWeiBo, "field 'layoutWeiBo'");
		target.layoutWeiBo = finder.castView(view, R.id.layoutWeiBo, "field 'layoutWeiBo'");
		view = finder.findRequiredView(source, R.id.layoutWeChatMoment, "field 'layoutWeChatMoment'");
		target.layoutWeChatMoment = finder.castView(view, R.id.layoutWeChatMoment, "field 'layoutWeChatMoment'");
		view = finder.findRequiredView(source, R.id.layoutWeChatFriend, "field 'layoutWeChatFriend'");
		target.layoutWeChatFriend = finder.castView(view, R.id.layoutWeChatFriend, "field 'layoutWeChatFriend'");
		view = finder.findRequiredView(source, R.id.layoutQQ, "field 'layoutQQ'");
		target.layoutQQ = finder.castView(view, R.id.layoutQQ, "field 'layoutQQ'");
	}

	@Override public void unbind(T target) {
		// Nulls every bound field; they must be bound again before the view uses them.
		target.layoutWeiBo = null;
		target.layoutWeChatMoment = null;
		target.layoutWeChatFriend = null;
		target.layoutQQ = null;
	}
}
