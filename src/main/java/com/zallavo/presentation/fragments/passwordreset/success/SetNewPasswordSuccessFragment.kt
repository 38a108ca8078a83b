/*
 * Shows the screen that follows setting a new password: a title and a proceed button. The view
 * model comes from Koin with the fragment's state as its parameter. The presenter comes from the
 * Koin scope under the module's qualifier. New state is drawn in render. The button click and
 * every onResume send actions through viewModel.dispatch, and events come back through
 * handleEvent. newInstance stores the state as a parcelable on the new fragment.
 */
package com.zallavo.presentation.fragments.passwordreset.success

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import app.ui.binding2.SetPasswordSuccessBinding
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import app.passwordreset.SetNewPasswordSuccessModule
import app.passwordreset.SetNewPasswordSuccessStateMapper
import app.passwordreset.SetNewPasswordSuccessViewModel
import mvi.Presenter
import newpassword.state.TokenFetchResult as SetNewPasswordSuccessAction
import newpassword.state.TokenParseResult as SetNewPasswordSuccessEvent
import newpassword.state.NavigationAction as SetNewPasswordSuccessNavigationAction
import newpassword.state.SetNewPasswordSuccessState
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState

class SetNewPasswordSuccessFragment :
    BaseFragment<
        SetNewPasswordSuccessState,
        SetNewPasswordSuccessAction,
        SetNewPasswordSuccessEvent,
        SetNewPasswordSuccessNavigationAction,
        SetNewPasswordSuccessParcelable,
        SetNewPasswordSuccessViewModel,
        SetPasswordSuccessBinding,
    >() {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): SetPasswordSuccessBinding {
        // Passing false leaves attaching the inflated view to the fragment framework rather than
        // adding it to container here.
        return SetPasswordSuccessBinding.inflate(inflater, container, false)
    }

    override fun applyStatusBarStyle() {
        WindowFlagsOptions(
            statusBarColorRes = R.color.ui_light_blue_bg,
            navigationBarColorRes = R.color.ui_white_bg,
        ).applyTo(requireActivity().window)
    }

    override fun createViewModel(): SetNewPasswordSuccessViewModel {
        // Koin runs the parameters lambda when it builds the view model, so createParameters reads
        // state at that moment.
        return getViewModel<SetNewPasswordSuccessViewModel> { createParameters() }
    }

    override fun render(state: SetNewPasswordSuccessState) {
        binding.apply {
            title.text = state.title
            proceed.applyState(state.doneButton)
        }
    }

    override fun setUpViews() {
        // The safe call skips the insets when the view is not yet created.
        view?.applyImeAndNavInsets()

        binding.apply {
            proceed.setOnClickListener(::onDoneClick)
        }
    }

    /**
     * Only TokenParseError is handled, by passing its error to showError.
     */
    override fun handleEvent(event: SetNewPasswordSuccessEvent) {
        when (event) {
            is SetNewPasswordSuccessEvent.TokenParseError -> showError(event.error)
        }
    }

    private fun onDoneClick(view: View) {
        viewModel.dispatch(SetNewPasswordSuccessAction.TokenReady)
    }

    override fun createPresenter(): Presenter<
        SetNewPasswordSuccessState,
        SetNewPasswordSuccessAction,
        SetNewPasswordSuccessEvent,
        SetNewPasswordSuccessNavigationAction,
        SetNewPasswordSuccessParcelable,
        SetNewPasswordSuccessViewModel,
    > = getKoinScope().get(
        qualifier = SetNewPasswordSuccessModule.qualifier,
    )

    /**
     * Wraps the fragment's state property as the sole Koin parameter for the view model
     * constructor.
     */
    private fun createParameters() = parametersOf(state)

    override fun onResume() {
        super.onResume()
        // Runs after super.onResume on each resume, so the view model gets TokenExpired every time
        // the screen comes back to the foreground, not just the first time.
        viewModel.dispatch(SetNewPasswordSuccessAction.TokenFailed.TokenExpired)
    }

    companion object {
        /**
         * The state is converted through SetNewPasswordSuccessStateMapper before it is attached
         * with withSavedState.
         */
        fun newInstance(state: SetNewPasswordSuccessState) =
            SetNewPasswordSuccessFragment().withSavedState(SetNewPasswordSuccessStateMapper.toParcelable(state))
    }
}
