/*
 * Shows the outcome screen of a card payment. render maps the state's initial and final payment
 * states to one of four show methods, and each sets the animation, texts, visibilities and primary
 * click handler. Each show method also sets isIssue, which render reads afterwards to choose
 * between the payment and issue buttons, so that toggle must run after the show call. Every button
 * and the back press report back by dispatching a FinalPaymentState to the view model.
 * currentAnimation persists across renders so an unchanged animation is not restarted, and it is
 * cleared when the view is destroyed.
 */
package com.zallavo.presentation.fragments.cardpaymentresult

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RawRes
import androidx.core.view.isVisible
import app.cardpayment2.InitialPaymentState
import app.cardpayment2.CardPaymentResultState
import app.cardpayment2.FinalPaymentState
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import app.di.cardpaymentresult.CardPaymentResultModule
import app.di.cardpaymentresult.CardPaymentResultNavigator
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import navigation.fragment.BackPressHandler
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import app.payments3.Flow
import mvi.Presenter
import app.ui.binding2.CardPaymentResultBinding

internal class CardPaymentResultFragment :
    BaseFragment<CardPaymentResultState, FinalPaymentState, app.mvi.Event, InitialPaymentState, CardPaymentResultStateParcelable, CardPaymentResultNavigator, CardPaymentResultBinding>(),
    BackPressHandler {

    // Decides whether the issue button or the payment button is shown after rendering.
    private var isIssue: Boolean = false
    /**
     * Last config applied to resultImage. applyAnimation compares against it so that repeated
     * renders with the same config do not restart playback.
     */
    private var currentAnimation: AnimationConfig? = null

    private fun showFailureState() {
        // Failure uses the payment button, so render hides the issue button afterwards.
        isIssue = false
        binding.apply {
            resultImage.applyAnimation(AnimationConfig(resId = R.raw.animation_payment_result_error))
            resultTitle.text = provider.getString(R.string.old_card_wallet_payment_result_failure_title)
            resultDescription.text = provider.getString(R.string.old_card_wallet_payment_result_failure_text)
            primaryPaymentButton.text = provider.getString(R.string.old_card_wallet_payment_result_failure_button)
            primaryPaymentButton.setOnClickListener {
                viewModel.dispatch(FinalPaymentState.FinalPaymentStateCancelled)
            }
            resultDescription.visibility = View.VISIBLE
            secondaryButton.visibility = View.GONE
            // Contact support is shown only here. Its click handler, set in setUpViews, dispatches
            // the timeout state.
            contactSupportButton.visibility = View.VISIBLE

        }
    }

    private fun showSuccessState() {

        isIssue = false
        binding.apply {
            resultImage.applyAnimation(AnimationConfig(resId = R.raw.animation_payment_result_success))
            resultTitle.text = provider.getString(R.string.old_card_wallet_payment_result_success_title)
            // The description is only assigned for TopUpFlow and EmptyFlow. When
            // initialPaymentAmount is null, let yields null, so the text is cleared.
            when (state.cardPaymentFlow) {
                is Flow.TopUpFlow -> {
                    resultDescription.text = state.initialPaymentAmount?.let { amount ->
                        provider.getFormattedString(
                            R.string.card_payment_result_success_topup_description,
                            provider.formatAmount(amount)
                        )
                    }
                }
                is Flow.EmptyFlow -> resultDescription.text = state.initialPaymentAmount?.let { amount ->
                    provider.getFormattedString(
                        R.string.card_payment_result_success_withdrawal_description,
                        provider.formatAmount(amount)
                    )
                }
                else -> Unit
            }

            primaryPaymentButton.text = provider.getString(R.string.payment_result_success_button)
            primaryPaymentButton.setOnClickListener {
                viewModel.dispatch(FinalPaymentState.FinalPaymentStateCancelled)
            }
            // This hides the description exactly when no amount exists, which matches the null
            // text produced above.
            resultDescription.isVisible = state.initialPaymentAmount != null
            secondaryButton.visibility = View.GONE
        }
    }

    private fun showPendingState() {

        isIssue = false
        binding.apply {
            // Pending has two looks. After a response timeout it shows the in-progress message.
            // Otherwise it shows a looping loader with a blank title and button text.
            if (state.paymentResponseTimeout) {
                resultImage.applyAnimation(AnimationConfig(resId = R.raw.animation_payment_result_pending))
                resultTitle.text = provider.getString(R.string.payment_result_in_progress_title)
                primaryPaymentButton.text = provider.getString(R.string.payment_result_in_progress_button)
                resultDescription.apply {
                    visibility = View.VISIBLE
                    text = provider.getString(R.string.payment_result_in_progress_text)
                }
            } else {
                // isInfinite makes applyAnimation set repeatCount to INFINITE, so the loader loops
                // until a different config replaces it.
                resultImage.applyAnimation(AnimationConfig(resId = R.raw.animation_payment_result_loading, isInfinite = true))
                resultTitle.text = null
                primaryPaymentButton.text = provider.getString(R.string.empty)
                resultDescription.visibility = View.GONE
            }
            primaryPaymentButton.setOnClickListener {
                viewModel.dispatch(FinalPaymentState.FinalPaymentStateCancelled)
            }
            secondaryButton.visibility = View.GONE
            contactSupportButton.visibility = View.GONE
        }
    }

    /**
     * The when reads the passed state, while showSuccessState reads the fragment's own state
     * property.
     */
    private fun showIssueState(state: CardPaymentResultState) {

        binding.apply {
            when (state.cardPaymentFlow) {
                is Flow.TopUpFlow, is Flow.EmptyFlow -> showSuccessState()
                is Flow.CardIssueFlow.HostIssueFlow -> {
                    // Card issue flows switch to the issue button, and render reads this flag
                    // right after this method returns.
                    isIssue = true
                    // The host issue shows a static drawable rather than a Lottie animation, and
                    // currentAnimation is left unchanged.
                    resultImage.setImageResource(R.drawable.img_logo_gpay)
                    resultTitle.text = provider.getString(R.string.card_payment_result_title_issue)
                    resultDescription.text = provider.getString(R.string.card_payment_result_subtitle_issue_host)
                    primaryIssueButton.text = provider.getString(R.string.card_payment_result_how_to_button)
                    primaryIssueButton.setOnClickListener {
                        // Only this issue branch dispatches FinalPaymentStateFailed. It also
                        // reveals secondaryButton, whose handler from setUpViews dispatches the
                        // cancelled state.
                        viewModel.dispatch(FinalPaymentState.FinalPaymentStateFailed)
                    }
                    resultDescription.visibility = View.VISIBLE
                    secondaryButton.visibility = View.VISIBLE
                }

                is Flow.CardIssueFlow.PlasticHostIssueFlow -> {
                    isIssue = true
                    // The plastic host and CSC issue flows share the same card-issued animation.
                    resultImage.applyAnimation(AnimationConfig(resId = R.raw.animation_card_issued))
                    resultTitle.text = provider.getString(R.string.card_payment_result_title_issue_plastic_host)
                    resultDescription.text = provider.getString(R.string.card_payment_result_subtitle_issue_plastic_host)
                    primaryIssueButton.text = provider.getString(R.string.card_payment_result_done_button_issue_plastic_host)
                    primaryIssueButton.setOnClickListener {
                        viewModel.dispatch(FinalPaymentState.FinalPaymentStateCancelled)
                    }
                    resultDescription.visibility = View.VISIBLE
                    secondaryButton.visibility = View.GONE
                }

                is Flow.CardIssueFlow.CscIssueFlow -> {

                    isIssue = true
                    resultImage.applyAnimation(AnimationConfig(resId = R.raw.animation_card_issued))
                    resultTitle.text = provider.getString(R.string.card_payment_result_title_issue)
                    resultDescription.text = provider.getString(R.string.card_payment_result_subtitle_issue_csc)
                    primaryIssueButton.text = provider.getString(R.string.card_payment_result_done_button_issue_csc)
                    primaryIssueButton.setOnClickListener {
                        viewModel.dispatch(FinalPaymentState.FinalPaymentStateCancelled)
                    }
                    resultDescription.visibility = View.VISIBLE
                    secondaryButton.visibility = View.GONE
                }
            }
            // Contact support is hidden after every branch, including the success fallback.
            contactSupportButton.visibility = View.GONE
        }
    }

    /**
     * AnimationConfig is a data class, so the comparison is by value. For example, two pending
     * renders without a timeout both pass (loading, true): the second call is equal and is
     * skipped, so the loop keeps running. A later success config differs, so it is loaded and
     * played once.
     */
    private fun LottieAnimationView.applyAnimation(config: AnimationConfig) {
        if (config != currentAnimation) {
            currentAnimation = config
            setAnimation(config.resId)
            // A repeatCount of 0 means the animation plays once and stops.
            repeatCount = if (config.isInfinite) LottieDrawable.INFINITE else 0
            playAnimation()
        }
    }

    /**
     * The secondary and contact support handlers are bound once here, because the show methods
     * only toggle the visibility of these two buttons.
     */
    override fun setUpViews() {

        view?.apply { applyImeAndNavInsets() }
        binding.apply {
            secondaryButton.text = provider.getString(R.string.card_payment_result_done_button_issue_host)
            secondaryButton.setOnClickListener {
                viewModel.dispatch(FinalPaymentState.FinalPaymentStateCancelled)
            }
            contactSupportButton.text = provider.getString(R.string.general_error_contact_support)
            contactSupportButton.setOnClickListener {
                viewModel.dispatch(FinalPaymentState.FinalPaymentStateTimeout)
            }
        }
    }

    /**
     * The presenter is resolved from the fragment's Koin scope using the module's qualifier.
     */
    override fun createPresenter(): Presenter<CardPaymentResultState, FinalPaymentState, app.mvi.Event, InitialPaymentState, CardPaymentResultStateParcelable, CardPaymentResultNavigator> =
        getKoinScope().get(qualifier = CardPaymentResultModule.qualifier)

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): CardPaymentResultBinding =
        CardPaymentResultBinding.inflate(inflater, container, false)

    /**
     * The view model is created with the fragment's current state passed as a Koin parameter.
     */
    override fun createViewModel(): CardPaymentResultNavigator =
        getViewModel(
            parameters = { parametersOf(state) }
        )

    /**
     * InitialStateNew always shows failure. For a payment that is processing, the final state
     * decides: none or success shows pending, cancelled goes to the issue screen, and failure
     * shows failure.
     */
    override fun render(state: CardPaymentResultState) {
        when (state.initialState) {

            is CardPaymentResultState.InitialState.InitialStateNew -> showFailureState()
            is CardPaymentResultState.InitialState.InitialStateProcessing ->
                when (state.finalState) {

                    // A successful final state still renders the pending screen. The success
                    // screen is reached only through showIssueState for top-up or empty flows.
                    null, CardPaymentResultState.FinalState.FinalStateSuccess -> showPendingState()
                    CardPaymentResultState.FinalState.FinalStateCancelled -> showIssueState(state)
                    CardPaymentResultState.FinalState.FinalStateFailure -> showFailureState()
                }
        }

        // This runs after the show method so that isIssue reflects the current render.
        binding.apply {
            if (isIssue) {
                primaryPaymentButton.visibility = View.GONE
                primaryIssueButton.visibility = View.VISIBLE
            } else {
                primaryPaymentButton.visibility = View.VISIBLE
                primaryIssueButton.visibility = View.GONE
            }
        }
    }

    override fun onDestroyView() {
        // A recreated view starts with an empty LottieAnimationView. Clearing the field makes the
        // first applyAnimation play instead of being skipped as equal.
        currentAnimation = null
        super.onDestroyView()
    }

    override fun onBackPressed(): Boolean {
        // Returning true reports the back press as handled, and the cancelled state is dispatched
        // instead.
        viewModel.dispatch(FinalPaymentState.FinalPaymentStateCancelled)
        return true
    }

    /**
     * The Lottie resource and whether it loops. Value equality over both fields drives the restart
     * check in applyAnimation.
     */
    private data class AnimationConfig(
        @RawRes
        val resId: Int,
        val isInfinite: Boolean = false
    )

    companion object {
        /**
         * The state is converted to its parcelable form and stored through withSavedState.
         */
        fun newInstance(state: CardPaymentResultState): CardPaymentResultFragment =
            CardPaymentResultFragment().withSavedState(state.toCardPaymentResultStateParcelable())
    }
}
