/*
 * Shows the screen where the receiving card for a transfer is entered or picked from saved tokens,
 * rendering each ReceiverCardState into the header, details, card input, token list, sticky button
 * and error views. User actions go back to the view model as dispatched actions. Name, card-number
 * and checkbox changes from the input component pass through PublishRelays. The field relays are
 * mapped to validity booleans that dispatch focus or blur events, and the checkbox relays drop
 * repeated values. Promo-code and change-country dialogs report back through fragment result
 * listeners registered in onCreate, and Rx subscriptions made in setUpViews are cleared in
 * onDestroyView.
 */
package com.zallavo.presentation.fragments.c2c.receiver

import app.core.fragments.WindowFlagsOptions
import app.core.fragments.hideKeyboardFromFragment
import app.core.fragments.setupInsetVisibility
import app.core.fragments.withSavedState
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.presentation.fragments.c2c.changecountry.ChangeCountryOrCardDialog
import com.zallavo.presentation.fragments.c2c.promocode.PromoCodeDialogFragment
import com.zallavo.ui.component.DetailsComponent
import com.zallavo.ui.component.ReceiverCardComponent
import com.zallavo.ui.component.ReceiverTokenListComponent
import com.zallavo.ui.widget.CheckBox
import com.zallavo.ui.widget.InputField
import com.zallavo.wallet.R
import app.ui.binding2.ReceiverCardBinding2
import mvi.Presenter
import payment.card.CardOwner
import app.presentation.receiver.ReceiverCardModule
import app.presentation.receiver.ReceiverCardViewModel
import app.presentation.receiver.CardStateMappers
import io.reactivex.disposables.CompositeDisposable
import com.jakewharton.rxrelay2.PublishRelay
import app.transfer3.ApplyPromoCode
import app.transfer3.CardInputAction
import app.transfer3.EditSum
import app.transfer3.FormEvent2
import app.transfer3.PromoCodeEvent
import app.transfer3.DetailsAction
import app.receiver.state.ReceiverCardState
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class ReceiverCardFragment : BaseFragment<ReceiverCardState, DetailsAction, app.mvi.Event, app.transfer3.NavigationCommand, ReceiverCardStateParcelable, ReceiverCardViewModel, ReceiverCardBinding2>() {

    /**
     * Getter alias, so every dispatch in this class goes to whatever the base class's viewModel
     * holds at the moment of the call.
     */
    private val presenter: ReceiverCardViewModel get() = viewModel

    /**
     * PublishRelay replays nothing, so a value accepted before bindInputValidation or
     * bindStateListeners subscribes is dropped; that makes the wiring order in setUpViews matter.
     */
    private val cardNumberInput = PublishRelay.create<InputField.State>()
    private val firstNameInput = PublishRelay.create<InputField.State>()
    private val lastNameInput = PublishRelay.create<InputField.State>()
    private val middleNameInput = PublishRelay.create<InputField.State>()
    private val saveCardInput = PublishRelay.create<CheckBox.CheckBoxState>()
    private val middleNameNotApplicableInput = PublishRelay.create<CheckBox.CheckBoxState>()

    override fun inflateBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?
    ) = ReceiverCardBinding2.inflate(layoutInflater, container, false)

    override fun createViewModel(): ReceiverCardViewModel {
        // The fragment's current state is handed to the Koin view model factory as a parameter,
        // and .value forces creation right away instead of lazily.
        return viewModel<ReceiverCardViewModel> {
            parametersOf(state)
        }.value
    }

    /**
     * Visibility rules: with no card error and an empty token list, only the input is shown. With
     * no error and at least one token, the token list and sticky button show instead. With an
     * error, details, input, tokens and button are all hidden, and swipe-to-refresh is enabled
     * only in that case.
     */
    override fun render(state: ReceiverCardState) {
        val binding = binding
        binding.vReceiverCardHeader.bindState(state.header)
        binding.vReceiverCardDetails.bind(state.details)
        binding.vReceiverCardDetails.isVisible = state.cardError == null
        binding.vReceiverCardInput.bindState(state.input)
        binding.vReceiverCardTokens.submitState(state.tokens)
        val tokensList = state.tokens.items
        binding.vReceiverCardTokens
            .isVisible = (state.cardError == null && tokensList.isNotEmpty())
        binding.vReceiverCardInput.isVisible = state.cardError == null && tokensList.isEmpty()
        binding.vReceiverStickyButton.isVisible = (state.cardError == null && tokensList.isNotEmpty())
        binding.vReceiverCardError.bind(state.fullScreenError)
        binding.vReceiverCardSwipeToRefresh.isEnabled = state.cardError != null
        // Takes the last NewReceiverItem in the list; if there is none, the sticky button keeps
        // whatever state it was given before.
        val selectedItem =
            tokensList.lastOrNull { it is ReceiverTokenListComponent.ReceiverItem.NewReceiverItem }
        if (selectedItem is ReceiverTokenListComponent.ReceiverItem.NewReceiverItem) {
            binding.vReceiverStickyButton.setState(selectedItem.data)
        }
        // A render with a card-issuing country whose dialog is not shown yet opens the change-country
        // dialog, with the keyboard hidden first so it does not cover the dialog.
        if (state.state.cardIssuedCountry != null) {
            // Render can run many times, so the dialog opens again on each render while the
            // country is set and the state does not yet report it as shown.
            if (!state.state.isCardErrorDialogShown) {
                hideKeyboardFromFragment()
                showChangeCountryDialog(state)
            }
        }
    }

    /**
     * Each callback forwards into a private handler that dispatches to the presenter; relay
     * subscriptions are created here, so they are recreated with every new view.
     */
    override fun setUpViews() {
        view?.setupInsetVisibility()
        val binding: ReceiverCardBinding2 = binding
        binding.vReceiverCardHeader.onBackClick = { onBackClick() }
        binding.vReceiverCardSwipeToRefresh.setOnRefreshListener { onRefresh(binding) }
        binding.vReceiverCardDetails.onStateChanged = { onDetailsStateChanged(it) }
        binding.vReceiverCardDetails.onPromoCodeClicked = { onPromoCodeClicked() }
        binding.vReceiverCardDetails.onEditClicked = {onEditClicked()}
        binding.vReceiverCardInput.onStateChanged = { onReceiverStateChanged(it) }
        bindStateListeners(binding)
        binding.vReceiverCardTokens.onNewReceiver = { onNewReceiverClicked() }
        binding.vReceiverStickyButton.onClick = { onSaveClick() }
        binding.vReceiverCardTokens.onTokenSelected = { onTokenSelected(it) }
        binding.vReceiverCardError.onActionClick = { onActionClick() }
        binding.vReceiverCardError.onRenderError = { onRenderError(binding) }
        // Runs after bindStateListeners has attached the name callbacks; a name change fired
        // before this point would not reach the validation subscriptions.
        bindInputValidation()
    }

    override fun createPresenter(): Presenter<ReceiverCardState, DetailsAction, app.mvi.Event, app.transfer3.NavigationCommand, ReceiverCardStateParcelable, ReceiverCardViewModel> =
        getKoinScope().get(ReceiverCardModule.qualifier)

    override fun applyStatusBarStyle() {
        val binding: ReceiverCardBinding2 = binding
        // The status bar matches the error colour while the error view is shown and the light blue
        // background otherwise; onRenderError calls this again whenever the error view renders.
        val bgColor = if (binding.vReceiverCardError.isErrorShown) {
            R.color.ui_error_light
        } else {
            R.color.ui_light_blue_bg
        }
        WindowFlagsOptions(
            statusBarColorRes = bgColor,
            navigationBarColorRes = R.color.ui_light_bg,
        ).applyTo(requireActivity().window)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog result is read under the same string as the request key, with "" used when it
        // is missing, and only the code string from the Apply wrapper is dispatched.
        childFragmentManager.setFragmentResultListener(
            "apply_promo_code_key", this
        ) { _, bundle ->
            val promoCodeAction = PromoCodeDialogFragment.PromoCodeAction.Apply(
                bundle.getString("apply_promo_code_key", ""))
            presenter.dispatch(PromoCodeEvent.ApplyPromoCode(promoCodeAction.code))
        }

        childFragmentManager.setFragmentResultListener(
            "clear_promo_code_key", this
        ) { _, _ ->
            presenter.dispatch(PromoCodeEvent.ClearPromoCode)
        }

        // Registered in onCreate with this fragment as lifecycle owner, so the listeners outlive
        // view recreation and are not added twice per view.
        registerResultListener()
    }

    override fun onDestroyView() {
        // Dropping the relay subscriptions before the view goes away keeps a later setUpViews from
        // stacking a second set on the same relays.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Every resume, including the return from a dialog, tells the presenter the card-number
        // field is focused.
        presenter.dispatch(CardInputAction.BaseInput(FormEvent2.FieldFocusEvent.PanFocused))
    }

    private fun onActionClick() {
        presenter.dispatch(DetailsAction.Start)
    }

    private fun onRenderError(binding: ReceiverCardBinding2) {
        applyStatusBarStyle()
        binding.root.setBackgroundResource(
            if (binding.vReceiverCardError.isErrorShown) {
                R.color.ui_error_light
            } else {
                R.drawable.bg_screen
            }
        )
    }

    private fun onBackClick() {
        onBackPressed()
    }

    private fun onRefresh(binding: ReceiverCardBinding2) {
        presenter.dispatch(CardInputAction.BaseInput(FormEvent2.Refresh))
        // The spinner is turned off right after dispatching, without waiting for the refresh to
        // finish.
        binding.vReceiverCardSwipeToRefresh.isRefreshing = false
    }

    private fun onDetailsStateChanged(state: DetailsComponent.State) {
        presenter.dispatch(DetailsAction.OnDetailsChanged(state))
    }

    private fun onPromoCodeClicked() {
        presenter.dispatch(
            ApplyPromoCode(state.details.hasPromoCode)
        )
    }

    private fun onEditClicked() {
        presenter.dispatch(EditSum)
    }

    private fun onReceiverStateChanged(state: ReceiverCardComponent.ReceiverCardState) {
        presenter.dispatch(DetailsAction.OnInputCardChanged(state))
        // The presenter gets the whole component state first; then only the card field is pushed
        // into the validation relay.
        cardNumberInput.accept(state.inputCard)
    }

    private fun onNewReceiverClicked() {
        // Picking a new receiver and tapping the sticky button (onSaveClick) both dispatch
        // UnselectCard.
        presenter.dispatch(CardInputAction.SaveCardAction.UnselectCard)
    }

    private fun onSaveClick() {
        presenter.dispatch(CardInputAction.SaveCardAction.UnselectCard)
    }

    private fun showChangeCountryDialog(state: ReceiverCardState) {
        // OnShow and WrongCountry are dispatched before the dialog is created; the dialog is added
        // with a null tag.
        presenter.dispatch(CardInputAction.CardChangeAction.OnShow)
        presenter.dispatch(CardInputAction.CountryAction.WrongCountry)
        ChangeCountryOrCardDialog.newInstance(
            state.countyTo.code,
            countryName = state.state.cardIssuedCountry?.name,
            cardOwner = CardOwner.RECIPIENT
        ).show(childFragmentManager, null)
    }

    private fun bindInputValidation() {
        // A field counts as valid when its error is null. There is no distinctUntilChanged, so
        // every emitted state dispatches again; for example, three edits that each leave an error
        // produce three blur dispatches.
        disposables.add(cardNumberInput
            .map { it.error == null }
            .doOnNext { onCardNumberValidityChanged(it) }
            .subscribe())
        disposables.add(firstNameInput
            .map { it.error == null }
            .doOnNext { onFirstNameValidityChanged(it) }
            .subscribe())
        disposables.add(lastNameInput
            .map { it.error == null }
            .doOnNext { onLastNameValidityChanged(it) }
            .subscribe())
        disposables.add(middleNameInput
            .map { it.error == null }
            .doOnNext { onMiddleNameValidityChanged(it) }
            .subscribe())
    }

    private fun onCardNumberValidityChanged(isValid: Boolean) {
        // An invalid number sends two actions in order: the generic PanBlur focus event, then
        // OnPanBlur.
        if (isValid) {
            presenter.dispatch(CardInputAction.CardOk)
        } else {
            presenter.dispatch(CardInputAction.BaseInput(FormEvent2.FieldFocusEvent.PanBlur))
            presenter.dispatch(CardInputAction.PanInputAction.OnPanBlur)
        }
    }

    /**
     * Validity is reported as focus or blur events: valid sends the Focused event, invalid sends
     * the Blur event. The last-name and middle-name handlers follow the same pattern.
     */
    private fun onFirstNameValidityChanged(isValid: Boolean) {
        if (isValid) {
            presenter.dispatch(CardInputAction.BaseInput(FormEvent2.FieldFocusEvent.FirstNameFocused))
        } else {
            presenter.dispatch(CardInputAction.BaseInput(FormEvent2.FieldFocusEvent.FirstNameBlur))
        }
    }

    private fun onLastNameValidityChanged(isValid: Boolean) {
        if (isValid) {
            presenter.dispatch(CardInputAction.BaseInput(FormEvent2.FieldFocusEvent.LastNameFocused))
        } else {
            presenter.dispatch(CardInputAction.BaseInput(FormEvent2.FieldFocusEvent.LastNameBlur))
        }
    }

    private fun onMiddleNameValidityChanged(isValid: Boolean) {
        if (isValid) {
            presenter.dispatch(CardInputAction.BaseInput(FormEvent2.FieldFocusEvent.MiddleNameFocused))
        } else {
            presenter.dispatch(CardInputAction.BaseInput(FormEvent2.FieldFocusEvent.MiddleNameBlur))
        }
    }

    private fun registerResultListener() {
        childFragmentManager.setFragmentResultListener("change_result_key", this) { _, bundle ->
            onChangeCountryResult(bundle)
        }
    }

    private fun onChangeCountryResult(bundle: Bundle) {
        // Only the exact string "change_country" selects a country change; any other value,
        // including a missing one read as "", is treated as a card change.
        val result = bundle.getString("change_result_key", "")
        if (result == "change_country") {
            presenter.dispatch(CardInputAction.CardChangeAction.OnCountryChange)
        } else {
            presenter.dispatch(CardInputAction.CardChangeAction.OnCardChange)
        }
    }

    private fun bindStateListeners(binding: ReceiverCardBinding2) {
        binding.vReceiverCardInput.onInputNameChanged = { onFirstNameInput(it) }
        binding.vReceiverCardInput.onInputLastNameChanged = { onLastNameInput(it) }
        binding.vReceiverCardInput.onInputMiddleNameChanged = { onMiddleNameInput(it) }
        binding.vReceiverCardInput.onProceedClick = { onProceedClicked() }
        binding.vReceiverCardInput.onSaveCardChanged = { onSaveCardChanged(it) }
        binding.vReceiverCardInput.onMiddleNameIsNotApplicableChanged = { onMiddleNameNotApplicableChanged(it) }
        // distinctUntilChanged lets the first checked value through and then only real toggles, so
        // true, true, false dispatches twice.
        disposables.add(middleNameNotApplicableInput
            .map { it.checked }
            .distinctUntilChanged()
            .subscribe { onMiddleNameNotApplicableToggled(it) })
        disposables.add(saveCardInput
            .map { it.checked }
            .distinctUntilChanged()
            .subscribe { onSaveCardToggled(it) })
    }

    private fun onFirstNameInput(state: InputField.State) {
        firstNameInput.accept(state)
    }

    private fun onLastNameInput(state: InputField.State) {
        lastNameInput.accept(state)
    }

    private fun onMiddleNameInput(state: InputField.State) {
        middleNameInput.accept(state)
    }

    private fun onProceedClicked() {
        presenter.dispatch(CardInputAction.BaseInput(FormEvent2.ScreeningEvent.ScreeningStarted))
    }

    private fun onSaveCardChanged(state: CheckBox.CheckBoxState) {
        saveCardInput.accept(state)
    }

    private fun onMiddleNameNotApplicableChanged(state: CheckBox.CheckBoxState) {
        middleNameNotApplicableInput.accept(state)
    }

    private fun onMiddleNameNotApplicableToggled(checked: Boolean) {
        presenter.dispatch(CardInputAction.BaseInput(FormEvent2.ScreeningEvent.ScreeningBoxChanged(checked)))
    }

    private fun onSaveCardToggled(checked: Boolean) {
        presenter.dispatch(CardInputAction.SaveCardAction.OnSaveCardChanged(checked))
    }

    private fun onTokenSelected(pair: Pair<*, *>) {
        // The selected pair is ignored; picking a token dispatches the same ScreeningStarted event
        // as the proceed button.
        presenter.dispatch(CardInputAction.BaseInput(FormEvent2.ScreeningEvent.ScreeningStarted))
    }

    companion object Factory {

        /**
         * The given state is converted by CardStateMappers.toParcelable and attached to the new
         * fragment through withSavedState.
         */
        fun newInstance(state: ReceiverCardState) = ReceiverCardFragment().withSavedState(
            CardStateMappers.toParcelable(state),
        )
    }
}
