/*
 * Converts CreateAccountConfirmState to CreateAccountConfirmStateParcelable and back, field by
 * field, using extension converters for the currency and the wallet account.
 */
package app.presentation.accountconfirm

import app.presentation.accountconfirm.state.CreateAccountConfirmState
import com.zallavo.presentation.fragments.account.confirm.CreateAccountConfirmStateParcelable
import com.zallavo.presentation.fragments.accounts.toWalletAccount
import com.zallavo.presentation.fragments.accounts.toWalletParcelable
import transfer.mapping.toCurrencyParcelable
import transfer.mapping.toDomainCurrency

object CreateAccountConfirmParcelMapper {

    fun toParcelable(state: CreateAccountConfirmState): CreateAccountConfirmStateParcelable {
        // createdAccount is optional: a null account stays null in both directions, while
        // selectedCurrency is always converted; toState mirrors this, so a new field must be added
        // to both functions.
        return CreateAccountConfirmStateParcelable(
            selectedCurrency = state.selectedCurrency.toCurrencyParcelable(),
            createdAccount = state.createdAccount?.toWalletParcelable()
        )
    }

    fun toState(parcelable: CreateAccountConfirmStateParcelable): CreateAccountConfirmState {
        return CreateAccountConfirmState(
            selectedCurrency = parcelable.selectedCurrency.toDomainCurrency(),
            createdAccount = parcelable.createdAccount?.toWalletAccount()
        )
    }
}
