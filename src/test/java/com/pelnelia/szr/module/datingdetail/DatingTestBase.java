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
import android.widget.TextView;

import com.pelnelia.szr.AppTestBase;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.composedate.SponsoreActivity;
import com.pelnelia.szr.module.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Helpers shared by the dating tests (J33-J42). */
public abstract class DatingTestBase extends AppTestBase {

    /**
     * The app's DebouncedClickListener drops a click within 300 ms (wall clock) of the last one,
     * as a user's double tap; the tests wait that long before such a click.
     */
    protected static void pause() {
        try {
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Logs the phone in as loginWithPhone does, with a user's pace between the taps. */
    protected static Activity logIn(String phone) {
        LoginActivity login = launch(LoginActivity.class);
        String before = server.lastCode(phone);
        type(login, R.id.etPhoneNum, phone);
        pause();
        click(login, R.id.btnGetAuth);
        waitUntil("SMS code for " + phone, () -> server.lastCode(phone) != null
                && !server.lastCode(phone).equals(before));
        type(login, R.id.etPsw, server.lastCode(phone));
        pause();
        click(login, R.id.checkBoxWrapper);
        pause();
        click(login, R.id.btnOK);
        waitUntil("login to lead on", () -> shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }

    protected static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The latest dialog's window (MessageDialog and its kin). */
    protected static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog.getWindow().getDecorView();
    }

    /** The visible TextView under root whose text contains the text, or null. */
    protected static TextView findText(View root, String text) {
        return find(root, text, false);
    }

    /** The visible TextView under root showing exactly the text, or null. */
    protected static TextView findExactText(View root, String text) {
        return find(root, text, true);
    }

    private static TextView find(View root, String text, boolean exact) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView) {
            String shown = ((TextView) root).getText().toString();
            if (exact ? shown.equals(text) : shown.contains(text)) {
                return (TextView) root;
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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

    /** Scrolls the screen's shown lists, as a finger would, until a row shows the text. */
    protected static TextView scrollToText(Activity activity, String text) {
        List<ListView> lists = new ArrayList<>();
        collectLists(decor(activity), lists);
        for (ListView list : lists) {
            for (int i = 0; i < list.getCount(); i++) {
                list.setSelection(i);
                idleFor(50);
                TextView found = findText(list, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collectLists(View root, List<ListView> lists) {
        if (!root.isShown()) {
            return;
        }
        if (root instanceof ListView) {
            lists.add((ListView) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collectLists(((ViewGroup) root).getChildAt(i), lists);
            }
        }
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

    /** The theme chooser (J33) opened on circle 5, then the theme's row: the composer with the theme's title and place. */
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
