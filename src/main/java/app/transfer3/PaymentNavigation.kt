/*
 * Defines the navigation commands that a payment screen can emit, each carrying the state the next
 * screen needs. Every command holds a successful pre-calculation, the sending country, the
 * transfer method list, an optional promo code, an identification status and two activity flags.
 * Seven confirm commands differ only in which PaymentMethod subtype they carry. The last one
 * carries the destination country, one flag per method kind and the wbank routing types instead.
 */
package app.transfer3

import app.identification.IdentificationStatus
import app.mvi.NavigationCommand
import app.payment5.TransferResult
import com.zallavo.domain.pojo.transfer.TransferMethod

/**
 * Because the interface is sealed, every subtype is declared here, so a when over
 * PaymentNavigation can be exhaustive without an else branch, and adding a subtype forces each
 * such when to handle it.
 */
sealed interface PaymentNavigation : NavigationCommand {
    /**
     * Typing preCalc as TransferResult.Success means this command cannot be built from any other
     * result, so callers must narrow the result first; promoCode may be null.
     */
    data class NavigateToConfirmCardPayment(
        val preCalc: TransferResult.Success,
        val countryFrom: CountryInfo,
        val card: PaymentMethod.CardToken,
        val methods: List<TransferMethod>,
        val promoCode: String?,
        val identificationStatus: IdentificationStatus,
        val isSenderActive: Boolean,
        val isReceiverActive: Boolean,
    ) : PaymentNavigation

    /**
     * Same fields as the card command, with a PaymentMethod.Wbank in place of the card token.
     */
    data class NavigateToConfirmWbankPayment(
        val preCalc: TransferResult.Success,
        val countryFrom: CountryInfo,
        val wbank: PaymentMethod.Wbank,
        val methods: List<TransferMethod>,
        val promoCode: String?,
        val identificationStatus: IdentificationStatus,
        val isSenderActive: Boolean,
        val isReceiverActive: Boolean,
    ) : PaymentNavigation

    /**
     * Same shape, carrying a PaymentMethod.Gcash.
     */
    data class NavigateToConfirmGcashPayment(
        val preCalc: TransferResult.Success,
        val countryFrom: CountryInfo,
        val gcash: PaymentMethod.Gcash,
        val methods: List<TransferMethod>,
        val promoCode: String?,
        val identificationStatus: IdentificationStatus,
        val isSenderActive: Boolean,
        val isReceiverActive: Boolean,
    ) : PaymentNavigation

    /**
     * Same shape, carrying a PaymentMethod.MobileMoney.
     */
    data class NavigateToConfirmMobileMoneyPayment(
        val preCalc: TransferResult.Success,
        val countryFrom: CountryInfo,
        val mobileMoney: PaymentMethod.MobileMoney,
        val methods: List<TransferMethod>,
        val promoCode: String?,
        val identificationStatus: IdentificationStatus,
        val isSenderActive: Boolean,
        val isReceiverActive: Boolean,
    ) : PaymentNavigation

    /**
     * Same shape, carrying a PaymentMethod.PayMaya.
     */
    data class NavigateToConfirmPayMayaPayment(
        val preCalc: TransferResult.Success,
        val countryFrom: CountryInfo,
        val payMaya: PaymentMethod.PayMaya,
        val methods: List<TransferMethod>,
        val promoCode: String?,
        val identificationStatus: IdentificationStatus,
        val isSenderActive: Boolean,
        val isReceiverActive: Boolean,
    ) : PaymentNavigation

    /**
     * Same shape, carrying a PaymentMethod.Iban.
     */
    data class NavigateToConfirmIbanPayment(
        val preCalc: TransferResult.Success,
        val countryFrom: CountryInfo,
        val iban: PaymentMethod.Iban,
        val methods: List<TransferMethod>,
        val promoCode: String?,
        val identificationStatus: IdentificationStatus,
        val isSenderActive: Boolean,
        val isReceiverActive: Boolean,
    ) : PaymentNavigation

    /**
     * Same shape, carrying a PaymentMethod.Pix; as with every data class here, two commands with
     * equal fields compare equal.
     */
    data class NavigateToConfirmPixPayment(
        val preCalc: TransferResult.Success,
        val countryFrom: CountryInfo,
        val pix: PaymentMethod.Pix,
        val methods: List<TransferMethod>,
        val promoCode: String?,
        val identificationStatus: IdentificationStatus,
        val isSenderActive: Boolean,
        val isReceiverActive: Boolean,
    ) : PaymentNavigation

    /**
     * Adds countryTo, which the confirm commands lack, and six independent Boolean flags that
     * nothing here keeps mutually exclusive.
     */
    data class NavigateToNewPaymentMethod(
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
        val promoCode: String?,
        val identificationStatus: IdentificationStatus,
        val isSenderActive: Boolean,
        val isReceiverActive: Boolean,
    ) : PaymentNavigation
}
