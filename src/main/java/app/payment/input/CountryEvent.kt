/*
 * Navigation commands for changing country: one carries transfer data to open the change, the
 * other signals cancellation.
 */
package app.payment.input

import app.mvi.NavigationCommand
import transfer2.TransferData

sealed interface CountryEvent : NavigationCommand {
    data class ToChangeCountry(
        private val transferData: TransferData,
    ) : CountryEvent {
        fun getTransferData(): TransferData {
            return this.transferData
        }
    }

    object CountryChangeCancelled : CountryEvent
}
