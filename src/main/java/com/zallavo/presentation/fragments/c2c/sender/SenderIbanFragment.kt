/*
 * Shows a full-screen dialog where the sender enters IBAN and bank data. It renders
 * SenderIbanState from a view model and forwards each user interaction to it as a FormEvent or
 * IbanAction. Input flows from the InputIbanComponent, header, error and refresh callbacks,
 * through the private companion handlers, into dispatch, and new state comes back through render.
 * The view model is created with the fragment's current state as a Koin parameter, while the
 * presenter is a separate lookup in the fragment's Koin scope. On proceed, the entered data is
 * packed as a sender-card parcelable into a fragment result for the parent before the form
 * advances.
 */
package com.zallavo.presentation.fragments.c2c.sender

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.fragment.app.setFragmentResult

import app.ui.binding2.FragmentSenderIbanBinding
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import app.presentation.send.SenderIbanModule
import app.presentation.send.SenderIbanPresenter
import app.presentation.send.SenderIbanStateMapping
import app.payment.input.PaymentState
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.payment.input.SenderIbanState
import app.transfer3.CardDetails
import app.transfer3.FormEvent
import app.transfer3.IbanAction

import com.zallavo.domain.pojo.SepaBank
import com.zallavo.presentation.core.views.BaseDialogFragment
import com.zallavo.presentation.fragments.c2c.receiver.toSenderCardParcelable
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.InputIbanComponent
import com.zallavo.ui.widget.CheckBox
import com.zallavo.wallet.R

import mvi.Presenter

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

internal class SenderIbanFragment: BaseDialogFragment<SenderIbanState, IbanAction, Nothing, PaymentState, SenderIbanStateParcelable, SenderIbanPresenter, FragmentSenderIbanBinding>(){

    companion object {
        /**
         * These three strings are the contract with the parent: its result listener must use
         * KEY_RESULT and read the bundle under the other two keys.
         */
        private const val KEY_SENDER_IBAN = "sender_iban_key"
        private const val KEY_SENDER_IBAN_SAVE = "sender_save_iban_token"
        private const val KEY_RESULT = "sender_iban_result_key"

        /**
         * Maps the domain state to its parcelable and attaches it through withSavedState.
         * createParams later reads it as fragment.state.
         */
        fun newInstance(state: SenderIbanState): SenderIbanFragment{
            val parcelable = SenderIbanStateMapping.toParcelable(state)
            return SenderIbanFragment().withSavedState(parcelable)
        }

        /**
         * Passes the fragment's state as the only Koin parameter, so the view model starts from
         * it.
         */
        private fun createParams(fragment: SenderIbanFragment): ParametersHolder = parametersOf(fragment.state)

        /**
         * Builds IbanDetails from the current state. Note that the save flag comes from isOldValid
         * and the country from stateV1.countryFrom. It converts the details to a parcelable,
         * publishes it, and only then dispatches Next.
         */
        private fun onProceedClick(fragment: SenderIbanFragment) {
            val firstName = fragment.state.firstName
            val lastName = fragment.state.lastName
            val bankName = fragment.state.bankName
            val bankCode = fragment.state.bankCode
            val isSepaChecked = fragment.state.isOldValid
            val countyFromCode = fragment.state.stateV1.countryFrom
            val number = fragment.state.number
            val numberCopy = fragment.state.number

            val cardDetails = CardDetails.IbanDetails(firstName, lastName, bankName, bankCode, isSepaChecked, countyFromCode, number, numberCopy)
            val parcel = cardDetails.toSenderCardParcelable()

            // Übergabe an Container
            fragment.setFragmentResult(KEY_RESULT, bundleOf(
                KEY_SENDER_IBAN to parcel,
                KEY_SENDER_IBAN_SAVE to isSepaChecked
            ))

            fragment.viewModel.dispatch(FormEvent.Next)
        }

        /**
         * The bank picker's events are Opened when the list is requested, Chosen with the picked
         * SepaBank, and Cleared when the picker ends.
         */
        private fun onBankSelected(fragment: SenderIbanFragment, bank: SepaBank) {
            fragment.viewModel.dispatch(FormEvent.BankSelection.Chosen(bank))
        }

        private fun onChooseBank(fragment: SenderIbanFragment) {
            fragment.viewModel.dispatch(FormEvent.BankSelection.Opened)
        }

        private fun onEndChooseBank(fragment: SenderIbanFragment) {
            fragment.viewModel.dispatch(FormEvent.BankSelection.Cleared)
        }

        private fun onStateChanged(fragment: SenderIbanFragment, state: InputIbanComponent.State) {
            fragment.viewModel.dispatch(IbanAction.OnInputIbanChanged(state))
        }

        private fun onBackClick(fragment: SenderIbanFragment) {
            fragment.viewModel.onBackPressed()
        }

        /**
         * The error component's action button dispatches EmptyIbanAction.
         */
        private fun onActionClick(fragment: SenderIbanFragment) {
            fragment.viewModel.dispatch(IbanAction.EmptyIbanAction)
        }

        /**
         * Uses the light error colour as the root background while the error is shown, and
         * otherwise the normal screen drawable.
         */
        private fun onRenderError(binding: FragmentSenderIbanBinding) {
            binding.root.setBackgroundResource(if (binding.error.isErrorShown) R.color.ui_error_light else R.drawable.bg_screen)
        }

        /**
         * Dispatches Dismissed and then ConfirmStage.Completed. It then clears isRefreshing
         * itself, or the swipe spinner would keep showing.
         */
        private fun onRefresh(fragment: SenderIbanFragment, binding: FragmentSenderIbanBinding) {
            fragment.viewModel.dispatch(FormEvent.Dismissed)
            fragment.viewModel.dispatch(FormEvent.ConfirmStage.Completed)
            binding.refresh.isRefreshing = false
        }

        private fun onSaveIbanChanged(fragment: SenderIbanFragment, checkBoxState: CheckBox.CheckBoxState) {
            fragment.viewModel.dispatch(FormEvent.OnSaveIbanChanged(checkBoxState.checked))
        }
    }

    override fun createBinding(): FragmentSenderIbanBinding = FragmentSenderIbanBinding.inflate(LayoutInflater.from(context))

    override fun createViewModel(): SenderIbanPresenter = getViewModel(parameters = { createParams(this) })

    /**
     * Details and input are hidden whenever fullScreenError is not NoErrorState. In that same case
     * pull-to-refresh is enabled, so swiping is the retry path only while an error is shown.
     */
    override fun render(state: SenderIbanState) {
        with(binding) {
            header.bindState(state.header)

            details.bind(state.details)
            details.isGone = state.fullScreenError != ErrorComponent.ErrorState.NoErrorState

            input.render(state.input)
            input.isGone = state.fullScreenError != ErrorComponent.ErrorState.NoErrorState

            error.render(state.fullScreenError)
            refresh.isEnabled = state.fullScreenError != ErrorComponent.ErrorState.NoErrorState
        }
    }

    /**
     * Inside with(binding), this is the binding, so handlers that need the fragment get
     * this@SenderIbanFragment.
     */
    override fun setupViews() {
        view?.applyImeAndNavInsets()
        with(binding) {
            header.onBackClick = { onBackClick(this@SenderIbanFragment) }

            error.onActionClick = { onActionClick(this@SenderIbanFragment) }
            error.onRenderError = { onRenderError(this) }
            refresh.setOnRefreshListener { onRefresh(this@SenderIbanFragment, this) }

            bindStateListeners(this)
        }

    }

    /**
     * Connects each InputIbanComponent callback to its companion handler. Without this, typing,
     * bank choice, the save checkbox and proceed would reach no one.
     */
    private fun bindStateListeners(binding: FragmentSenderIbanBinding) {
        with(binding) {
            input.onStateChanged = { state -> onStateChanged(this@SenderIbanFragment, state) }
            input.onProceedClick = { onProceedClick(this@SenderIbanFragment) }
            input.onBankSelected = { bank -> onBankSelected(this@SenderIbanFragment, bank) }
            input.onChooseBank = { onChooseBank(this@SenderIbanFragment) }
            input.onEndChooseBank = { onEndChooseBank(this@SenderIbanFragment) }
            input.onSaveIbanChanged = { checkBoxState -> onSaveIbanChanged(this@SenderIbanFragment, checkBoxState) }
        }
    }

    /**
     * Picks the status-bar colour from whether the error is shown at the time onStart calls this.
     */
    private fun getBackgroundColor(): Int {
        return if (binding.error.isErrorShown) R.color.ui_error_light else R.color.ui_light_blue_bg
    }

    /**
     * Resolves the presenter from the fragment's Koin scope using SenderIbanModule.qualifier, so a
     * definition must be registered under that qualifier.
     */
    override fun createPresenter(): Presenter<SenderIbanState, IbanAction, Nothing, PaymentState, SenderIbanStateParcelable, SenderIbanPresenter> {
        val qualifier = SenderIbanModule.qualifier
        return getKoinScope().get(qualifier = qualifier)
    }

    /**
     * Dispatches ConfirmStage.Completed on every resume, including a return from another screen.
     */
    override fun onResume() {
        super.onResume()
        viewModel.dispatch(FormEvent.ConfirmStage.Completed)
    }

    /**
     * Stretches the dialog window to full size with a transparent background, so the layout draws
     * the whole screen. The dialog window is available by onStart.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            WindowFlagsOptions(statusBarColorRes = getBackgroundColor(), navigationBarColorRes = R.color.ui_light_bg).applyTo(window)
        }
    }
}
