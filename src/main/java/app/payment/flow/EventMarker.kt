package app.payment.flow

import app.mvi.NavigationCommand

/**
 * Imports app.mvi.NavigationCommand by name because this package declares its own NavigationCommand.
 */
interface EventMarker : NavigationCommand
