/*
 * Converts permission rationale state to and from its parcelable form by copying resId and
 * isGoToMap unchanged.
 */
package app.presentation

import com.zallavo.presentation.fragments.permissionsdialogs.rationale.PermissionRationaleParcelable
import permission.PermissionRationaleState

internal fun PermissionRationaleState.toRationaleParcelable() =
    PermissionRationaleParcelable(resId, isGoToMap)

internal fun PermissionRationaleParcelable.toRationaleState() =
    PermissionRationaleState(resId, isGoToMap)
