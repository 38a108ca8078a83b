/*
 * Shows the outcome of a currency exchange and lets the user contact support or press the done
 * button. Each render() call takes the newest result from the state, maps its raw code to an
 * OperationStatus and draws the success, failure or pending layout. Every layout goes through
 * applyAnimation, which remembers the last AnimationConfig in currentAnimation so that repeated
 * renders of the same status do not restart the Lottie animation. The view model is built from the
 * fragment's saved state, which newInstance attaches in parcelable form.
 */
package com.zallavo.presentation.fragments.exchangeresult

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.RawRes
import androidx.core.view.isVisible
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import exchangemvi.ExchangeAction
import exchangemvi.ExchangeEvent
import exchangemvi.ExchangeResultState
import app.model2.OperationStatus
import app.payments3.ExchangeResult
import mvi.Presenter
import app.ui.binding2.ExchangeResultBinding
import com.jakewharton.rxbinding3.view.clicks
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import exchangeresult.di.ExchangeResultModule
import exchangeresult.di.ExchangeResultViewModel
import exchangeresult.di.toParcelable
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ExchangeResultFragment : BaseFragment<
        ExchangeResultState,
        ExchangeAction,
        app.mvi.Event,
        ExchangeEvent,
        ExchangeResultStateParcelable,
        ExchangeResultViewModel,
        ExchangeResultBinding
        >() {

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        with(binding) {
            failureText.text = provider.getString(R.string.old_card_wallet_payment_result_failure_text)
            contactButton.text = provider.getString(R.string.payment_result_failure_contact_button)
            // The contact button uses a plain listener, while the done button below goes through
            // an Rx click stream.
            contactButton.setOnClickListener {
                viewModel.dispatch(ExchangeAction.ContactAction)
            }

            // The done button always dispatches RetryAction, whatever its label says for success,
            // failure or pending; the subscription is added to disposables so the base class can
            // dispose it along with the others.
            doneButton.clicks()
                .subscribe { viewModel.dispatch(ExchangeAction.RetryAction) }
                .also { disposables.add(it) }
        }
    }

    // The presenter is looked up in the fragment's Koin scope by the exchange-result module
    // qualifier, with no construction parameters.
    override fun createPresenter(): Presenter<
            ExchangeResultState,
            ExchangeAction,
            app.mvi.Event,
            ExchangeEvent,
            ExchangeResultStateParcelable,
            ExchangeResultViewModel> = getKoinScope()
        .get(
            clazz = Presenter::class,
            qualifier = ExchangeResultModule.qualifier,
            parameters = null,
        )

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): ExchangeResultBinding {
        return ExchangeResultBinding.inflate(inflater, container, false)
    }

    override fun createViewModel(): ExchangeResultViewModel {
        // The saved state is passed as the view model's construction parameter; reading the lazy
        // delegate on the next line resolves the view model right here.
        val resultViewModel by viewModel<ExchangeResultViewModel> { parametersOf(state) }
        return resultViewModel
    }

    override fun render(state: ExchangeResultState) {
        // A later update wins over the initial result, so render() always shows the newest known
        // outcome.
        val result = state.updatedResult ?: state.initialResult

        // Only SUCCEED, FAILED and IN_PROCESS are handled; any other status throws
        // IllegalStateException.
        when (OperationStatus.fromLegacyRawStatus(result.code)) {
            OperationStatus.SUCCEED -> showSuccessState(result = result)
            OperationStatus.FAILED -> showFailureState()
            OperationStatus.IN_PROCESS -> showPendingState(state = state)
            else -> error("Unexpected state")
        }
    }

    override fun onDestroyView() {
        // A recreated view gets a new LottieAnimationView, so the remembered config is cleared;
        // otherwise applyAnimation would see an equal config and leave the new view blank.
        currentAnimation = null

        super.onDestroyView()
    }

    private fun showFailureState() = with(binding) {
        applyAnimation(
            view = resultImage,
            config = AnimationConfig(resId = R.raw.animation_payment_result_error),
        )
        resultText.text = provider.getString(R.string.old_card_wallet_payment_result_failure_title)
        doneButton.text = provider.getString(R.string.old_card_wallet_payment_result_failure_button)
        successContainer.isVisible = false
        failureContainer.isVisible = true
    }

    private fun showPendingState(state: ExchangeResultState) = with(binding) {
        // While no result has arrived, an endless loading loop plays with empty texts; once one
        // arrives, the one-shot pending animation and its texts replace them.
        if (state.isResultReceived) {
            applyAnimation(
                view = resultImage,
                config = AnimationConfig(resId = R.raw.animation_payment_result_pending),
            )
            resultText.text = provider.getString(R.string.payment_result_in_progress_title)
            doneButton.text = provider.getString(R.string.payment_result_in_progress_button)
        } else {
            applyAnimation(
                view = resultImage,
                config = AnimationConfig(resId = R.raw.animation_payment_result_loading, isInfinite = true),
            )
            resultText.text = null
            doneButton.text = provider.getString(R.string.empty)
        }

        // Neither container is shown in either pending case, only the animation, title and button.
        successContainer.isVisible = false
        failureContainer.isVisible = false
    }

    private fun showSuccessState(result: ExchangeResult) = with(binding) {
        applyAnimation(
            view = resultImage,
            config = AnimationConfig(resId = R.raw.animation_payment_result_success),
        )
        resultText.text = provider.getString(R.string.old_card_wallet_payment_result_success_title)
        doneButton.text = provider.getString(R.string.payment_result_success_button)
        successContainer.isVisible = true
        failureContainer.isVisible = false
        // The "from" and "to" amounts share one format pattern, each filled with an amount and a
        // currency name.
        valueFrom.text = getString(
            R.string.exchange_result_success_pattern,
            result.fromAmount,
            result.fromCurrency.name
        )
        valueTo.text = getString(
            R.string.exchange_result_success_pattern,
            result.toAmount,
            result.toCurrency.name
        )
    }

    // This holds the config last played on resultImage and is compared by value in applyAnimation.
    private var currentAnimation: AnimationConfig? = null

    // Restarts the animation only when a different config is requested.
    private fun applyAnimation(view: LottieAnimationView, config: AnimationConfig) {
        // If two renders in a row are pending without a result, both ask for (loading, true); the
        // second equals the stored config and returns here, so the loop keeps running without a
        // restart.
        if (config == currentAnimation) return

        currentAnimation = config
        view.setAnimation(config.resId)
        // A repeat count of 0 plays the animation once; INFINITE loops it until another config
        // replaces it.
        view.repeatCount = if (config.isInfinite) LottieDrawable.INFINITE else 0
        view.playAnimation()
    }

    // As a data class, equality compares both resId and isInfinite, and applyAnimation depends on
    // that.
    private data class AnimationConfig(
        @RawRes val resId: Int,
        val isInfinite: Boolean = false
    )

    companion object {
        fun newInstance(
            state: ExchangeResultState
        ) = ExchangeResultFragment().withSavedState(state.toParcelable())
    }

}
