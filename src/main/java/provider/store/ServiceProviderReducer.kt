package provider.store

import app.limits.di.LimitsVerificationAction
import app.mvi.Reducer
import limits.verification.DocumentsState
import limits.verification.LimitsVerificationState

/**
 * Folds document-loading results into the limits verification state. Only the continue button and
 * the documents node change; other fields carry over via copy.
 */
class ServiceProviderReducer : Reducer<LimitsVerificationState, LimitsVerificationAction> {

    override fun reduce(
        action: LimitsVerificationAction,
        state: LimitsVerificationState
    ): LimitsVerificationState {
        return when (action) {
            // Both leave the state untouched, so a loading flag already set on a button stays set.
            DocumentsState.Loading, DocumentsState.Unknown -> {
                state
            }

            // Expands the documents node but leaves any button loading flags as they are.
            DocumentsState.Empty -> {
                state.copy(
                    documents = LimitsVerificationState.DocumentsCollapsibleState.Expanded
                )
            }

            is DocumentsState.RequiredDocumentsLoaded -> {
                val requiredIdDocs = action.data
                val button = state.continueButton.copy(loading = false)
                val node = state.documents
                val documents = when (node) {
                    is LimitsVerificationState.DocumentsCollapsibleState.Collapsed -> {
                        node.copy(
                            documentsButton = node.documentsButton.copy(
                                loading = false
                            )
                        )
                    }

                    // An earlier Error node survives a later successful load unchanged.
                    LimitsVerificationState.DocumentsCollapsibleState.Expanded,
                    is LimitsVerificationState.DocumentsCollapsibleState.Error -> {
                        state.documents
                    }
                }

                state.copy(
                    requiredIdDocs = requiredIdDocs,
                    continueButton = button,
                    documents = documents
                )
            }

            is DocumentsState.RequiredDocumentsError -> {
                // Replaces whatever node was there; requiredIdDocs keeps its previous value.
                val doc = LimitsVerificationState.DocumentsCollapsibleState.Error(
                    action.error
                )
                val button = state.continueButton.copy(loading = false)
                state.copy(continueButton = button, documents = doc)
            }

            // The dialog's clicks are handled by SelectionMiddleware.
            else -> state
        }
    }

}
