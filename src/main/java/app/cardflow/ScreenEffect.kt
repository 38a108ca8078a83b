/*
 * Holds the navigation commands for the card flow; Exit is the only one.
 */
package app.cardflow

import app.mvi.NavigationCommand

sealed class ScreenEffect : NavigationCommand {
  data object Exit : ScreenEffect()
}
