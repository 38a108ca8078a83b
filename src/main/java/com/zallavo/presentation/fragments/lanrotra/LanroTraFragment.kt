/*
 * Shows the result screen for closing a goal. render picks one of three show methods by the
 * subtype of the state's result, and each one sets the title, the description, the visibility of
 * the support button and the done button's text, then starts a Lottie animation through
 * playAnimation. currentConfig remembers the animation started on the current view, so rendering
 * the same result again does not restart it, and onDestroyView clears it. setUpViews wires both
 * buttons to dispatch GoalOutcome actions to the view model, which Koin builds with the fragment's
 * state as a parameter.
 */
package com.zallavo.presentation.fragments.lanrotra

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RawRes
import androidx.core.view.isVisible
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import app.ui.binding2.LanroTraBinding
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import lanrotra.LanroTraModule
import lanrotra.LanroTraStore
import app.goal.result.LanroTraState
import app.goal.result.GoalOutcome
import app.goal.result.TransferOutcome
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import mvi.Presenter

/**
 * Shows one of three close outcomes from LanroTraState. The state reaches the fragment as a
 * LanroTraParcelable in saved state (see newInstance).
 */
class LanroTraFragment : BaseFragment<
    LanroTraState,
    GoalOutcome,
    app.mvi.Event,
    TransferOutcome,
    LanroTraParcelable,
    LanroTraStore,
    LanroTraBinding>() {

    /**
     * Animation config last started on the current view. While it is null, the next playAnimation
     * call always runs.
     */
    private var currentConfig: AnimationConfig? = null

    private fun showSuccess(result: LanroTraState.CloseResult.Success) {
        val rawName = result.goal.name

        // Names longer than 80 characters are cut and shown with the long title
        binding.title.text = when {
            // Worked example: a name of exactly 80 characters still gets the normal title, while a
            // 100-character name keeps its first 80 characters and is then trimmed, so the shown
            // text can be shorter than 80.
            rawName.length > 80 ->
                provider.formatString(
                    R.string.goal_close_result_success_title_long,
                    rawName.take(80).trim(),
                )
            else ->
                provider.formatString(R.string.goal_close_result_success_title, rawName)
        }

        // takeIf returns null when fundsTransferred is false, so the description is cleared rather
        // than left holding text from an earlier render.
        binding.description.text = provider
            .getString(R.string.goal_close_result_success_description)
            .takeIf { result.fundsTransferred }

        // Every show method sets this visibility itself, because the same view may have rendered
        // the error state before.
        binding.contactSupportButton.isVisible = false
        binding.doneButton.text = provider.getString(R.string.goal_close_result_success_close)

        // AnimationConfig is a data class, so configs with the same resId and isInfinite compare
        // equal and a repeated render is skipped below. isInfinite keeps its false default here,
        // so the animation plays once.
        playAnimation(
            animation = binding.animation,
            config = AnimationConfig(R.raw.animation_payment_result_success),
        )
    }

    private fun showInProgress() {
        binding.title.text =
            provider.getString(R.string.goal_close_result_in_progress_title)

        binding.description.text =
            provider.getString(R.string.goal_close_result_in_progress_description)

        binding.contactSupportButton.isVisible = false
        binding.doneButton.text =
            provider.getString(R.string.goal_close_result_in_progress_close)

        playAnimation(
            animation = binding.animation,
            config = AnimationConfig(R.raw.animation_payment_result_pending),
        )
    }

    private fun showError() {
        binding.title.text =
            provider.getString(R.string.goal_close_result_error_title)

        binding.description.text =
            provider.getString(R.string.goal_close_result_error_description)

        binding.contactSupportButton.isVisible = true

        binding.doneButton.text =
            provider.getString(R.string.goal_close_result_error_close)

        playAnimation(
            animation = binding.animation,
            config = AnimationConfig(R.raw.animation_payment_result_error),
        )
    }

    private fun playAnimation(animation: LottieAnimationView, config: AnimationConfig) {
        // Returning early keeps a running animation going when render is called again with the
        // same kind of result.
        if (config == currentConfig) {
            return
        }

        currentConfig = config
        animation.setAnimation(config.resId)
        // A repeatCount of 0 plays the animation once, while INFINITE loops it until it is
        // stopped.
        animation.repeatCount = if (config.isInfinite) {
            LottieDrawable.INFINITE
        } else {
            0
        }
        animation.playAnimation()
    }

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        // The support text is set once here because it is the same in every state, and only its
        // visibility changes per result.
        binding.contactSupportButton.text =
            provider.getString(R.string.goal_close_result_error_contact_support)
        binding.doneButton.setOnClickListener(::onCloseClicked)
        binding.contactSupportButton.setOnClickListener(::onSupportClicked)
    }

    private fun onCloseClicked(view: View) {
        // Done dispatches IdleOutcome whichever result is on screen.
        viewModel.dispatch(action = GoalOutcome.IdleOutcome)
    }

    private fun onSupportClicked(view: View) {
        // This button is only visible on the error screen, so ClosedOutcome is only sent from
        // there.
        viewModel.dispatch(action = GoalOutcome.ClosedOutcome)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): LanroTraBinding =
        LanroTraBinding.inflate(inflater, container, false)

    /**
     * Koin calls the lambda when it creates the store, so the store receives the state through
     * createParameters.
     */
    override fun createViewModel(): LanroTraStore = getViewModel { createParameters() }

    /**
     * The presenter is looked up in the fragment's Koin scope by the module qualifier. Its type
     * arguments must match the first six of BaseFragment's.
     */
    override fun createPresenter(): Presenter<
        LanroTraState,
        GoalOutcome,
        app.mvi.Event,
        TransferOutcome,
        LanroTraParcelable,
        LanroTraStore,
    > = getKoinScope().get<Presenter<
        LanroTraState,
        GoalOutcome,
        app.mvi.Event,
        TransferOutcome,
        LanroTraParcelable,
        LanroTraStore,
    >>(qualifier = LanroTraModule.qualifier)

    override fun render(state: LanroTraState) {
        // RejectedResult shows the in-progress screen and UnchangedResult shows the error screen.
        // This must match the mapping in LanroTraMapper.
        when (val result = state.result) {
            is LanroTraState.CloseResult.Success -> showSuccess(result)
            is LanroTraState.CloseResult.RejectedResult -> showInProgress()
            is LanroTraState.CloseResult.UnchangedResult -> showError()
        }
    }

    override fun onDestroyView() {
        // This is cleared before super so that a recreated view starts its animation again instead
        // of skipping it as a repeat.
        currentConfig = null
        super.onDestroyView()
    }

    private fun createParameters() = parametersOf(state)

    /**
     * Holds the raw Lottie resource and whether it should loop.
     */
    private data class AnimationConfig(
        @RawRes val resId: Int,
        val isInfinite: Boolean = false,
    )

    companion object {
        // The state is turned into a LanroTraParcelable by toParcelable and attached with
        // withSavedState.
        fun newInstance(state: LanroTraState): LanroTraFragment =
            LanroTraFragment().withSavedState(state.toParcelable())
    }
}
