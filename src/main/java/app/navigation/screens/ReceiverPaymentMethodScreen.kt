/*
 * Builds the receiver's input form for one transfer when navigation opens this screen. The flat
 * constructor values are first put back together into the pre-calculation result and two country
 * records. These go, with the sender and receiver flags and the promo code, into one
 * ReceiverStateData. Every form gets that data, the same header and the same details block, and
 * only the input state differs from form to form. Every visible text is read from the string
 * provider when the fragment is created.
 */
package app.navigation.screens

import androidx.fragment.app.Fragment
import app.core.fragments.withSavedState
import app.di6.mapCode
import app.filter.AppSession
import app.identification.IdentificationStatus
import app.payment5.CurrencyRate
import app.payment5.Fee
import app.payment5.PrecalcRequest
import app.payment5.TransferResult
import app.payments3.Restriction
import app.payments3.StringAmount
import app.presentation.receiver.WbankStateMappers
import app.receiver.state.LegacyWbankState
import app.receiver.state.MeldeTecState
import app.receiver.state.ReceiverCardState
import app.receiver.state.ReceiverCardStateOld
import app.receiver.state.ReceiverIbanState
import app.receiver.state.ReceiverIbanStateOld
import app.receiver.state.ReceiverMobileMoneyState
import app.receiver.state.ReceiverPayMayaState
import app.receiver.state.ReceiverPixState
import app.receiver.state.ReceiverPixStateInput
import app.receiver.state.ReceiverStateData
import app.receiver.state.ReceiverWbankState
import app.transfer3.CountryInfo
import app.transfer3.PromoCodeData
import com.zallavo.domain.pojo.transfer.TransferMethod
import com.zallavo.presentation.fragments.c2c.receiver.ReceiverCardFragment
import com.zallavo.presentation.fragments.c2c.receiver.ReceiverIbanFragment
import com.zallavo.presentation.fragments.c2c.receiver.ReceiverPixFragment
import com.zallavo.presentation.fragments.c2c.receiver.ReceiverWbankFragment
import com.zallavo.presentation.fragments.c2c.receiver.gcash.MeldeTecFragment
import com.zallavo.presentation.fragments.c2c.receiver.mobilemoney.ReceiverMobileMoneyFragment
import com.zallavo.presentation.fragments.c2c.receiver.paymaya.ReceiverPayMayaFragment
import com.zallavo.ui.component.GcashInputComponent
import com.zallavo.ui.component.Header.HeaderState
import com.zallavo.ui.component.MobileMoneyInputComponent
import com.zallavo.ui.component.PayMayaInputComponent
import com.zallavo.ui.component.PixInputComponent
import com.zallavo.ui.component.ReceiverCardComponent
import com.zallavo.ui.component.ReceiverIbanComponent
import com.zallavo.ui.component.ReceiverUiState
import com.zallavo.ui.component.WbankInputComponent
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.ButtonSpinner
import com.zallavo.ui.widget.InputField
import com.zallavo.ui.widget.MessageView
import com.zallavo.wallet.R
import environment.Environment2
import navigation.Screen
import resources.ResourceProvider
import strings.StringProvider

/**
 * The receiver's input form for a new payment method, after the pre-calculation. The callers
 * hand over the pre-calculation and both countries split into their fields (as the navigation
 * commands carry them) and which receiving methods the destination offers. The first available
 * method, in the order IBAN, wbank, Pix, GCash, PayMaya, mobile money, picks the form; with none
 * of them the card form opens.
 */
class ReceiverPaymentMethodScreen(
    private val preCalcId: String,
    private val methodId: String,
    private val methodType: String,
    private val reasonFields: Set<Restriction>,
    private val direction: PrecalcRequest.Direction,
    private val fee: Fee?,
    private val from: StringAmount,
    private val to: StringAmount,
    private val currencyRate: CurrencyRate?,
    private val fromCountryCode: Int,
    private val fromCountryFlag: Int,
    private val fromCountryName: String,
    private val fromCountryIso: String,
    private val toCountryCode: Int,
    private val toCountryFlag: Int,
    private val toCountryName: String,
    private val toCountryIso: String,
    private val methods: List<TransferMethod>,
    private val isIban: Boolean,
    private val isWbank: Boolean,
    private val isPix: Boolean,
    private val isGcash: Boolean,
    private val isMobileMoney: Boolean,
    private val isPayMaya: Boolean,
    private val wbankRoutingTypes: List<String>,
    private val supportedFieldsEnabled: Boolean,
    private val stringProvider: StringProvider,
    private val promoCode: String?,
    private val identificationStatus: IdentificationStatus,
    private val isSenderActive: Boolean,
    private val isReceiverActive: Boolean,
    private val firewallProgressBarEnabled: Boolean,
    private val resources: ResourceProvider,
    private val env: Environment2<AppSession>,
) : Screen() {

    /**
     * Everything is rebuilt on each call, so the fragment's starting state depends only on the
     * constructor values. The shared pieces are built before the when below because each of its
     * branches uses the same receiverData, header and details objects.
     */
    override fun createFragment(): Fragment {
        // Puts back the successful pre-calculation from the fields it was split into. reasonFields
        // become its restrictions, and fee and currencyRate stay null when the caller passed none.
        val preCalc = TransferResult.Success(
            id = preCalcId,
            methodId = methodId,
            methodType = methodType,
            restrictions = reasonFields,
            direction = direction,
            fee = fee,
            currencyRate = currencyRate,
            from = from,
            to = to,
        )
        // The record takes its values by position in the order code, flag, name, ISO. Code and
        // flag are both Int, so swapping them would still compile and would pass the wrong values.
        val countryFrom = CountryInfo(fromCountryCode, fromCountryFlag, fromCountryName, fromCountryIso)
        // Besides the shared data, the destination record also supplies the mobile money form's
        // dialling prefix and flag.
        val countryTo = CountryInfo(toCountryCode, toCountryFlag, toCountryName, toCountryIso)
        // A promo code counts as valid only when it is non-null and not blank. Null gives false
        // through the elvis operator, and a code of only spaces gives false through isNotBlank.
        // The raw code is passed on unchanged in every case.
        val receiverData = ReceiverStateData(
            preCalc = preCalc,
            countryFrom = countryFrom,
            countryTo = countryTo,
            methods = methods,
            identificationStatus = identificationStatus,
            isSenderActive = isSenderActive,
            isReceiverActive = isReceiverActive,
            promoCodeData = PromoCodeData(
                hasValidPromoCode = promoCode?.isNotBlank() ?: false,
                promoCode = promoCode
            ),
        )
        // Every method's form shows the same header title.
        val header = HeaderState(title = stringProvider.getString(R.string.c2c_receiver_title))
        // The receiver may still edit the pre-calculation from the details block.
        val details = buildDetails(
            precalc = preCalc,
            countyFrom = countryFrom,
            countyTo = countryTo,
            stringResources = stringProvider,
            methods = methods,
            promoCode = promoCode,
            isEditVisible = true,
        )
        // The account forms' components leave their texts to this state (empty at runtime): the names' labels and the proceed title as WbankScreenBuilder's; the save box the wbank's and GCash's own, the others the IBAN's, as ReceiverScreen's new-receiver button does.
        fun saving(text: Int) = ReceiverUiState().run {
            // The state starts from a default ReceiverUiState and replaces only four texts: the
            // two name labels, the save box text the caller picks, and the proceed title. Every
            // other field keeps its default.
            copy(name = name.copy(label = stringProvider.getString(R.string.c2c_sender_first_name_hint)), lastName = lastName.copy(label = stringProvider.getString(R.string.c2c_sender_last_name_hint)),
                saveToken = saveToken.copy(text = stringProvider.getString(text)), proceedButton = proceedButton.copy(title = stringProvider.getString(R.string.c2c_sender_continue)))
        }
        // So are the IBAN and card forms' texts (their layouts' attributes would be cleared by the first render; the card's save box the sender card's) and the account fields' labels (the first render's empty label clears a component's own hint):
        // the wbank's as WbankScreenBuilder's, Pix's and its CPF's (a tax number, as getDocNameResId names a CPF), the phones' as their components' hints.
        fun label(text: Int) = InputField.State(stringProvider.getString(text), "", true)
        // The order of the branches settles any overlap. With isIban and isPix both true, the IBAN
        // form opens and the Pix flag is not looked at.
        return when {
            // The legacy IBAN state is always marked isIban = true, and the save box uses the IBAN
            // hint.
            isIban -> ReceiverIbanFragment.newInstance(
                ReceiverIbanState(
                    stateV1 = ReceiverIbanStateOld(receiverData = receiverData, isIban = true),
                    header = header,
                    details = details,
                    input = ReceiverIbanComponent.State(inputIban = label(R.string.c2c_receiver_iban_pan_hint), receiverState = saving(R.string.c2c_save_iban_hint)),
                )
            )
            // Only the wbank form is created with withSavedState and a parcelable that
            // WbankStateMappers builds; the others use a newInstance or create factory. The
            // routing types go both to the legacy state and to the input component. The IFSC test
            // below is an exact, case-sensitive search of that list, so with "IFSC" among the
            // routing types the account type spinner and the fee warning are shown.
            isWbank -> ReceiverWbankFragment().withSavedState(
                WbankStateMappers.toParcelable(
                    ReceiverWbankState(
                        state = LegacyWbankState(receiverData = receiverData, routingTypes = wbankRoutingTypes),
                        header = header,
                        details = details,
                        input = WbankInputComponent.ComponentState(
                            routingTypes = wbankRoutingTypes,
                            accountNumber = label(R.string.c2c_receiver_wbank_account_hint),
                            // An account reached by IFSC (India) asks for its type (resident or NRO/NRE), as WbankScreenBuilder's hasNroNre shows it.
                            indianNoneResident = if ("IFSC" in wbankRoutingTypes) WbankInputComponent.IndianNoneResidentState.State(
                                accountType = ButtonSpinner.State(Button.State(stringProvider.getString(R.string.indian_non_residence_type), false), false),
                                refundWarning = MessageView.State.InfoState(stringProvider.getString(R.string.indian_non_residence_additional_fee_warning)),
                            ) else WbankInputComponent.IndianNoneResidentState.Empty,
                            receiverState = saving(R.string.c2c_save_wbank_hint),
                        ),
                    )
                )
            )
            // The Pix form has two labelled fields, the account number and the CPF, and its save
            // box reuses the IBAN hint.
            isPix -> ReceiverPixFragment.newInstance(
                ReceiverPixState(
                    stateV1 = ReceiverPixStateInput(receiverData = receiverData),
                    header = header,
                    details = details,
                    input = PixInputComponent.PixInputState(accountNumber = label(R.string.pix_account_number), cpfNumber = label(R.string.wbank_tax_number), receiverState = saving(R.string.c2c_save_iban_hint)),
                )
            )
            // The GCash form uses MeldeTecFragment and MeldeTecState. receiverData goes straight
            // into this state, with no legacy wrapper as IBAN, wbank, Pix and card use.
            isGcash -> MeldeTecFragment.newInstance(
                MeldeTecState(
                    receiverData = receiverData,
                    header = header,
                    details = details,
                    input = GcashInputComponent.State(accountNumber = label(R.string.payment_account_phone_number), receiverState = saving(R.string.c2c_save_gcash)),
                )
            )
            // PayMaya uses the same phone-number label and the same save text as GCash; only its
            // fragment and state types differ.
            isPayMaya -> ReceiverPayMayaFragment.newInstance(
                ReceiverPayMayaState(
                    receiverData = receiverData,
                    header = header,
                    details = details,
                    input = PayMayaInputComponent.State(accountNumber = label(R.string.payment_account_phone_number), receiverState = saving(R.string.c2c_save_gcash)),
                )
            )
            // Mobile money is built with create rather than newInstance. mapCode turns the
            // destination's numeric country code into the phone prefix, and the flag comes from
            // the same country record. The service provider spinner starts with no title and not
            // loading.
            isMobileMoney -> ReceiverMobileMoneyFragment.create(
                ReceiverMobileMoneyState(
                    receiverData = receiverData,
                    header = header,
                    details = details,
                    input = MobileMoneyInputComponent.State(
                        prefix = mapCode(countryTo.code),
                        flag = countryTo.flag,
                        accountNumber = label(R.string.mobile_account_phone_number),
                        serviceProvider = ButtonSpinner.State(Button.State(loading = false), false),
                        receiverState = saving(R.string.c2c_save_iban_hint),
                    ),
                )
            )
            else -> ReceiverCardFragment.newInstance(
                ReceiverCardState(
                    state = ReceiverCardStateOld(receiverData = receiverData),
                    header = header,
                    details = details,
                    input = ReceiverCardComponent.State(inputCard = label(R.string.c2c_receiver_pan_hint), receiverState = saving(R.string.c2c_sender_save_card_hint)),
                )
            )
        }
    }
}
