package app.profile.mvi

import app.error.ErrorMessage
import app.profile.settings.SettingsItem
import app.mvi.Action

/**
 * Base page action
 */
sealed class ProfileAction: Action {

    /**
     * Actions triggered from UI events
     */
    object Refresh: ProfileAction()

    //Open settings menu item chosen by the user
    data class OnItemClick(val item: SettingsItem): ProfileAction()

    //Perform a rating change for a settings item
    data class OnItemRatingChange(val item: SettingsItem, val rating: Int): ProfileAction()

    //Toggle the switch of a settings item
    data class OnItemSwitchToggle(val item: SettingsItem, val isSwitchChecked: Boolean): ProfileAction()

    /**
     * Actions triggered from state change events
     */
    //Sub-items comes with a new state
    data class ProfileSubItemsUpdate(val items: List<SettingsItem>, val itemsError: ErrorMessage?, val itemsInProgress: Boolean): ProfileAction()
}
