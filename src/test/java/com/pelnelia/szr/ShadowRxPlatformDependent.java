package com.pelnelia.szr;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * RxJava 1.1.6 reads android.os.Build$VERSION through the JVM's system class loader, where the
 * android-all classes are not Robolectric's and fail to initialise (RxJava issue 4697, fixed in
 * 1.2.4 by using its own class loader). This does what the fix does, for tests that run RxJava
 * schedulers and observeOn (robolectric.properties names it, with rx.internal.util instrumented).
 */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class ShadowRxPlatformDependent {

    @Implementation
    protected static ClassLoader getSystemClassLoader() {
        return ShadowRxPlatformDependent.class.getClassLoader();
    }
}
