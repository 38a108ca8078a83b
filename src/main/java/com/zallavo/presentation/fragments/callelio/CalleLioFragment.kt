/*
 * Shows a result screen for a phone number. newInstance stores the phone in a CalleLioParcelable
 * through withSavedState. The presenter comes from the Koin scope under CalleLioModule's
 * qualifier, and createViewModel gives the fragment's state to the CalleLioInteractor. setUpViews
 * fills fixed strings and wires clicks that dispatch actions to the view model, and render sets
 * the only state-driven text, the title.
 */
package com.zallavo.presentation.fragments.callelio

import android.text.SpannableString
import android.view.LayoutInflater
import android.view.ViewGroup
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.setWholeLinkSpan
import app.core.fragments.withSavedState
import app.faq.FaqAction
import app.callelio.CalleLioInteractor
import app.callelio.CalleLioModule
import callelio.state.CalleLioAction
import callelio.state.CalleLioState
import mvi.Presenter
import app.ui.binding2.CalleLioBinding
import app.ui.widgets.SpanMovementMethod
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import navigation.fragment.BackPressHandler
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Result screen for the phone held in CalleLioParcelable. The Done button and system
 * back both dispatch the same Done action.
 */
class CalleLioFragment : BaseFragment<
        CalleLioState,
        CalleLioAction,
        app.mvi.Event,
        FaqAction,
        CalleLioParcelable,
        CalleLioInteractor,
        CalleLioBinding>(),
    BackPressHandler {

    override fun setUpViews() {
        // The safe call skips inset handling when the fragment has no view.
        view?.applyImeAndNavInsets()

        binding.resultDescription.text = provider.getString(R.string.p2p_invite_description)
        binding.doneButton.setOnClickListener { viewModel.dispatch(CalleLioAction.Done) }
        binding.doneButton.text = provider.getString(R.string.p2p_invite_done)

        val faqText = provider.getString(R.string.p2p_invite_faq)
        val spannableText = SpannableString(faqText)
        // The whole FAQ string becomes a single link span. Tapping any part of it dispatches
        // FaqLinkClick instead of opening a URL.
        spannableText.setWholeLinkSpan(context = requireContext()) {
            viewModel.dispatch(CalleLioAction.FaqLinkClick)
        }
        binding.paymentFaq.text = spannableText
        // A TextView passes taps to clickable spans only through a movement method, so without
        // this the FAQ link would not react. SpanMovementMethod receives both the view and the
        // spannable it handles.
        binding.paymentFaq.movementMethod = SpanMovementMethod(
            textView = binding.paymentFaq,
            spannable = spannableText
        )
    }

    override fun createPresenter(): Presenter<CalleLioState, CalleLioAction, app.mvi.Event, FaqAction, CalleLioParcelable, CalleLioInteractor> {
        return getKoinScope().get(qualifier = CalleLioModule.qualifier)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): CalleLioBinding {
        return CalleLioBinding.inflate(inflater, container, false)
    }

    /**
     * parametersOf hands the current state to the interactor's Koin definition. The .value call
     * resolves the lazy view model at once.
     */
    override fun createViewModel() = viewModel<CalleLioInteractor> { parametersOf(state) }.value

    override fun render(state: CalleLioState) {
        // The phone from state fills the format argument of p2p_invite_title. Each new state
        // rewrites only this text.
        binding.resultTitle.text = provider.getFormattedString(R.string.p2p_invite_title, state.phone)
    }

    /**
     * Returns true after dispatching Done, so back is always reported as taken here, never passed
     * on.
     */
    override fun onBackPressed(): Boolean {
        viewModel.dispatch(CalleLioAction.Done)
        return true
    }

    companion object {

        /**
         * The phone is wrapped in a CalleLioParcelable and attached as the fragment's saved state.
         */
        fun newInstance(phone: String): CalleLioFragment {
            return CalleLioFragment().withSavedState(
                CalleLioParcelable(phone)
            )
        }
    }
}
