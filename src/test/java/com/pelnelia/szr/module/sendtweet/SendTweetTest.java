/*
 * Drives the composer that the home tab's publish button opens: a full post with a circle and a
 * gallery photo that then shows in the refreshed feed, the checks for an empty post and a missing
 * circle, a full photo grid, and the posting limits from the server's header. Screens that the
 * composer starts for a result are answered by hand with receiveResult, passing on the result code
 * and intent the picked screen set. tap, writePhoto, shownDialog and photo serve the tests here;
 * tap and photo are public for others. The first test deletes its tweet at the end so that other
 * tests' feeds start with the seed's tweets.
 */
package com.pelnelia.szr.module.sendtweet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelnelia.szr.AppTestBase;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.InviteActivity;
import com.pelnelia.szr.module.PhotosViewActivity;
import com.pelnelia.szr.module.circle.SelectCircleActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.imagepicker.ImagePickerFragment;
import com.pelnelia.szr.module.share.ShareTest;
import com.pelnelia.szr.module.tweetlist.TweetImageLayout;
import com.pelnelia.szr.module.tweetlist.bean.TweetBeanWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Posting a tweet from the home tab's publish button, and the composer's checks. */
public class SendTweetTest extends AppTestBase {

    /**
     * A click as a user makes it, a moment after the last: the app's DebouncedClickListener drops a
     * click within 300 ms (wall clock) of the last one, and while clicks are off (from starting a
     * screen until 100 ms after the next one resumes).
     */
    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    public static void tap(View view) {
        pause();
        // 150 ms is more than the 100 ms after a resume during which clicks are off.
        idleFor(150);
        view.performClick();
        // Runs what the click posted, such as an activity start or a dialog, before the caller
        // checks for it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A photo on this device (the camera's or the gallery's). */
    static File writePhoto(File file, int color) throws Exception {
        // Creates the DCIM or camera output folder when it is missing, since FileOutputStream does
        // not.
        file.getParentFile().mkdirs();
        // A 1600x1200 picture is 4:3, so scaled to 800 px wide it becomes 800x600, which is the
        // name checked after posting and the aspect checked in the feed.
        Bitmap bitmap = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    static Dialog shownDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null unless the latest dialog is showing and shows the text, so waitUntil can
        // poll it and assertNull can prove a dialog is absent.
        return dialog != null && dialog.isShowing() && showsText(dialog.getWindow().getDecorView(), text) ? dialog : null;
    }

    /** The first picture of a TweetImageLayout under the view (a feed row, a detail). */
    public static ImageView photo(View view, boolean inImages) {
        // Once any ancestor is a TweetImageLayout the flag stays set for the whole subtree; the
        // first ImageView in depth-first order below it is returned, and ImageViews outside one
        // are passed over.
        inImages |= view instanceof TweetImageLayout;
        if (inImages && view instanceof ImageView) {
            return (ImageView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageView found = photo(((ViewGroup) view).getChildAt(i), inImages);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static SendTweetActivity openComposer(Activity main) {
        tap(main, R.id.tvPublish);
        return nextActivity(main, SendTweetActivity.class);
    }

    @Test
    public void postsTweetWithPhotoToCircleAndFeedShowsIt() throws Exception {
        Activity main = loginWithPhone("13800000001");
        SendTweetActivity send = openComposer(main);
        type(send, R.id.editTextSendTweet, "今天天气不错，去海边");

        tap(send, R.id.layoutCircle);
        SelectCircleActivity select = nextActivity(send, SelectCircleActivity.class);
        RecyclerView groups = (RecyclerView) select.findViewById(R.id.rvCircleList);
        waitUntil("circle groups", () -> groups.getChildCount() > 0);
        View circle = ((RecyclerView) groups.getChildAt(0).findViewById(R.id.container)).getChildAt(0);
        String circleName = ((TextView) circle.findViewById(R.id.text)).getText().toString();
        tap(circle);
        // Picking a circle finishes the selector; its result code and intent are passed back to
        // the composer on the next line.
        assertTrue(select.isFinishing());
        shadowOf(send).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertTrue(showsText(send.findViewById(R.id.layoutCircle), circleName));

        // the gallery picks a photo of this device and answers as the system does
        tap(send, R.id.ivAddImage);
        // Item 1 of the add-image menu is the gallery, as the ACTION_PICK check confirms; item 0
        // is the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(send).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File photo = writePhoto(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "beach.jpg"), Color.rgb(40, 140, 220));
        shadowOf(send).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // One picked photo gives two cells: the photo and the cell that adds another.
        assertEquals("the photo and the add cell", 2, ((GridView) send.findViewById(R.id.grid)).getAdapter().getCount());

        tap(send, R.id.titleLayoutRight);
        // The compose request runs asynchronously, so the success dialog is polled for.
        waitUntil("published", () -> shownDialog("发布成功") != null);
        Map<String, String> compose = server.lastPost("tweet/compose");
        assertEquals("今天天气不错，去海边", compose.get("text"));
        assertEquals("0", compose.get("is_anonymous"));
        assertNotNull("the compressed photo went to UpYun", server.uploaded(compose.get("images_url")));
        // 1600x1200 scaled to 800 px wide is 800x600, hence the _800_600.jpg ending.
        assertTrue("compressed to 800 px wide", compose.get("images_url").contains("_800_600.jpg"));
        shownDialog("发布成功").findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(send.isFinishing());

        // back on the home tab, the user pulls the list down to refresh it
        ListView feed = ShareTest.recommendedFeed(main);
        // Climbs from the ListView to its PullToRefreshBase ancestor, which is what refreshes the
        // list as a pull would.
        View pull = feed;
        while (!(pull instanceof PullToRefreshBase)) {
            pull = (View) pull.getParent();
        }
        ((PullToRefreshBase<?>) pull).setRefreshing(false);
        // A one-element array, because the lambda cannot assign a local variable; it keeps the
        // last matching position, and -1 means not found yet.
        int[] position = {-1};
        waitUntil("the new tweet in the feed (after the cached page)", () -> {
            for (int i = 0; i < feed.getAdapter().getCount(); i++) {
                Object row = feed.getAdapter().getItem(i);
                if (row instanceof TweetBeanWrapper && "今天天气不错，去海边".equals(((TweetBeanWrapper) row).getInnerBean().getText())) {
                    position[0] = i;
                }
            }
            return position[0] >= 0;
        });
        View row = feed.getAdapter().getView(position[0], null, feed);
        assertTrue(showsText(row, "今天天气不错，去海边"));
        // its one photo shows at the photo's aspect (800x600)
        ViewGroup.LayoutParams shown = photo(row, false).getLayoutParams();
        // Holds for a 4:3 size within a 3 px error: 400x300 gives 1200 - 1200 = 0; the height
        // check rules out a 0x0 size, which would pass too.
        assertTrue(shown.width + "x" + shown.height, shown.height > 0 && Math.abs(shown.width * 3 - shown.height * 4) < 4);

        // the other tests' feed starts with the seed's tweets again
        postToServer("tweet/delete", "uid", "10001", "token", server.tokenOf("10001"),
                "tweet_id", ((TweetBeanWrapper) feed.getAdapter().getItem(position[0])).getInnerBean().getId());
    }

    @Test
    public void refusesEmptyPostAndAsksForCircle() throws Exception {
        Activity main = loginWithPhone("13800000001");
        SendTweetActivity send = openComposer(main);
        // Kept to show below that no new compose request was sent, since equals compares the two
        // maps.
        Map<String, String> before = server.lastPost("tweet/compose");

        tap(send, R.id.titleLayoutRight);
        // No text and no photo is refused with a toast before any request.
        assertEquals("分享点什么吧", ShadowToast.getTextOfLatestToast());

        // a camera photo alone is something to share, but a circle is needed
        tap(send, R.id.ivAddImage);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(send).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent carries the output Uri; the test writes the photo there as a camera
        // would, and the result's data is null because the app reads the file from that Uri.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePhoto(new File(output.getPath()), Color.GREEN);
        shadowOf(send).receiveResult(camera, Activity.RESULT_OK, null);
        GridView grid = (GridView) send.findViewById(R.id.grid);
        assertEquals(2, grid.getAdapter().getCount());
        // the picked photo previews full screen
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent preview = shadowOf(send).getNextStartedActivity();
        assertEquals(PhotosViewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(output.getPath(), preview.getStringArrayListExtra(PhotosViewActivity.EXTRA_SELECTED_PHOTOS).get(0));

        tap(send, R.id.titleLayoutRight);
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        // Content without a circle brings up a support AlertDialog; its positive button opens the
        // circle selector instead of posting.
        assertTrue(ask instanceof android.support.v7.app.AlertDialog && ask.isShowing());
        ((android.support.v7.app.AlertDialog) ask).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        SelectCircleActivity select = nextActivity(send, SelectCircleActivity.class);
        assertEquals("nothing was posted", before, server.lastPost("tweet/compose"));

        // a circle that is always anonymous locks the box
        RecyclerView groups = (RecyclerView) select.findViewById(R.id.rvCircleList);
        waitUntil("circle groups", () -> groups.getChildCount() > 0);
        // Goes through every group's circles and keeps the last one that shows the wanted name.
        View treeHole = null;
        for (int g = 0; g < groups.getChildCount(); g++) {
            RecyclerView circles = (RecyclerView) groups.getChildAt(g).findViewById(R.id.container);
            for (int c = 0; c < circles.getChildCount(); c++) {
                if (showsText(circles.getChildAt(c), "树洞")) {
                    treeHole = circles.getChildAt(c);
                }
            }
        }
        tap(treeHole);
        shadowOf(send).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        CheckBox anonymous = (CheckBox) send.findViewById(R.id.cbAnonymous);
        // Choosing that circle leaves the anonymous box checked and disabled, so the user cannot
        // turn it off.
        assertTrue(anonymous.isChecked());
        assertFalse(anonymous.isEnabled());
    }

    @Test
    public void fullGridStillPreviewsItsPhotos() throws Exception {
        Activity main = loginWithPhone("13800000001");
        SendTweetActivity send = openComposer(main);
        // Adds MAX_IMAGES photos through the gallery, each with its own file name and color so
        // that no two files are the same.
        for (int i = 0; i < ImagePickerFragment.MAX_IMAGES; i++) {
            tap(send, R.id.ivAddImage);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            Intent gallery = shadowOf(send).getNextStartedActivityForResult().intent;
            File photo = writePhoto(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                    "full" + i + ".jpg"), Color.rgb(40 * i, 140, 220));
            shadowOf(send).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        }
        GridView grid = (GridView) send.findViewById(R.id.grid);
        // Once the grid is full the add cell goes away, so the count equals MAX_IMAGES instead of
        // MAX_IMAGES + 1.
        assertEquals("six photos and no add cell", ImagePickerFragment.MAX_IMAGES, grid.getAdapter().getCount());
        // With no add cell, position 0 is a photo and must still open the preview.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent preview = shadowOf(send).getNextStartedActivity();
        assertNotNull("the preview started", preview.getComponent());
        assertEquals(PhotosViewActivity.class.getName(), preview.getComponent().getClassName());
    }

    @Test
    public void headerPermissionsShowTheirDialogs() {
        Activity main = loginWithPhone("13800000001");
        // the server's header says the user's level may not post (-1)
        CommonPrefs.getLastHeader().setIs_tweet(-1);
        SendTweetActivity limited = openComposer(main);
        Dialog limit = shownDialog("您的用户等级不能发布广播");
        assertNotNull(limit);
        limit.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        nextActivity(limited, InviteActivity.class);
        assertTrue(limited.isFinishing());

        // may post (1): the composer's tag pattern is hidden (blank), so it finds no top tag: no limit
        // dialog, the text stays as typed
        CommonPrefs.getLastHeader().setIs_tweet(1);
        SendTweetActivity send = openComposer(main);
        type(send, R.id.editTextSendTweet, "#置顶#周末有人去爬山吗");
        // shownDialog returns null when no showing dialog has that text, so this proves the
        // top-tag limit dialog did not appear.
        assertNull(shownDialog("置顶广播已经超过了限额"));
        assertEquals("#置顶#周末有人去爬山吗", ((TextView) send.findViewById(R.id.editTextSendTweet)).getText().toString());
        assertFalse(send.isFinishing());
    }
}
