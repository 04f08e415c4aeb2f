package com.wellario.seattleclouds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AppStarterActivityTest {

    @Before
    public void reset() {
        App.appConfig = null;
        App.sessionUserLogin = null;
        App.sessionUserPassword = null;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Starts the launcher as the host does and returns the screen that it opens. */
    static Intent launch(Intent intent) {
        ActivityController<AppStarterActivity> starter = Robolectric.buildActivity(AppStarterActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(starter.get().isFinishing());
        return shadowOf(starter.get()).getNextStartedActivity();
    }

    @Test
    public void launcherLoadsShippedConfigAndOpensTabs() {
        Intent next = launch(new Intent());
        assertEquals(MyAppTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("login", App.appConfig.getPages().get("tab2.html").getPagetype());
        assertTrue(App.syncEnabled);

        MyAppTabActivity tabs = Robolectric.buildActivity(MyAppTabActivity.class, next).setup().get();
        TabHost host = tabs.getTabHost();
        assertEquals(4, host.getTabWidget().getTabCount());
    }
}
