/*
 * Builds and shows a popup of optional delete and report rows plus four share rows for a bean,
 * then turns the chosen row into a delete confirmation, a report web page or a ShareHelper share.
 * The click listener switches on the slot index of a fixed six-slot item array, so rows and cases
 * must stay in the same order. onDismiss clears the popup and activity references kept while the
 * menu is open.
 */
package com.pelnelia.szr.uilibs;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

import com.pelnelia.szr.R;
import com.pelnelia.szr.base.SerializableBean;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.UserActions;
import com.pelnelia.szr.module.share.MyShareParam;
import com.pelnelia.szr.module.tweetlist.bean.BaseIdBean;
import com.pelnelia.szr.module.tweetlist.bean.DatingBean;
import com.pelnelia.szr.module.webpage.WebPageBrowserActivity;
import com.pelnelia.szr.uilibs.component.ShareHelper;
import com.pelnelia.szr.uilibs.dialog.MessageDialog;
import com.pelnelia.szr.utils.UiHelper;

public class ActionMenu implements PopupWindow.OnDismissListener, ShareHelper.ShareListener {
    // Kind of target sent with a report
    public static final int TYPE_UNSPECIFIED = -1;
    public static final int TYPE_TWEET = 1;
    public static final int TYPE_USER = 2;
    public static final int TYPE_DATE = 3;
    public static final int TYPE_DATE_THEME = 4;
    /**
     * The popup currently on screen, or null once it is dismissed; each call to showMenuDeletable
     * dismisses any previous one first.
     */
    private SharePopup shareMenu;
    /**
     * Pixel offsets added to the position SharePopup.showAt computes; they must be set before
     * showMenuDeletable to take effect.
     */
    private float offsetX;
    private float offsetY;

    /**
     * Chooses the report type query value in openReport; with TYPE_UNSPECIFIED or any other
     * unlisted number no report page opens.
     */
    private int type = TYPE_UNSPECIFIED;

    private ShareHelper shareHelper = new ShareHelper(this);
    private Activity activity;
    private boolean showReport;

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public ActionMenu(boolean showReport, int type) {
        this.showReport = showReport;
        this.type = type;
    }

    public ActionMenu() {
        this(false, TYPE_UNSPECIFIED);
    }

    public void showMenu(final Activity activity, View v, final SerializableBean bean) {
        showMenuDeletable(activity, v, bean, false);
    }

    public void showMenuDeletable(final Activity activity, View v, final SerializableBean bean, boolean deletable) {
        // Dismissing runs onDismiss, which nulls shareMenu and activity, so activity has to be
        // stored after this step, not before.
        if (shareMenu != null) {
            shareMenu.dismiss();
        }
        this.activity = activity;

        PopupMenuItem report = null;
        if (showReport) {
            report = new PopupMenuItem("举报", R.drawable.report);
        }

        PopupMenuItem delete = null;
        if (deletable) {
            delete = new PopupMenuItem("删除", R.drawable.delete);
        }

        // The case numbers below are indexes into this array. Null slots build no row: delete is
        // null unless deletable, report unless showReport.
        shareMenu = new SharePopup(this.activity, new
                PopupMenuItem[]{delete, report, new PopupMenuItem("分享到朋友圈", R.drawable.circle), new PopupMenuItem("分享到微信好友", R.drawable.wechat), new
                PopupMenuItem("分享到QQ", R.drawable.qq), new PopupMenuItem("分享到微博", R.drawable.weibo)}, new SharePopup.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                shareMenu.dismiss();
                // position is the index into the item array, not the visible row number, because
                // SharePopup passes the index of each slot even when earlier ones were null;
                // without delete, report still arrives as 1.
                switch (position) {
                    case 0:
                        // Only BaseIdBean carries the id used for deletion; other beans make this
                        // row do nothing.
                        if (bean instanceof BaseIdBean) {
                            UiHelper.showNoticeDialog(activity, "确定要删除吗?", new MessageDialog.ButtonClickListener() {
                                @Override
                                public void onClick2(MessageDialog dialog) {
                                    dialog.dismiss();
                                    // The Runnable given to deleteTweetById finishes the activity
                                    // the menu was opened from.
                                    UserActions.deleteTweetById(activity, ((BaseIdBean) bean).getId(), new Runnable() {
                                        @Override
                                        public void run() {
                                            activity.finish();
                                        }
                                    });
                                }
                            }, true);
                        }
                        break;
                    case 1:
                        if (bean instanceof BaseIdBean) {
                            openReport(activity, ((BaseIdBean) bean).getId());
                        } else if (bean instanceof DatingBean) {
                            openReport(activity, String.valueOf(((DatingBean) bean).getDate_id()));
                        }
                        break;
                    case 2:
                        // Cases 2 to 5 pick the share channel by slot; the ShareListener callbacks
                        // this class receives are empty methods.
                        shareHelper.share(activity, MyShareParam.ShareChannel.WeChatMoment, bean);
                        break;
                    case 3:
                        shareHelper.share(activity, MyShareParam.ShareChannel.WeChatFriend, bean);
                        break;
                    case 4:
                        shareHelper.share(activity, MyShareParam.ShareChannel.QQ, bean);
                        break;
                    case 5:
                        shareHelper.share(activity, MyShareParam.ShareChannel.Weibo, bean);
                        break;
                }
            }
        });
        // Registering this object means every dismissal, including the one at the start of each
        // item click, clears shareMenu and activity.
        shareMenu.setOnDismissListener(this);
        shareMenu.showAt(v, offsetX, offsetY);
    }

    /**
     * Needs a logged-in user, otherwise asks for login and returns. The URL carries the type
     * string, the current user id and reportId, e.g. TYPE_USER with reportId 42 gives path
     * app/report with type=user and report_id=42.
     */
    private void openReport(Activity activity, String reportId) {
        if (!CommonPrefs.isLoggedIn()) {
            CommonPrefs.requireLogin((Context) activity, "");
            return;
        }
        String typeStr;
        if (type == TYPE_TWEET) {
            typeStr = "tweet";
        } else if (type == TYPE_USER) {
            typeStr = "user";
        } else if (type == TYPE_DATE) {
            typeStr = "date";
        } else if (type == TYPE_DATE_THEME) {
            typeStr = "date_theme";
        } else {
            UiHelper.showDebugToast("type?");
            return;
        }
        Uri.Builder builder = Uri.parse("http://www.app-server.example").buildUpon();
        String url = builder.appendPath("app").appendPath("report").appendQueryParameter("type", typeStr).appendQueryParameter("uid", CommonPrefs.getUserId()).appendQueryParameter
                ("report_id", reportId).build().toString();
        WebPageBrowserActivity.startWithTitle(activity, url, false, true);
    }

    @Override
    public void onShareStarted(MyShareParam myShareParam) {

    }

    @Override
    public void onShareSucceeded(MyShareParam myShareParam) {

    }

    /**
     * Dropping both references lets the activity be released after the menu closes; a null
     * shareMenu also means the next showMenuDeletable has nothing to dismiss.
     */
    @Override
    public void onDismiss() {
        shareMenu = null;
        activity = null;
    }
}
