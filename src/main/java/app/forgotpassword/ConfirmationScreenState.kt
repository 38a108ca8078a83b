/*
 * Defines the text and step number that any confirmation screen state must expose.
 */
package app.forgotpassword

import app.mvi.ViewState

interface ConfirmationScreenState : ViewState {
    val title: String
    val step: Int
    val description: String
    val buttonText: String
    val helpText: String
}
