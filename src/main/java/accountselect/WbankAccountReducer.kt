/*
 * Reducer for the Wbank account selection screen. LoadOptions rebuilds the options from every
 * AccountType except NONE, and gives each one a label and an optional sub-label. OptionSelected
 * returns the previous state unchanged.
 */
package accountselect

import accountselect.model.WbankAccountAction
import accountselect.model.WbankAccountState
import app.di6.labelFor
import app.payments3.AccountType
import strings.StringProvider
import app.mvi.Reducer
import com.zallavo.wallet.R

internal class WbankAccountReducer(
    private val stringProvider: StringProvider
) : Reducer<WbankAccountState, WbankAccountAction> {
    private fun buildAccountOptions(
        allowedAccountTypes: Set<AccountType>
    ): List<WbankAccountState.WbankAccountOption> =
        AccountType.entries.filter { it != AccountType.NONE }
            .map { accountType ->
                WbankAccountState.WbankAccountOption(
                    accountType = accountType,
                    label = accountType.labelFor(stringProvider),
                    subLabel = when {
                        // An empty allowed set means no restriction. Otherwise any type outside
                        // the set gets the not-available sub-label, and this branch is checked
                        // before the fee note. For example, NON_RESIDENT_EXTERNAL missing from a
                        // non-empty set shows not-available.
                        allowedAccountTypes.isNotEmpty() && accountType !in allowedAccountTypes ->
                            stringProvider.getString(R.string.indian_non_residence_not_available)

                        accountType == AccountType.NON_RESIDENT_EXTERNAL ->
                            stringProvider.getString(R.string.indian_non_residence_additional_fee)

                        else -> null
                    }
                )
            }

    override fun reduce(
        action: WbankAccountAction,
        previousState: WbankAccountState
    ): WbankAccountState = when (action) {
        // Options come from the previous state's allowedAccountTypes, so that field must already
        // be set when LoadOptions arrives.
        WbankAccountAction.LoadOptions -> previousState.copy(
            options = buildAccountOptions(previousState.allowedAccountTypes)
        )

        is WbankAccountAction.OptionSelected -> previousState
    }
}
