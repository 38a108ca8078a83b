/*
 * Models freeze and unfreeze each in three stages: requested, in progress and failed. Only the
 * failed stages carry an ErrorMessage.
 */
package app.cards3

import app.error.ErrorMessage

sealed class FreezeStateResult : FreezeState {
    object FreezeRequested : FreezeStateResult()

    object FreezeRequestInProgress : FreezeStateResult()

    data class FreezeRequestFailed(val error: ErrorMessage) : FreezeStateResult()

    object UnfreezeRequested : FreezeStateResult()

    object UnfreezeRequestInProgress : FreezeStateResult()

    data class UnfreezeRequestFailed(val error: ErrorMessage) : FreezeStateResult()
}
