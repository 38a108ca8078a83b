/*
 * Reduces authorization actions on the external terminal state; only a received header changes it.
 */
package velsanix

import cardpayment.AuthorizationState
import cardpayment.CardPaymentExternalTerminalState
import app.mvi.Reducer

class VelsaNixReducer() : Reducer<CardPaymentExternalTerminalState, AuthorizationState> {
    /**
     * With no else branch, the when covers every AuthorizationState subtype. The requested and
     * not-required cases return the same state instance, while a received header yields a copy
     * with authorizationHeader set.
     */
    override fun reduce(action: AuthorizationState, state: CardPaymentExternalTerminalState): CardPaymentExternalTerminalState {
        return when (action) {
            is AuthorizationState.AuthorizationHeaderRequested -> state
            is AuthorizationState.AuthorizationHeaderNotRequired -> state
            is AuthorizationState.AuthorizationHeaderReceived -> state.copy(
                authorizationHeader = action.header
            )
        }
    }
}
