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

import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelnelia.szr.AppTestBase;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.tweetlist.bean.TweetBean;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestParams;

import org.json.JSONException;
import org.robolectric.Robolectric;

/**
 * Helpers of the detail screens' tests. The app's clicks are debounced (DebouncedClickListener),
 * so taps here wait for that first.
 */
public abstract class DetailTestSupport extends AppTestBase {

    /** Logs the seed phone in as loginWithPhone does, pausing between the taps. */
    protected static Activity logIn(String phone) {
        return openNext(submitLogin(phone), com.pelnelia.szr.module.main.MainActivity.class);
    }

    /**
     * Posts to the API as the logged-in user, the way the app's screens post (uid and token with
     * the given fields), and waits for the answer.
     */
    protected static void postAsUser(String path, String... fields) {
        RequestParams params = new RequestParams();
        params.addParam("uid", CommonPrefs.getUserId());
        params.addParam("token", CommonPrefs.getBlankString());
        for (int i = 0; i < fields.length; i += 2) {
            params.addParam(fields[i], fields[i + 1]);
        }
        final boolean[] done = {false};
        NetworkClient.post2(ApiUrls.apiUrl(path), params, new NetworkResponseHandler(null) {
            @Override
            public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                done[0] = true;
            }
        });
        waitUntil(path + " answered", () -> done[0]);
    }

    /** Posts the user's tweet, then opens it from the feed's newest tab as the user would. */
    protected static DetailActivity openOwnTweet(Activity main, String text) {
        postAsUser("tweet/compose", "text", text, "circle_id", "4", "is_anonymous", "0");
        tap((View) findText(decor(main), "最新").getParent());
        pullToRefresh(main);
        waitUntil("the feed shows the tweet", () -> scrollToText(main, text) != null);
        tap(rowOf(scrollToText(main, text)));
        DetailActivity detail = openNext(main, DetailActivity.class);
        waitUntil("the detail loaded", () -> showsText(decor(detail), text));
        return detail;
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
     * passed: a started screen turns clicks back on 100 ms after it resumes, and clicks closer
     * than 300 ms of wall time are dropped. A view that is not clickable ignores it, as on a device.
     */
    protected static void tap(View view) {
        assertTrue("the view to tap is on screen", view.isShown());
        idleFor(150);
        pause();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idleFor(10);
    }

    /**
     * The soft keyboard opens as on a device whose window resizes for it: the screen's content
     * loses 250 px of height at the bottom.
     */
    protected static void openKeyboard(Activity activity) {
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        content.getLayoutParams().height = content.getHeight() - 250;
        content.requestLayout();
        idleFor(100);
        drawFrames(activity, 600);
    }

    /** Draws the screen frame by frame for a while, so its scroll animations run. */
    protected static void drawFrames(Activity activity, int millis) {
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888));
        for (int t = 0; t < millis; t += 16) {
            idleFor(16);
            decor(activity).draw(canvas);
        }
    }

    /** A finger pulls the shown list of the screen down to refresh it. */
    protected static void pullToRefresh(Activity activity) {
        idleFor(500);
        for (ListView list : shownLists(activity)) {
            View pull = (View) list.getParent();
            while (!(pull instanceof PullToRefreshBase)) {
                pull = (View) pull.getParent();
            }
            {
                list.setSelection(0);
                idleFor(50);
                long now = SystemClock.uptimeMillis();
                float x = pull.getWidth() / 2f;
                pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
                for (int y = 40; y <= 400; y += 40) {
                    pull.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, x, y, 0));
                }
                pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, x, 400, 0));
            }
        }
        idleFor(500);
    }

    /** The list row that holds the view. */
    protected static View rowOf(View view) {
        while (!(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

}
