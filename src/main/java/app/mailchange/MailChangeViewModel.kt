/*
 * Binds the shared navigation presenter to MailChangeState and MailChangeIntent, backed by a
 * PhoneStore. Its internal constructor limits creation to this module.
 */
package app.mailchange

import app.di7.AppComponent
import app.faq.phone.PhoneStore
import mailchange.MailChangeIntent
import mailchange.MailChangeState
import strings.StringProvider

class MailChangeViewModel internal constructor(router: AppComponent, stringProvider: StringProvider, store: PhoneStore) :
    NavigationViewModel<MailChangeState, MailChangeIntent>(router, stringProvider, store)
