/*
 * Hosts the mail change screen: it forwards view callbacks to a view model and redraws the views
 * from that view model's state. BaseFragment is typed on state, intent, one-off event, navigation,
 * parcelable, view model and binding types. This class supplies the binding, the view model and
 * presenter resolved through Koin, the view listeners, rendering and handling of one-off events.
 * Callers build instances through Factory.create, which attaches the parcelable form of the
 * initial state before the fragment starts.
 */
package com.zallavo.presentation.fragments.mailchange

import android.view.LayoutInflater
import android.view.ViewGroup
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import app.mailchange.MailChangeModule
import app.mailchange.MailChangeStateMapper
import app.mailchange.MailChangeViewModel
import app.ui.binding2.MailChangeBinding
import mvi.Presenter
import com.zallavo.presentation.core.views.BaseFragment
import mailchange.ChangeRequest
import mailchange.MailChangeEvent
import mailchange.MailChangeIntent
import mailchange.MailChangeState
import mailchange.NavigationEvent
import navigation.fragment.BackPressHandler
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class MailChangeFragment() :
    BaseFragment<
        MailChangeState,
        MailChangeIntent,
        ChangeRequest,
        NavigationEvent,
        MailChangeStateParcelable,
        MailChangeViewModel,
        MailChangeBinding,
    >(),
    BackPressHandler {

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
    ): MailChangeBinding = MailChangeBinding.inflate(inflater, parent, false)

    /**
     * Koin's viewModel delegate is read through value at once, which hands the inherited state to
     * the view model's definition as its parameter.
     */
    override fun createViewModel(): MailChangeViewModel =
        viewModel<MailChangeViewModel> { parametersOf(state) }.value

    override fun createPresenter(): Presenter<
        MailChangeState,
        MailChangeIntent,
        ChangeRequest,
        NavigationEvent,
        MailChangeStateParcelable,
        MailChangeViewModel,
    > {
        // The presenter is taken from this fragment's Koin scope, picked out by the module's
        // qualifier.
        return getKoinScope().get(qualifier = MailChangeModule.mailChangeQualifier)
    }

    override fun setUpViews() {
        view?.applyImeAndNavInsets()

        binding.header.onBackClick = {
            viewModel.onBackPressed()
        }

        // Every reported change of the email field is forwarded as an intent that carries the
        // field's new state.
        binding.emailInput.onStateChanged = { state ->
            viewModel.dispatch(MailChangeIntent.OnInputEmailChanged(state))
        }

        binding.proceedButton.setOnClickListener {
            viewModel.dispatch(MailChangeEvent.Dismissed)
        }
    }

    override fun render(state: MailChangeState) {
        binding.header.bindState(state.header)
        binding.emailInput.applyState(state.inputEmail)
        binding.proceedButton.applyState(state.changeButton)
    }

    override fun handleEvent(event: ChangeRequest) {
        when (event) {
            is ChangeRequest.ChangeRequestError -> showError(event.error)
        }
    }

    companion object Factory {
        /**
         * Because the fragment keeps a no-argument constructor and carries its state as saved
         * state, the platform can recreate it with the same initial state.
         */
        fun create(state: MailChangeState): MailChangeFragment {
            return MailChangeFragment().withSavedState(MailChangeStateMapper.toParcelable(state))
        }
    }
}
