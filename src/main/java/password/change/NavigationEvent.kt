package password.change

import app.mvi.NavigationCommand

/**
 * Marks the event as a navigation event
 */
sealed interface NavigationEvent : NavigationCommand
