/*
 * Runs the older profile reducer on the nested stateV1 and then moves the user's name out of the
 * item list into the header. The first NameItem's name becomes the header title, and every
 * NameItem is removed from the list that is stored. With no name present, the title is empty while
 * loading and the localized default otherwise.
 */
package profile

import app.mvi.Reducer
import app.profile.settings.ProfileItem
import app.profile.state.ProfileRootAction
import app.profile.state.ProfileRootStateOld
import app.profile.state.ProfileRootStateImpl
import com.zallavo.ui.component.Header

/**
 * Reducer which extract ProfileHeader from displayable items and put them in header state.
 */
class ProfileHeaderReducer(
    private val strings: Strings,
    private val reducerV1: Reducer<ProfileRootStateOld, ProfileRootAction>
) : Reducer<ProfileRootStateImpl, ProfileRootAction> {

    /**
     * The returned state keeps every field except stateV1 and header, which are both taken from
     * one pass of reducerV1.
     */
    override fun reduce(
        action: ProfileRootAction,
        state: ProfileRootStateImpl
    ): ProfileRootStateImpl {
        val originalState = reducerV1.reduce(action, state.stateV1)
        // isLoading is read from the incoming state, so with no NameItem and isLoading true the
        // title is "". With isLoading false, it is strings.profileHeader.
        val headerTitle = findProfileHeader(originalState) ?: if (state.isLoading) "" else strings.profileHeader
        return state.copy(
            stateV1 = withoutHeaderItems(originalState),
            header = Header.HeaderState(
                title = headerTitle
            )
        )
    }

    private fun withoutHeaderItems(state: ProfileRootStateOld) =
        state.copy(items = state.items.filter { it !is ProfileItem.NameItem })

    /**
     * Only the first NameItem counts, and the result is null when the list holds none.
     */
    private fun findProfileHeader(state: ProfileRootStateOld) =
        state.items
            .filterIsInstance<ProfileItem.NameItem>()
            .firstOrNull()?.name

    /**
     * Carries the localized fallback title that the store supplies.
     */
    data class Strings(val profileHeader: String)
}
