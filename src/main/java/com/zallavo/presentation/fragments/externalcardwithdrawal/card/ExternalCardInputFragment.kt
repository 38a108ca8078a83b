/*
 * Collects the receiver card for an external card withdrawal, either as a PAN typed into a masked
 * field with first, last and optional middle names, or as a temporary card already held in state.
 * Typing, focus changes, checkbox toggles and list taps become CardInputAction dispatches to the
 * presenter. Each new ReceiverCardStateOld comes back through render, which rewrites every field
 * from state. Because render writes into the same inputs that produce actions, the PAN formatter
 * is muted with isUpdatingPan and the name watchers are detached around each setText. Navigation
 * events are published as a fragment result and then close the screen through onBackPressed.
 */
package com.zallavo.presentation.fragments.externalcardwithdrawal.card

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.ui.binding2.ReceiverCardBinding
import card.brand.resources.getBackgroundRes
import card.brand.resources.getIconRes
import app.payment11.MaskPresets
import app.screen3.CardScreenEvent
import app.screen3.CardScreenNavigation
import cardselector.CardListItem
import cardselector.CardSelectorAdapter
import com.zallavo.presentation.core.views.BaseDialogFragment
import com.zallavo.presentation.fragments.c2c.confirm.toReceiverCardParcelable
import com.zallavo.presentation.fragments.c2c.receiver.ReceiverCardStateParcelableOld
import com.zallavo.presentation.fragments.c2c.receiver.toReceiverCardStateParcelableOld
import com.zallavo.wallet.R
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import app.externalcard.di.ExternalCardInputModule
import app.externalcard.di.ExternalCardInputPresenter
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import payment.card.CardRejectReason
import payment.card.PaymentSystem
import app.receiver.state.ReceiverCardStateOld
import app.receiver.state.hasSavedTemporaryCard
import app.receiver.state.hasScreening
import app.receiver.state.isCardNotSelected
import app.receiver.state.isProceedButtonAvailable
import app.receiver.state.isScreeningInProgress
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.FormattedTextChangeListener
import ru.tinkoff.decoro.watchers.FormatWatcher
import ru.tinkoff.decoro.watchers.MaskFormatWatcher
import app.transfer3.CardInputAction
import app.transfer3.CardState
import app.transfer3.FormEvent2
import app.transfer3.PaymentMethod

class ExternalCardInputFragment : BaseDialogFragment<ReceiverCardStateOld, CardInputAction, CardScreenNavigation, CardScreenEvent, ReceiverCardStateParcelableOld, ExternalCardInputPresenter, ReceiverCardBinding,>() {

    /**
     * Assigned only in setupPanInput, so render, which reaches it through updatePanMask, must not
     * run before setupViews or this lateinit read throws.
     */
    private lateinit var formatWatcher: MaskFormatWatcher

    // Suppresses formatter callbacks while the PAN is being set from state
    private var isUpdatingPan = false

    /**
     * Nullable because the watchers are created in setupViews; render detaches and reattaches each
     * one around its setText so state written back into a field is not re-dispatched as a name
     * change.
     */
    private var firstNameWatcher: TextWatcher? = null
    private var lastNameWatcher: TextWatcher? = null
    private var middleNameWatcher: TextWatcher? = null

    /**
     * Both masks are built once per fragment; updatePanMask compares them with
     * formatWatcher.maskOriginal to tell which one is installed.
     */
    private val cardMask = MaskImpl.createTerminated(MaskPresets.blikSlots)
    private val maestroMask = MaskImpl.createTerminated(MaskPresets.ibanSlots)

    /**
     * Created with the fragment but attached to cardsList only in setupViews and detached in
     * onDestroyView; both taps go to the presenter, which decides the new selection.
     */
    private val cardAdapter: CardSelectorAdapter = CardSelectorAdapter(
        onUnselect = { viewModel.dispatch(CardInputAction.SaveCardAction.UnselectCard) },
        onTemporarySelect = { viewModel.dispatch(CardInputAction.SaveCardAction.SelectTemporary) },
    )

    /**
     * The back arrow takes the same viewModel.onBackPressed path that handleEvent uses after
     * publishing a result.
     */
    private fun setupToolbar() = with(binding) {
        navBar.setOnClickListener { viewModel.onBackPressed() }
        navBar.setTitle(scopedDependency.getString(R.string.c2c_receiver_title))
    }

    /**
     * Returns an empty list unless the temporary card is Filled, and otherwise exactly two rows. A
     * selectedCard deselects both rows; with none, temporaryCardSelected picks which row is
     * marked, e.g. false marks NewCardItem.
     */
    private fun buildCardItems(state: ReceiverCardStateOld): List<CardListItem> {
        val items = mutableListOf<CardListItem>()

        val isPaymentMethodSelected = state.temporaryCardSaved is CardState.Filled
        if (isPaymentMethodSelected) {
            items += CardListItem.TemporaryCardItem(
                maskedPan = (state.temporaryCardSaved as CardState.Filled).maskedPan,
                paymentSystem = (state.temporaryCardSaved as CardState.Filled).paymentSystem,
                isSelected = state.temporaryCardSelected && state.selectedCard == null,
            )
        }
        // Only true when the temporary card row was just added, so the new-card row never appears
        // alone.
        if (items.isNotEmpty()) {
            items += CardListItem.NewCardItem(
                isSelected = !state.temporaryCardSelected && state.selectedCard == null
            )
        }
        return items.toList()
    }

    /**
     * Installs cardMask first; the length filter matches its slot count, and updatePanMask later
     * resizes both when the payment system changes.
     */
    private fun setupPanInput(ui: ReceiverCardBinding) {
        ui.panLayout.hint = scopedDependency.getString(R.string.c2c_receiver_pan_hint)
        ui.panInput.filters = arrayOf(InputFilter.LengthFilter(MaskPresets.blikSlots.size))

        val watcher = MaskFormatWatcher(cardMask).apply {
            installOn(ui.panInput)
            setCallback(object : FormattedTextChangeListener {
                // Reports isUpdatingPan, which is true only while renderPan writes state text into
                // the field.
                override fun beforeFormatting(oldValue: String, newValue: String): Boolean =
                    isUpdatingPan

                // Sends the formatted text, the digits-only form from the mask and the cursor, so
                // render can later restore both the text and the cursor position.
                override fun onTextFormatted(formatter: FormatWatcher, newFormattedText: String) {
                    viewModel.dispatch(
                        CardInputAction.PanInputAction.OnPanChanged(
                            formattedPan = newFormattedText,
                            unformattedPan = formatter.mask.toUnformattedString(),
                            panCursor = formatter.cursorPosition
                        )
                    )
                }
            })
        }
        formatWatcher = watcher
    }

    /**
     * Swaps only when the installed mask differs from the wanted one. Example: VISA to MAESTRO
     * installs maestroMask, reformats state.formattedPan under it and sets the filter to
     * ibanSlots.size; a later MAESTRO render changes nothing. render calls this before renderPan
     * so the text is written under the right mask.
     */
    private fun updatePanMask(ui: ReceiverCardBinding, state: ReceiverCardStateOld) {
        if (state.paymentSystem == PaymentSystem.MAESTRO) {
            if (formatWatcher.maskOriginal != maestroMask) {
                formatWatcher.setMask(maestroMask)
                formatWatcher.refreshMask(state.formattedPan)
                ui.panInput.filters = arrayOf(InputFilter.LengthFilter(MaskPresets.ibanSlots.size))
            }
        } else {
            if (formatWatcher.maskOriginal != cardMask) {
                formatWatcher.setMask(cardMask)
                formatWatcher.refreshMask(state.formattedPan)
                ui.panInput.filters = arrayOf(InputFilter.LengthFilter(MaskPresets.blikSlots.size))
            }
        }
    }

    /**
     * The flag is raised only around setText and setSelection. panCursor must lie within the
     * formatted text, since EditText.setSelection rejects positions past its length.
     */
    private fun renderPan(ui: ReceiverCardBinding, state: ReceiverCardStateOld) {
        isUpdatingPan = true
        ui.panInput.setText(state.formattedPan)
        ui.panInput.setSelection(state.panCursor)
        isUpdatingPan = false

        // Checked in priority order: with panError true and cardError set, only the wrong-PAN
        // message is shown; with neither, the error is cleared and its space removed.
        when {
            state.panError -> {
                ui.panLayout.isErrorEnabled = true
                ui.panLayout.error = scopedDependency.getString(R.string.c2c_sender_wrong_pan)
            }
            state.cardError != null -> {
                ui.panLayout.isErrorEnabled = true
                ui.panLayout.error = when (state.cardError) {
                    // Three reject reasons share one message, and INVALID_COUNTRY names
                    // state.countyTo. This when has no else branch, so a new CardRejectReason
                    // value needs its own branch here.
                    CardRejectReason.FORBIDDEN_COUNTRY,
                    CardRejectReason.FORBIDDEN_BANK,
                    CardRejectReason.PAYMENT_SYSTEM_FORBIDDEN ->
                        scopedDependency.getString(R.string.c2c_receiver_forbidden_country)
                    CardRejectReason.INVALID_CARD_NUMBER ->
                        scopedDependency.getString(R.string.c2c_sender_invalid_number)
                    CardRejectReason.INVALID_COUNTRY ->
                        scopedDependency.getFormattedString(R.string.c2c_sender_invalid_country, state.countyTo.name)
                }
            }
            else -> {
                ui.panLayout.isErrorEnabled = false
                ui.panLayout.error = null
            }
        }

        // The icon is hidden for UNKNOWN, whose resource id 0 is set only while the view is GONE;
        // every other payment system maps to its own drawable.
        ui.paymentSystemIcon.run {
            visibility = if (state.paymentSystem != PaymentSystem.UNKNOWN) View.VISIBLE else View.GONE
            setImageResource(
                when (state.paymentSystem) {
                    PaymentSystem.VISA -> R.drawable.img_account_selector_card_visa; PaymentSystem.MASTERCARD -> R.drawable.img_account_selector_card_mastercard
                    PaymentSystem.MAESTRO -> R.drawable.img_account_selector_card_maestro; PaymentSystem.MIR -> R.drawable.ic_card_mir
                    PaymentSystem.UNKNOWN -> 0; PaymentSystem.HUMO -> R.drawable.img_humo_24
                    PaymentSystem.UZCARD -> R.drawable.img_uz_card_24
                }
            )
        }
    }

    /**
     * A saved selectedCard wins over the temporary card; when neither applies the method returns
     * early and leaves the card views as they were.
     */
    private fun renderCard(ui: ReceiverCardBinding, state: ReceiverCardStateOld) {
        // Local holder so both sources below can feed the same view-filling code.
        class CardInfo(
            val paymentSystem: PaymentSystem,
            val pan: String?,
            val cardHolder: String?,
            val expiry: String?,
        )

        val cardInfo = when {
            state.selectedCard != null -> {
                val card = state.selectedCard!!
                // Expiry is shown as month/year, or an empty string when the card has no
                // expiration date.
                CardInfo(
                    paymentSystem = card.paymentSystem,
                    pan = card.pan,
                    cardHolder = card.cardHolder,
                    expiry = card.expirationDate?.let { "${it.month}/${it.year}" } ?: ""
                )
            }
            state.temporaryCardSelected && state.temporaryCardSaved is CardState.Filled -> {
                val card = state.temporaryCardSaved as CardState.Filled
                // The holder line joins first and last name with one space; masked PAN and date
                // are shown as stored.
                CardInfo(
                    paymentSystem = card.paymentSystem,
                    pan = card.maskedPan,
                    cardHolder = "${card.firstName} ${card.lastName}",
                    expiry = card.maskedDate
                )
            }
            else -> return
        }

        // Background and brand icon both come from the payment system through the
        // card.brand.resources helpers.
        ui.selectedCardBackground.setBackgroundResource(cardInfo.paymentSystem.getBackgroundRes())
        ui.cardHolder.text = cardInfo.cardHolder
        ui.panSelected.text = cardInfo.pan
        ui.expireDateSelected.text = cardInfo.expiry
        ui.paymentSystemSelected.setImageResource(cardInfo.paymentSystem.getIconRes())
    }

    /**
     * Every field reports focus gain and loss to the presenter; leaving the PAN field also sends
     * OnPanBlur, after the generic blur event.
     */
    private fun setupFocusListeners(ui: ReceiverCardBinding) = with(ui) {
        panInput.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                viewModel.dispatch(CardInputAction.BaseInput(FormEvent2.FieldFocusEvent.PanFocused))
            } else {
                viewModel.dispatch(CardInputAction.BaseInput(FormEvent2.FieldFocusEvent.PanBlur))
                viewModel.dispatch(CardInputAction.PanInputAction.OnPanBlur)
            }
        }

        firstNameInput.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                viewModel.dispatch(CardInputAction.BaseInput(FormEvent2.FieldFocusEvent.FirstNameFocused))
            } else {
                viewModel.dispatch(CardInputAction.BaseInput(FormEvent2.FieldFocusEvent.FirstNameBlur))
            }
        }

        lastNameInput.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                viewModel.dispatch(CardInputAction.BaseInput(FormEvent2.FieldFocusEvent.LastNameFocused))
            } else {
                viewModel.dispatch(CardInputAction.BaseInput(FormEvent2.FieldFocusEvent.LastNameBlur))
            }
        }

        middleNameInput.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                viewModel.dispatch(CardInputAction.BaseInput(FormEvent2.FieldFocusEvent.MiddleNameFocused))
            } else {
                viewModel.dispatch(CardInputAction.BaseInput(FormEvent2.FieldFocusEvent.MiddleNameBlur))
            }
        }
    }

    /**
     * Both event types store a parcelable under "external_key" in a result keyed
     * "external_card_result_key". For typed cards panBin is the first six digits of the masked
     * PAN, e.g. "4276 38** **** 1234" gives "427638"; for a selected card the event's bin and id
     * are passed through.
     */
    override fun handleEvent(event: CardScreenNavigation) {
        when (event) {
            is CardScreenNavigation.CardDetailsResult ->
                setFragmentResult(
                    "external_card_result_key",
                    bundleOf(
                        "external_key" to PaymentMethod.Card(
                            firstName = event.firstName,
                            lastName = event.lastName,
                            middleName = event.middleName,
                            encodedCardDetails = event.encodedCard,
                            country = event.country,
                            maskedPan = event.pan,
                            panBin = event.pan.filter(Char::isDigit).take(6),
                    ).toReceiverCardParcelable()))
            is CardScreenNavigation.SelectedCardResult ->
                setFragmentResult(
                    "external_card_result_key",
                    bundleOf(
                        "external_key" to PaymentMethod.CardToken(
                            firstName = event.firstName,
                            lastName = event.lastName,
                            middleName = event.middleName,
                            token = event.id,
                            country = event.country,
                            maskedPan = event.pan,
                            panBin = event.bin,
                    ).toReceiverCardParcelable()),
                )
        }
        // Runs for every event after the result is set, so the screen closes once the caller has
        // its result.
        viewModel.onBackPressed()
    }

    override fun createBinding(): ReceiverCardBinding =
        ReceiverCardBinding.inflate(LayoutInflater.from(context))

    /**
     * Passes the base class's state as the Koin construction parameter; reading value resolves the
     * lazy delegate at once.
     */
    override fun createViewModel(): ExternalCardInputPresenter = viewModel<ExternalCardInputPresenter> {
        parametersOf(state)
    }.value

    /**
     * Rewrites the whole screen from state on each call: visibility first, then the PAN mask and
     * text, the three name fields, the screening checkbox and finally the selected card. Listener
     * removal around setText and isChecked keeps these writes from producing new actions.
     */
    override fun render(state: ReceiverCardStateOld) = with(binding) {
        continueButton.isEnabled = state.isProceedButtonAvailable()

        // selectedCard and cardForm are mutually exclusive, both decided by isCardNotSelected.
        selectedCard.visibility =
            if (state.isCardNotSelected()) View.GONE else View.VISIBLE
        cardForm.visibility =
            if (state.isCardNotSelected()) View.VISIBLE else View.GONE
        cardsList.visibility =
            if (state.hasSavedTemporaryCard()) View.VISIBLE else View.GONE
        // Same condition as middleNameLayout below: screening is present and the middle-name
        // checkbox is unchecked.
        screeningNotification.visibility =
            if (state.receiverData.hasScreening() && !state.isMiddleNameCheckBox) View.VISIBLE else View.GONE
        cardAdapter.setItems(buildCardItems(state))

        // Swipe-to-refresh is enabled only while an error is shown, making refresh a retry
        // gesture.
        builtinErrorContainer.visibility =
            if (state.error != null) View.VISIBLE else View.GONE
        builtinErrorContainer.error = state.error
        swipeToRefresh.isEnabled = state.error != null
        // The overlay also covers the time a screening request is running.
        loadingOverlay.loadingWithOverlay =
            state.isLoading || state.receiverData.isScreeningInProgress

        updatePanMask(this, state)
        renderPan(this, state)

        firstNameInput.apply {
            removeTextChangedListener(firstNameWatcher)
            setText(state.firstName)
            // First and last name cursors come from receiverData, while the middle name cursor is
            // read from state directly.
            setSelection(state.receiverData.firstNameCursor)
        }

        firstNameLayout.error = state.firstNameError
        firstNameLayout.isErrorEnabled = state.firstNameError != null
        firstNameInput.addTextChangedListener(firstNameWatcher)

        lastNameInput.apply {
            removeTextChangedListener(lastNameWatcher)
            setText(state.lastName)
            setSelection(state.receiverData.lastNameCursor)
        }

        lastNameLayout.error = state.lastNameError
        lastNameLayout.isErrorEnabled = state.lastNameError != null
        lastNameInput.addTextChangedListener(lastNameWatcher)

        middleNameLayout.visibility =
            if (state.receiverData.hasScreening() && !state.isMiddleNameCheckBox) View.VISIBLE else View.GONE
        middleNameInput.apply {
            removeTextChangedListener(middleNameWatcher)
            setText(state.middleName)
            setSelection(state.middleNameCursor)
        }

        middleNameLayout.error = state.middleNameError
        middleNameLayout.isErrorEnabled = state.middleNameError != null
        middleNameInput.addTextChangedListener(middleNameWatcher)

        // Cleared before isChecked is set so the programmatic change does not dispatch
        // ScreeningBoxChanged.
        middleNameCheckBox.setOnCheckedChangeListener(null)
        middleNameCheckBox.visibility =
            if (state.receiverData.hasScreening()) View.VISIBLE else View.GONE
        // Disabled while loading so the box cannot change during a request.
        middleNameCheckBox.isEnabled = !state.isLoading
        middleNameCheckBox.isChecked = state.isMiddleNameCheckBox

        middleNameCheckBox.setOnCheckedChangeListener { _, checked ->
            viewModel.dispatch(
                CardInputAction.BaseInput(
                    FormEvent2.ScreeningEvent.ScreeningBoxChanged(
                        checked
                    )
                )
            )
        }
        // Runs last; it fills the selected-card views, which the visibility above already showed
        // or hid.
        renderCard(this, state)
    }

    /**
     * Must run before the first render: it creates formatWatcher and the three name watchers that
     * render relies on.
     */
    override fun setupViews() = with(binding) {
        view?.applyImeAndNavInsets()
        setupToolbar()
        cardsList.setAdapter(cardAdapter)
        swipeToRefresh.setOnRefreshListener {
            viewModel.dispatch(CardInputAction.BaseInput(FormEvent2.Refresh))
            // Reset at once; progress is shown by loadingOverlay instead of the refresh spinner.
            swipeToRefresh.isRefreshing = false
        }
        // Continue starts screening; whether it is enabled is decided in render through
        // isProceedButtonAvailable.
        continueButton.setOnClickListener { viewModel.dispatch(CardInputAction.BaseInput(FormEvent2.ScreeningEvent.ScreeningStarted)) }
        continueButton.setText(scopedDependency.getString(R.string.c2c_sender_continue))
        setupPanInput(this)

        firstNameLayout.setHint(scopedDependency.getString(R.string.c2c_sender_first_name_hint))
        firstNameWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Sends the new text with selectionStart as its cursor, which render later
                // restores from state.
                viewModel.dispatch(CardInputAction.BaseInput(FormEvent2.NameChangedEvent.OnFirstNameChanged(s.toString(), firstNameInput.selectionStart)))
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        }
        firstNameInput.addTextChangedListener(firstNameWatcher)

        lastNameLayout.setHint(scopedDependency.getString((R.string.c2c_sender_last_name_hint)))
        lastNameWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.dispatch(CardInputAction.BaseInput(FormEvent2.NameChangedEvent.OnLastNameChanged(s.toString(), lastNameInput.selectionStart)))
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        }
        lastNameInput.addTextChangedListener(lastNameWatcher)

        // The save-card option is always hidden on this screen.
        saveCardCheckBox.visibility = View.GONE

        middleNameLayout.setHint(scopedDependency.getString(R.string.c2c_sender_middle_name_hint))
        middleNameWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.dispatch(CardInputAction.BaseInput(FormEvent2.NameChangedEvent.OnMiddleNameChanged(s.toString(), middleNameInput.selectionStart)))
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        }
        middleNameInput.addTextChangedListener(middleNameWatcher)

        screeningNotification.text = scopedDependency.getString(R.string.screening_notification)
        middleNameCheckBox.text = scopedDependency.getString(R.string.screening_checkbox_description)
        setupFocusListeners(this)
    }

    /**
     * Resolved from the fragment's Koin scope by ExternalCardInputModule.qualifier, with no
     * parameters.
     */
    override fun createPresenter(): Presenter<ReceiverCardStateOld, CardInputAction, CardScreenNavigation, CardScreenEvent, ReceiverCardStateParcelableOld, ExternalCardInputPresenter> =
        getKoinScope().get<Presenter<ReceiverCardStateOld, CardInputAction, CardScreenNavigation, CardScreenEvent, ReceiverCardStateParcelableOld, ExternalCardInputPresenter>>(ExternalCardInputModule.qualifier, parameters = null)

    /**
     * Detaches the adapter and name watchers before super so no callback reaches the presenter
     * after the view goes away.
     */
    override fun onDestroyView() = with(binding) {
        cardsList.setAdapter(null)
        firstNameInput.removeTextChangedListener(firstNameWatcher)
        lastNameInput.removeTextChangedListener(lastNameWatcher)
        middleNameInput.removeTextChangedListener(middleNameWatcher)
        super.onDestroyView()
    }

    /**
     * Sent on every resume, including returns from the background.
     */
    override fun onResume() {
        super.onResume()
        viewModel.dispatch(
            CardInputAction.BaseInput(FormEvent2.FieldFocusEvent.View)
        )
    }

    /**
     * Stretches the dialog window to full screen with a transparent background and light system
     * bars on the surface color; when there is no dialog window nothing is changed.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setLayout(MATCH_PARENT, MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            WindowFlagsOptions(
                statusBarColorRes = R.color.surface,
                navigationBarColorRes = R.color.surface,
                isLightStatusBar = true,
                isLightNavigationBar = true
            ).applyTo(this)
        }
    }

    companion object {
        /**
         * Stores the state as its parcelable form through withSavedState, which the fragment reads
         * back as its initial state.
         */
        fun create(state: ReceiverCardStateOld) = ExternalCardInputFragment().withSavedState(state.toReceiverCardStateParcelableOld())
    }
}
