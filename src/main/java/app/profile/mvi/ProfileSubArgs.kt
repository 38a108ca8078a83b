package app.profile.mvi

import app.error.ErrorMessage
import app.mvi.ViewState
import app.profile.settings.Category
import app.profile.settings.SettingsItem

/**
 * State of a profile sub-page: the category it shows and that category's items, which start
 * loading.
 */
data class ProfileSubArgs(
    val category: Category,
    val items: List<SettingsItem> = emptyList(),
    val itemsError: ErrorMessage? = null,
    val itemsInProgress: Boolean = true,
) : ViewState
