/*
 * Shows a top-up payment gateway page in a WebView and turns what happens there into GatewayEvents
 * for the view model. render loads the first page once, by POST or GET depending on the
 * PaymentWebData variant. Later renders only switch between the page and the wait view and update
 * the header and progress. Every navigation inside the page then goes through loadUrlOrSkip, which
 * reports the URL and usually reloads it itself, adding an auth header for wallet hosts. The
 * WebView and Chrome clients send load, HTTP, SSL and console errors to the view model, to
 * Crashlytics and to a logger tagged with state.paymentIdHash.
 */
package com.zallavo.presentation.fragments.topupgateway

import android.annotation.SuppressLint
import android.net.Uri
import android.net.http.SslError
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.view.isVisible

import com.google.firebase.ktx.Firebase
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.disableFormDataSave
import app.core.fragments.isDarkTheme
import app.core.fragments.withSavedState
import mvi.Presenter
import app.crashlytics2.crashlytics
import app.payment.flow.TransferResult
import app.payment.methods.isMaya
import app.topup.gateway.GatewayEffect
import app.topup.gateway.GatewayEvent
import app.topup.gateway.PaymentWebData
import app.topup.gateway.TopUpGatewayState
import app.ui.binding2.TopUpGatewayBinding
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.slf4j.LoggerFactory
import org.slf4j.MDC

class TopUpGatewayFragment : BaseFragment<
    TopUpGatewayState,
    GatewayEvent,
    app.mvi.Event,
    GatewayEffect,
    TopUpGatewayStateParcelable,
    TopUpGatewayViewModel,
    TopUpGatewayBinding>() {

    /**
     * Set after a page is posted directly; lets the next URL override through once.
     */
    private var skipNextUrlLoad = false

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): TopUpGatewayBinding =
        TopUpGatewayBinding.inflate(inflater, container, false)

    /**
     * Koin builds the view model with the fragment's current state as its parameter.
     */
    override fun createViewModel(): TopUpGatewayViewModel = viewModel<TopUpGatewayViewModel>(
        parameters = { parametersOf(state) },
    ).value

    /**
     * The presenter is resolved from the fragment's Koin scope under TopUpGatewayModule's
     * qualifier rather than built here.
     */
    override fun createPresenter(): Presenter<TopUpGatewayState, GatewayEvent, app.mvi.Event, GatewayEffect, TopUpGatewayStateParcelable, TopUpGatewayViewModel> =
        getKoinScope().get(Presenter::class, TopUpGatewayModule.qualifier)

    override fun setUpViews(): Unit = with(binding) {
        setupWebView()
        container.applyImeAndNavInsets()
        // The nav bar's back button sends the same BackClicked event as system back in
        // onBackPressed.
        navBar.onBackClick = { viewModel.dispatch(GatewayEvent.BackClicked) }
        registerExitResultListener()
    }

    /**
     * Any result posted on the child fragment manager under exit_result_key becomes
     * BackClickedExitDialog, whatever its bundle holds; the listener is tied to this fragment's
     * lifecycle.
     */
    private fun registerExitResultListener() {
        childFragmentManager.setFragmentResultListener(
            "exit_result_key",
            this,
        ) { _, _ ->
            viewModel.dispatch(GatewayEvent.BackClickedExitDialog)
        }
    }

    /**
     * The two error callbacks report only requests whose URL passes isFilteredUri, and each
     * reports in three ways: an OnWebViewError event, a Crashlytics exception and a log entry,
     * with lambdas that put and remove transaction_id in MDC.
     */
    private val webViewClient = object : WebViewClient() {
        private val logger = LoggerFactory.getLogger("WebViewClient")

        // Both overloads share loadUrlOrSkip, so older and newer WebView callback paths handle
        // navigation the same way.
        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = loadUrlOrSkip(url, view)

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
            loadUrlOrSkip(request.url.toString(), view)

        override fun onReceivedError(view: WebView, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            if (request?.url.isFilteredUri()) {
                viewModel.dispatch(
                    GatewayEvent.WebViewEvent.OnWebViewError(
                        code = error?.errorCode,
                        description = error?.description?.toString(),
                        url = request?.url?.maskUri(),
                    ),
                )
                // The event is sent even when error is null, but Crashlytics gets an exception
                // only when there is an error to describe.
                error?.let {
                    Firebase.crashlytics.recordException(
                        WebViewError(
                            code = it.errorCode,
                            description = it.description.toString(),
                            url = request?.url?.maskUri(),
                        ),
                    )
                }

                WebViewLogger.logResourceError(
                    error,
                    request,
                    logger,
                    { MDC.put("transaction_id", state.paymentIdHash) },
                    { MDC.remove("transaction_id") },
                )
            }
        }

        override fun onReceivedHttpError(view: WebView, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
            super.onReceivedHttpError(view, request, errorResponse)
            if (request?.url.isFilteredUri()) {
                viewModel.dispatch(
                    GatewayEvent.WebViewEvent.OnWebViewError(
                        code = errorResponse?.statusCode,
                        description = errorResponse?.reasonPhrase,
                        url = request?.url?.maskUri(),
                    ),
                )
                // As with load errors, a null response still sends the event but records no
                // Crashlytics exception.
                errorResponse?.let {
                    Firebase.crashlytics.recordException(
                        WebViewError(
                            code = it.statusCode,
                            description = it.reasonPhrase,
                            url = request?.url?.maskUri(),
                        ),
                    )
                }
                WebViewLogger.logHttpError(
                    errorResponse,
                    request,
                    logger,
                    { MDC.put("transaction_id", state.paymentIdHash) },
                    { MDC.remove("transaction_id") },
                )
            }
        }

        // Unlike the other callbacks, this one is not filtered by URL and sends no URL. Calling
        // super keeps the default handling, which cancels the load.
        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError?) {
            super.onReceivedSslError(view, handler, error)
            viewModel.dispatch(
                GatewayEvent.WebViewEvent.OnWebViewError(
                    code = error?.primaryError,
                    description = "SSL error",
                ),
            )
            error?.let {
                Firebase.crashlytics.recordException(
                    WebViewError(
                        code = it.primaryError,
                        description = "SSL error",
                    ),
                )
            }
            WebViewLogger.logSslError(
                error,
                logger,
                { MDC.put("transaction_id", state.paymentIdHash) },
                { MDC.remove("transaction_id") },
            )
        }
    }

    private val webChromeClient = object : WebChromeClient() {
        private val logger = LoggerFactory.getLogger("WebChromeClient")
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            // Only ERROR-level messages from sources passing isFilteredUrl are reported. The
            // result of super is returned either way, so the message still reaches the default
            // console handling.
            if (consoleMessage != null &&
                consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR &&
                consoleMessage.sourceId().isFilteredUrl()
            ) {
                viewModel.dispatch(
                    GatewayEvent.WebViewEvent.OnWebViewConsoleError(
                        sourceId = consoleMessage.sourceId().maskUrl(),
                        lineNumber = consoleMessage.lineNumber(),
                        message = consoleMessage.message(),
                    ),
                )
                Firebase.crashlytics.recordException(
                    ConsoleMessageException(
                        lineNumber = consoleMessage.lineNumber(),
                        sourceId = consoleMessage.sourceId().maskUrl(),
                        message = consoleMessage.message(),
                    ),
                )
                WebViewLogger.logConsoleMessage(
                    consoleMessage,
                    logger,
                    { MDC.put("transaction_id", state.paymentIdHash) },
                    { MDC.remove("transaction_id") },
                )
            }
            return super.onConsoleMessage(consoleMessage)
        }
    }

    override fun onPause() {
        super.onPause()
        with(binding) {
            // The WebView is paused and resumed together with the fragment.
            webGateway.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        with(binding) {
            webGateway.onResume()
        }
        // View is sent on every resume, for example when coming back from the background. It is
        // followed by at most one viewed event chosen by the webData type. External counts only
        // when isExternalRedirectStatus is set.
        viewModel.dispatch(GatewayEvent.WebViewEvent.View)
        when (state.webData) {
            is PaymentWebData.JccDecrypted -> viewModel.dispatch(GatewayEvent.WebViewEvent.ExternalPaymentViewed)
            is PaymentWebData.Acs -> viewModel.dispatch(GatewayEvent.WebViewEvent.AcsCheckViewed)
            is PaymentWebData.Threeds2 -> viewModel.dispatch(GatewayEvent.WebViewEvent.ThreeDSCheckViewed)
            is PaymentWebData.External -> if ((state.webData as PaymentWebData.External).isExternalRedirectStatus) viewModel.dispatch(GatewayEvent.WebViewEvent.ExternalPaymentViewed)
        }
    }

    /**
     * Loading happens only while the WebView has no URL. The first render starts the gateway page,
     * and later renders, such as a processing change, never reload it.
     */
    override fun render(state: TopUpGatewayState): Unit = with(binding) {
        if (webGateway.url.isNullOrEmpty()) {
            when (val web = state.webData) {
                is PaymentWebData.Acs -> {
                    // This lets the next navigation after the POST load in the WebView itself
                    // instead of being reloaded by loadUrlOrSkip. External and JccDecrypted posts
                    // do not set it.
                    skipNextUrlLoad = true
                    // The PaReq, MD and TermUrl form fields from Acs.body are sent as a UTF-8
                    // query-string body.
                    webGateway.postUrl(web.url, web.body().toByteArray(Charsets.UTF_8))
                }

                is PaymentWebData.Threeds2 -> {
                    skipNextUrlLoad = true
                    webGateway.postUrl(web.url, web.body.toQueryString().toByteArray(Charsets.UTF_8))
                }

                is PaymentWebData.External -> {
                    // The method check ignores case, so "post" and "POST" both send the body. Any
                    // other method loads the URL with GET and drops the body.
                    if (web.method.uppercase() == "POST") {
                        webGateway.postUrl(web.url, web.body.toQueryString().toByteArray(Charsets.UTF_8))
                    } else {
                        webGateway.loadUrl(web.url)
                    }
                    // If this is a Maya path, dispatch OnPaymentGatewayReaction
                    val extra = state.extra as? TransferResult.TransferExtra
                    // A null extra, or one that is not a TransferExtra, skips the event.
                    if (extra != null && extra.methodV2Type.isMaya()) {
                        viewModel.dispatch(GatewayEvent.OnPaymentGatewayReaction)
                    }
                }

                is PaymentWebData.JccDecrypted -> {
                    if (web.method.uppercase() == "POST") {
                        // Unlike the other variants, this body goes through formatJsonAsQuery
                        // instead of toQueryString before it is posted.
                        webGateway.postUrl(web.url, web.body.formatJsonAsQuery().toByteArray(Charsets.UTF_8))
                    } else {
                        webGateway.loadUrl(web.url)
                    }
                }
            }
        }

        // The page and the wait view are never shown together. While a receipt is pending, the
        // WebView keeps its page but is hidden.
        webGateway.isVisible = !state.isReceiptPending
        waitState.isVisible = state.isReceiptPending

        navBar.bindState(state.header)
        processingProgress.setState(state.processing)
    }

    /**
     * Returning true consumes system back; the view model decides through BackClicked what happens
     * next.
     */
    override fun onBackPressed(): Boolean {
        viewModel.dispatch(GatewayEvent.BackClicked)
        return true
    }

    override fun applyStatusBarStyle() {
        WindowFlagsOptions(
            statusBarColorRes = R.color.ui_error_light,
            navigationBarColorRes = R.color.ui_light_bg,
            isSecured = true,
        ).applyTo(requireActivity().window)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(): Unit = with(binding) {
        webGateway.settings.javaScriptEnabled = true
        webGateway.settings.javaScriptCanOpenWindowsAutomatically = true
        webGateway.settings.disableFormDataSave()
        webGateway.settings.domStorageEnabled = true

        // Force dark mode only where the WebView supports it
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            // 2 and 0 are WebSettingsCompat's FORCE_DARK_ON and FORCE_DARK_OFF, chosen by the
            // activity's theme.
            WebSettingsCompat.setForceDark(
                webGateway.settings,
                if (requireActivity().isDarkTheme()) 2 else 0,
            )
        }

        // The clients are this fragment's fields, so every callback dispatches to this fragment's
        // view model and reads its state.
        webGateway.webViewClient = webViewClient
        webGateway.webChromeClient = webChromeClient
    }

    /**
     * Returns true when it has reloaded the URL itself, which cancels the WebView's own load, and
     * false to let the WebView continue. Both events are dispatched on every call, skipped or not.
     * For example, after an ACS POST sets the flag, the next URL returns false and clears it, and
     * the URL after that is reloaded here.
     */
    private fun loadUrlOrSkip(
        url: String,
        view: WebView,
    ): Boolean {
        viewModel.dispatch(GatewayEvent.OnPaymentGatewayReaction)
        viewModel.dispatch(GatewayEvent.CheckUrl(url))
        if (!skipNextUrlLoad) {
            val host = Uri.parse(url).host
            // The header is added only for a wallet host when state has one. A wallet host without
            // a header falls through to the plain load below.
            if (host != null && isWalletHost(host) && state.authHeader != null) {
                state.authHeader?.let {
                    // mapOf(it) turns the single header pair into the extra-headers map.
                    view.loadUrl(url, mapOf(it))
                }
            } else {
                view.loadUrl(url)
            }
            return true
        }
        skipNextUrlLoad = false
        return false
    }

    /**
     * Matches the domain and its subdomains regardless of case. "WALLET.example" and
     * "pay.wallet.example" pass, but "mywallet.example" fails because the suffix includes the dot.
     */
    private fun isWalletHost(host: String): Boolean {
        val normalized = host.lowercase()
        return normalized == "wallet.example" || normalized.endsWith(".wallet.example")
    }

    /**
     * Code, description and URL live only in the message. SSL reports leave url null, so their
     * message starts with "url: null".
     */
    private class WebViewError(
        code: Int,
        description: String,
        url: String? = null,
    ) : RuntimeException("url: $url error: $code: $description")

    private class ConsoleMessageException(
        lineNumber: Int,
        sourceId: String,
        message: String,
    ) : RuntimeException("$sourceId in line $lineNumber: $message")

    companion object {

        val ignoredResourceNames = setOf("favicon")

        /**
         * Builds the fragment with the state stored in its parcelable form through withSavedState.
         */
        fun newInstance(
            state: TopUpGatewayState,
        ) = TopUpGatewayFragment().withSavedState(state.toParcelable())
    }
}

/**
 * The ACS page takes the 3-D Secure 1 form: the payer authentication request, the merchant data and
 * the URL the ACS returns to.
 */
private fun PaymentWebData.Acs.body(): String =
    mapOf("PaReq" to paReq, "MD" to md, "TermUrl" to terminalUrl).toQueryString()
