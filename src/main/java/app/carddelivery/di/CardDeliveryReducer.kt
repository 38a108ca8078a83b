/*
 * Reuses the generic identity reducer with the change-password-success state and view event types.
 */
package app.carddelivery.di

import app.changepasswordsuccess.state.ChangePasswordSuccessState
import app.changepasswordsuccess.state.ChangePasswordSuccessViewEvent
import app.mvi.IdentityReducer

internal class CardDeliveryReducer: IdentityReducer<ChangePasswordSuccessState, ChangePasswordSuccessViewEvent>()
