/*
 * Converts between GaltaLiaState and GaltaLiaParcelable by copying resId, the only field passed to
 * either constructor here.
 */
package galtalia.di

import com.zallavo.presentation.fragments.permissionsdialogs.galtalia.GaltaLiaParcelable
import settings.GaltaLiaState

internal fun GaltaLiaState.toParcelable() =
    GaltaLiaParcelable(resId = this.resId)

internal fun GaltaLiaParcelable.toState() =
    GaltaLiaState(resId = this.resId)
