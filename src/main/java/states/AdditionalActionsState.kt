package states

import app.mvi.ViewState

/** State of the generated QR code's additional actions: the file the code was saved to. */
data class AdditionalActionsState(val fileUri: String) : ViewState
