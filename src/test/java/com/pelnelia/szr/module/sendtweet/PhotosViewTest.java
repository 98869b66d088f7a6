/*
 * Opens the first feed tweet's photo full screen, waits until it has downloaded, then saves it
 * through the long-press menu. The check compares the file names in IMAGE_DIR from before and
 * after the save, so files kept from earlier runs do not count. clickableImage finds the picture
 * to tap inside the tweet's image area.
 */
package com.pelnelia.szr.module.sendtweet;

import static com.pelnelia.szr.module.sendtweet.SendTweetTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnelia.szr.AppConstants;
import com.pelnelia.szr.AppTestBase;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.PhotosViewActivity;
import com.pelnelia.szr.module.share.ShareTest;
import com.pelnelia.szr.module.tweetlist.listitem.TweetItem;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A tweet's photo full screen, saved to the image folder from the long-press menu. */
public class PhotosViewTest extends AppTestBase {

    /**
     * A depth-first search for the first ImageView that is shown and has a click listener, which
     * skips hidden or inert images; null when there is none.
     */
    static ImageView clickableImage(View root) {
        if (root instanceof ImageView && root.isShown() && root.hasOnClickListeners()) {
            return (ImageView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ImageView found = clickableImage(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tweetPhotoOpensFullScreenAndIsSaved() {
        Activity main = loginWithPhone("13800000001");
        TweetItem row = ShareTest.firstTweetRow(main);
        ImageView image = clickableImage(row.findViewById(R.id.flImgContent));
        assertNotNull("the tweet's photo", image);
        tap(image);
        PhotosViewActivity photos = nextActivity(main, PhotosViewActivity.class);
        View progress = photos.findViewById(R.id.progressBar);
        // The progress bar turns GONE once the download ends; the save is only offered from that
        // point on.
        waitUntil("the photo downloaded", () -> progress.getVisibility() == View.GONE);

        File dir = new File(AppConstants.IMAGE_DIR);
        // dir.list() returns null while the folder does not exist yet, for example before the
        // first save, so an empty array stands in for the listing.
        Set<String> before = new HashSet<>(Arrays.asList(dir.list() == null ? new String[0] : dir.list()));
        photos.findViewById(R.id.photoView).performLongClick();
        // Runs what the long click posted on the main thread, so that the menu dialog exists
        // before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the long-press menu", menu);
        // Item 0 is the save entry, as the toast checked next confirms.
        shadowOf(menu).clickOnItem(0);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("图片已保存到"));
        Set<String> after = new HashSet<>(Arrays.asList(dir.list()));
        // Removing the earlier names leaves only the files this save added: exactly one, and not
        // empty.
        after.removeAll(before);
        assertEquals(1, after.size());
        assertTrue(new File(dir, after.iterator().next()).length() > 0);
    }
}
