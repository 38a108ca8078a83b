/*
 * Shows a web-based transfer page in a WebView and connects it to the screen's view model.
 * onCreateView picks the WebView: it reuses one cached under this fragment's toString() key, or
 * else takes the inflated one. onDestroyView puts that WebView back into the cache, so the loaded
 * page can outlive a rebuild of the view. setupWebView turns on script support and installs
 * clients that log load errors and page console output. render toggles the loading indicator and
 * loads the state's initial URL only while the WebView has not loaded anything yet.
 */
package com.zallavo.presentation.fragments.worldwide

import android.annotation.SuppressLint
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.ConsoleMessage.MessageLevel
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.get
import androidx.core.view.isVisible
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.disableFormDataSave
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import mvi.Presenter
import app.screen.Attachable
import web.transfer.WebTransferCommand
import web.transfer.WorldWideTransferState
import app.ui.binding2.WorldWideTransferBinding
import webcache.WebViewCache
import worldwide.di.WorldWideTransferModule
import worldwide.di.WorldWideTransferViewModel

class WorldWideTransferFragment : BaseFragment<WorldWideTransferState, WebTransferCommand, app.mvi.Event, Any, WorldWideTransferParcelable, WorldWideTransferViewModel, WorldWideTransferBinding>() {

    /**
     * Null from onDestroyView until the next onCreateView; every use goes through a safe call, so
     * calls made in that window do nothing.
     */
    private var webView: WebView? = null

    private val tracker: Attachable by inject()
    /**
     * Entries are keyed by this fragment's toString(), so only the same fragment instance gets its
     * own WebView back.
     */
    private val webViewCache: WebViewCache by inject()

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        binding.run {
            // The nav bar click goes through the same onBackPressed override as a system back, so
            // the view model decides what back does.
            navBar.setOnClickListener { onBackPressed() }
            navBar.setTitle(provider.getString(R.string.world_wide_transfer_title))
        }
        setupWebView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        // The reset command is sent only once, after the first page has loaded
        var resetCommandSent = false
        // Acts on whichever WebView onCreateView selected; if webView is still null, no settings
        // or clients are applied.
        webView?.settings?.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            disableFormDataSave()
            domStorageEnabled = true
        }
        webView?.webViewClient = object : WebViewClient() {
            // resetCommandSent is local to this setupWebView call, so each new call installs a
            // client whose flag starts at false again.
            override fun onPageFinished(view: WebView, url: String?) {
                logger.debug("onPageFinished url: $url")
                super.onPageFinished(view, url)
                if (!resetCommandSent) {
                    viewModel.dispatch(WebTransferCommand.Reset)
                    resetCommandSent = true
                }
            }

            // Load, HTTP and SSL errors are only logged; each callback still calls super, so the
            // WebView keeps its default handling.
            override fun onReceivedError(view: WebView, request: WebResourceRequest?, error: WebResourceError?) {
                error?.let {
                    logger.error(it.description.toString())
                }
                super.onReceivedError(view, request, error)
            }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                errorResponse?.let {
                    logger.error("Received HTTP error: ${it.statusCode}")
                }
                super.onReceivedHttpError(view, request, errorResponse)
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                error?.let {
                    logger.error("Received SSL error: $it")
                }
                // The base class's default handling decides whether a load with a certificate
                // error goes on; this override only adds the log line.
                super.onReceivedSslError(view, handler, error)
            }
        }

        webView?.webChromeClient = object : WebChromeClient() {
            // Console levels map one to one onto logger levels (TIP to trace, LOG to info); any
            // other level is dropped. The return value is whatever the base class returns.
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                consoleMessage?.let { message ->
                    when (message.messageLevel()) {
                        MessageLevel.TIP -> logger.trace(message.message())
                        MessageLevel.LOG -> logger.info(message.message())
                        MessageLevel.WARNING -> logger.warn(message.message())
                        MessageLevel.ERROR -> logger.error(message.message())
                        MessageLevel.DEBUG -> logger.debug(message.message())
                        else -> {}
                    }
                }
                return super.onConsoleMessage(consoleMessage)
            }
        }
    }

    /**
     * The presenter comes from the Koin scope under the module's qualifier, not from a plain
     * constructor.
     */
    override fun createPresenter() = getKoinScope().get<Presenter<WorldWideTransferState, WebTransferCommand, app.mvi.Event, Any, WorldWideTransferParcelable, WorldWideTransferViewModel>>(WorldWideTransferModule.qualifier)

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = WorldWideTransferBinding.inflate(inflater, container, false)

    override fun createViewModel(): WorldWideTransferViewModel {
        // The current state is passed to the view model's factory, and .value resolves the lazy
        // delegate at once.
        return viewModel<WorldWideTransferViewModel> { parametersOf(state) }.value
    }

    override fun render(state: WorldWideTransferState) {
        binding.loadingView.isVisible = state.isLoading
        state.initialUrl?.let {
            // A null url means nothing has been loaded yet. For example, the first render with
            // initialUrl X loads X; later renders that only change isLoading see url X and skip
            // the load, and a cached WebView that already holds a page is left as it is.
            if (webView?.url == null) {
                webView?.loadUrl(it)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Reuse a cached WebView for this fragment in place of the inflated one, if there is one
        binding.content.also {
            val webView: WebView? = webViewCache.getWebView(toString())
            if (webView != null) {
                it.removeViewAt(0)
                it.addView(webView, 0)
                this.webView = webView
            } else {
                // Assumes the first child of content is a WebView; the cast throws if the layout
                // puts anything else there.
                this.webView = it[0] as WebView
            }
        }
        return view
    }

    override fun onDestroyView() {
        // The WebView is cached before it is detached. Removing it from its parent is needed
        // because a View with a parent cannot be added to another container.
        webViewCache.putWebView(toString(), webView)
        binding.content.removeView(webView)
        webView = null
        super.onDestroyView()
    }

    override fun onPause() {
        // The WebView is paused before the fragment and resumed after it, following the fragment's
        // lifecycle.
        webView?.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    override fun onStart() {
        super.onStart()
        // The tracker is attached on every start, including each return from the background.
        tracker.onAttach()
    }

    override fun onBackPressed() = viewModel.onBackPressed()

    companion object
}
