/*
 * Hosts a WebView whose URL, header and error display come from the presenter's WebPageState, and
 * turns WebView callbacks into WebPageEvents for that presenter. WebClient reports intercepted
 * navigations, load errors and SSL errors, and render loads state.overrideUrl when it is set,
 * otherwise state.initialUrl. On an SSL error the SslErrorHandler is kept in the fragment; an
 * attached SslWarningFragment gets this fragment as its listener, so the user's answer reaches
 * onContinue or onCancel. A main-thread Handler ends the pull-to-refresh spinner, and
 * onDestroyView clears both the stored handler and pending callbacks.
 */
package com.zallavo.presentation.fragments.webpage

import android.annotation.SuppressLint
import android.content.Context
import android.net.http.SslError
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.isVisible
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import app.ui.binding2.WebPageBinding
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.presentation.core.widgets.MultiSwipeRefreshLayout
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.wallet.R
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.disableFormDataSave
import app.core.fragments.isDarkTheme
import app.core.fragments.withSavedState
import java.io.IOException
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import webpage.state.WebPageAction
import webpage.state.WebPageEvent
import webpage.state.WebPageOutcome
import webpage.state.WebPageState
import mvi.Presenter
import app.webpage.WebPageListener
import app.webpage.WebPageModule
import app.webpage.WebPagePresenter
import app.webpage.toWebPageParcelable

class WebPageFragment :
    BaseFragment<WebPageState, WebPageEvent, WebPageOutcome, WebPageAction, WebPageStateParcelable, WebPagePresenter, WebPageBinding>(),
    WebPageListener {
    /**
     * Bound to the main looper so the delayed spinner reset posted in render runs on the UI
     * thread, where view properties may be changed.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Because the listener is wired at attach time, it also reaches SslWarningFragment
        // instances that the child manager recreates, whose listener field starts out null.
        childFragmentManager.addFragmentOnAttachListener { _, fragment ->
            logger.info("onAttachFragment: $fragment")
            if (fragment is SslWarningFragment) {
                fragment.setListener(this@WebPageFragment)
            }
        }
    }

    companion object {

        fun newInstance(state: WebPageState) =
            withSavedState(WebPageFragment(), state.toWebPageParcelable())
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        WebPageBinding.inflate(inflater, container, false)

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        binding.run {
            header.onBackClick = { onBackPressed() }
            webView.settings.run {
                setBuiltInZoomControls(true)
                setSupportZoom(true)
            }
            // The casts assume the action button is only clicked while state.errorState is an
            // Error with an Exist action; in any other state they throw ClassCastException.
            errorComponent.onActionClick = {
                val errorState = state.errorState as ErrorComponent.ErrorState.Error
                when ((errorState.action as ErrorComponent.ErrorAction.Exist).type) {
                    // REFRESH dispatches the same OnBackPressed event that pull-to-refresh uses,
                    // and CONTINUE does nothing.
                    ErrorComponent.ErrorButtonType.REFRESH -> viewModel.dispatch(
                        WebPageEvent.OnBackPressed,
                    )

                    ErrorComponent.ErrorButtonType.CALL_SUPPORT -> viewModel.navigateHome()
                    ErrorComponent.ErrorButtonType.CLOSE -> viewModel.onBackPressed()
                    ErrorComponent.ErrorButtonType.CONTINUE -> Unit
                }
            }
            // The status bar color is recomputed each time the error view renders, because
            // applyStatusBarStyle depends on whether an error is shown.
            errorComponent.onRenderError = { applyStatusBarStyle() }
            pullToRefresh.setOnRefreshListener { viewModel.dispatch(WebPageEvent.OnBackPressed) }
            // A pull only starts a refresh when the WebView is at its top, because the callback
            // reports scrollable content above whenever scrollY is greater than 0.
            pullToRefresh.canChildScrollUpCallback = ScrollChildCallback(binding)

            // Call setupWebView() to configure the WebView settings and client
            setupWebView()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        binding.webView.settings.apply {
            // Enable JavaScript support
            javaScriptEnabled = true

            // Allow JavaScript to open new windows
            javaScriptCanOpenWindowsAutomatically = true

            disableFormDataSave()

            // Enable DOM storage
            domStorageEnabled = true

            // Force dark web content when the state asks to follow the app's dark mode
            if (state.isFollowAppDarkModeSettings && WebViewFeature.isFeatureSupported("FORCE_DARK")) {
                // The theme is read once during setup, so switching the app theme later has no
                // effect on the WebView until setupWebView runs again.
                WebSettingsCompat.setForceDark(
                    this,
                    if (requireActivity().isDarkTheme()) WebSettingsCompat.FORCE_DARK_ON else WebSettingsCompat.FORCE_DARK_OFF,
                )
            }
        }
        // WebClient receives the fragment itself so its callbacks can dispatch to viewModel and
        // store sslErrorHandler.
        binding.webView.setWebViewClient(
            WebClient(
                binding,
                this,
            ),
        )
    }

    override fun render(state: WebPageState) {
        binding.run {
            header.isVisible = !state.isHideNavBar
            header.bindState(state.header)
            // Each render cancels the previous timer before posting a new one, so the spinner
            // clears 3000 ms after the latest render rather than an earlier one.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({ pullToRefresh.isRefreshing = false }, 3000)
            errorComponent.render(state.errorState)
            // loadUrl is called on every render; a non-null overrideUrl takes priority, and with
            // overrideUrl = null the initial URL is loaded.
            when (state.overrideUrl) {
                null -> webView.loadUrl(state.initialUrl)
                else -> webView.loadUrl(state.overrideUrl!!)
            }
        }
    }

    override fun applyStatusBarStyle() {
        // For example, while errorComponent.isErrorShown is true the status bar uses
        // ui_error_light; otherwise both bars use ui_white_bg.
        val windowStyleOptions = WindowFlagsOptions(
            statusBarColorRes = if (binding.errorComponent.isErrorShown) R.color.ui_error_light else R.color.ui_white_bg,
            navigationBarColorRes = R.color.ui_white_bg,
        )
        windowStyleOptions.applyTo(requireActivity().window)
    }

    override fun handleEvent(event: WebPageOutcome) {
        when (event) {
            is WebPageOutcome.ErrorReceived -> showError(event.error)
        }
    }

    override fun createPresenter() = get<Presenter<WebPageState, WebPageEvent, WebPageOutcome, WebPageAction, WebPageStateParcelable, WebPagePresenter>>(
        WebPageModule.getQualifier(),
    )

    override fun createViewModel() = viewModel<WebPagePresenter>(parameters = { parametersOf(state) }).value

    override fun onDestroyView() {
        // Clearing the handler keeps a late onContinue or onCancel from acting on an SSL error of
        // the destroyed WebView, and removing callbacks stops the delayed spinner reset from
        // running after the view is gone.
        sslErrorHandler = null
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onBackPressed(): Boolean {
        // Back first walks the WebView's history, and falls through to the base handling only when
        // there is no earlier page.
        return when {
            binding.webView.canGoBack() -> {
                binding.webView.goBack()
                true
            }

            else -> super.onBackPressed()
        }
    }

    override fun onPause() {
        // Pauses the WebView's processing, such as animations, together with the fragment;
        // onResume below undoes it.
        binding.webView.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Every resume tells the presenter the page is loaded, and only then resumes the WebView.
        viewModel.dispatch(WebPageEvent.WebPageLoading.WebPageLoaded)
        binding.webView.onResume()
    }

    class WebClient(
        private val binding: WebPageBinding,
        private val fragment: WebPageFragment,
    ) : WebViewClient() {

        /**
         * Neither proceed nor cancel is called here; the load waits on the stored handler, which
         * onContinue or onCancel answers later.
         */
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            fragment.viewModel.dispatch(WebPageEvent.OnReload)
            fragment.sslErrorHandler = handler
        }

        /**
         * Returning true stops the WebView from navigating by itself, and the URL is handed to the
         * presenter as OnOverrideInitialUrl; this String overload and the request overload below
         * act the same way.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            when {
                url != null -> fragment.viewModel.dispatch(
                    WebPageEvent.OnOverrideInitialUrl(
                        url,
                    ),
                )
            }
            return true
        }

        /**
         * A null request or null URL dispatches nothing, yet true is still returned, so that
         * navigation is dropped without any event.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            when {
                request == null -> {
                    // no-op
                }

                request.url == null -> {
                    // no-op
                }

                else -> {
                    fragment.viewModel.dispatch(
                        WebPageEvent.OnOverrideInitialUrl(
                            request.url.toString(),
                        ),
                    )
                }
            }
            return true
        }

        /**
         * errorCode and failingUrl are not forwarded; only the description, which may be null,
         * becomes the IOException message.
         */
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            val throwable = IOException(description)
            fragment.viewModel.dispatch(WebPageEvent.OnError(throwable))
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // The id 100 is what onComplete matches. The callback fires once the content drawn at
            // this point is visible, so the progress animation fades only after the page has
            // actually rendered.
            view?.postVisualStateCallback(
                100,
                VisualStateCallback(
                    binding,
                ),
            )
        }

        class VisualStateCallback(private val binding: WebPageBinding) :
            WebView.VisualStateCallback() {
            override fun onComplete(requestId: Long) {
                fun hideProgress(binding: WebPageBinding) =
                    binding.run { progressAnimation.isVisible = false }

                when (requestId) {
                    // Alpha fades to 0 over 300 ms, and only when that ends is the view made GONE,
                    // so it keeps its layout space until the fade finishes.
                    100L -> binding.run {
                        progressAnimation.animate().alpha(0f).setDuration(300)
                            .withEndAction { hideProgress(binding) }
                    }
                }
            }
        }
    }

    private class ScrollChildCallback(private val binding: WebPageBinding) :
        MultiSwipeRefreshLayout.CanChildScrollUpCallback {
        override fun canChildScrollUp(): Boolean {
            return binding.webView.scrollY > 0
        }
    }

    /**
     * Holds the handler from the latest onReceivedSslError until onDestroyView clears it; while it
     * is null, onContinue does nothing and onCancel only dispatches WebPageStarted.
     */
    private var sslErrorHandler: SslErrorHandler? = null

    override fun onContinue() {
        sslErrorHandler?.proceed()
    }

    override fun onCancel() {
        sslErrorHandler?.cancel()
        // After the blocked load is cancelled, WebPageStarted is sent to the presenter; onContinue
        // sends no event at all.
        viewModel.dispatch(WebPageEvent.WebPageStarted)
    }
}
