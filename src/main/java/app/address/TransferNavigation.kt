/*
 * Declares the sealed hierarchy of transfer navigation commands, so a when over them can be
 * exhaustive, and ScreenEffect joins it too; each command is an immutable value carrying what the
 * target screen needs.
 */
package app.address

import app.identification.IdentificationStatus
import app.payment5.CurrencyRate
import app.payment5.Fee
import app.payment5.PrecalcRequest
import app.payments3.Restriction
import app.payments3.StringAmount
import app.transfer3.CountryInfo
import com.zallavo.domain.pojo.transfer.TransferMethod
import app.mvi.NavigationCommand

sealed interface TransferNavigation : NavigationCommand {

    /**
     * Carries no data and lets a producer emit a command that leads nowhere.
     */
    object NoOpNavigation : TransferNavigation

    /**
     * Countries are flattened into separate code, flag, name and ISO fields per side; fee,
     * currencyRate and promoCode may be null, and the boolean flags mark IBAN, Wbank, Pix, GCash,
     * mobile money and PayMaya cases.
     */
    data class GoToReceiverSelect(
        val preCalcId: String,
        val methodId: String,
        val methodType: String,
        val restrictions: Set<Restriction>,
        val direction: PrecalcRequest.Direction,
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
        val isReceiverActive: Boolean
    ) : TransferNavigation

    /**
     * Repeating a precalculation needs only both amounts, both countries as CountryInfo and the
     * method id.
     */
    data class GoToRepeatPreCalc(
        val from: StringAmount,
        val to: StringAmount,
        val fromCountry: CountryInfo,
        val toCountry: CountryInfo,
        val methodId: String
    ) : TransferNavigation
}
