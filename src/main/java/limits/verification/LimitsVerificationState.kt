/*
 * View state for verifying limits: the amount, the required documents per proof type, the continue
 * button state, and whether the document list is expanded, collapsed behind a button, or failed.
 */
package limits.verification

import app.error.ErrorMessage
import app.mvi.ViewState
import app.payments3.StringAmount
import com.zallavo.ui.widget.Button
import verification.DocumentType2
import verification.ProofType

public data class LimitsVerificationState(
    val amount: StringAmount,
    val requiredIdDocs: Map<ProofType, List<DocumentType2>> = emptyMap(),
    val continueButton: Button.State,
    val documents: DocumentsCollapsibleState,
) : ViewState {

    /**
     * Exactly one of these three display modes holds at a time.
     */
    public sealed class DocumentsCollapsibleState {
        public object Expanded : DocumentsCollapsibleState()

        public data class Collapsed(
            val documentsButton: Button.State,
        ) : DocumentsCollapsibleState()

        public data class Error(
            val error: ErrorMessage,
        ) : DocumentsCollapsibleState()
    }
}
