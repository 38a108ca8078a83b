/*
 * Builds the receiver-selection screen for a transfer from the precalculated result, the saved
 * receiver tokens of several payment kinds, the countries, the methods and a promo code.
 * createFragment first packs these values into a ReceiverStateOld, then wraps it in a
 * ReceiverState with a header, the details from buildDetails and a token list. buildTokenList
 * turns each token kind into a ReceiverItem.TokenItem through its own build helper, and it can put
 * a sanctions warning at the top and a new-receiver button at the end. All visible text is read
 * through stringResources.
 */
package app.navigation.screens

import androidx.core.text.HtmlCompat
import androidx.core.text.parseAsHtml
import androidx.fragment.app.Fragment
import app.identification.IdentificationStatus
import app.payment11.PaymentItemType
import app.payment5.TransferResult
import app.receiver.state2.ReceiverState
import app.receiver.state2.ReceiverStateOld
import app.transfer3.CountryInfo
import app.transfer3.PromoCodeData
import navigation.Screen
import com.zallavo.domain.pojo.ExternalTokenGcash
import com.zallavo.domain.pojo.ExternalTokenIban
import com.zallavo.domain.pojo.ExternalTokenMobileMoney
import com.zallavo.domain.pojo.ExternalTokenPayMaya
import com.zallavo.domain.pojo.ExternalTokenPix
import com.zallavo.domain.pojo.ExternalTokenWbank
import com.zallavo.domain.pojo.transfer.TransferMethod
import com.zallavo.presentation.fragments.c2c.receiver.tokens.ReceiverFragment
import com.zallavo.ui.component.Header.HeaderState
import com.zallavo.ui.component.ReceiverTokenListComponent
import com.zallavo.ui.component.ReceiverTokenListComponent.ReceiverItem
import com.zallavo.ui.widget.Button.ButtonState
import com.zallavo.ui.widget.MessageView.State.SanctionsInfoState
import com.zallavo.ui.widget.SytaRexButton.SytaRexState
import com.zallavo.wallet.R
import strings.StringProvider
import payment.card.ExternalCard
import payment.card.PaymentSystem
import java.util.Locale

/**
 * Each token list is nullable. A null list adds no items and counts the same as an empty list when
 * the button title is chosen.
 */
data class ReceiverScreen(
    private val preCalc: TransferResult.Success,
    private val cardTokens: List<ExternalCard>?,
    private val ibanTokens: List<ExternalTokenIban>?,
    private val wbankTokens: List<ExternalTokenWbank>?,
    private val pixTokens: List<ExternalTokenPix>?,
    private val gcashTokens: List<ExternalTokenGcash>?,
    private val payMayaTokens: List<ExternalTokenPayMaya>?,
    private val mobileTokens: List<ExternalTokenMobileMoney>?,
    private val countryFrom: CountryInfo,
    private val countryTo: CountryInfo,
    private val methods: List<TransferMethod>,
    private val wbankRoutingTypes: List<String>,
    private val stringResources: StringProvider,
    private val promoCode: String?,
    private val identificationStatus: IdentificationStatus,
    private val isSenderActive: Boolean,
    private val isReceiverActive: Boolean,
    private val isEditVisible: Boolean
) : Screen() {

    /**
     * Upper-cases the destination country's two-letter code with Locale.ROOT, so the device locale
     * does not affect the result, and compares it with "RU"; "ru" and "Ru" both match.
     */
    fun ReceiverScreen.isRussia(): Boolean =
        countryTo.iso2.uppercase(Locale.ROOT) == "RU"

    /**
     * Because the when below has no else branch, it must list every PaymentSystem value, so adding
     * a new value to that enum stops compilation until a branch for it is added here.
     */
    private fun buildCardToken(card: ExternalCard): ReceiverItem.TokenItem {
        return ReceiverItem.TokenItem(
            id = card.id,
            type = PaymentItemType.CARD,
            data = SytaRexState.Card(
                name = card.cardHolder,
                isEnabled = true,
                isTemporary = false,
                paymentSystem = card.paymentSystem,
                paymentName = when (card.paymentSystem) {
                    PaymentSystem.VISA -> stringResources.getString(R.string.c2c_visa)
                    PaymentSystem.MASTERCARD -> stringResources.getString(R.string.c2c_mastercard)
                    PaymentSystem.MAESTRO -> stringResources.getString(R.string.c2c_maestro)
                    PaymentSystem.MIR -> stringResources.getString(R.string.c2c_mir)
                    PaymentSystem.UNKNOWN -> ""
                    PaymentSystem.HUMO -> stringResources.getString(R.string.c2c_humo)
                    PaymentSystem.UZCARD -> stringResources.getString(R.string.c2c_uz_card)
                },
                pan = card.pan,
            )
        )
    }

    /**
     * Gcash, PayMaya, Pix and wbank items join the first and last name with one space, so "A" and
     * "B" give "A B"; IBAN and mobile-money items do the same through string templates.
     */
    private fun buildGcashToken(token: ExternalTokenGcash): ReceiverItem.TokenItem {
        return ReceiverItem.TokenItem(
            id = token.id,
            type = PaymentItemType.GCASH,
            data = SytaRexState.Gcash(
                name = token.firstName + " " + token.lastName,
                isEnabled = true,
                isTemporary = false,
                number = token.accountNumber
            )
        )
    }

    /**
     * IBAN items also carry an account-kind label read from resources, shown next to the account
     * number.
     */
    private fun buildIbanToken(token: ExternalTokenIban) = ReceiverItem.TokenItem(
        id = token.id,
        type = PaymentItemType.IBAN,
        data = SytaRexState.Iban(
            name = "${token.firstName} ${token.lastName}",
            isEnabled = true,
            isTemporary = false,
            ibanName = stringResources.getString(R.string.bank_details_key_iban),
            number = token.accountNumber,
        )
    )

    private fun buildMobileMoneyToken(token: ExternalTokenMobileMoney) = ReceiverItem.TokenItem(
        id = token.id,
        type = PaymentItemType.MOBILE,
        data = SytaRexState.Mobile(
            name = "${token.firstName} ${token.lastName}",
            isEnabled = true,
            isTemporary = false,
            number = token.accountNumber,
            serviceProvider = token.serviceProvider
        )
    )

    private fun buildPayMayaToken(token: ExternalTokenPayMaya) = ReceiverItem.TokenItem(
        id = token.id,
        type = PaymentItemType.PAYMAYA,
        data = SytaRexState.PayMaya(
            name = token.firstName + " " + token.lastName,
            isEnabled = true,
            isTemporary = false,
            number = token.accountNumber
        )
    )

    private fun buildPixToken(pixToken: ExternalTokenPix) = ReceiverItem.TokenItem(
        id = pixToken.id,
        type = PaymentItemType.PIX,
        data = SytaRexState.Pix(
            name = pixToken.firstName + " " + pixToken.lastName,
            isEnabled = true,
            isTemporary = false,
            number = pixToken.accountNumber
        )
    )

    /**
     * This is the only builder whose enabled state can vary. When isAvailable is false, the item
     * is disabled and an unavailable-token text replaces the account number. Every other kind is
     * always enabled, and no item is temporary.
     */
    private fun buildWbankToken(token: ExternalTokenWbank, isAvailable: Boolean) =
        ReceiverItem.TokenItem(
            id = token.id,
            type = PaymentItemType.WBANK,
            data = SytaRexState.Wbank(
                name = token.firstName + " " + token.lastName,
                isEnabled = isAvailable,
                isTemporary = false,
                number = if (isAvailable) token.accountNumber
                else stringResources.getString(R.string.c2c_receiver_unavailable_token),
            )
        )

    /**
     * Reads the token lists from the given state rather than from this screen's fields, and its
     * wbankRoutingTypes parameter hides the field of the same name. Items follow a fixed order:
     * the optional warning, then cards, IBAN, wbank, Pix, Gcash, mobile money, PayMaya, then the
     * optional button. For example, one card and two Pix tokens give card, Pix, Pix, then the
     * button.
     */
    private fun buildTokenList(state: ReceiverStateOld, wbankRoutingTypes: List<String>) =
        ReceiverTokenListComponent.State(
            items = buildList {
                // The warning comes first only for an RU destination; its resource text is parsed
                // as HTML in compact mode into styled text.
                if (isRussia()) {
                    this.add(
                        ReceiverItem.WarningItem(
                            message = SanctionsInfoState(
                                message = stringResources
                                    .getString(R.string.wbank_sanctions_restrictions)
                                    .parseAsHtml(HtmlCompat.FROM_HTML_MODE_COMPACT),
                            )
                        )
                    )
                }
                // mapTo appends into the list being built, so each kind adds its items in the
                // order of its source list.
                state.cardTokens
                    ?.mapTo(this) { card ->
                        buildCardToken(card)
                    }
                state.ibanTokens
                    ?.mapTo(this) { token ->
                        buildIbanToken(token)
                    }
                // The routing-type match is exact and case-sensitive, and an empty
                // wbankRoutingTypes list marks every wbank token unavailable.
                state.wbankTokens?.mapTo(this) { token ->
                    // A wbank token can only be used when its routing type is supported
                    val isAvailable = wbankRoutingTypes.any { it == token.routingType }
                    buildWbankToken(token, isAvailable)
                }
                state.pixTokens?.mapTo(this) {
                    buildPixToken(it)
                }
                state.gcashTokens?.mapTo(this) {
                    buildGcashToken(it)
                }
                state.mobileTokens?.mapTo(this) { token ->
                    buildMobileMoneyToken(token)
                }
                state.payMayaTokens?.mapTo(this) { token ->
                    buildPayMayaToken(token)
                }

                // The first non-empty list in this order picks the title: cards get the
                // another-card text, and any other kind gets the new-IBAN text. For example, an
                // empty card list, a null IBAN list and one Gcash token give the new-IBAN title.
                // When every list is null or empty, the title is null, no button is added, and the
                // list holds at most the warning.
                val buttonTitle = when {
                    !state.cardTokens.isNullOrEmpty() -> stringResources.getString(R.string.c2c_receiver_another_card)
                    !state.ibanTokens.isNullOrEmpty() -> stringResources.getString(R.string.c2c_receiver_new_iban)
                    !state.wbankTokens.isNullOrEmpty() -> stringResources.getString(R.string.c2c_receiver_new_iban)
                    !state.pixTokens.isNullOrEmpty() -> stringResources.getString(R.string.c2c_receiver_new_iban)
                    !state.gcashTokens.isNullOrEmpty() -> stringResources.getString(R.string.c2c_receiver_new_iban)
                    !state.mobileTokens.isNullOrEmpty() -> stringResources.getString(R.string.c2c_receiver_new_iban)
                    !state.payMayaTokens.isNullOrEmpty() -> stringResources.getString(R.string.c2c_receiver_new_iban)
                    else -> null
                }
                // The button is added after all tokens, so it always ends the list.
                buttonTitle?.let {
                    add(
                        ReceiverItem.NewReceiverItem(
                            ButtonState(
                                title = it,
                                loading = false,
                            )
                        )
                    )
                }
            }
        )

    /**
     * The same ReceiverStateOld instance is stored as stateV1 and passed to buildTokenList, so the
     * token list comes from exactly the lists stored in that state.
     */
    override fun createFragment(): Fragment {
        // hasValidPromoCode is true only for a non-null, non-blank code: null or "  " gives false,
        // "ABC" gives true. The raw code is stored even when it is blank.
        val state = ReceiverStateOld(
            preCalc = preCalc,
            cardTokens = cardTokens,
            ibanTokens = ibanTokens,
            wbankTokens = wbankTokens,
            pixTokens = pixTokens,
            gcashTokens = gcashTokens,
            mobileTokens = mobileTokens,
            payMayaTokens = payMayaTokens,
            countryFrom = countryFrom,
            countryTo = countryTo,
            methods = methods,
            wbankRoutingTypes = wbankRoutingTypes,
            identificationStatus = identificationStatus,
            promoCodeData = PromoCodeData(
                hasValidPromoCode = promoCode?.isNotBlank() ?: false,
                promoCode = promoCode
            ),
            isSenderActive = isSenderActive,
            isReceiverActive = isReceiverActive,
        )
        // The details are built from the same precalc, countries, methods, promo code and
        // edit-visibility flag that this screen was given.
        return ReceiverFragment.create(
            ReceiverState(
                stateV1 = state,
                header = HeaderState(
                    title = stringResources.getString(R.string.c2c_receiver_title),
                ),
                details = buildDetails(
                    precalc = preCalc,
                    countyFrom = countryFrom,
                    countyTo = countryTo,
                    stringResources = stringResources,
                    methods = methods,
                    promoCode = promoCode,
                    isEditVisible = isEditVisible,
                ),
                tokens = buildTokenList(state, wbankRoutingTypes),
            )
        )
    }
}
