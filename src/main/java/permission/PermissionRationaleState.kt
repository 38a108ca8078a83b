/*
 * View state pairing a string resource id with a nullable isGoToMap flag.
 */
package permission

import androidx.annotation.StringRes
import app.mvi.ViewState

internal data class PermissionRationaleState(
    @StringRes val resId: Int,
    val isGoToMap: Boolean?
) : ViewState
