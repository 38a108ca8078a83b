/*
 * Shows a card payment's external terminal page in a WebView and reports the outcome to the
 * presenter. render takes the terminal, success and failure URLs and an authorization header from
 * state, keeps them in fields and loads the terminal page once. The WebViewClient then sends every
 * navigation through handleUrl, which either dispatches an AuthorizationState or reloads the page
 * itself. It attaches the header only on the terminal's own scheme, host and port. The navigation
 * bar title follows the payment flow, and cancel goes to the presenter's back handling.
 */
package com.zallavo.presentation.fragments.cardpaymentexternalterminal

import android.annotation.SuppressLint
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import app.ui.binding2.CardPaymentExternalTerminalBinding
import cardpayment.AuthorizationState
import cardpayment.CardPaymentExternalTerminalState
import cardpayment.CardPaymentFailureState
import cardpayment.CardPaymentNavigationState
import app.velsanix.CardPaymentExternalTerminalModule
import app.velsanix.CardPaymentExternalTerminalPresenter
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.disableFormDataSave
import app.core.fragments.isDarkTheme
import app.core.fragments.withSavedState
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.payments3.Flow
import mvi.Presenter

class CardPaymentExternalTerminalFragment : BaseFragment<CardPaymentExternalTerminalState, AuthorizationState, CardPaymentFailureState, CardPaymentNavigationState, CardPaymentExternalTerminalStateParcelable, CardPaymentExternalTerminalPresenter, CardPaymentExternalTerminalBinding>() {

    /**
     * The four lateinit fields are assigned only in render once a header exists, so handleUrl must
     * not run before that first render.
     */
    private lateinit var terminalUrl: String
    private lateinit var successUrl: String
    private lateinit var failureUrl: String
    private lateinit var additionalHeaders: Pair<String, String>

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        CardPaymentExternalTerminalBinding.inflate(inflater, container, false)

    /**
     * The presenter comes from the current Koin scope, picked by the module's qualifier.
     */
    override fun createPresenter() = getKoinScope()
        .get<Presenter<CardPaymentExternalTerminalState, AuthorizationState, CardPaymentFailureState, CardPaymentNavigationState, CardPaymentExternalTerminalStateParcelable, CardPaymentExternalTerminalPresenter>>(
            qualifier = CardPaymentExternalTerminalModule.qualifier
        )

    /**
     * The fragment's state is handed to the view model as its Koin parameter.
     */
    override fun createViewModel() = viewModel<CardPaymentExternalTerminalPresenter> {
        parametersOf(state)
    }.value

    override fun applyStatusBarStyle() = WindowFlagsOptions(
        statusBarColorRes = R.color.surface,
        navigationBarColorRes = R.color.surface,
        isLightStatusBar = true
    ).applyTo(requireActivity().window)

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        binding.navBar.setOnClickListener(::onCancelClicked)
        setupWebView()
    }

    /**
     * The base handling runs first, and both failure kinds then show their error. Other events get
     * no extra handling here.
     */
    override fun handleEvent(event: CardPaymentFailureState) {
        super.handleEvent(event)
        when (event) {
            is CardPaymentFailureState.InitNextPaymentFailed -> showError(event.error)
            is CardPaymentFailureState.GetAuthorizationHeaderFailed -> showError(event.error)
        }
    }

    override fun render(state: CardPaymentExternalTerminalState) {
        // While authorizationHeader is null, nothing is loaded and the URL fields stay unset.
        state.authorizationHeader?.let { headers ->
            val externalTerminalData = state.externalTerminalData
            terminalUrl = externalTerminalData.terminalUrl
            successUrl = externalTerminalData.successUrl
            failureUrl = externalTerminalData.failureUrl
            additionalHeaders = headers

            // An empty or null url means nothing has been loaded yet. Later renders therefore do
            // not reload the terminal page and lose its progress.
            if (binding.webGateway.url.isNullOrEmpty()) {
                binding.webGateway.loadUrl(externalTerminalData.terminalUrl, mapOf(headers))
            }
        }

        // A top-up that is a wallet withdrawal gets the withdrawal title, and so does EmptyFlow.
        // Because this when has no else, a new Flow subtype needs its own branch here.
        binding.navBar.setTitle(
            provider.getString(
                when (state.cardPaymentFlow) {
                    is Flow.TopUpFlow ->
                        if (state.cardPaymentFlow.isWalletWithdrawalFlow) R.string.card_payment_external_terminal_withdrawal
                        else R.string.card_payment_external_terminal_top_up

                    is Flow.EmptyFlow -> R.string.card_payment_external_terminal_withdrawal

                    is Flow.CardIssueFlow -> R.string.card_payment_external_terminal_issue
                }
            )
        )
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        binding.webGateway.settings.javaScriptEnabled = true
        binding.webGateway.settings.javaScriptCanOpenWindowsAutomatically = true
        binding.webGateway.settings.disableFormDataSave()

        // Dark rendering is set only where the WebView supports it, and it follows the activity's
        // theme.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            WebSettingsCompat.setForceDark(
                binding.webGateway.settings,
                if (requireActivity().isDarkTheme()) WebSettingsCompat.FORCE_DARK_ON else WebSettingsCompat.FORCE_DARK_OFF
            )
        }

        binding.webGateway.webViewClient = object : WebViewClient() {
            // Older WebView versions call only this String overload, so both overloads route to
            // handleUrl.
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return handleUrl(url, view)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                return handleUrl(
                    request.url.toString(),
                    view
                )
            }
        }
    }

    // Success and failure redirects go to the presenter; pages on the terminal's origin are loaded with the authorization header, other pages without it.
    private fun handleUrl(url: String, view: WebView): Boolean {
        // Success is tested before failure, so a URL matching both prefixes counts as success.
        // Both tests ignore case.
        when {
            url.startsWith(successUrl, ignoreCase = true) -> viewModel.dispatch(AuthorizationState.AuthorizationHeaderNotRequired)
            url.startsWith(failureUrl, ignoreCase = true) -> viewModel.dispatch(AuthorizationState.AuthorizationHeaderRequested)
            isTerminalOrigin(url) -> view.loadUrl(url, mapOf(additionalHeaders))
            else -> view.loadUrl(url)
        }
        // Returning true stops the WebView from loading the URL itself. Every allowed page is
        // reissued through loadUrl, which is how the header gets attached. The success and failure
        // URLs are never loaded.
        return true
    }

    private fun isTerminalOrigin(url: String): Boolean {
        val target = Uri.parse(url)
        val terminal = Uri.parse(terminalUrl)
        // A URL without a host, such as about:blank, never counts as the terminal origin and is
        // loaded without the header.
        val targetHost = target.host ?: return false
        // Uri.getPort gives -1 when no port is written. A terminal URL with no port therefore does
        // not match the same host written with :443.
        return target.scheme.equals(terminal.scheme, ignoreCase = true) &&
            targetHost.equals(terminal.host, ignoreCase = true) &&
            target.port == terminal.port
    }

    private fun onCancelClicked(view: View) {
        viewModel.onBackPressed()
    }

    /**
     * The fragment's pause and resume are forwarded to the WebView, so its own processing stops
     * while the screen is hidden.
     */
    override fun onPause() {
        super.onPause()
        binding.webGateway.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webGateway.onResume()
    }

    companion object {
        /**
         * The state is converted with toParcelable before withSavedState stores it.
         */
        fun newInstance(
            state: CardPaymentExternalTerminalState
        ) = CardPaymentExternalTerminalFragment().withSavedState(state.toParcelable())
    }
}
