package app.carddelivery.di

import changepasswordsuccess.ChangePasswordSuccessState
import changepasswordsuccess.ChangePasswordSuccessViewEvent
import app.mvi.IdentityReducer

/**
 * Adds nothing of its own; all reducing behaviour comes from IdentityReducer.
 */
internal class CardDeliveryReducer: IdentityReducer<ChangePasswordSuccessState, ChangePasswordSuccessViewEvent>()
