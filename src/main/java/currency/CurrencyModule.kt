/*
 * Registers Koin factories, so each request for a CurrencyStore builds a new one, and its two
 * middleware arguments come from the RecipientsEffects and RemoveRecipientEffect factories
 * declared beside it.
 */
package currency

import app.recipients.RecipientsEffects
import app.recipients.RemoveRecipientEffect

import org.koin.core.module.Module
import org.koin.dsl.module

object CurrencyModule {

    val module: Module = module {
        factory {
            RecipientsEffects(
                repository = get(),
                analytics = get(),
            )
        }

        factory {
            RemoveRecipientEffect(get())
        }

        factory {
            CurrencyStore(
                schedulersProvider = get(),
                initialState = get(),
                currencySelectMiddleware = get(),
                cleverTapMiddleware = get(),
            )
        }
    }
}
