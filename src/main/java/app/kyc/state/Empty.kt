/*
 * A ViewState holding no data, shared as one singleton object.
 */
package app.kyc.state

import app.mvi.ViewState

object Empty : ViewState
