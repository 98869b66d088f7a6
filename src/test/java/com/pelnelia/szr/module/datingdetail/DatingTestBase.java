package com.pelnelia.szr.module.datingdetail;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelnelia.szr.AppTestBase;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.composedate.SponsoreActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Helpers shared by the dating tests. */
public abstract class DatingTestBase extends AppTestBase {

    /** The latest dialog's window (MessageDialog and its kin). */
    protected static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog.getWindow().getDecorView();
    }

    /** Taps the view showing exactly the text, or the nearest view around it that takes taps. */
    protected static void tapText(View root, String text) {
        View view = findExactText(root, text);
        assertNotNull("no text " + text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap on the view (down and up inside it), after the app's click debounce. */
    protected static void touch(View view) {
        pause();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the button showing exactly the label in the list row that shows the text. */
    protected static void tapInRow(Activity activity, String rowText, String label) {
        View view = scrollToText(activity, rowText);
        assertNotNull("no row " + rowText, view);
        while (!(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        tapText(view, label);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The theme chooser opened on circle 5, then the theme's row: the composer with the theme's title and place. */
    protected static SponsoreActivity sponsorFromTheme(Activity from, String theme) {
        DatingThemeSelectListActivity select = start(DatingThemeSelectListActivity.class,
                DatingThemeSelectListActivity.createIntent(from, "5"));
        waitUntil("themes", () -> showsText(decor(select), theme));
        tapText(decor(select), theme);
        return nextActivity(select, SponsoreActivity.class);
    }

    /** People 2, target 汉子, fees 我请客 and the first time offered (the theme brings title, cover and place). */
    protected static void fillRequired(SponsoreActivity sponsor) {
        tapText(decor(sponsor), "2人");
        tapText(decor(sponsor), "汉子");
        tapText(decor(sponsor), "我请客");
        click(sponsor, R.id.tvTime);
        tapText(dialogView(), "确定");
    }

    /** "发布", no bail for either side in PayDialog2, until the server has it. */
    protected static void publishWithoutBail(SponsoreActivity sponsor) {
        click(sponsor, R.id.tvOK);
        ViewGroup pay = (ViewGroup) dialogView();
        ((ViewGroup) pay.findViewById(R.id.flowLayoutYouSure)).getChildAt(0).performClick();
        ((ViewGroup) pay.findViewById(R.id.flowLayoutMemberSure)).getChildAt(0).performClick();
        pay.findViewById(R.id.tvApply).performClick();
        waitUntil("published", () -> findText(dialogView(), "发布成功") != null);
    }
}
