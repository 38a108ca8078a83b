/*
 * Navigation commands for the email flow: dismiss, open a mail address, confirm with the address,
 * reset.
 */
package mailconfirm

import app.mvi.NavigationCommand

sealed class EmailEvent : NavigationCommand {

    object EmailDismissed : EmailEvent()

    data class MailToRequested(val mail: String) : EmailEvent()

    data class EmailConfirmed(val mail: String) : EmailEvent()

    object EmailReset : EmailEvent()
}
