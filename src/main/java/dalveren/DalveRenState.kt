package dalveren

import app.mvi.ViewState
import verification.VerificationRefresh

/**
 * State of the verification refresh dialog: the refresh status and date it shows.
 */
data class DalveRenState(val status: VerificationRefresh) : ViewState
