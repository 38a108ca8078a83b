/*
 * Same verification-required screen as KycRequiredFragment, but built on KycRequiredBinding2 and a
 * custom Button widget whose label is set through a State object. Input handling is the same:
 * cancel dispatches NavAction.Back, get started dispatches NavAction.Cancel, and description links
 * dispatch NavAction.LinkClicked through LinkSpan. It also paints the status and navigation bars
 * with one background colour. It resolves its view model eagerly with getViewModel. newInstance
 * creates the fragment with the KycRequiredStateParcelable object already stored as its saved
 * state.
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
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import app.ui.binding2.KycRequiredBinding2
import app.navigation4.NavAction
import app.navigation4.NavEffect
import app.navigation4.NoOpNavigator
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState

internal class KycRequiredFragmentV2 : BaseFragment<NoOpNavigator, NavAction, app.mvi.Event, NavEffect, KycRequiredStateParcelable, KycRequiredViewModel, KycRequiredBinding2>() {

    private fun onCancelClick(view: View) {
        viewModel.dispatch(NavAction.Back)
    }

    private fun onGetStartedClick(view: View) {
        viewModel.dispatch(NavAction.Cancel)
    }

    private fun buildDescription(): SpannableString {
        // The description links come from anchor tags in this HTML resource.
        val descriptionHtmlText = provider.getString(R.string.kyc_required_description)
        val description = HtmlCompat.fromHtml(
            descriptionHtmlText,
            HtmlCompat.FROM_HTML_MODE_COMPACT
        )
        // A mutable copy is needed because the Spanned returned by fromHtml cannot have spans
        // added or removed.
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
            // Once the URLSpan is dropped, LinkSpan is the only span that gets the click, and the
            // URL is not opened directly.
            spannableString.removeSpan(urlSpan)
        }
        return spannableString
    }

    private fun onLinkClicked(url: String) {
        viewModel.dispatch(NavAction.LinkClicked(url))
    }

    override fun setUpViews() {
        view?.applyImeAndNavInsets()

        // Reads the binding property once into a local, so every later line uses the same
        // instance.
        val binding = binding
        // The custom Button takes its label inside Button.State instead of through a text
        // property.
        binding.cancelButton.applyState(
            Button.State(provider.getString(R.string.kyc_refresh_cancel), false)
        )
        binding.cancelButton.setOnClickListener(::onCancelClick)

        binding.okButton.applyState(
            Button.State(provider.getString(R.string.kyc_refresh_get_started), false)
        )
        binding.okButton.setOnClickListener(::onGetStartedClick)

        binding.title.text = provider.getString(R.string.kyc_required_title)
        binding.description.text = buildDescription()
        // The movement method is what passes taps on the description to the LinkSpan instances.
        binding.description.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun createPresenter(): Presenter<NoOpNavigator, NavAction, app.mvi.Event, NavEffect, KycRequiredStateParcelable, KycRequiredViewModel> =
        getKoinScope().get(Presenter::class, KycRequiredModule.fragmentQualifier, null)

    override fun applyStatusBarStyle() {
        // requireActivity throws if the fragment is not attached, so this only works while an
        // activity is present.
        WindowFlagsOptions(
            statusBarColorRes = R.color.ui_white_bg,
            navigationBarColorRes = R.color.ui_white_bg
        ).applyTo(requireActivity().window)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): KycRequiredBinding2 {
        // attachToParent is false, so the fragment framework adds the view to the container
        // itself.
        return KycRequiredBinding2.inflate(inflater, container, false)
    }

    override fun createViewModel(): KycRequiredViewModel {
        // Unlike the lazy delegate, getViewModel resolves the view model as soon as it is called.
        return getViewModel<KycRequiredViewModel> { parametersOf(state) }
    }

    private class LinkSpan(
        url: String,
        private val callback: (link: String) -> Unit
    ) : URLSpan(url) {

        /**
         * url is the value passed to the URLSpan constructor, which is the href copied from the
         * parsed HTML.
         */
        override fun onClick(widget: View) {
            callback(url)
        }
    }

    companion object {
        fun newInstance() : KycRequiredFragmentV2 {
            // The state is a singleton object, so every instance starts with the same saved state.
            return KycRequiredFragmentV2().withSavedState(KycRequiredStateParcelable)
        }
    }
}
