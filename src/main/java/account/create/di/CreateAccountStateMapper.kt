/*
 * Converts create-account state to and from its parcelable form by mapping each currency in order.
 * Only the currency list is carried, and an empty list stays empty.
 */
package account.create.di

import account.create.state.CreateAccountState
import com.zallavo.presentation.fragments.account.create.CreateAccountStateParcelable
import transfer.mapping.toCurrencyParcelable
import transfer.mapping.toDomainCurrency

fun CreateAccountState.toParcelable(): CreateAccountStateParcelable {
    return CreateAccountStateParcelable(
        currencies = currencies.map { it.toCurrencyParcelable() }
    )
}

fun CreateAccountStateParcelable.toState(): CreateAccountState {
    return CreateAccountState(
        currencies = currencies.map { it.toDomainCurrency() }
    )
}
