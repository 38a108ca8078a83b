/*
 * Declares the Koin definitions that build the converter's three middlewares from shared app
 * dependencies and assemble them into a ConverterStore. Every definition is a factory, so each
 * resolution creates a fresh instance, and the store's get() calls resolve each middleware by its
 * constructor parameter type. The store cannot be built without an initial ChangePreCalcState
 * supplied by the caller.
 */
package app.converter.mvi

import app.duration.EventDurationController
import app.error.ErrorHandler
import app.keys.KeyRepository
import mail.MailRepository
import schedulers.SchedulersProvider
import app.screen.AccountBlock
import app.screen.ScreenActions
import strings.StringProvider
import app.transfer2.TransferRepository
import exchange.precalc.AnalyticsMiddleware
import exchange.precalc.ChangeAmountMiddleware
import exchange.precalc.SaveStateMiddleware
import org.koin.core.module.Module
import org.koin.dsl.module
import payment.changeprecalc.ChangePreCalcState

object ConverterKoinModule {

    val module: Module = module {
        factory {
            val transferRepository = get<TransferRepository>()
            val mailRepository = get<MailRepository>()
            val scheduler = get<SchedulersProvider>()
            val errorHandler = get<ErrorHandler>()
            val screenActions = get<ScreenActions>()
            val accountBlock = get<AccountBlock>()
            val textProvider = get<StringProvider>()
            val eventDurationController = get<EventDurationController>()
            // Named arguments bind each resolved dependency to its slot, so AccountBlock is passed
            // where the middleware expects its second analytics sink and ScreenActions fills the
            // first.
            ChangeAmountMiddleware(
                repository = transferRepository,
                schedulers = scheduler,
                appErrorHandler = errorHandler,
                analytics = screenActions,
                cleverTapAnalytics = accountBlock,
                stringProvider = textProvider,
                emailRepository = mailRepository,
                eventDurationController = eventDurationController,
            )
        }
        factory {
            val keyRepository = get<KeyRepository>()
            SaveStateMiddleware(
                repository = keyRepository,
            )
        }
        factory {
            val screenActions = get<ScreenActions>()
            AnalyticsMiddleware(
                analytics = screenActions,
            )
        }
        // The initial state is passed as the first definition parameter
        factory { (state: ChangePreCalcState) ->
            ConverterStore(
                schedulersProvider = get(),
                initialState = state,
                amountChangedMiddleware = get(),
                onProceedMiddleware = get(),
                analyticsMiddleware = get()
            )
        }
    }
}
