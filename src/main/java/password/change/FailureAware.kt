/*
 * Marker for failure results, so they can be matched as events.
 */
package password.change

import app.mvi.Event

sealed interface FailureAware : Event
