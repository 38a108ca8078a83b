package app.webview

import android.webkit.WebView
import webcache.WebViewCache

class WebViewCacheImpl : WebViewCache {

    private val webViews: MutableMap<String?, WebView?> = mutableMapOf()

    // Not thread safe expand if needed
    override fun getWebView(key: String?): WebView? {
        return webViews[key]
    }

    // Only the most recently stored WebView is kept.
    override fun putWebView(key: String?, webView: WebView?) {
        // Clearing first keeps at most one entry, so getWebView returns null for any earlier key.
        webViews.clear()
        webViews[key] = webView
    }

}
