/*
 * Reducer for the forbidden-bank screen. Every action returns the given state unchanged, so
 * dispatching actions never alters ForbiddenBankState here.
 */
package app.bank.forbidden

import app.bank.forbidden.model.ForbiddenBankAction
import app.bank.forbidden.model.ForbiddenBankState
import app.mvi.Reducer

object ForbiddenBankReducer : Reducer<ForbiddenBankState, ForbiddenBankAction> {

    override fun reduce(action: ForbiddenBankAction, state: ForbiddenBankState): ForbiddenBankState {
        return state
    }
}
