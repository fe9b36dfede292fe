/*
 * Checks the in-app browser. WebActivity.open is called from a plain host activity, its started
 * intent is replayed into a real WebActivity, and the WebView's client is then fed link requests
 * directly. Web links must be loaded in the same view without starting anything. A market link
 * starts an activity only once some app is registered to handle it, and is reported as handled
 * either way.
 */
package com.game.humpbackwhale.recover.files.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /** WebActivity.open loads the url in the WebView; web links stay in it, other links go out when an app takes them; back closes. */
    @Test
    public void loadsUrlRoutesLinksAndBackCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebActivity.open(host, "http://127.0.0.1/radar");
        // The intent that open started is taken from the host's shadow and used to build the web
        // screen, so the test covers what open puts into it.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        WebView view = web.binding.webView;
        assertEquals("http://127.0.0.1/radar", shadowOf(view).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
        WebViewClient client = shadowOf(view).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(view, request("https://127.0.0.1/next")));
        assertEquals("https://127.0.0.1/next", shadowOf(view).getLastLoadedUrl());
        assertNull(shadowOf(web).getNextStartedActivity());

        // With no app for market links the request is still consumed and nothing starts.
        assertTrue(client.shouldOverrideUrlLoading(view, request("market://details?id=x")));
        assertNull(shadowOf(web).getNextStartedActivity());
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addDataScheme("market");
        market.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName store = new ComponentName("com.store", "com.store.Open");
        shadowOf(web.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(web.getPackageManager()).addIntentFilterForActivity(store, market);
        assertTrue(client.shouldOverrideUrlLoading(view, request("market://details?id=x")));
        assertEquals("market://details?id=x", shadowOf(web).getNextStartedActivity().getDataString());
        // The market link was never loaded into the view, which still shows the last web page.
        assertEquals("https://127.0.0.1/next", shadowOf(view).getLastLoadedUrl());

        web.binding.ivBack.performClick();
        assertTrue(web.isFinishing());
    }

    /**
     * Builds a minimal main-frame GET request where only the url varies, so the client's choice
     * depends on the link alone.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
