// Stand-in for SwipeBackLayout's utilities (me.imid.swipebacklayout.lib.b_2, the obfuscated name the app
// calls), which no registry serves: b(activity) makes the activity's window translucent, so the
// activity beneath shows while its content slides away.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;

import java.lang.reflect.Method;

public class b_2 {

    public static void b(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= 30) {
                activity.setTranslucent(true);
                return;
            }
            Class<?> listener = null;
            for (Class<?> c : Activity.class.getDeclaredClasses()) {
                if (c.getSimpleName().contains("TranslucentConversionListener")) {
                    listener = c;
                }
            }
            Method convert = Activity.class.getDeclaredMethod("convertToTranslucent", listener, ActivityOptions.class);
            convert.setAccessible(true);
            convert.invoke(activity, null, null);
        } catch (Throwable t) {
            // the platform offers no way to turn the window translucent: the slide shows black
        }
    }
}
