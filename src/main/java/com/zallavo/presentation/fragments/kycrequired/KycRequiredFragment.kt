/*
 * Shows a screen asking the user to complete identity verification, with a title, a description
 * parsed from an HTML string resource, and two buttons. Every user input ends in
 * viewModel.dispatch: the cancel button sends NavAction.Back, the get-started button sends
 * NavAction.Cancel, and each link in the description sends NavAction.LinkClicked with its URL. The
 * presenter is looked up in the Koin scope under KycRequiredModule.fragmentQualifier, and the view
 * model is resolved with the fragment's saved state as its parameter.
 */
package com.zallavo.presentation.fragments.kycrequired

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import app.ui.binding2.KycRequiredBinding
import app.navigation4.NavAction
import app.navigation4.NavEffect
import app.navigation4.NoOpNavigator
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.core.fragments.applyImeAndNavInsets

internal class KycRequiredFragment : BaseFragment<NoOpNavigator, NavAction, app.mvi.Event, NavEffect, KycRequiredStateParcelable, KycRequiredViewModel, KycRequiredBinding>() {

    private fun onCancelClick(view: View) {
        // The cancel button maps to NavAction.Back, the same action a back navigation uses.
        viewModel.dispatch(NavAction.Back)
    }

    private fun onGetStartedClick(view: View) {
        // The get-started button maps to NavAction.Cancel; what that action leads to is decided by
        // the store, not here.
        viewModel.dispatch(NavAction.Cancel)
    }

    private fun buildDescription(): SpannableString {
        // The resource holds HTML markup, and its anchor tags become URLSpans once parsed.
        val descriptionHtmlText = provider.getString(R.string.kyc_required_description)
        val description = HtmlCompat.fromHtml(
            descriptionHtmlText,
            HtmlCompat.FROM_HTML_MODE_COMPACT
        )
        // fromHtml returns a read-only Spanned, so the text is copied into a SpannableString,
        // which allows setSpan and removeSpan.
        val spannableString = SpannableString(description)
        // Swap plain URL spans for spans that report clicks to the view model
        spannableString.getSpans(0, spannableString.length, URLSpan::class.java).forEach { urlSpan ->
            val start = spannableString.getSpanStart(urlSpan)
            val end = spannableString.getSpanEnd(urlSpan)
            spannableString.setSpan(
                LinkSpan(
                    url = urlSpan.url,
                    callback = ::onLinkClicked
                ),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Removing the original leaves LinkSpan as the only clickable span on the range, so a
            // tap cannot reach the default URLSpan, which opens the URL itself. With no links in
            // the string, the text comes back unchanged.
            spannableString.removeSpan(urlSpan)
        }
        return spannableString
    }

    /**
     * Receives the href stored in the LinkSpan, not the visible link text.
     */
    private fun onLinkClicked(url: String) {
        viewModel.dispatch(NavAction.LinkClicked(url))
    }

    override fun setUpViews() {
        // The safe call skips the insets when the fragment has no view yet.
        view?.applyImeAndNavInsets()

        binding.vKycRequiredCancel.text = provider.getString(R.string.kyc_refresh_cancel)
        binding.vKycRequiredCancel.setOnClickListener(::onCancelClick)

        binding.vKycRequiredOk.text = provider.getString(R.string.kyc_refresh_get_started)
        binding.vKycRequiredOk.setOnClickListener(::onGetStartedClick)

        binding.vKycRequiredTitle.text = provider.getString(R.string.kyc_required_title)

        binding.vKycRequiredDescription.text = buildDescription()
        // Without LinkMovementMethod, the TextView does not pass taps to the spans, and the links
        // would never fire.
        binding.vKycRequiredDescription.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Gets the Presenter that KycRequiredModule binds under the shared qualifier, which builds it
     * with newStore.
     */
    override fun createPresenter(): Presenter<NoOpNavigator, NavAction, app.mvi.Event, NavEffect, KycRequiredStateParcelable, KycRequiredViewModel> =
        getKoinScope().get(qualifier = KycRequiredModule.fragmentQualifier)

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): KycRequiredBinding {
        return KycRequiredBinding.inflate(inflater, container!!, false)
    }

    override fun createViewModel(): KycRequiredViewModel {
        // Koin's viewModel delegate is lazy, and reading .value resolves it right away, with the
        // current state passed to the module's factory.
        return viewModel<KycRequiredViewModel> { parametersOf(state) }.value
    }

    /**
     * Keeps the URL of the span it replaces but overrides onClick, so clicks reach the fragment
     * callback and are not handled by the default URLSpan behaviour.
     */
    private class LinkSpan(
        url: String,
        private val callback: (link: String) -> Unit
    ) : URLSpan(url) {

        override fun onClick(widget: View) {
            callback(url)
        }
    }

    companion object
}
