package app.callback.dispatch;

import android.webkit.WebViewClient;

/** The native WebView client; its calls reach the Dart side through {@code api}. */
public class WebViewClientHost extends WebViewClient {
    public final WebViewClientApi api;

    public WebViewClientHost(final WebViewClientApi api) {
        this.api = api;
    }
}
