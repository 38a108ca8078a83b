/*
 * Fetches a payment by its id hash and emits the currency of the side, sender or receiver, that is
 * an account of the given wallet. The response body is unwrapped, then turned into a Maybe that
 * completes empty when neither side matches or the currency is not standard. Only the
 * wallet-account variant of TypedAccountDto is compared, so other account types never match.
 */
package wallet.payment

import app.network2.PaymentsApi
import app.network2.RestApiResponse
import app.payments3.Currency2 as Currency
import app.payments3.currencyByCode
import com.zallavo.data.sources.rest.payments.PaymentDto
import com.zallavo.data.sources.rest.payments.TypedAccountDto
import io.reactivex.Maybe

class TerminalPaymentLookup(private val terminalV2Api: PaymentsApi) : PaymentLookup {

    override fun findPayment(walletId: String, paymentIdHash: String): Maybe<Currency.StandardCurrency> {
        return terminalV2Api.getPayment(paymentIdHash)
            .map { unwrapPayment(it) }
            .flatMapMaybe { payment -> findWalletPayment(walletId, payment) }
    }

    private fun unwrapPayment(payment: RestApiResponse<PaymentDto>): PaymentDto {
        return payment.body
    }

    // Picks the currency of the side of the payment that belongs to the given wallet.
    private fun findWalletPayment(walletId: String, payment: PaymentDto): Maybe<Currency.StandardCurrency> {
        val currency = when {
            // The sender is checked first, so a payment between two accounts of the same wallet
            // yields the fromSum currency.
            getWalletAccount(payment.from.typedAccount)?.walletId == walletId -> payment.fromSum.currency.currencyByCode()
            getWalletAccount(payment.to.typedAccount)?.walletId == walletId -> payment.toSum.currency.currencyByCode()
            else -> null
        }
        // A code that does not map to a StandardCurrency, or no matching side at all, gives an
        // empty Maybe rather than an error.
        return if (currency is Currency.StandardCurrency) {
            Maybe.just(currency)
        } else {
            Maybe.empty()
        }
    }

    private fun getWalletAccount(account: TypedAccountDto?): TypedAccountDto.WalletAccount? {
        return when (account) {
            is TypedAccountDto.WalletAccount -> account
            else -> null
        }
    }
}
