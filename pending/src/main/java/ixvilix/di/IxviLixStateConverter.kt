package ixvilix.di

import app.ixvilix.IxviLixState
import app.payments3.Currency2 as Currency
import app.payments3.currencyByCode
import com.zallavo.presentation.fragments.ixvilix.IxviLixParcelable

/**
 * Only the currency name is stored, and initialAmount and initialPhone are saved as amount and
 * phone.
 */
fun IxviLixState.toParcelable() =
    IxviLixParcelable(
        currency = selectedCurrency?.name,
        amount = initialAmount,
        phone = initialPhone,
        amountReadOnly = isAmountReadOnly,
        accountChangeable = isAccountChangeable,
        paymentComment = paymentComment,
        paymentCommentReadOnly = isPaymentCommentReadOnly
    )

/**
 * A null code, or one that resolves to anything other than a StandardCurrency, restores with no
 * selected currency.
 */
fun IxviLixParcelable.fromParcelable() =
    IxviLixState(
        phone = phone,
        amount = amount,
        amountReadOnly = amountReadOnly,
        selectedCurrency = currency
            ?.currencyByCode() as? Currency.StandardCurrency,
        accountChangeable = accountChangeable,
        paymentComment = paymentComment,
        isPaymentCommentReadOnly = paymentCommentReadOnly
    )
