/*
 * Converts between the saved FenveTraParcelable and the FenveTraState used by the top-up screen.
 * The currency is stored by its name, and the external card is stored through its own parcelable
 * form.
 */
package app.fenvetra

import app.core.bundle.toExternalCard
import app.core.bundle.toExternalCardParcelable
import app.externalcard.topup.FenveTraState
import app.payments3.Currency2 as Currency
import app.payments3.currencyByCode
import com.zallavo.presentation.fragments.fenvetra.FenveTraParcelable

/**
 * If the looked-up currency is not a StandardCurrency, the safe cast gives null, so the restored
 * state has no selected currency.
 */
internal fun FenveTraParcelable.toState() = FenveTraState(
    selectedCurrency = selectedCurrency
        ?.let { it.currencyByCode() }
        ?.let { it as? Currency.StandardCurrency },
    enteredAmount = enteredAmount,
    selectedExternalCard = selectedExternalCard?.toExternalCard(),
)

internal fun FenveTraState.toParcelable() = FenveTraParcelable(
    selectedCurrency = selectedCurrency?.name,
    enteredAmount = enteredAmount,
    selectedExternalCard = selectedExternalCard?.toExternalCardParcelable(),
)
