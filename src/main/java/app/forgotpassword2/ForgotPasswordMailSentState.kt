/*
 * Immutable view state holding a single destination string.
 */
package app.forgotpassword2

import app.mvi.ViewState

data class ForgotPasswordMailSentState constructor(
	val destination: String,
) : ViewState
