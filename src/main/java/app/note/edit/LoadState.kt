/*
 * Two-value load status, Loading or Loaded, that is also a navigation command.
 */
package app.note.edit

import app.mvi.NavigationCommand

sealed class LoadState : NavigationCommand{
    object Loading : LoadState()
    object Loaded : LoadState()
}
