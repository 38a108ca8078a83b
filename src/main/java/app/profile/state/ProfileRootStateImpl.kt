/*
 * Wraps a ProfileRootStateOld and a header state, forwarding every state property except
 * itemsInProgress to stateV1. itemsInProgress keeps the interface default, which reads the
 * forwarded isRefreshing.
 */
package app.profile.state

import app.error.ErrorMessage
import app.profile.settings.ProfileItem
import com.zallavo.ui.component.Header

data class ProfileRootStateImpl(
    val stateV1: ProfileRootStateOld = ProfileRootStateOld(),
    val header: Header.HeaderState = Header.HeaderState()
) : ProfileRootState {
    override val isLoading: Boolean
        get() = stateV1.isLoading
    override val isFailed: Boolean
        get() = stateV1.isFailed
    override val isRefreshing: Boolean
        get() = stateV1.isRefreshing
    override val error: ErrorMessage?
        get() = stateV1.error
    override val itemsError: ErrorMessage?
        get() = stateV1.itemsError
    override val items: List<ProfileItem>
        get() = stateV1.items
    override val signOutInProgress: Boolean
        get() = stateV1.signOutInProgress

    /**
     * Only the two wrapped values are printed, not the derived flags.
     */
    override fun toString(): String = "ProfileRootState(stateV1=$stateV1, header=$header)"
}
