/*
 * Drives the invite screen end to end under Robolectric against the test server. friendSignsUp
 * registers another account with an invite code through three posts in order. openInvite reaches
 * the screen from the Me tab and waits for the code to load. changeCode opens the edit screen,
 * types the code and saves, without waiting. The first test checks the shown code and invited
 * friends, the clipboard copy and a WeChat Moments share, then a code change carried back through
 * the activity result; the second shows that a blank code is refused and nothing changes.
 */
package com.pelnelia.szr.module.invite;

import static com.pelnelia.szr.module.sendtweet.SendTweetTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnelia.szr.AppTestBase;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.InviteActivity;
import com.pelnelia.szr.module.ModifyInviteCodeActivity;
import com.pelnelia.szr.module.webpage.WebPageTest;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My invite code and the friends who joined with it; copy, share and change the code. */
public class InviteTest extends AppTestBase {

    /** A friend signs up on their own phone with the invite code. */
    static void friendSignsUp(String phone, String nickname, String inviteCode) throws Exception {
        // The login step needs the SMS code that account/phone makes the server issue, so these
        // three posts must run in this order; register then ties the new user to the invite code.
        postToServer("account/phone", "phone", phone);
        String token = postToServer("account/login", "phone", phone, "code", server.lastCode(phone)).getString("token");
        postToServer("user/register", "token", token, "nickname", nickname, "gender", "m", "invite_code", inviteCode);
    }

    /**
     * Returns only once tvInviteCode has text, because the code arrives after the screen opens;
     * reading it earlier would see an empty view.
     */
    static InviteActivity openInvite(Activity main) {
        WebPageTest.openMeTab(main);
        tap(main, R.id.layoutInviteFriend);
        InviteActivity invite = nextActivity(main, InviteActivity.class);
        waitUntil("the invite code", () -> ((TextView) invite.findViewById(R.id.tvInviteCode)).getText().length() > 0);
        return invite;
    }

    /**
     * Does not wait for the save; callers wait themselves, either for the edit screen to finish or
     * for the refusal dialog.
     */
    static ModifyInviteCodeActivity changeCode(InviteActivity invite, String code) {
        tap(invite, R.id.tvModifyInviteCode);
        ModifyInviteCodeActivity modify = nextActivity(invite, ModifyInviteCodeActivity.class);
        type(modify, R.id.etInviteCode, code);
        tap(modify, R.id.titleLayoutRight);
        return modify;
    }

    @Test
    public void showsCodeAndFriendsCopiesSharesAndChangesCode() throws Exception {
        // The friend signs up first, so the invited-friends list is already non-empty when the
        // invite screen loads; the assertion below shows the logged-in account owns this code.
        friendSignsUp("13900003201", "小邀", "XIAOLU");
        Activity main = loginWithPhone("13800000001");
        InviteActivity invite = openInvite(main);
        TextView code = (TextView) invite.findViewById(R.id.tvInviteCode);
        assertEquals("XIAOLU", code.getText().toString());
        RecyclerView friends = (RecyclerView) invite.findViewById(R.id.rvInvitedUser);
        assertTrue(friends.isShown());
        assertFalse(invite.findViewById(R.id.tvEmpty).isShown());
        assertTrue(showsText(friends, "小邀"));

        tap(invite, R.id.tvCopyInviteCode);
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("XIAOLU", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());

        // Counted before tapping, so the wait below reacts only to a share this tap records and
        // not to earlier ones.
        int before = ShareAction.getShareRecords().size();
        tap(invite, R.id.tvInviteFriends);
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        tap(sheet.getContentView().findViewById(R.id.layoutWeChatMoment));
        assertFalse(sheet.isShowing());
        waitUntil("the share", () -> ShareAction.getShareRecords().size() > before);
        List<ShareAction.Record> shares = ShareAction.getShareRecords();
        ShareAction.Record share = shares.get(shares.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, share.platform);
        assertTrue(share.title, share.title.contains("【XIAOLU】"));
        assertEquals("http://www.share-host.example/app/invite?uid=10001", share.targetUrl);

        ModifyInviteCodeActivity modify = changeCode(invite, "XIAOLU2026");
        waitUntil("saved", modify::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("XIAOLU2026", server.lastPost("user/update_invite_code").get("invite_code"));
        // Robolectric does not deliver results on its own: this hands the edit screen's result
        // code and intent to the invite screen, and the next assertion shows that is what
        // refreshes the code text.
        shadowOf(invite).receiveResult(modify.getIntent(), shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        assertEquals("XIAOLU2026", code.getText().toString());
        tap(invite, R.id.tvCopyInviteCode);
        assertEquals("XIAOLU2026", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        tap(invite, R.id.tvInviteFriends);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layoutWeChatMoment));
        // Waits on the newest record's title instead of the count, since the share only counts
        // once it carries the changed code.
        waitUntil("the new code shared", () -> {
            List<ShareAction.Record> all = ShareAction.getShareRecords();
            return all.get(all.size() - 1).title.contains("【XIAOLU2026】");
        });

        // back to the seed's code, which other tests sign up with
        ModifyInviteCodeActivity back = changeCode(invite, "XIAOLU");
        // Waits until the restore is saved, so a later test finds the seed's code in place.
        waitUntil("restored", back::isFinishing);
    }

    @Test
    public void emptyCodeIsRefusedAndTheOldOneStays() {
        Activity main = loginWithPhone("13800000001");
        InviteActivity invite = openInvite(main);
        String old = ((TextView) invite.findViewById(R.id.tvInviteCode)).getText().toString();

        // Only blanks: the last update_invite_code post checked below carries an empty code, so
        // the blanks are trimmed before sending.
        ModifyInviteCodeActivity modify = changeCode(invite, "  ");
        waitUntil("the refusal", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && showsText(d.getWindow().getDecorView(), "邀请码为4-16位字母或数字");
        });
        assertEquals("", server.lastPost("user/update_invite_code").get("invite_code"));
        // Dismisses the SweetAlert dialog through its confirm button; the idle that follows gives
        // the edit screen time to finish if it were going to.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        idleFor(500);
        assertFalse(modify.isFinishing());
        // The edit screen neither finished nor set a result, and the invite screen still shows the
        // code it loaded.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(modify).getResultCode());
        assertEquals(old, ((TextView) invite.findViewById(R.id.tvInviteCode)).getText().toString());
    }
}
