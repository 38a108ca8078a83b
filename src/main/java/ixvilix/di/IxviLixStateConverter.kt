/*
 * Copies the payment state to and from its parcelable form field by field. The selected currency
 * is stored as a string and rebuilt by a code lookup.
 */
package ixvilix.di

import app.ixvilix.IxviLixState
import app.payments3.Currency2 as Currency
import app.payments3.currencyByCode
import com.zallavo.presentation.fragments.ixvilix.IxviLixParcelable

/**
 * A null currency stays null, and every other field is copied unchanged.
 */
internal fun IxviLixState.toParcelable() =
    IxviLixParcelable(
        selectedCurrency = selectedCurrency?.name,
        initialAmount = initialAmount,
        initialPhone = initialPhone,
        amountIsReadOnly = amountIsReadOnly,
        accountIsChangeable = accountIsChangeable,
        paymentComment = paymentComment,
        paymentCommentIsReadOnly = paymentCommentIsReadOnly
    )

/**
 * If the stored string resolves to no currency, or to one that is not a StandardCurrency, the as?
 * cast gives null. The restored state then has no selected currency.
 */
internal fun IxviLixParcelable.fromParcelable() =
    IxviLixState(
        initialPhone = initialPhone,
        initialAmount = initialAmount,
        amountIsReadOnly = amountIsReadOnly,
        selectedCurrency = selectedCurrency
            ?.currencyByCode() as? Currency.StandardCurrency,
        accountIsChangeable = accountIsChangeable,
        paymentComment = paymentComment,
        paymentCommentIsReadOnly = paymentCommentIsReadOnly
    )
