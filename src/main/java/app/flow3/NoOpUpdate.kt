/*
 * A singleton view state with no fields, so every reference shares one instance.
 */
package app.flow3

import app.mvi.ViewState

object NoOpUpdate : ViewState
