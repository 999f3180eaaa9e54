package com.pelveria;

import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host part of the Robolectric device: rx asks the system class loader for android.os.Build, which
 * on a phone is the framework's, but under Robolectric is the un-instrumented android-all class
 * whose natives fail. Answer with the sandbox's Build, as the device would.
 */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class ShadowPlatformDependent {

    @Implementation
    protected static int resolveAndroidApiVersion() {
        return Build.VERSION.SDK_INT;
    }
}
