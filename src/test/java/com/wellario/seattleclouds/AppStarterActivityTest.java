/*
 * Tests the launch path. AppStarterActivity loads the app config into static fields of App,
 * finishes itself and starts a next screen that depends on the config's template. For the shipped
 * config that next screen is MyAppTabActivity, which builds the tabs from the config's pages. The
 * config, the session and the reload flag are static, so each test clears them first. Other test
 * classes reuse launch and startTabs to load the shipped config before they run.
 */
package com.wellario.seattleclouds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AppStarterActivityTest {

    @Before
    public void reset() {
        // Static fields keep their values across tests in one run, so clearing them stops a test
        // from seeing a config or login left by an earlier test.
        App.appConfig = null;
        App.sessionUserLogin = null;
        App.sessionUserPassword = null;
        MyAppTabActivity.needsContentReload = false;
        // Makes AsyncTask work run inline on the calling thread, so any background config load is
        // complete by the time the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Starts the launcher as the host does and returns the screen that it opens. */
    static Intent launch(Intent intent) {
        ActivityController<AppStarterActivity> starter = Robolectric.buildActivity(AppStarterActivity.class, intent).setup();
        // Runs the main-thread work the launcher posted, so it has started its next screen before
        // the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        // The launcher must finish itself once it hands over, so it does not stay on the back
        // stack.
        assertTrue(starter.get().isFinishing());
        return shadowOf(starter.get()).getNextStartedActivity();
    }

    static MyAppTabActivity startTabs() {
        // Passes the intent the launcher produced straight to the tab screen, so any extras it set
        // reach that screen.
        return Robolectric.buildActivity(MyAppTabActivity.class, launch(new Intent())).setup().get();
    }

    @Test
    public void launcherLoadsShippedConfigAndOpensTabs() {
        Intent next = launch(new Intent());
        assertEquals(MyAppTabActivity.class.getName(), next.getComponent().getClassName());
        // These values come from the config shipped in the app assets: tab2.html is a login page
        // and tab4.html has three locations.
        assertEquals("login", App.appConfig.getPages().get("tab2.html").getPagetype());
        assertEquals(3, App.appConfig.getPages().get("tab4.html").locationsArray.size());
        assertTrue(App.syncEnabled);
    }

    @Test
    public void pageTemplateOpensRootWebPageWithSyncMenu() {
        // When the config is already set with template "page", the launcher is expected to open
        // one root web page instead of tabs.
        MyAppConfig config = new MyAppConfig();
        config.setTemplateId("page");
        App.appConfig = config;
        App.syncEnabled = true;

        Intent next = launch(new Intent());
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("file:///android_asset/index.html", next.getStringExtra("url"));
        assertTrue(next.getBooleanExtra("isAppRootActivity", false));

        WebViewActivity root = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        assertTrue(root.onCreateOptionsMenu(new RoboMenu(root)));
        // The sync item must restart the launcher with startedInApp set and close the root page.
        shadowOf(root).clickMenuItem(R.id.sync);
        Intent sync = shadowOf(root).getNextStartedActivity();
        assertEquals(AppStarterActivity.class.getName(), sync.getComponent().getClassName());
        assertTrue(sync.getBooleanExtra("startedInApp", false));
        assertTrue(root.isFinishing());
    }

    @Test
    public void tabsShowEachPageWithItsTextAndIcon() {
        MyAppTabActivity tabs = startTabs();
        TabHost host = tabs.getTabHost();
        // The shipped config gives four tabs. The first tab's title and the fourth tab's icon are
        // checked as samples.
        assertEquals(4, host.getTabWidget().getTabCount());
        TextView title = host.getTabWidget().getChildTabViewAt(0).findViewById(android.R.id.title);
        assertEquals("Home", title.getText().toString());
        assertNotNull(((android.widget.ImageView) host.getTabWidget().getChildTabViewAt(3).findViewById(android.R.id.icon)).getDrawable());

        Intent web = tabs.getLocalActivityManager().getCurrentActivity().getIntent();
        assertEquals(WebViewActivity.class, tabs.getLocalActivityManager().getCurrentActivity().getClass());
        assertEquals("file:///android_asset/tab1.html", web.getStringExtra("url"));
        assertTrue(web.getBooleanExtra("isOnTab", false));
        // Switching tabs brings up that tab's child activity. Index 2 is a feedback page that asks
        // for a location picker, and index 3 is a map.
        host.setCurrentTab(2);
        Activity feedback = tabs.getLocalActivityManager().getCurrentActivity();
        assertEquals("com.wellario.feedback.FeedbackActivity", feedback.getClass().getName());
        assertTrue(feedback.getIntent().getBooleanExtra("showLocationPicker", false));
        host.setCurrentTab(3);
        assertEquals("com.wellario.feedback.MultiMapActivity", tabs.getLocalActivityManager().getCurrentActivity().getClass().getName());
    }

    @Test
    public void loginTabWithLiveSessionShowsRedirectPage() {
        // This only loads the shipped config. The session is set afterwards so that the login tab
        // sees it, not the launcher.
        launch(new Intent());
        App.sessionUserLogin = "member";
        App.sessionUserPassword = "welcome";
        // The tab screen is built with no intent, so it relies on the config already held in App.
        MyAppTabActivity tabs = Robolectric.buildActivity(MyAppTabActivity.class).setup().get();
        // With a session present, the login tab at index 1 shows its redirect page instead of the
        // login form.
        tabs.getTabHost().setCurrentTab(1);
        assertEquals("file:///android_asset/members.html", tabs.getLocalActivityManager().getCurrentActivity().getIntent().getStringExtra("url"));
    }

    @Test
    public void syncReloadsConfigAndKeepsSelectedTab() {
        MyAppTabActivity tabs = startTabs();
        tabs.getTabHost().setCurrentTab(2);
        shadowOf((Activity) tabs).clickMenuItem(R.id.sync);
        assertTrue(tabs.isFinishing());
        Intent sync = shadowOf((Activity) tabs).getNextStartedActivity();
        assertTrue(sync.getBooleanExtra("startedInApp", false));

        // Kept so the test can check by identity that the relaunch read a new config object.
        MyAppConfig before = App.appConfig;
        Intent next = launch(sync);
        assertNotSame(before, App.appConfig);
        MyAppTabActivity reopened = Robolectric.buildActivity(MyAppTabActivity.class, next).setup().get();
        // The tab chosen before sync, index 2 here, is carried through the launcher's intent and
        // selected again.
        assertEquals(2, reopened.getTabHost().getCurrentTab());
    }
}
