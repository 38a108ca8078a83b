/*
 * Outcomes of loading the required documents, grouped by proof type. Each variant implements both
 * action interfaces, so it can be dispatched through either one.
 */
package limits.verification

import app.error.ErrorMessage
import app.mvi.Action
import verification.DocumentType2
import verification.ProofType

/**
 * Load states for the required documents, also dispatched as an Action.
 */
sealed class DocumentsState : Action, app.limits.di.LimitsVerificationAction {

    object Loading : DocumentsState()

    object Unknown : DocumentsState()

    object Empty : DocumentsState()

    data class RequiredDocumentsError(val error: ErrorMessage) : DocumentsState()

    /**
     * Maps each proof type to the documents accepted for it.
     */
    data class RequiredDocumentsLoaded(val data: Map<ProofType, List<DocumentType2>>) : DocumentsState()
}
