/*
 * Fixes the shared navigation controller to mail send confirmation types. It adds no behaviour,
 * and only this module constructs it.
 */
package mailsend.navigation

import app.confirmation.ConfirmationStore
import app.di7.AppComponent
import mailconfirm.ConfirmationEvent
import mailconfirm.MailSendConfirmationState

class MailSendConfirmationNavigationStore internal constructor(router: AppComponent, store: ConfirmationStore) :
    NavigationStoreController<MailSendConfirmationState, ConfirmationEvent>(router, store) {


}
