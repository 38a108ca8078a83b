/*
 * Pure reducer from a profile action and the current sub-screen args to new args, with no side
 * effects. Click, rating and refresh actions return the state as is, a switch toggle may swap one
 * item, and an items update replaces the list fields.
 */
package app.permissions.store

import app.mvi.Reducer
import app.profile.mvi.ProfileAction
import app.profile.mvi.ProfileSubArgs
import app.profile.settings.InfoCategory
import app.profile.settings.SettingsCategory
import app.profile.settings.SettingsItem

internal class PermissionReducer : Reducer<ProfileSubArgs, ProfileAction> {

    override fun reduce(action: ProfileAction, state: ProfileSubArgs): ProfileSubArgs {
        return when (action) {
            is ProfileAction.OnItemClick,
            is ProfileAction.OnItemRatingChange,
            is ProfileAction.Refresh -> state
            is ProfileAction.OnItemSwitchToggle -> {
                // Only the security info and security settings categories are touched; toggles in
                // any other category return the same state instance.
                if (state.category is InfoCategory.SecurityInfo || state.category is SettingsCategory.SecuritySettings) {
                    val indexOf = state.items.indexOf(action.item)
                    // indexOf uses equals, so an item missing from the list gives -1 and nothing
                    // changes, and checked toggles are ignored; for example, items [A, B, C] with
                    // B unchecked become [A, FingerprintItem(false, true), C].
                    if (!action.isSwitchChecked && indexOf >= 0) {
                        // Put an unchecked fingerprint item in place of the toggled one
                        val mutableItems = state.items.toMutableList()
                        mutableItems.removeAt(indexOf)
                        mutableItems.add(indexOf, SettingsItem.SecurityItem.FingerprintItem(false, true))
                        state.copy(items = mutableItems)
                    } else {
                        state
                    }
                } else {
                    state
                }
            }
            is ProfileAction.ProfileSubItemsUpdate -> {
                // Items, error and progress are all replaced together from the action, so an
                // update that leaves one out clears it.
                state.copy(
                    items = action.items,
                    itemsError = action.itemsError,
                    itemsInProgress = action.itemsInProgress
                )
            }
        }
    }
}
