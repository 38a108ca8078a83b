/*
 * Calls createAccount with the currency's name, maps API errors through Gson, and builds a
 * WalletAccount from the response body.
 */
package app.history

import app.model2.PaymentAccount
import app.network2.WalletDataApi
import app.network2.mapErrors
import app.payment.account.AccountCreateDto
import app.payments3.Currency2
import app.payments3.currencyByCode
import com.google.gson.Gson
import io.reactivex.Single

/** Opens the wallet's account in one currency (terminal v1 createAccount) and gives it back as the wallet lists it. */
class WalletAccountOpener(
    private val gson: Gson,
    private val terminalV1Api: WalletDataApi
) : CurrencyLimitsSource {

    override fun getCurrencyLimits(walletId: String, currency: Currency2): Single<PaymentAccount.WalletAccount> =
        terminalV1Api.createAccount(walletId, AccountCreateDto(currency.name)).mapErrors(gson)
            .map { response ->
                val dto = requireNotNull(response.body()).body
                // The account id and currency come from the code the server returns, not from the
                // requested currency.
                val opened = dto.currency.currencyByCode() as Currency2.StandardCurrency
                // toPlainString keeps the balance strings out of exponent notation; a null
                // gamblingAmount stays null.
                PaymentAccount.WalletAccount(id = opened.accountId, balance = dto.amount.toBigDecimal().toPlainString(),
                    currency = opened, gamblingBalance = dto.gamblingAmount?.toBigDecimal()?.toPlainString())
            }
}
