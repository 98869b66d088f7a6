/*
 * Drives the app under Robolectric, screen by screen. It finds and sets up the launcher activity,
 * then for each screen advances the main looper, prints the texts that collectTexts gathers from
 * the view tree, and renders the window with writePng. It then builds the next screen from the
 * intent that activity started. The walk ends at the screen limit or when no screen was started.
 * Native graphics mode is what makes draw produce real pixels.
 */
package com.pelnelia.szr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): launches the manifest's launcher activity against the stub backend,
 * follows each activity it starts for -Dscreens screens (default 3), prints each screen's activity
 * and visible texts, and writes a PNG of it to target/screens/. Not part of the test suite (no Test
 * suffix): run with mvn test -Dtest=AppStarter.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStarter extends AppTestBase {

    @Test
    public void start() throws Exception {
        // For example, -Dscreens=5 walks up to five screens. Integer.getInteger falls back to 3
        // when the property is absent or not a number.
        int screens = Integer.getInteger("screens", 3);
        File dir = new File("target/screens");
        dir.mkdirs();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.pelnelia.szr");
        // get(0) takes the first matching launcher activity and throws if the package declares
        // none.
        String launcherClass = org.robolectric.RuntimeEnvironment.getApplication()
                .getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        // setup() runs create, start, postCreate, resume and visible, so the view tree exists
        // before its texts are read.
        Activity activity = Robolectric.buildActivity(Class.forName(launcherClass).asSubclass(Activity.class),
                launcher).setup().get();
        for (int i = 1; i <= screens && activity != null; i++) {
            // Advances the paused main looper 1.5 s of simulated time, so tasks posted with delays
            // within that span run first.
            idleFor(1500);
            List<String> texts = new ArrayList<>();
            collectTexts(activity.getWindow().getDecorView(), texts);
            System.out.println("== screen " + i + ": " + activity.getClass().getName()
                    + (activity.getTitle() != null ? " (" + activity.getTitle() + ")" : ""));
            for (String text : texts) {
                System.out.println("   " + text);
            }
            // For example, a LoginActivity as the second screen becomes 02-LoginActivity.png; %02d
            // keeps the files sorted by step.
            File png = new File(dir, String.format("%02d-%s.png", i, activity.getClass().getSimpleName()));
            writePng(activity.getWindow().getDecorView(), png);
            System.out.println("   -> " + png.getPath());
            // This call removes the intent from the queue, so only the first activity started is
            // followed.
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An intent without a component cannot be turned into a class here, so the walk stops.
            if (next == null || next.getComponent() == null) {
                System.out.println("== no further screen started");
                break;
            }
            // The captured intent is passed along so that its extras reach the next activity's
            // onCreate.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown also checks every ancestor, so hidden subtrees are skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().toString().trim();
            // An empty input field reports its hint in brackets instead, so it still appears in
            // the listing.
            if (text.isEmpty() && view instanceof EditText && textView.getHint() != null) {
                text = "[" + textView.getHint() + "]";
            }
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static void writePng(View root, File file) throws Exception {
        // Falls back to 480×800 when layout gave the root no size, since createBitmap rejects zero
        // dimensions.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value 100 has no effect for lossless PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
