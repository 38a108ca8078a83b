/*
 * Immutable set of flags for a group of actions, with optional freeze label text; by default send,
 * add and exchange are shown and enabled, while freeze, details and edit are hidden and disabled.
 */
package app.ui.widgets

data class ActionConfig (
    val enableLoadingAnimations: Boolean = true,
    val freezeVisible: Boolean = false,
    val freezeText: String? = null,
    val freezeEnabled: Boolean = false,
    val sendVisible: Boolean = true,
    val sendEnabled: Boolean = true,
    val addVisible: Boolean = true,
    val addEnabled: Boolean = true,
    val detailsVisible: Boolean = false,
    val detailsEnabled: Boolean = false,
    val exchangeVisible: Boolean = true,
    val exchangeEnabled: Boolean = true,
    val editVisible: Boolean = false,
    val editEnabled: Boolean = false
)
