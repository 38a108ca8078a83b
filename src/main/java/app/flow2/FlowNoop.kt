/*
 * Provides one shared ViewState object with no fields to render.
 */
package app.flow2

import app.mvi.ViewState

object FlowNoop : ViewState
