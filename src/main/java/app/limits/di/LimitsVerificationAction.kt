package app.limits.di

import app.mvi.Action

/**
 * What the limits verification dialog dispatches: its three buttons. The required-documents load
 * results (limits.verification.DocumentsState) are actions of the same store too.
 */
interface LimitsVerificationAction : Action {
    object OnCloseClick : LimitsVerificationAction

    object OnVerifyClick : LimitsVerificationAction

    object OnDocumentsClick : LimitsVerificationAction
}
