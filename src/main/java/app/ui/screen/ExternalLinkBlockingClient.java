/*
 * Claims each request reaching the URL-loading hook and acts on none of them.
 */
package app.ui.screen;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/* Keeps the WebView from following any link. */
public final class ExternalLinkBlockingClient extends WebViewClient {
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return true;
    }
}
