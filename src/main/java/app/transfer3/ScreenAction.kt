/*
 * Sealed navigation commands that lead either to support or to a country change.
 */
package app.transfer3

import app.mvi.NavigationCommand
import transfer2.TransferData

sealed interface ScreenAction : NavigationCommand {
	data object GoToSupport : ScreenAction
	data class ToChangeCountry(val transferData: TransferData) : ScreenAction
}
