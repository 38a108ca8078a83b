package password.change

import presentation.NavigationCommand

/**
 * Marks the event as a navigation event
 */
sealed interface NavigationEvent : NavigationCommand
