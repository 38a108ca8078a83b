/*
 * Registers Koin factories, so each lookup builds new middlewares and a store; the store's initial
 * state must be passed as a parameter.
 */
package app.faq.phone

import app.mailchange.rx.MailChangeMiddleware
import app.mailchange.rx.UnchangedMailMiddleware
import mailchange.MailChangeIntent
import mailchange.MailChangeState
import org.koin.dsl.module

object PhoneModule {
    val module = module {
        factory { MailChangeMiddleware<MailChangeState, MailChangeIntent>(get(), get()) }
        factory { UnchangedMailMiddleware<MailChangeState, MailChangeIntent>() }
        factory { (initialState: MailChangeState) ->
            PhoneStore(get(), get(), get(), initialState, get())
        }
    }
}
