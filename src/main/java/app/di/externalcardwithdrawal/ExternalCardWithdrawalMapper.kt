/*
 * Converts the withdrawal PaymentState to ExternalCardWithdrawalParcelable and back, keeping the
 * currency, entered amount and external card, with nulls kept as nulls.
 */
package app.di.externalcardwithdrawal

import app.core.bundle.toExternalCard
import app.core.bundle.toExternalCardParcelable
import app.payments3.Currency2 as Currency
import app.payments3.currencyByCode
import com.zallavo.presentation.fragments.externalcardwithdrawal.ExternalCardWithdrawalParcelable
import payment.PaymentState

object ExternalCardWithdrawalMapper {
    /**
     * The currency is stored only by its name.
     */
    fun PaymentState.toParcelable() = ExternalCardWithdrawalParcelable(
        selectedCurrency = selectedCurrency?.name,
        enteredAmount = enteredAmount,
        selectedExternalCard = selectedExternalCard?.toExternalCardParcelable(),
    )

    /**
     * The stored name is looked up with currencyByCode, and the result is kept only if it is a
     * StandardCurrency; any other result gives a null currency.
     */
    fun ExternalCardWithdrawalParcelable.fromParcelable() = PaymentState(
        selectedCurrency = selectedCurrency?.currencyByCode() as? Currency.StandardCurrency,
        enteredAmount = enteredAmount,
        selectedExternalCard = selectedExternalCard?.toExternalCard(),
    )
}
