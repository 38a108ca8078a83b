/*
 * Root type for freeze results, itself an MVI Event.
 */
package app.cards3

import app.mvi.Event

sealed interface FreezeState : Event
