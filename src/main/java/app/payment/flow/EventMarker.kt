package app.payment.flow

import app.mvi.NavigationCommand

/**
 * Imports iv.NavigationCommand by name because this package declares its own NavigationCommand.
 */
interface EventMarker : NavigationCommand
