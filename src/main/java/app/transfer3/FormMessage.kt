/*
 * Marker for form outcomes, each sent as a NavigationCommand.
 */
package app.transfer3

import app.mvi.NavigationCommand

internal interface FormMessage : NavigationCommand
