/*
 * Converts limits-verification screen state both ways between the domain LimitsVerificationState
 * and its parcelable mirror. The top-level pair hands amount, the continue button and the
 * documents section to per-field converters, and passes requiredIdDocs through unchanged. The
 * Documents converters map each collapsible variant one to one.
 */
package com.zallavo.presentation.fragments.c2c.precalc.limits

import com.zallavo.presentation.StringAmountParcelable
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable
import app.error.ErrorMessage
import limits.verification.LimitsVerificationState

fun LimitsVerificationStateParcelable.Documents.toDomainDocuments(): LimitsVerificationState.DocumentsCollapsibleState {
    return when (this) {
        is LimitsVerificationStateParcelable.Documents.Collapsed -> LimitsVerificationState.DocumentsCollapsibleState.Collapsed(documentsButton.toState())
        LimitsVerificationStateParcelable.Documents.Expanded -> LimitsVerificationState.DocumentsCollapsibleState.Expanded
        is LimitsVerificationStateParcelable.Documents.Error -> LimitsVerificationState.DocumentsCollapsibleState.Error(ErrorMessage.Factory.create(error))
    }
}

fun LimitsVerificationState.DocumentsCollapsibleState.toDocumentsParcelable(): LimitsVerificationStateParcelable.Documents {
    return when (this) {
        is LimitsVerificationState.DocumentsCollapsibleState.Collapsed -> LimitsVerificationStateParcelable.Documents.Collapsed(
            documentsButton.toStateParcelable()
        )

        is LimitsVerificationState.DocumentsCollapsibleState.Error -> LimitsVerificationStateParcelable.Documents.Error(
            error.message
        )

        LimitsVerificationState.DocumentsCollapsibleState.Expanded -> LimitsVerificationStateParcelable.Documents.Expanded
    }
}

fun LimitsVerificationState.toStateParcelable(): LimitsVerificationStateParcelable {
    return LimitsVerificationStateParcelable(
        amount = StringAmountParcelable.fromMoney(amount),
        requiredIdDocs = requiredIdDocs,
        continueButton = continueButton.toStateParcelable(),
        documents = documents.toDocumentsParcelable(),
    )
}

fun LimitsVerificationStateParcelable.toDomainState(): LimitsVerificationState {
    return LimitsVerificationState(
        amount = amount.toMoney(),
        requiredIdDocs = requiredIdDocs,
        continueButton = continueButton.toState(),
        documents = documents.toDomainDocuments(),
    )
}
