/*
 * WeakReference to a WebView. The Object constructor casts its argument, so a non-WebView throws
 * ClassCastException.
 */
package app.weakref;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class WebViewWeakReference extends WeakReference<WebView> {
    public WebViewWeakReference(WebView referent) {
        super(referent);
    }

    public WebViewWeakReference(Object referent) {
        super((WebView) referent);
    }
}
