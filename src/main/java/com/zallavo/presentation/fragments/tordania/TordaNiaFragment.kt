/*
 * Shows the screen for closing a goal. Its title, description and animation depend on the goal's
 * progress. The buttons only dispatch actions to the view model, while render maps each state onto
 * the views and locks the buttons during a request. The only event handled is a close error, which
 * goes to showError. applyAnimation remembers the last config so that repeated renders do not
 * restart playback, and onDestroyView clears it.
 */
package com.zallavo.presentation.fragments.tordania

import android.view.LayoutInflater
import android.view.ViewGroup
import com.airbnb.lottie.LottieAnimationView
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import app.ui.binding2.TordaNiaBinding
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import tordania.TordaNiaModule
import tordania.TordaNiaViewModel
import tordania.toParcelable
import app.state3.CloseState
import app.state3.Action2 as TordaNiaAction
import app.state3.TordaNiaState
import app.state3.GoalState
import goals.Goal
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import mvi.Presenter

class TordaNiaFragment : BaseFragment<
        TordaNiaState,
        TordaNiaAction,
        CloseState,
        GoalState,
        TordaNiaParcelable,
        TordaNiaViewModel,
        TordaNiaBinding>() {

    companion object {
        fun newInstance(state: TordaNiaState) =
            TordaNiaFragment().withSavedState(state.toParcelable())
    }

    override fun createViewModel(): TordaNiaViewModel =
        getViewModel(parameters = { parametersOf(state) })

    override fun createPresenter(): Presenter<TordaNiaState, TordaNiaAction, CloseState, GoalState, TordaNiaParcelable, TordaNiaViewModel> =
        getKoinScope().get<Presenter<
        TordaNiaState, TordaNiaAction, CloseState,
        GoalState, TordaNiaParcelable, TordaNiaViewModel>>(TordaNiaModule.qualifier, null)


    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        TordaNiaBinding.inflate(inflater, container, false)

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        binding.closeButton.apply {
            text = provider.getString(R.string.goal_close_close)
            setOnClickListener { viewModel.dispatch(TordaNiaAction.Dismiss) }
        }
        binding.notNowButton.apply {
            text = provider.getString(R.string.goal_close_not_now)
            setOnClickListener { viewModel.dispatch(TordaNiaAction.Retry) }
        }
    }


    override fun render(state: TordaNiaState) {
        // A progress of 100 or more, such as 100 or 120, gives true and the completed texts. A
        // lower value, such as 99, gives false. A null progress skips the comparison and gives the
        // undefined texts.
        when (state.goal.progress?.let { it >= 100 }) {
            true -> {
                binding.title.text =
                    provider.getString(R.string.goal_close_title_completed)
                binding.description.text =
                    provider.getString(R.string.goal_close_description_completed)
                applyAnimation(
                    binding.animation,
                    AnimationConfig(R.raw.animation_goal_completed)
                )
            }

            false -> {
                binding.title.text =
                    provider.getString(R.string.goal_close_title_not_completed)
                binding.description.text =
                    provider.getString(R.string.goal_close_description_not_completed)
                applyAnimation(
                    binding.animation,
                    AnimationConfig(R.raw.animation_goal_not_completed)
                )
            }

            null -> {
                binding.title.text =
                    provider.getString(R.string.goal_close_title_undefined)
                binding.description.text =
                    provider.getString(R.string.goal_close_description_undefined)
                // The undefined case reuses the completed animation, so moving between undefined
                // and completed keeps the current playback instead of restarting it.
                applyAnimation(
                    binding.animation,
                    AnimationConfig(R.raw.animation_goal_completed)
                )

            }
        }
        // While state.inProgress is true, both buttons are disabled, so neither Dismiss nor Retry
        // can be dispatched again until a later state clears the flag.
        binding.closeButton.setInProgress(state.inProgress)
        binding.closeButton.isEnabled = !state.inProgress
        binding.notNowButton.isEnabled = !state.inProgress
    }

    override fun handleEvent(event: CloseState) {
        when (event) {
            is CloseState.CloseError -> showError(event.error)
        }
    }

    private var lastConfig: AnimationConfig? = null

    private fun applyAnimation(
        animation: LottieAnimationView,
        config: AnimationConfig
    ) {
        // AnimationConfig is a data class, so this compares resId and isInfinite. An equal config
        // leaves the running animation untouched.
        if (config == lastConfig) return

        lastConfig = config
        animation.setAnimation(config.resId)
        // -1 repeats the animation endlessly
        animation.repeatCount =
            if (config.isInfinite) -1 else 0
        animation.playAnimation()
    }

    override fun onDestroyView() {
        // A recreated view has a new animation view. Without this reset, the first render could
        // match the old config and return before setting any animation.
        lastConfig = null
        super.onDestroyView()
    }

    /**
     * Describes one animation setup. applyAnimation uses equality between two instances to skip
     * restarting the same animation.
     */
    private data class AnimationConfig(
        val resId: Int,
        val isInfinite: Boolean = false
    )
}
