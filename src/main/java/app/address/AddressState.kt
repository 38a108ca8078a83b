/*
 * Marker making each address state, results included, an mvi Event.
 */
package app.address

import app.mvi.Event

sealed interface AddressState : Event
