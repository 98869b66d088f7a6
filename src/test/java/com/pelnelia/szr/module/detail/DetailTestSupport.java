package com.pelnelia.szr.module.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnelia.szr.AppTestBase;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.login.LoginActivity;
import com.pelnelia.szr.module.tweetlist.bean.TweetBean;

import org.robolectric.Robolectric;

/**
 * Helpers of the detail screens' tests. The app's clicks are debounced by 300 ms of wall time
 * (DebouncedClickListener), so taps here wait that long first.
 */
public abstract class DetailTestSupport extends AppTestBase {

    /** Logs the seed phone in as loginWithPhone does, pausing between the taps. */
    protected static Activity logIn(String phone) {
        LoginActivity login = launch(LoginActivity.class);
        String before = server.lastCode(phone);
        type(login, R.id.etPhoneNum, phone);
        tap(login.findViewById(R.id.btnGetAuth));
        waitUntil("SMS code", () -> server.lastCode(phone) != null
                && !server.lastCode(phone).equals(before));
        type(login, R.id.etPsw, server.lastCode(phone));
        tap(login.findViewById(R.id.checkBoxWrapper));
        tap(login.findViewById(R.id.btnOK));
        return openNext(login, com.pelnelia.szr.module.main.MainActivity.class);
    }

    /** The detail screen as a row or a link opens it for the tweet id. */
    protected static DetailActivity openTweet(Activity from, String id, String text) {
        TweetBean tweet = new TweetBean();
        tweet.setId(id);
        DetailActivity.start(from, tweet);
        DetailActivity detail = openNext(from, DetailActivity.class);
        waitUntil("the tweet shows", () -> showsText(decor(detail), text));
        return detail;
    }

    /**
     * Like nextActivity, but the intent goes through a Parcel as it does between processes on a
     * device, so the new screen gets copies of the beans in its extras, not the caller's objects.
     */
    protected static <T extends Activity> T openNext(Activity from, Class<T> expected) {
        waitUntil(expected.getSimpleName() + " started",
                () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return Robolectric.buildActivity(expected, copy).setup().get();
    }

    /**
     * A finger's tap on the view (down and up inside it), after the app's click debounce has
     * passed. A view that is not clickable ignores it, as on a device.
     */
    protected static void tap(View view) {
        assertTrue("the view to tap is on screen", view.isShown());
        try {
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idleFor(10);
    }

    /** The visible TextView under root whose text contains the text, or null. */
    protected static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls the shown lists of the screen, as a finger would, until a row shows the text. */
    protected static TextView scrollToText(Activity activity, String text) {
        java.util.List<ListView> lists = new java.util.ArrayList<>();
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

    /** The list row that holds the view. */
    protected static View rowOf(View view) {
        while (!(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void collectLists(View root, java.util.List<ListView> lists) {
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

    protected static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }
}
