/*
 * Immutable view state holding plan tabs, refresh progress, an optional error and identification
 * status; the defaults give an empty initial state.
 */
package app.billing

import app.error.ErrorMessage
import app.identification.IdentificationStatus
import app.payments3.RefreshMode
import app.mvi.ViewState

data class LimitsState(
        val isPagerRequired: Boolean = false,
        val tabs: List<PlanItem> = emptyList(),
        val progress: RefreshMode = RefreshMode.NONE,
        val error: ErrorMessage? = null,
        val identificationStatus: IdentificationStatus? = null
): ViewState
