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
import app.ui.binding2.ReceiverCardBinding
import mvi.Presenter
import payment.card.CardOwner
import app.presentation.receiver.ReceiverCardModule
import app.presentation.receiver.ReceiverCardViewModel
import app.presentation.receiver.mapToParcelable
import io.reactivex.disposables.CompositeDisposable
import com.jakewharton.rxrelay2.PublishRelay
import app.transfer3.ApplyPromoCode
import app.transfer3.CardInputAction
import app.transfer3.ClearPromoCode
import app.transfer3.FormEvent
import app.transfer3.PromoCodeEvent
import app.transfer3.ReceiverAction
import app.receiver.state.ReceiverCardState
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ReceiverCardFragment : BaseFragment<ReceiverCardBinding, ReceiverCardState, ReceiverCardViewModel>() {

    private val disposables = CompositeDisposable()

    private val cardNumberInput = PublishRelay.create<InputField.State>()
    private val firstNameInput = PublishRelay.create<InputField.State>()
    private val lastNameInput = PublishRelay.create<InputField.State>()
    private val middleNameInput = PublishRelay.create<InputField.State>()
    private val saveCardInput = PublishRelay.create<CheckBox.CheckBoxState>()
    private val middleNameNotApplicableInput = PublishRelay.create<CheckBox.CheckBoxState>()

    override fun inflateBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?
    ) = ReceiverCardBinding.inflate(layoutInflater, container, false)

    override fun createViewModel(): ReceiverCardViewModel {
        // Reading value resolves the lazy delegate at once, passing the current state as the view
        // model's parameter.
        return viewModel<ReceiverCardViewModel> {
            parametersOf(state)
        }.value
    }

    override fun render(state: ReceiverCardState) {
        val binding = requireBinding()
        binding.receiverCardHeader.bind(state.header)
        binding.receiverCardDetails.bind(state.details)
        // A card rejection hides details, tokens, card input and the sticky button, and is the
        // only state in which swipe-to-refresh is enabled.
        binding.receiverCardDetails.isVisible = state.cardRejection == null
        binding.receiverCardInput.setInput(state.input)
        binding.receiverCardTokens.setTokens(state.tokens)
        val tokensList = state.tokens.value
        binding.receiverCardTokens
            .isVisible = (state.cardRejection == null && tokensList.isNotEmpty())
        // Card input and the token list never show together: input only when there are no tokens,
        // the list and sticky button only when there are some.
        binding.receiverCardInput.isVisible = state.cardRejection == null && tokensList.isEmpty()
        binding.receiverStickyButton.isVisible = (state.cardRejection == null && tokensList.isNotEmpty())
        binding.receiverCardError.bind(state.fullScreenError)
        binding.receiverCardSwipeToRefresh.isEnabled = state.cardRejection != null
        // The sticky button takes its text from the last new-receiver item; with none, it keeps
        // its previous text.
        val selectedItem =
            tokensList.lastOrNull { it is ReceiverTokenListComponent.ReceiverItem.NewReceiverItem }
        if (selectedItem is ReceiverTokenListComponent.ReceiverItem.NewReceiverItem) {
            binding.receiverStickyButton.text = selectedItem.buttonText
        }
        // Every render with a target country and save-card disabled opens the change-country
        // dialog again, with the keyboard hidden first so it does not cover the dialog.
        if (state.state.countryTo != null) {
            if (!state.state.isSaveCardEnabled) {
                hideKeyboardFromFragment()
                showChangeCountryDialog(state)
            }
        }
    }

    override fun setUpViews() {
        view?.setupInsetVisibility()
        val binding: ReceiverCardBinding = requireBinding()
        binding.receiverCardHeader.onBackClick = { onBackClick() }
        binding.receiverCardSwipeToRefresh.setOnRefreshListener { onRefresh(binding) }
        binding.receiverCardDetails.onStateChanged = { onDetailsStateChanged(it) }
        binding.receiverCardDetails.onPromoCodeClicked = { onPromoCodeClicked() }
        binding.receiverCardDetails.onEditClicked = {onEditClicked()}
        binding.receiverCardInput.onStateChanged = { onReceiverStateChanged(it) }
        bindStateListeners(binding)
        binding.receiverCardTokens.onNewReceiver = { onNewReceiverClicked() }
        binding.receiverStickyButton.setOnClick { onSaveClick() }
        binding.receiverCardTokens.onTokenSelected = { onTokenSelected(it) }
        binding.receiverCardError.onActionClick = { onActionClick() }
        binding.receiverCardError.onRenderError = { onRenderError(binding) }
        bindInputValidation()
    }

    override fun createPresenter(): Presenter =
        getKoinScope().get<Presenter>(ReceiverCardModule.cardQualifier)

    override fun applyStatusBarStyle() {
        val binding: ReceiverCardBinding = requireBinding()
        // The status bar colour follows the error component; onRenderError calls this again so
        // both stay in step.
        val bgColor = if (binding.receiverCardError.isError) {
            R.color.ui_error_light
        } else {
            R.color.ui_light_blue_bg
        }
        WindowFlagsOptions(
            colorStatusRes = bgColor,
            colorNavigationRes = R.color.ui_light_bg,
        ).applyTo(requireActivity().window)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate with this fragment as lifecycle owner, so results from child
        // dialogs are delivered once it is started; a missing code arrives as an empty string.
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

        registerResultListener()
    }

    /**
     * Subscriptions are made per view in setUpViews, so they are cleared here; clear() keeps the
     * composite usable when the view is recreated, unlike dispose().
     */
    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, not only on first display.
        presenter.dispatch(ReceiverAction.OnFormEvent(FormEvent.Field.PanFocused))
    }

    private fun onActionClick() {
        presenter.dispatch(CardInputAction.Start)
    }

    /**
     * The root background switches with the status bar between the error colour and the normal
     * screen drawable.
     */
    private fun onRenderError(binding: ReceiverCardBinding) {
        applyStatusBarStyle()
        binding.root.setBackgroundResource(
            if (binding.receiverCardError.isError) {
                R.color.ui_error_light
            } else {
                R.drawable.bg_screen
            }
        )
    }

    private fun onBackClick() {
        presenter.back()
    }

    private fun onRefresh(binding: ReceiverCardBinding) {
        presenter.dispatch(ReceiverAction.OnFormEvent(FormEvent.Refresh))
        // The spinner is stopped at once rather than when the refresh completes.
        binding.receiverCardSwipeToRefresh.isRefreshing = false
    }

    private fun onDetailsStateChanged(state: DetailsComponent.State) {
        presenter.dispatch(CardInputAction.OnDetailsChanged(state))
    }

    private fun onPromoCodeClicked() {
        // The promo code is read from the current state's details, not from the component
        // callback.
        presenter.dispatch(
            ApplyPromoCode(state.details.promoCode)
        )
    }

    private fun onEditClicked() {
        presenter.dispatch(ClearPromoCode)
    }

    private fun onReceiverStateChanged(state: ReceiverCardComponent.ReceiverCardState) {
        presenter.dispatch(CardInputAction.OnInputCardChanged(state))
        // The card state reaches the presenter before it is fed to the validity stream, so
        // OnInputCardChanged precedes CardValid or CardInvalid.
        cardNumberInput.accept(state.inputCard)
    }

    private fun onNewReceiverClicked() {
        presenter.dispatch(ReceiverAction.Card.UnselectCard)
    }

    private fun onSaveClick() {
        presenter.dispatch(ReceiverAction.Card.UnselectCard)
    }

    private fun showChangeCountryDialog(state: ReceiverCardState) {
        presenter.dispatch(ReceiverAction.ChangeDialog.OnShow)
        presenter.dispatch(ReceiverAction.Country.WrongCountry)
        ChangeCountryOrCardDialog.show(
            state.countyTo.code,
            countryName = state.state.countryTo?.name,
            cardOwner = CardOwner.RECIPIENT
        ).show(childFragmentManager, null)
    }

    /**
     * These streams have no distinctUntilChanged, so every emitted field state dispatches its
     * validity event again, even if unchanged.
     */
    private fun bindInputValidation() {
        disposables.add(cardNumberInput
            .map { it.isValid }
            .doOnNext { onCardNumberValidityChanged(it) }
            .subscribe())
        disposables.add(firstNameInput
            .map { it.isValid }
            .doOnNext { onFirstNameValidityChanged(it) }
            .subscribe())
        disposables.add(lastNameInput
            .map { it.isValid }
            .doOnNext { onLastNameValidityChanged(it) }
            .subscribe())
        disposables.add(middleNameInput
            .map { it.isValid }
            .doOnNext { onMiddleNameValidityChanged(it) }
            .subscribe())
    }

    /**
     * An invalid card sends CardInvalid before OnPanBlur, in that order.
     */
    private fun onCardNumberValidityChanged(isValid: Boolean) {
        if (isValid) {
            presenter.dispatch(ReceiverAction.OnFormEvent(FormEvent.Field.CardValid))
        } else {
            presenter.dispatch(ReceiverAction.OnFormEvent(FormEvent.Field.CardInvalid))
            presenter.dispatch(ReceiverAction.Pan.OnPanBlur)
        }
    }

    /**
     * A valid name maps to its Focused event and an invalid one to its Blur event.
     */
    private fun onFirstNameValidityChanged(isValid: Boolean) {
        if (isValid) {
            presenter.dispatch(ReceiverAction.OnFormEvent(FormEvent.Field.FirstNameFocused))
        } else {
            presenter.dispatch(ReceiverAction.OnFormEvent(FormEvent.Field.FirstNameBlur))
        }
    }

    private fun onLastNameValidityChanged(isValid: Boolean) {
        if (isValid) {
            presenter.dispatch(ReceiverAction.OnFormEvent(FormEvent.Field.LastNameFocused))
        } else {
            presenter.dispatch(ReceiverAction.OnFormEvent(FormEvent.Field.LastNameBlur))
        }
    }

    private fun onMiddleNameValidityChanged(isValid: Boolean) {
        if (isValid) {
            presenter.dispatch(ReceiverAction.OnFormEvent(FormEvent.Field.MiddleNameFocused))
        } else {
            presenter.dispatch(ReceiverAction.OnFormEvent(FormEvent.Field.MiddleNameBlur))
        }
    }

    private fun registerResultListener() {
        childFragmentManager.setFragmentResultListener("change_result_key", this) { _, bundle ->
            onChangeCountryResult(bundle)
        }
    }

    private fun onChangeCountryResult(bundle: Bundle) {
        // Any value other than "change_country", including a missing one, is treated as a card
        // change.
        val result = bundle.getString("change_result_key", "")
        if (result == "change_country") {
            presenter.dispatch(ReceiverAction.ChangeDialog.OnCountryChange)
        } else {
            presenter.dispatch(ReceiverAction.ChangeDialog.OnCardChange)
        }
    }

    private fun bindStateListeners(binding: ReceiverCardBinding) {
        binding.receiverCardInput.onInputNameChanged = { onFirstNameInput(it) }
        binding.receiverCardInput.onInputLastNameChanged = { onLastNameInput(it) }
        binding.receiverCardInput.onInputMiddleNameChanged = { onMiddleNameInput(it) }
        binding.receiverCardInput.onProceedClick = { onProceedClicked() }
        binding.receiverCardInput.onSaveCardChanged = { onSaveCardChanged(it) }
        binding.receiverCardInput.onMiddleNameIsNotApplicableChanged = { onMiddleNameNotApplicableChanged(it) }
        // Checkbox streams pass only changes of the checked flag; the first emission always gets
        // through.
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
        presenter.dispatch(ReceiverAction.OnFormEvent(FormEvent.ScreeningEvent.ScreeningStarted))
    }

    private fun onSaveCardChanged(state: CheckBox.CheckBoxState) {
        saveCardInput.accept(state)
    }

    private fun onMiddleNameNotApplicableChanged(state: CheckBox.CheckBoxState) {
        middleNameNotApplicableInput.accept(state)
    }

    private fun onMiddleNameNotApplicableToggled(checked: Boolean) {
        presenter.dispatch(ReceiverAction.OnFormEvent(FormEvent.ScreeningEvent.ScreeningBoxChanged(checked)))
    }

    private fun onSaveCardToggled(checked: Boolean) {
        presenter.dispatch(ReceiverAction.Card.OnSaveCardChanged(checked))
    }

    private fun onTokenSelected(pair: Pair<*, *>) {
        presenter.dispatch(ReceiverAction.OnFormEvent(FormEvent.ScreeningEvent.ScreeningStarted))
    }

    companion object Factory {

        /**
         * The given state is stored as the fragment's saved state in parcelable form.
         */
        fun newInstance(state: ReceiverCardState) = ReceiverCardFragment().withSavedState(
            state.mapToParcelable(),
        )
    }
}
