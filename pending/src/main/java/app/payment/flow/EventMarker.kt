package app.payment.flow

import iv.NavigationCommand

/**
 * Imports iv.NavigationCommand by name because this package declares its own NavigationCommand.
 */
interface EventMarker : NavigationCommand
