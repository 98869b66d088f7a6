/*
 * Tests the profile editor. openEditor opens it from the Me tab, waits until the nickname shows
 * and checks the uid sent to user/fullProfile. Each field is edited through its dialog: text is
 * set directly, pickers are turned with turnTo and the dialog is closed with confirm. The checks
 * then read the field posted to user/update, the value shown on the screen and the user stored in
 * CommonPrefs. Photos come from a gallery pick that is faked with a file in the cache directory.
 * Results from other screens, the gallery's and the previewer's, are handed back with
 * receiveResult, because nothing else delivers them here.
 */
package com.pelnelia.szr.module.datinguserinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.main.MainActivity;
import com.pelnelia.szr.module.setting.MeScreensTestBase;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Editing one's profile (user/fullProfile, then user/update per field). Each test signs up a user of its own. */
public class EditInfoTest extends MeScreensTestBase {

    /** Nickname through its text dialog, height through its picker, the avatar through UpYun. */
    @Test
    public void editsNicknameHeightAndAvatar() throws Exception {
        EditInfoActivity edit = openEditor(newUserMeTab("13900013101", "小周"), "小周");

        slowTap(edit, R.id.layoutNickname);
        Dialog nickname = ShadowDialog.getLatestDialog();
        ((EditText) nickname.findViewById(R.id.etText)).setText("周小舟");
        confirm(nickname);
        waitUntil("nickname saved", () -> "周小舟".equals(text(edit, R.id.tvNickname)));
        assertEquals("周小舟", server.lastPost("user/update").get("nickname"));
        // A saved nickname is also written to the locally stored last user, not only to the
        // server.
        assertEquals("周小舟", CommonPrefs.getLastUser().getNickname());

        slowTap(edit, R.id.layoutHeight);
        Dialog height = ShadowDialog.getLatestDialog();
        // The picker shows "178cm", while the screen and the post carry the bare number "178".
        turnTo((NumberPicker) height.findViewById(R.id.numberPicker), "178cm");
        confirm(height);
        waitUntil("height saved", () -> "178".equals(text(edit, R.id.tvHeight)));
        assertEquals("178", server.lastPost("user/update").get("height"));

        pickAvatar(edit);
        // Waits until an update carries the avatar field. The upload has to finish before the app
        // can send its path.
        waitUntil("avatar saved", () -> server.lastPost("user/update").containsKey("avatar"));
        String avatar = server.lastPost("user/update").get("avatar");
        assertTrue(avatar, avatar.startsWith("/avatar/"));
        // The test server records each upload under its path, so a stored avatar must have been
        // uploaded first.
        assertNotNull("uploaded to UpYun", server.uploaded(avatar));
        // Only the end of the stored avatar is compared with the posted path.
        waitUntil("kept", () -> CommonPrefs.getLastUser().getAvatar().endsWith(avatar));
    }

    /** A photo added (gallery, UpYun) joins the row; opened in the previewer it can be deleted. */
    @Test
    public void addsAndDeletesPhoto() throws Exception {
        EditInfoActivity edit = openEditor(newUserMeTab("13900013102", "小吴"), "小吴");
        RecyclerView photos = (RecyclerView) edit.findViewById(R.id.rvPhoto);
        // A new user's row holds one item, the tile that adds a photo. After one photo is added
        // the count is 2 and the photo comes first, so the tap at index 0 further down opens the
        // photo, not the add tile.
        assertEquals(1, photos.getAdapter().getItemCount());

        slowTap(photos.getChildAt(0));
        pickFromGallery(edit);
        waitUntil("photo saved", () -> photos.getAdapter().getItemCount() == 2);
        // The photos field carries the uploaded path of the one photo.
        String photo = server.lastPost("user/update").get("photos");
        assertTrue(photo, photo.startsWith("/avatar/"));
        assertNotNull(server.uploaded(photo));

        slowTap(photos.getChildAt(0));
        ImagesPreviewer previewer = nextForResult(edit, ImagesPreviewer.class);
        slowTap(previewer, R.id.titleLayoutRight);
        confirm(ShadowDialog.getLatestDialog());
        ShadowActivity shadow = shadowOf(previewer);
        // The previewer reports the deletion with RESULT_OK once the delete is confirmed.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        shadowOf(edit).receiveResult(previewer.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        waitUntil("photo deleted", () -> photos.getAdapter().getItemCount() == 1);
        // An empty photos field is posted when the last photo is removed.
        assertEquals("", server.lastPost("user/update").get("photos"));
    }

    /** Gender and single status through their picker dialogs; each pick is saved through user/update. */
    @Test
    public void genderAndSingleDialogsSave() throws Exception {
        EditInfoActivity edit = openEditor(newUserMeTab("13900013103", "小郑"), "小郑");

        slowTap(edit, R.id.layoutGender);
        Dialog gender = ShadowDialog.getLatestDialog();
        turnTo((NumberPicker) gender.findViewById(R.id.numberPicker), "女");
        confirm(gender);
        waitUntil("gender saved", () -> server.lastPost("user/update").containsKey("gender"));
        // The update is sent under the server's user id for this test's own phone.
        assertEquals(server.userIdOf("13900013103"), server.lastPost("user/update").get("uid"));

        slowTap(edit, R.id.layoutSingle);
        Dialog single = ShadowDialog.getLatestDialog();
        turnTo((NumberPicker) single.findViewById(R.id.numberPicker), "单身");
        confirm(single);
        // Choosing "单身" is posted as single "1".
        waitUntil("single saved", () -> "1".equals(server.lastPost("user/update").get("single")));
    }

    /** A nickname with "_" is refused by UserInfoValidator: its notice shows, nothing is sent. */
    @Test
    public void nicknameWithUnderscoreIsRefused() {
        MainActivity main = meTab(SEED_PHONE);
        EditInfoActivity edit = openEditor(main, "小鹿");
        // Keeps the last update seen before the attempt. An equal value afterwards means the
        // refused nickname caused no new post.
        Map<String, String> before = server.lastPost("user/update");
        slowTap(edit, R.id.layoutNickname);
        Dialog nickname = ShadowDialog.getLatestDialog();
        ((EditText) nickname.findViewById(R.id.etText)).setText("小_鹿");
        confirm(nickname);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        // The refusal shows in a new dialog of its own, opened on top of the nickname dialog.
        assertTrue(showsText(notice.getWindow().getDecorView(), "只能输入由中文、数字、英文组合成的名字哦"));
        assertEquals(before, server.lastPost("user/update"));
        assertEquals("小鹿", text(edit, R.id.tvNickname));
    }

    private static EditInfoActivity openEditor(MainActivity main, String nickname) {
        EditInfoActivity edit = openFromMe(main, R.id.layoutEdit, EditInfoActivity.class);
        waitUntil("profile", () -> nickname.equals(text(edit, R.id.tvNickname)));
        // The editor requests the full profile with the uid stored in CommonPrefs.
        assertEquals(CommonPrefs.getUserId(), server.lastPost("user/fullProfile").get("uid"));
        return edit;
    }

    private static void confirm(Dialog dialog) {
        // Clicks the dialog's confirm button and then drains the main looper, so the save and any
        // follow-up dialog happen before the test checks.
        dialog.findViewById(R.id.confirm_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The user turns the picker to the shown value. */
    private static void turnTo(NumberPicker picker, String shown) {
        // Sets the picker to the label's index among its displayed values. The label must be one
        // of them, and the picker's values must start at 0 for the index to match.
        picker.setValue(java.util.Arrays.asList(picker.getDisplayedValues()).indexOf(shown));
    }

    /** The picker's "from the album", the gallery played: it hands back a small PNG. */
    private static void pickFromGallery(Activity activity) throws Exception {
        // Item 1 of the chooser is the album. Choosing it starts an ACTION_PICK for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The picked image is a file in the app's cache directory; a later pick overwrites it.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGM4EWADRwzEcQAxkhVB/dKiCQAAAABJRU5ErkJggg=="));
        }
        // Hands the gallery's answer back by hand: RESULT_OK, with the file's Uri as the data.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
