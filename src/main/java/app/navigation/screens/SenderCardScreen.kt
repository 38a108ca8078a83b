/*
 * Builds the sender card entry fragment for a transfer. createFragment first gathers the
 * precalculation, origin country and card input into SenderCardStateOld, then derives the header,
 * transfer details and card input section from it. A chosen saved card leads to a CVV-only form
 * and a header naming the card's last four digits; without one, the full new card form is shown.
 * Every input starts empty and enabled, and every continue button starts disabled. The reported
 * fragment class is ConfirmTransferFragment, while the created fragment is SenderCardFragment.
 */
package app.navigation.screens

import androidx.fragment.app.Fragment
import app.payment5.TransferResult
import payment.card.ExternalCard
import payment.card.ExternalCardVisibility
import app.payment.input.InputCardState
import app.payment.input.SenderCardState
import app.payment.input.SenderCardStateOld
import app.payments3.AccountType
import strings.StringProvider
import app.transfer3.CountryInfo
import com.zallavo.domain.pojo.transfer.TransferMethod
import com.zallavo.presentation.fragments.c2c.confirm.ConfirmTransferFragment
import com.zallavo.presentation.fragments.c2c.sender.SenderCardFragment
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.InputCardComponent
import com.zallavo.ui.component.InputCvvComponent
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.CheckBox
import com.zallavo.ui.widget.InputField
import com.zallavo.wallet.R
import ui.screen.FragmentScreen

/**
 * wbankType only decides whether the details get the non-resident commission text as a custom fee.
 * promoCode defaults to null.
 */
data class SenderCardScreen(
    val saveCard: ExternalCardVisibility,
    val countyFrom: CountryInfo,
    val countyTo: CountryInfo,
    val preCalc: TransferResult.Success,
    val selectedCard: ExternalCard?,
    val stringResources: StringProvider,
    val methods: List<TransferMethod>,
    val firstName: String,
    val lastName: String,
    val promoCode: String? = null,
    val wbankType: AccountType
) : FragmentScreen() {

    /**
     * With a card, the title is formatted with the last four pan characters, e.g. pan
     * 4111111111111111 gives 1111. takeLast returns the whole pan if it is shorter than four
     * characters. Both headers show the additional action.
     */
    private fun buildHeader(selectedCard: ExternalCard?): Header.HeaderState {
        return if (selectedCard != null) {
            val pan = selectedCard.pan.takeLast(4)
            Header.HeaderState(
                stringResources.getFormattedString(R.string.c2c_sender_pay_with, pan),
                showAdditionalAction = true
            )
        } else {
            Header.HeaderState(
                stringResources.getString(R.string.c2c_sender_title),
                showAdditionalAction = true
            )
        }
    }

    /**
     * CVV state for a saved card: the masked pan is an asterisk plus the last four pan characters,
     * such as *1111, shown next to the card's payment system.
     */
    private fun buildCvvState(selectedCard: ExternalCard): SenderCardState.CardInput.Cvv {
        return SenderCardState.CardInput.Cvv(
            state = InputCvvComponent.State(
                paymentSystem = selectedCard.paymentSystem,
                maskedPan = "*${selectedCard.pan.takeLast(4)}",
                inputCvv = InputField.State(
                    label = stringResources.getString(R.string.c2c_sender_cvv_hint),
                    text = "",
                    isEnabled = true
                ),
                proceedButton = Button.State(
                    title = stringResources.getString(R.string.c2c_sender_continue),
                    enabled = false,
                    loading = false
                )
            )
        )
    }

    /**
     * Full entry form with empty pan, CVV, expiry, first name and last name fields. The save card
     * box starts checked exactly when saveCard.fromCardTokenVisible is true on the given state.
     */
    private fun buildCardForm(state: SenderCardStateOld): SenderCardState.CardInput.NewCard {
        return SenderCardState.CardInput.NewCard(
            state = InputCardComponent.State(
                inputCard = InputField.State(
                    label = stringResources.getString(R.string.c2c_sender_pan_hint),
                    text = "",
                    isEnabled = true
                ),
                inputCvv = InputField.State(
                    label = stringResources.getString(R.string.c2c_sender_cvv_hint),
                    text = "",
                    isEnabled = true
                ),
                inputDate = InputField.State(
                    label = stringResources.getString(R.string.c2c_sender_expire_date_hint),
                    text = "",
                    isEnabled = true
                ),
                inputName = InputField.State(
                    label = stringResources.getString(R.string.c2c_sender_first_name_hint),
                    text = "",
                    isEnabled = true
                ),
                inputLastName = InputField.State(
                    label = stringResources.getString(R.string.c2c_sender_last_name_hint),
                    text = "",
                    isEnabled = true
                ),
                saveCard = CheckBox.CheckBoxState(
                    checked = state.saveCard.fromCardTokenVisible,
                    text = stringResources.getString(R.string.c2c_sender_save_card_hint),
                    isEnabled = true,
                    isFocused = false
                ),
                proceedButton = Button.State(
                    title = stringResources.getString(R.string.c2c_sender_continue),
                    enabled = false,
                    loading = false
                )
            )
        )
    }

    /**
     * initState is built first so that the header, the details and the input section all read the
     * same selected card, precalculation and origin country.
     */
    override fun createFragment(): SenderCardFragment {
        val initState = SenderCardStateOld(
            preCalc = preCalc,
            countyFrom = countyFrom,
            inputCard = InputCardState(
                firstName = firstName,
                lastName = lastName,
                selectedCard = selectedCard,
                saveCard = saveCard
            )
        )
        // Only NON_RESIDENT_EXTERNAL accounts get the special commission string as customFee;
        // other account types pass null. A non-null selected card selects the CVV form, and a null
        // one selects the new card form.
        return SenderCardFragment.create(
            SenderCardState(
                stateV1 = initState,
                header = buildHeader(initState.inputCard.selectedCard),
                details = buildDetails(
                    precalc = initState.preCalc,
                    countyFrom = initState.countyFrom,
                    countyTo = countyTo,
                    stringResources = stringResources,
                    methods = methods,
                    promoCode = promoCode,
                    customFee = if (wbankType == AccountType.NON_RESIDENT_EXTERNAL)  stringResources.getString(R.string.c2c_precalc_commission_nre) else null
                ),
                inputCard = if (initState.inputCard.selectedCard != null)
                    buildCvvState(initState.inputCard.selectedCard)
                else
                    buildCardForm(initState)
            )
        )
    }

    /**
     * Reports ConfirmTransferFragment, not the SenderCardFragment that createFragment returns.
     */
    override val fragmentClass: Class<out Fragment>
        get() = ConfirmTransferFragment::class.java
}
