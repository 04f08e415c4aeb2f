/*
 * Tests the web page screen against the shipped config. Each test first runs the launcher to load
 * that config, then opens a WebViewActivity on a bundled page. It drives the page's WebView
 * through Robolectric's shadow, feeding link hit tests, page-start calls, downloads and touches to
 * the client the activity installed. It reads the results as the next started activity, the data
 * or URL last loaded, toasts, logs and the static session in App.
 */
package com.wellario.seattleclouds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.admob.android.ads.AdView;
import com.smaato.SOMA.SOMABanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Before
    public void loadConfig() {
        // Uses the other test's reset so the static state starts empty and AsyncTasks run inline,
        // then loads the shipped config that the page lookups need.
        new AppStarterActivityTest().reset();
        AppStarterActivityTest.launch(new Intent());
    }

    private static WebViewActivity open(String page) {
        Intent intent = new Intent().putExtra("url", App.getResourceUrl(page));
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static WebView webView(Activity activity) {
        return activity.findViewById(R.id.web_view);
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A link of the given hit type, as the web view hands it to the page's client. */
    private static boolean click(WebView view, int type, String url) {
        // The hit type is set before the call because the expected handling differs by hit type
        // for similar URLs, as the link test shows.
        shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(type, url));
        WebViewClient client = shadowOf(view).getWebViewClient();
        return client.shouldOverrideUrlLoading(view, url);
    }

    private static String read(InputStream in) {
        // The \A delimiter matches only at the start of input, so next() returns the whole stream
        // as one token.
        return new Scanner(in).useDelimiter("\\A").next();
    }

    @Test
    public void nothingToShowEndsThePage() {
        // With neither a url nor a rawHTML extra, the page is expected to finish at once.
        assertTrue(Robolectric.buildActivity(WebViewActivity.class, new Intent()).setup().get().isFinishing());
    }

    @Test
    public void rawHtmlOnAColdStartShowsAndReadsTheConfig() {
        // A null config acts as a cold start. The page must load the config itself, so the looper
        // is idled before the config is checked.
        App.appConfig = null;
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("rawHTML", "<p>Hi</p>")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(App.appConfig);
        assertEquals("<p>Hi</p>", shadowOf(webView(page)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void localPageShowsYouTubeThumbnailThatOpensVideo() {
        WebViewActivity page = open("tab1.html");
        WebView view = webView(page);
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(view).getLastLoadDataWithBaseURL();
        assertEquals("file:///android_asset/tab1.html", loaded.baseUrl);
        // The YouTube embed in tab1.html must be rewritten before loading: no iframe is left, only
        // a thumbnail image for the video.
        assertFalse(loaded.data.contains("<iframe"));
        assertTrue(loaded.data.contains("<img src=\"http://i.ytimg.com/vi/dQw4w9WgXcQ/"));

        shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(
                WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE, "http://i.ytimg.com/vi/dQw4w9WgXcQ/0.jpg"));
        long now = SystemClock.uptimeMillis();
        // A tap is a down and an up at one point. The hit test marks it as an image inside a link,
        // and the page must open the watch URL for the same video id.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(Uri.parse("http://www.youtube.com/watch?v=dQw4w9WgXcQ"), next(page).getData());
    }

    @Test
    public void linksOpenOutsideAsNewPageOrInPlace() {
        WebViewActivity page = open("tab1.html");
        WebView view = webView(page);

        // A phone link is handed to the system as ACTION_VIEW on the tel URI.
        assertTrue(click(view, WebView.HitTestResult.PHONE_TYPE, "tel:+12065550100"));
        Intent dial = next(page);
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals(Uri.parse("tel:+12065550100"), dial.getData());

        // A .pdf link with unknown hit type opens a new page for that URL.
        assertTrue(click(view, WebView.HitTestResult.UNKNOWN_TYPE, "http://example.com/guide.pdf"));
        assertEquals("http://example.com/guide.pdf", next(page).getStringExtra("url"));

        // A plain HTML link with unknown hit type loads in the same view and starts nothing, so
        // the next intent is null.
        assertTrue(click(view, WebView.HitTestResult.UNKNOWN_TYPE, "http://example.com/news.html"));
        assertNull(next(page));
        assertEquals("http://example.com/news.html", shadowOf(view).getLastLoadedUrl());

        // A similar HTML link with an anchor hit type opens a new WebViewActivity instead.
        assertTrue(click(view, WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://example.com/other.html"));
        assertEquals(WebViewActivity.class.getName(), next(page).getComponent().getClassName());
    }

    @Test
    public void downloadOpensViewerOnFileProvider() throws Exception {
        WebViewActivity page = open("tab1.html");
        // A download of an asset page must open a viewer on a content URI under App's file
        // provider. The content must be readable through that URI, and the page must finish.
        shadowOf(webView(page)).getDownloadListener().onDownloadStart(
                "file:///android_asset/members.html", "", "", "text/html", 0);
        Intent viewer = next(page);
        assertEquals(Uri.parse(App.internalFileContentProviderUri + "members.html"), viewer.getData());
        assertTrue(read(page.getContentResolver().openInputStream(viewer.getData())).contains("Members' page"));
        assertTrue(page.isFinishing());

        File own = new File(App.getAppProtectedStoragePath(), "song.mp3");
        FileOutputStream out = new FileOutputStream(own);
        out.write("tune".getBytes());
        out.close();
        WebViewActivity second = open("tab1.html");
        shadowOf(webView(second)).getDownloadListener().onDownloadStart(
                "file://" + own.getAbsolutePath(), "", "", "audio/mpeg", 4);
        viewer = next(second);
        assertEquals("audio/*", viewer.getType());
        assertEquals("tune", read(second.getContentResolver().openInputStream(viewer.getData())));
        try {
            // A provider path that leads out to a system file must throw FileNotFoundException;
            // reaching the next line fails the test.
            second.getContentResolver().openInputStream(Uri.parse(App.internalFileContentProviderUri + "//etc/hosts"));
            throw new AssertionError("a file outside the app was opened");
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void loginWithAccountKeepsSessionAndOpensRedirect() {
        WebViewActivity page = open("tab2.html");
        WebViewClient client = shadowOf(webView(page)).getWebViewClient();
        // The URL a login form submit yields is passed to onPageStarted directly. Its query holds
        // the action, the name and the password.
        client.onPageStarted(webView(page), "file:///android_asset/tab2.html?userAction=Login&loginName=member&loginPassword=wrong", null);
        assertNull(next(page));
        assertNull(App.sessionUserLogin);
        assertEquals("Wrong login name or password", ShadowToast.getTextOfLatestToast());

        String login = "file:///android_asset/tab2.html?userAction=Login&loginName=member&loginPassword=welcome";
        client.onPageStarted(webView(page), login, null);
        // No log line may contain the password after a successful login.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, item.msg.contains("welcome"));
        assertEquals("member", App.sessionUserLogin);
        assertEquals("file:///android_asset/members.html", next(page).getStringExtra("url"));
        assertTrue(page.isFinishing());
        // A successful login sets the reload flag so the tab screen can rebuild with the logged-in
        // state.
        assertTrue(MyAppTabActivity.needsContentReload);

        // The login page opened again goes straight to the redirect while the session lives.
        WebViewActivity again = open("tab2.html");
        assertEquals("file:///android_asset/members.html", next(again).getStringExtra("url"));
    }

    @Test
    public void loginOnTabReloadsTabs() {
        MyAppTabActivity tabs = AppStarterActivityTest.startTabs();
        tabs.getTabHost().setCurrentTab(1);
        WebViewActivity login = (WebViewActivity) tabs.getLocalActivityManager().getCurrentActivity();
        shadowOf(webView(login)).getWebViewClient().onPageStarted(webView(login),
                "file:///android_asset/tab2.html?userAction=Login&loginName=member&loginPassword=welcome", null);
        // On a tab, the login restarts the tab screen, so the next started activity is read from
        // the tabs rather than from the child page.
        Intent reload = next(tabs);
        assertEquals(MyAppTabActivity.class.getName(), reload.getComponent().getClassName());
        MyAppTabActivity reloaded = Robolectric.buildActivity(MyAppTabActivity.class, reload).setup().get();
        // The reload keeps the login tab selected, and that tab now shows the redirect page.
        assertEquals(1, reloaded.getTabHost().getCurrentTab());
        assertEquals("file:///android_asset/members.html",
                reloaded.getLocalActivityManager().getCurrentActivity().getIntent().getStringExtra("url"));
    }

    @Test
    public void pageAdsAreAddedAboveAndBelowWebView() {
        WebViewActivity page = open("tab1.html");
        // The ads are expected only after posted main-thread work has run, so the looper is idled
        // first.
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout layout = page.findViewById(R.id.web_view_layout);
        assertEquals(3, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof AdView);
        assertTrue(layout.getChildAt(1) instanceof WebView);
        assertTrue(layout.getChildAt(2) instanceof SOMABanner);
    }
}
