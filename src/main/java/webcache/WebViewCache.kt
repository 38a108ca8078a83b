/*
 * Key-value store of WebView instances; both key and view parameters accept null.
 */
package webcache

import android.webkit.WebView

/**
 * WebView cache
 */
interface WebViewCache {

    fun putWebView(key: String?, webView: WebView?)

    fun getWebView(key: String?): WebView?
}
