package app.navigation4

import app.mvi.Action as Action2

/**
 * Sealed, so an exhaustive when must handle Back, LinkClicked and Cancel.
 */
internal sealed class NavAction : Action2 {
    object Back : NavAction()
    data class LinkClicked(val url: String) : NavAction()
    object Cancel : NavAction()
}
