/*
 * Defines three actions: going back, clicking a link carrying its url, and cancelling.
 */
package app.navigation4

import app.mvi.Action

internal sealed class NavAction : Action {
    object Back : NavAction()
    data class LinkClicked(val url: String) : NavAction()
    object Cancel : NavAction()
}
