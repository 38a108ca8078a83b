/*
 * Immutable ProfileRootState whose defaults start with no items, no error, items loading and
 * sign-out idle.
 */
package app.profile.state

import app.error.ErrorMessage
import app.profile.settings.ProfileItem

data class ProfileRootStateOld(
    override val items: List<ProfileItem> = listOf(),
    override val itemsError: ErrorMessage? = null,
    override val itemsInProgress: Boolean = true,
    override val signOutInProgress: Boolean = false,
) : ProfileRootState
