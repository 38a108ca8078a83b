/*
 * Single stateless object implementing ViewState, with no members of its own.
 */
package messaging.state

import app.mvi.ViewState

internal object NoOpEventHandler : ViewState
