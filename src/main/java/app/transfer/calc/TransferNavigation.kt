/*
 * Navigation commands for the transfer flow, each a value type carrying exactly the data its
 * destination needs, so the screen can be built without calling back into the sender. Because
 * every command is a data class or an object, two commands with the same payload compare equal.
 * Through its supertypes, one command value serves as a NavigationCommand and as each of the three
 * other interfaces.
 */
package app.transfer.calc

import com.zallavo.domain.pojo.ExternalTokenGcash
import com.zallavo.domain.pojo.ExternalTokenIban
import com.zallavo.domain.pojo.ExternalTokenMobileMoney
import com.zallavo.domain.pojo.ExternalTokenPayMaya
import com.zallavo.domain.pojo.ExternalTokenPix
import com.zallavo.domain.pojo.ExternalTokenWbank
import com.zallavo.domain.pojo.transfer.TransferMethod
import app.payment5.PrecalcRequest.Direction
import app.payment5.CurrencyRate
import app.payment5.Fee
import app.payment5.EvriFenLocalizations
import app.payment5.TransferResult
import app.transfer3.CountryInfo
import app.transfer3.PaymentMethod
import app.identification.IdentificationStatus
import app.payments3.Restriction
import app.payments3.StringAmount
import app.payments3.TransferCountry
import payment.card.ExternalCard
import transfer2.PaymentMethodType
import app.mvi.NavigationCommand

/**
 * This sealed class describes the navigation commands available for the Transfer flow.
 */
@Suppress("CONFLICTING_INHERITANCE")
sealed class TransferNavigation : NavigationCommand,
    PreCalcPromoNavigation,
    PreCalcSupportNavigation,
    CalcNavigationTarget {

    /**
     * Singleton with no payload; every reference to it is the same instance.
     */
    object Idle : TransferNavigation()

    /**
     * Takes the full country list together with the direction and authorization state.
     */
    data class NavigateToCountrySelect(
        val countries: List<TransferCountry>,
        val direction: Direction,
        val isAuthorized: Boolean,
    ) : TransferNavigation()

    /**
     * The seven token lists are nullable, so null and an empty list stay distinct values. Data
     * class equality compares each list element by element.
     */
    data class NavigateToReceiverScreen(
        val preCalc: TransferResult.Success,
        val cardTokens: List<ExternalCard>?,
        val ibanTokens: List<ExternalTokenIban>?,
        val wbankTokens: List<ExternalTokenWbank>?,
        val pixTokens: List<ExternalTokenPix>?,
        val gcashTokens: List<ExternalTokenGcash>?,
        val mobileTokens: List<ExternalTokenMobileMoney>?,
        val payMayaTokens: List<ExternalTokenPayMaya>?,
        val countryFrom: CountryInfo,
        val countryTo: CountryInfo,
        val methods: List<TransferMethod>,
        val wbankRoutingTypes: List<String>,
        val promoCode: String?,
        val identificationStatus: IdentificationStatus,
        val isSenderActive: Boolean,
        val isReceiverActive: Boolean,
    ) : TransferNavigation()

    /**
     * Mirrors the receiver-screen payload, but each token kind shrinks to one Boolean flag, and it
     * adds the wallet identifier.
     */
    data class NavigateToPersonalInfo(
        val walletId: String,
        val preCalc: TransferResult.Success,
        val countryFrom: CountryInfo,
        val countryTo: CountryInfo,
        val methods: List<TransferMethod>,
        val isIban: Boolean,
        val isWbank: Boolean,
        val isPix: Boolean,
        val isGcash: Boolean,
        val isMobileMoney: Boolean,
        val isPayMaya: Boolean,
        val wbankRoutingTypes: List<String>,
        val isSenderActive: Boolean,
        val isReceiverActive: Boolean,
    ) : TransferNavigation()

    /**
     * Spreads each country into separate code, flag, name and ISO fields rather than a
     * CountryInfo. The restrictions are a Set, so duplicate entries collapse to one. Fee and
     * currency rate may be null.
     */
    data class NavigateToReceiverMethod(
        val preCalcId: String,
        val methodId: String,
        val methodType: String,
        val restrictions: Set<Restriction>,
        val direction: Direction,
        val fee: Fee?,
        val amount: StringAmount,
        val to: StringAmount,
        val currencyRate: CurrencyRate?,
        val countryFromCode: Int,
        val countryFromFlag: Int,
        val countryFromName: String,
        val countryFromIso: String,
        val countryToCode: Int,
        val countryToFlag: Int,
        val countryToName: String,
        val countryToIso: String,
        val methods: List<TransferMethod>,
        val isIban: Boolean,
        val isWbank: Boolean,
        val isPix: Boolean,
        val isGcash: Boolean,
        val isMobileMoney: Boolean,
        val isPayMaya: Boolean,
        val wbankRoutingTypes: List<String>,
        val promoCode: String?,
        val identificationStatus: IdentificationStatus,
        val isSenderActive: Boolean,
        val isReceiverActive: Boolean,
    ) : TransferNavigation()

    /**
     * The receiver is already resolved to a PaymentMethod here, and only the sending country is
     * carried.
     */
    data class NavigateToConfirmPayment(
        val preCalc: TransferResult.Success,
        val countryFrom: CountryInfo,
        val receiver: PaymentMethod,
        val methods: List<TransferMethod>,
        val fromAccountType: PaymentMethodType,
        val identificationStatus: IdentificationStatus,
        val isSenderActive: Boolean,
        val isReceiverActive: Boolean,
        val isToTokenVisible: Boolean,
    ) : TransferNavigation()

    /**
     * Carries a single Int description value and nothing else.
     */
    data class GoToDalreTecScreen(val dalreTecDescriptionRes: Int) : TransferNavigation()
    /**
     * Carries the promo texts already localized, in one EvriFenLocalizations value.
     */
    data class NavigateToEvriFenScreen(val localizedPromoStrings: EvriFenLocalizations) : TransferNavigation()
}
