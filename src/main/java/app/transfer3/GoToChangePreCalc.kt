/*
 * Bundles a successful pre-calculation with countries, identification status, activity flags,
 * optional promo code and target account type.
 */
package app.transfer3

import app.identification.IdentificationStatus
import app.payment5.TransferResult
import app.payments3.AccountType

/**
 * It implements ten interfaces, so one instance can be passed wherever any of them is expected.
 */
data class GoToChangePreCalc(
    val initPreCalc: TransferResult.Success,
    val fromCountry: Int,
    val toCountry: Int,
    val identificationStatus: IdentificationStatus,
    val isSenderActive: Boolean,
    val isReceiverActive: Boolean,
    val promoCode: String?,
    val toAccountType: AccountType,
) : ScreenAction, PaymentDestination, NavigationCommand, PaymentNavigation, FormMessage,
    TransferFormAction, TransferFormEvent, ContinueAction2, FormEvent3, ContinueAction
