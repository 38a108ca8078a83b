/*
 * Supplies a single stateless object that serves as a ViewState carrying no data.
 */
package app.navigation4

import app.mvi.ViewState

internal object NoOpNavigator : ViewState
