/*
 * Connects MainWoFragment's twenty view fields to the views of its inflated layout, and releases
 * them. bind makes one lookup per field, finding each view by resource id inside source and
 * casting it to the field's type, so the fragment's listeners and refresh code can use the fields
 * afterwards. unbind nulls the same twenty fields so the fragment no longer holds the views.
 * Lookups run in field order, and the first missing or mistyped view raises an error that stops
 * bind, leaving the later fields unset.
 */
package com.pelnelia.szr.module.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnelia.szr.R;
import com.pelnelia.szr.uilibs.SwitchButtonIOS;
import com.pelnelia.szr.uilibs.title.BaseTitleBar;

import me.grantland.widget.AutofitTextView;

public class MainWoFragment$$ViewBinder<T extends MainWoFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The quoted description appears in the error raised when R.id.imgIcon is not found or the
        // view is not a RoundedImageView; every line below follows the same lookup-then-cast
        // pattern.
        target.imgIcon = (RoundedImageView)finder.castView((View)finder.findRequiredView(source, R.id.imgIcon, "field 'imgIcon'"), R.id.imgIcon, "field 'imgIcon'");
        target.tvScoreLevel = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tvScoreLevel, "field 'tvScoreLevel'"), R.id.tvScoreLevel, "field 'tvScoreLevel'");
        // Several containers are typed as the general ViewGroup, so the layout may use any
        // ViewGroup subclass for them without breaking the cast.
        target.layoutScroceAndLevel = (ViewGroup)finder.castView((View)finder.findRequiredView(source, R.id.layoutScroceAndLevel, "field 'layoutScroceAndLevel'"), R.id.layoutScroceAndLevel, "field 'layoutScroceAndLevel'");
        target.tvMyTweet = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tvMyTweet, "field 'tvMyTweet'"), R.id.tvMyTweet, "field 'tvMyTweet'");
        target.tvLocation = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tvLocation, "field 'tvLocation'"), R.id.tvLocation, "field 'tvLocation'");
        // The layout must hold the project's SwitchButtonIOS here, because MainWoFragment attaches
        // its location switch listener to this view.
        target.sbLocationVisible = (SwitchButtonIOS)finder.castView((View)finder.findRequiredView(source, R.id.sbLocationVisible, "field 'sbLocationVisible'"), R.id.sbLocationVisible, "field 'sbLocationVisible'");
        target.layoutLocationVisible = (ViewGroup)finder.castView((View)finder.findRequiredView(source, R.id.layoutLocationVisible, "field 'layoutLocationVisible'"), R.id.layoutLocationVisible, "field 'layoutLocationVisible'");
        target.tvInviteActivity = (AutofitTextView)finder.castView((View)finder.findRequiredView(source, R.id.tvInviteActivity, "field 'tvInviteActivity'"), R.id.tvInviteActivity, "field 'tvInviteActivity'");
        target.btnLogout = (Button)finder.castView((View)finder.findRequiredView(source, R.id.btnLogout, "field 'btnLogout'"), R.id.btnLogout, "field 'btnLogout'");
        target.layoutIcon = (ViewGroup)finder.castView((View)finder.findRequiredView(source, R.id.layoutIcon, "field 'layoutIcon'"), R.id.layoutIcon, "field 'layoutIcon'");
        target.layoutSendToHorn = (ViewGroup)finder.castView((View)finder.findRequiredView(source, R.id.layoutSendToHorn, "field 'layoutSendToHorn'"), R.id.layoutSendToHorn, "field 'layoutSendToHorn'");
        target.layoutMyTweet = (ViewGroup)finder.castView((View)finder.findRequiredView(source, R.id.layoutMyTweet, "field 'layoutMyTweet'"), R.id.layoutMyTweet, "field 'layoutMyTweet'");
        // The cast accepts a BaseTitleBar or any subclass of it.
        target.titleBar = (BaseTitleBar)finder.castView((View)finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'"), R.id.titleBar, "field 'titleBar'");
        target.layoutLocation = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layoutLocation, "field 'layoutLocation'"), R.id.layoutLocation, "field 'layoutLocation'");
        target.layoutInviteFriend = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layoutInviteFriend, "field 'layoutInviteFriend'"), R.id.layoutInviteFriend, "field 'layoutInviteFriend'");
        target.tvNewVersion = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tvNewVersion, "field 'tvNewVersion'"), R.id.tvNewVersion, "field 'tvNewVersion'");
        target.layoutCheckUpdate = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layoutCheckUpdate, "field 'layoutCheckUpdate'"), R.id.layoutCheckUpdate, "field 'layoutCheckUpdate'");
        target.layoutAbout = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layoutAbout, "field 'layoutAbout'"), R.id.layoutAbout, "field 'layoutAbout'");
        target.layoutClearCache = (ViewGroup)finder.castView((View)finder.findRequiredView(source, R.id.layoutClearCache, "field 'layoutClearCache'"), R.id.layoutClearCache, "field 'layoutClearCache'");
        // tvClearCache is bound last; MainWoFragment writes the cache size into it in initViews.
        target.tvClearCache = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tvClearCache, "field 'tvClearCache'"), R.id.tvClearCache, "field 'tvClearCache'");
    }

    @Override
    public void unbind(final T target) {
        target.imgIcon = null;
        target.tvScoreLevel = null;
        target.layoutScroceAndLevel = null;
        target.tvMyTweet = null;
        target.tvLocation = null;
        target.sbLocationVisible = null;
        target.layoutLocationVisible = null;
        target.tvInviteActivity = null;
        target.btnLogout = null;
        target.layoutIcon = null;
        target.layoutSendToHorn = null;
        target.layoutMyTweet = null;
        target.titleBar = null;
        target.layoutLocation = null;
        target.layoutInviteFriend = null;
        target.tvNewVersion = null;
        target.layoutCheckUpdate = null;
        target.layoutAbout = null;
        target.layoutClearCache = null;
        target.tvClearCache = null;
    }
}
