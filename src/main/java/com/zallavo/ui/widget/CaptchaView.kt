/*
 * Hosts a Turnstile captcha in a WebView and reports its outcome through four replaceable callback
 * properties. loadCaptcha feeds the WebView an inline HTML page whose widget callbacks call the
 * JavaScript bridge named "Native". Each bridge method hands off to a dispatch function that posts
 * onto this view's thread, and only then reads the current callback property. Connection failures
 * from the WebViewClient and widget errors both show binding.layout with a retry button and call
 * onError; retry reloads the page and hides that layout again. The init block sets up JavaScript,
 * the client and the bridge, so loadCaptcha works on any constructed instance.
 */
package com.zallavo.ui.widget

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import app.ui.binding.CaptchaBinding
import com.zallavo.ui.utils.CloudflareCaptchaException
import com.zallavo.ui.utils.WebViewCaptchaException
import com.zallavo.wallet.R

/**
 * CaptchaView is a widget that automatically renders a captcha challenge; via [WebView], and fires
 * a callback based on captcha validation.
 *
 * @property onSuccess It will be called when a token is received.
 * @property onError It will be called when an error occurs.
 * @property onTimeout It will be called when a captcha time out.
 * @property onExpired It will be called when a captcha is expired.
 */
class CaptchaView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attr, defStyleAttr, defStyleRes)
{
    /**
     * Inflated with this view as the parent, so the layout's views live inside this FrameLayout.
     */
    private val binding: CaptchaBinding =
        CaptchaBinding.inflate(LayoutInflater.from(context), this)

    /**
     * It will be called when a token is received.
     */
    var onSuccess: (String) -> Unit = ::ignoreSuccess

    /**
     * It will be called when an error occurs.
     */
    var onError: (Exception) -> Unit = ::ignoreError

    /**
     * It will be called when a captcha time out.
     */
    var onTimeout: () -> Unit = ::ignoreTimeout

    /**
     * It will be called when a captcha is expired.
     */
    var onExpired: () -> Unit = ::ignoreExpired

    /**
     *  Using this function to load captcha to webview.
     *
     *  @param baseUrl base url of the loaded page.
     *  @param siteKey your site key.
     *  @param phone phone number passed to the widget as its cdata.
     */
    fun loadCaptcha(baseUrl: String, siteKey: String, phone: String) {
        // siteKey and phone are HTML-encoded so quotes or angle brackets in them cannot break out
        // of the data-sitekey and data-cdata attributes. Each data-*-callback names a JS function
        // below that forwards to the Native bridge with the same method name.
        binding.webView.loadDataWithBaseURL(
            /* baseUrl  = */ baseUrl,
            /* data     = */ """
                    <!DOCTYPE html>
                    <html>
                    <head>
                    <script src="https://challenges.cloudflare.com/turnstile/v0/api.js" async defer>
                    </script>
                    </head>
                    <body style="margin: 0; padding: 0">
                    <main>
                        <div class="cf-turnstile" data-sitekey="${TextUtils.htmlEncode(siteKey)}" data-cdata="${TextUtils.htmlEncode(phone)}"
                            data-callback="onSuccess" 
                            data-error-callback="onError" 
                            data-timeout-callback="onTimeout" 
                            data-expired-callback="onExpired">
                        </div>
                    </main>
                    <script>
                    function onSuccess(token) {
                        Native.onSuccess(token)
                    }
                    function onError(errorCode) {
                      var response = turnstile.getResponse();
                      var isExpired = turnstile.isExpired();
                        Native.onError(errorCode, response, isExpired)
                    }
                    function onTimeout() {
                        Native.onTimeout()
                    }
                    function onExpired() {
                        Native.onExpired()
                    }
                    </script>
                    </body>
                    </html>
            """.trimIndent(),
            /* mimeType = */ "text/html",
            /* encoding = */ "UTF-8",
            /* historyUrl = */ null
        )
    }

    init {
        // Needed both for the widget script and for the page to reach the Native bridge.
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = object: WebViewClient() {

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)

                // Only these four connection-level codes show the error layout; any other code, or
                // a null error, is ignored here.
                when (error?.errorCode) {

                    ERROR_HOST_LOOKUP,

                    ERROR_CONNECT,

                    ERROR_PROXY_AUTHENTICATION,

                    ERROR_TIMEOUT -> {
                        binding.layout.visibility = VISIBLE
                        onError.invoke(WebViewCaptchaException(error.description.toString()))
                    }
                }
            }

            // Keeps widget pages in the WebView but hands listed informational pages to an
            // external app.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {

                // A path such as "/website-terms/" contains "website-terms", so it opens via
                // ACTION_VIEW and returning true stops the WebView loading it; a null path never
                // matches.
                request?.url?.also { uri ->

                    if (uri.path?.let { path ->
                            blockedPaths.any { path.contains(it) }
                        } == true) {

                        context.startActivity(Intent(Intent.ACTION_VIEW, uri))
                        return true
                    }
                }

                // Unmatched URLs fall through to the default handling and load inside the WebView.
                return super.shouldOverrideUrlLoading(view, request)
            }
        }

        // JavaScript interface to communicate with the native app
        binding.webView.addJavascriptInterface(JsInterface(
            onSuccessCallback = { token -> dispatchSuccess(token) },
            onErrorCallback = { errorCode, response, isExpired ->
                dispatchError(errorCode, response, isExpired) },
            onTimeoutCallback = ::dispatchTimeout,
            onExpiredCallback = ::dispatchExpired,
        ), "Native")

        binding.message.text = resources.getString(R.string.ui_error)
        // The retry button lives in binding.layout, which stays hidden until an error shows it.
        binding.retryButton.applyState(Button.ButtonState(
            resources.getString(R.string.ui_retry), false))

        // Reloads the page and hides the error layout.
        binding.retryButton.setOnClickListener(::onRetryClick)
    }

    private class JsInterface(
        private val onSuccessCallback: (String) -> Unit,
        private val onErrorCallback: (String?, String?, String?) -> Unit,
        private val onTimeoutCallback: () -> Unit,
        private val onExpiredCallback: () -> Unit
    ) {

        /**
         * Suppressed because the only callers are the page's scripts.
         */
        @Suppress("Unused")
        @JavascriptInterface
        fun onError(errorCode: String?, response: String?, isExpired: String?) {
            onErrorCallback(errorCode, response, isExpired)
        }

        @Suppress("Unused")
        @JavascriptInterface
        fun onExpired() {
            onExpiredCallback()
        }

        @Suppress("Unused")
        @JavascriptInterface
        fun onSuccess(token: String) {
            onSuccessCallback(token)
        }

        @Suppress("Unused")
        @JavascriptInterface
        fun onTimeout() {
            onTimeoutCallback()
        }
    }

    /**
     * Default no-op handlers keep each callback property non-null until a caller assigns one.
     */
    private fun ignoreSuccess(ignored: String) = Unit /* No-op */
    private fun ignoreTimeout() = Unit /* No-op */
    private fun ignoreError(ignored: Exception) = Unit /* No-op */
    private fun ignoreExpired() = Unit /* No-op */

    /**
     * post moves the call onto the UI thread; the property is read when the runnable runs, so a
     * late reassignment still takes effect.
     */
    private fun dispatchTimeout() = post(::invokeTimeoutCallback)
    private fun invokeTimeoutCallback() = onTimeout()

    private fun dispatchExpired() = post(::invokeExpiredCallback)
    private fun invokeExpiredCallback() = onExpired()

    private fun onRetryClick(ignored: View) {
        // Reload re-runs the page from loadCaptcha, which renders a fresh widget.
        binding.webView.reload()

        binding.layout.visibility = GONE
    }

    private fun dispatchSuccess(token: String) = post { invokeSuccessCallback(token) }
    private fun invokeSuccessCallback(token: String) = onSuccess(token)

    private fun dispatchError(errorCode: String?, response: String?, isExpired: String?) =
        post { invokeErrorCallback(errorCode, response, isExpired) }

    /**
     * Runs on the UI thread, so it can safely change visibility before reporting.
     */
    private fun invokeErrorCallback(errorCode: String?, response: String?, isExpired: String?) {
        binding.layout.visibility = VISIBLE

        // A null errorCode reads "Undefined", while a null response or isExpired prints "null".
        // For example, (null, "", "false") gives "Client-side code error: Undefined", then "Widget
        // state: ", then "isExpired: false" on separate lines.
        onError.invoke(CloudflareCaptchaException("Client-side code error: ${errorCode ?: "Undefined"}"
                + "\n Widget state: ${response}"
                + "\n isExpired: ${isExpired}"))
    }

    private companion object {

        /**
         * Matched as substrings anywhere in the URL path, not as whole path segments.
         */
        private val blockedPaths = listOf(
            "/products/turnstile",
            "privacypolicy",
            "website-terms"
        )
    }
}
