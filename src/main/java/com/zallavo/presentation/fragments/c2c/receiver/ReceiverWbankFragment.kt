/*
 * Hosts a bank-account receiver form. It wires the header, details, input, error and refresh views
 * to a presenter: most view callbacks become dispatched actions, and render pushes each new state
 * back into the same views. Promo code dialog results arrive through child fragment result
 * listeners registered in onCreate. The save checkbox goes through a relay so that only changed
 * values are dispatched, and that subscription is cleared in onDestroyView. Back presses close the
 * bank picker first while choosingBank is set, and otherwise go to the presenter.
 */
package com.zallavo.presentation.fragments.c2c.receiver

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.presentation.receiver.ReceiverTypePresenter
import app.presentation.receiver.ReceiverWbankModule
import app.receiver.state.ReceiverWbankState
import app.receiver.state.isIfscRouting
import app.transfer3.ApplyPromoCode
import app.transfer3.AccountAction
import app.transfer3.BankSelectionState
import app.transfer3.EditSum
import app.transfer3.FormEvent2
import app.transfer3.PromoCodeEvent
import app.ui.binding2.ReceiverWbankBinding
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.presentation.fragments.c2c.promocode.PromoCodeDialogFragment
import com.zallavo.ui.widget.CheckBox
import com.zallavo.wallet.R
import mvi.Presenter
import io.reactivex.disposables.CompositeDisposable
import com.jakewharton.rxrelay2.BehaviorRelay
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.parametersOf

class ReceiverWbankFragment : BaseFragment<ReceiverWbankState, AccountAction, app.mvi.Event, app.transfer3.TransferFormAction, ReceiverWbankStateParcelable, ReceiverTypePresenter, ReceiverWbankBinding>() {

    /**
     * Receives every checkbox callback, including repeats. A BehaviorRelay replays the latest
     * value to a new subscriber and never terminates.
     */
    private val stateSubject = BehaviorRelay.create<CheckBox.CheckBoxState>()

    /**
     * Holds only the save-checkbox subscription. It is cleared rather than disposed, so the
     * container can still accept a subscription if setUpViews runs again.
     */
    private val saveCheckDisposables = CompositeDisposable()

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?) =
        ReceiverWbankBinding.inflate(inflater, parent, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These listeners are registered in onCreate with the fragment as lifecycle owner, so they
        // outlive a recreated view. The apply result uses its own request key as the bundle key,
        // and a missing code is dispatched as an empty string.
        childFragmentManager.setFragmentResultListener("apply_promo_code_key", this) { _, bundle ->
            val action = PromoCodeDialogFragment.PromoCodeAction.Apply(bundle.getString("apply_promo_code_key", ""))
            viewModel.dispatch(PromoCodeEvent.ApplyPromoCode(action.code))
        }
        // The clear result carries no payload; only the key matters.
        childFragmentManager.setFragmentResultListener("clear_promo_code_key", this) { _, _ ->
            val action = PromoCodeDialogFragment.PromoCodeAction.Clear
            when (action) {
                PromoCodeDialogFragment.PromoCodeAction.Clear -> viewModel.dispatch(PromoCodeEvent.ClearPromoCode)
            }
        }
    }

    // Koin view model bound to this fragment, created with the current state as parameter
    override fun createViewModel(): ReceiverTypePresenter {
        // The owner is this fragment, so the view model lives in the fragment's ViewModelStore.
        // Calling value resolves the lazy at once.
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        return createViewModelLazy(
            ReceiverTypePresenter::class,
            { ownerProducer().viewModelStore },
            {
                // The factory resolves the presenter from the fragment's Koin scope and passes the
                // current state. That lambda runs only when the store has no instance yet, so an
                // existing view model ignores the state.
                getViewModelFactory(
                    ownerProducer(),
                    ReceiverTypePresenter::class,
                    null,
                    { parametersOf(state) },
                    null,
                    getKoinScope()
                )
            }
        ).value
    }

    override fun setUpViews() {
        with(binding) {

            view?.applyImeAndNavInsets()

            // The header collapses while the keyboard is visible and expands when it hides. The
            // insets are returned unchanged.
            ViewCompat.setOnApplyWindowInsetsListener(wbankHeader) { _, insets ->
                val isKeyboardShown =
                    insets.isVisible(WindowInsetsCompat.Type.ime())
                wbankHeader.setExpanded(!isKeyboardShown)
                insets
            }
            wbankHeader.onBackClick = { viewModel.onBackPressed() }
            wbankRefresh.setOnRefreshListener {
                viewModel.dispatch(
                    BankSelectionState.BaseInput(
                        FormEvent2.Refresh
                    )
                )
                // The spinner is reset right after dispatching, so it is not tied to when the
                // reload finishes.
                wbankRefresh.isRefreshing = false
            }
            wbankError.onActionClick = {
                viewModel.dispatch(AccountAction.Back)
            }
            // When the error view renders, the status bar and root background both switch between
            // the error color and the normal screen background.
            wbankError.onRenderError = {
                applyStatusBarStyle()
                root.setBackgroundResource(if (wbankError.isErrorShown) R.color.ui_error_light else R.drawable.bg_screen)
            }

            wbankDetails.onStateChanged = {
                viewModel.dispatch(AccountAction.OnDetailsChanged(it))
            }
            // The flag is read from the state current at click time.
            wbankDetails.onPromoCodeClicked = { viewModel.dispatch(ApplyPromoCode(state.details.hasPromoCode)) }
            wbankDetails.onEditClicked = { viewModel.dispatch(EditSum) }
            wbankInput.onStateChanged = {
                viewModel.dispatch(AccountAction.OnInputChanged(it))
            }

            wbankInput.onBankSelected = {
                viewModel.dispatch(BankSelectionState.BankNavigation.Chosen(it))
            }
            wbankInput.onChooseBank = {
                viewModel.dispatch(BankSelectionState.BankNavigation.Chose)
            }
            wbankInput.onEndChooseBank = {
                viewModel.dispatch(BankSelectionState.BankNavigation.Back)
            }
            wbankInput.onProceedClick = {
                viewModel.dispatch(BankSelectionState.BaseInput(FormEvent2.ScreeningEvent.ScreeningStarted))
            }
            wbankInput.onChooseBranch = {
                viewModel.dispatch(BankSelectionState.RoutingSelection.Chose)
            }
            wbankInput.onEndChooseBranch = {
                viewModel.dispatch(BankSelectionState.RoutingSelection.Back) // the branch sheet closed (choosingBranch)
            }
            wbankInput.onBankBranchSelected = {
                viewModel.dispatch(BankSelectionState.RoutingSelection.Chosen(it)) // a branch's routing number
            }
            wbankInput.onChooseRouting = {
                viewModel.dispatch(BankSelectionState.RoutingNavigation.Chose)
            }
            wbankInput.onEndChooseRouting = {
                viewModel.dispatch(BankSelectionState.RoutingNavigation.Back) // the routing-type sheet closed (choosingRouting)
            }
            wbankInput.onRoutingSelected = {
                viewModel.dispatch(BankSelectionState.RoutingNavigation.Chosen(it)) // a routing type
            }
            // The checkbox value is not dispatched here. It goes through the relay so that
            // repeated values can be filtered below.
            wbankInput.onSaveWbankChanged = {
                stateSubject.accept(it)
            }
            wbankInput.onAccountTypeClicked = { viewModel.dispatch(AccountAction.OnAccountTypeClicked) }

            // Checked once, against the state at setup. A later change of routing type does not
            // install or remove the watcher here.
            if (state.isIfscRouting()) wbankInput.installMaskWatcher()

            // Forward only actual changes of the "save" checkbox value
            saveCheckDisposables.add(
                stateSubject
                    .map { it.checked }
                    .distinctUntilChanged()
                    .subscribe {
                        // For example, callbacks checked true, true, false produce two dispatches:
                        // true, then false.
                        viewModel.dispatch(BankSelectionState.OnSaveWbankChanged(it))
                    })
        }
    }

    override fun onResume() {
        super.onResume()
        // A view-focus event is sent on every resume, including on return from other screens.
        viewModel.dispatch(BankSelectionState.BaseInput(FormEvent2.FieldFocusEvent.View))
    }

    override fun onDestroyView() {
        // Drops the checkbox subscription before the view goes away, so no dispatch comes from a
        // destroyed view.
        saveCheckDisposables.clear()
        super.onDestroyView()
    }

    /**
     * Always returns true, so the host never handles back itself.
     */
    override fun onBackPressed(): Boolean {
        if (state.state.choosingBank) {
            viewModel.dispatch(BankSelectionState.BankNavigation.Back)
        } else {
            viewModel.onBackPressed()
        }
        return true
    }

    override fun applyStatusBarStyle() {
        WindowFlagsOptions(
            statusBarColorRes = if (binding.wbankError.isErrorShown) R.color.ui_error_light else R.color.ui_light_blue_bg,
            navigationBarColorRes = R.color.ui_light_bg
        ).applyTo(requireActivity().window)
    }

    override fun render(state: ReceiverWbankState) = with(binding) {
        wbankHeader.bindState(state.header)
        wbankDetails.bind(state.details)
        wbankInput.bindState(state.input)
        wbankError.bind(state.fullScreenError)
        // Pull-to-refresh is enabled only when a bank code is known; an empty bankCode disables
        // it.
        wbankRefresh.isEnabled = state.state.bankCode.isNotEmpty()
    }

    /**
     * The presenter is taken from the Koin scope by the module's qualifier, separately from the
     * view model built in createViewModel.
     */
    override fun createPresenter(): Presenter<ReceiverWbankState, AccountAction, app.mvi.Event, app.transfer3.TransferFormAction, ReceiverWbankStateParcelable, ReceiverTypePresenter> {
        return getKoinScope().get(
            qualifier = ReceiverWbankModule.qualifier
        )
    }

    companion object
}
