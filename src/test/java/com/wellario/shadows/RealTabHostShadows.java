package com.wellario.shadows;

import android.app.Activity;
import android.app.TabActivity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's set-up for TabActivity under Robolectric: empty shadows in place of Robolectric's fake
 * TabHost, TabSpec and TabActivity, so that the framework's own tab code runs. Registered for every
 * test in robolectric.properties.
 */
public final class RealTabHostShadows {
    private RealTabHostShadows() {}

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {}

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {}

    @SuppressWarnings("deprecation")
    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivityGroup {}

    /** ActivityThread.performLaunchActivity asks this with a null system context under Robolectric. */
    @Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) { return false; }
    }

    /** A tab's child activity gets the real parent that Activity.attach sets. */
    @Implements(Activity.class)
    public static class RealParentActivity extends ShadowActivity {
        @RealObject private Activity self;

        @Implementation
        @Override
        protected Activity getParent() {
            Activity p = super.getParent();
            return p != null ? p : ReflectionHelpers.<Activity>getField(self, "mParent");
        }
    }
}
