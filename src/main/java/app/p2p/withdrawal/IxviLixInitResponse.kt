/*
 * Result of initWithdrawal: the currency, wallet phone, accounts, suggested values, a user
 * resolution outcome and the precalculation method. Of these, only the invite method may be null.
 */
package app.p2p.withdrawal

import app.model2.PaymentAccount
import app.payments3.Currency2 as Currency
import payments2.PaymentMethodV2
import suggestions.SuggestedValues

data class IxviLixInitResponse(
    val initialCurrency: Currency.StandardCurrency,
    val walletPhone: String,
    val accounts: List<PaymentAccount.WalletAccount>,
    val suggestedValues: List<SuggestedValues>,
    val userResolving: IxviLixResult,
    val precalcMethod: PaymentMethodV2,
    val invitePrecalcMethod: PaymentMethodV2?,
)
