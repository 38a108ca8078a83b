/*
 * Converts WbankAccountState to and from its parcelable so it survives saving. Only
 * allowedAccountTypes is copied, so any other field is restored to its constructor default.
 */
package account.selection

import accountselect.model.WbankAccountState
import com.zallavo.presentation.fragments.c2c.receiver.account.SelectWbankAccountStateParcelable

internal fun WbankAccountState.toParcelable(): SelectWbankAccountStateParcelable =
    SelectWbankAccountStateParcelable(
        allowedAccountTypes = allowedAccountTypes,
    )

internal fun SelectWbankAccountStateParcelable.fromParcelable(): WbankAccountState =
    WbankAccountState(
        allowedAccountTypes = allowedAccountTypes,
    )
