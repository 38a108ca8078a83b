/*
 * Converts the account selector state to and from its parcelable form, copying only showOnlyCards
 * in each direction.
 */
package accountselector

import app.accounts5.AccountSelectorState
import com.zallavo.presentation.fragments.accountselector.AccountSelectorStateParcelable

fun AccountSelectorState.toParcelable(): AccountSelectorStateParcelable {
    return AccountSelectorStateParcelable(showOnlyCards = showOnlyCards)
}

fun AccountSelectorStateParcelable.toState(): AccountSelectorState {
    return AccountSelectorState(showOnlyCards = showOnlyCards)
}
