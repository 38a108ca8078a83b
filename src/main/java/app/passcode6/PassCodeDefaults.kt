/*
 * Sealed marker interface narrowing Event, which EncryptionAction implements.
 */
package app.passcode6

import app.mvi.Event

sealed interface PassCodeDefaults : Event
