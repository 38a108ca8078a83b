/*
 * Registers Koin factories for the QR-scan screen: a reducer, four effect middlewares, and a
 * ScanQrStore that resolves all of them from the container. Only the store takes a caller-supplied
 * parameter, its initial ScanQrCodeState. AccountRepository, ErrorHandler, TimeoutListener and
 * SchedulersProvider must also be bound in the container, or resolution fails.
 */
package app.scanqr

import accounts.AccountRepository
import app.error.ErrorHandler
import app.main.effects.LinkResolveEffects
import app.main.effects.NavigationEffects
import app.main.effects.QrCodeEffects
import app.main.effects.RetryEffects
import app.screen.TimeoutListener
import org.koin.dsl.module
import scan.state.ScanQrCodeState
import schedulers.SchedulersProvider

internal object ScanQrModule {
    val module = module {
        factory<ScanQrReducer> {
            ScanQrReducer()
        }
        factory<NavigationEffects> {
            NavigationEffects()
        }
        // AccountRepository is passed as the link resolver, so this middleware depends on that
        // binding.
        factory<LinkResolveEffects> {
            LinkResolveEffects(
                linkResolverRepository = get<AccountRepository>(),
                appErrorHandler = get<ErrorHandler>()
            )
        }
        factory<RetryEffects> {
            RetryEffects()
        }
        factory<QrCodeEffects> {
            QrCodeEffects(
                qrCodeAnalyticsProvider = get<TimeoutListener>()
            )
        }
        // Every definition here is a factory, so each store resolution gets a new reducer and new
        // middleware instances rather than shared ones.
        factory<ScanQrStore> { (initialState: ScanQrCodeState) ->
            ScanQrStore(
                navigationMiddleware = get<NavigationEffects>(),
                qrCodeMiddleWare = get<LinkResolveEffects>(),
                awaitingMiddleware = get<RetryEffects>(),
                successParseMiddleware = get<QrCodeEffects>(),
                scanQrCodeReducer = get<ScanQrReducer>(),
                schedulersProvider = get<SchedulersProvider>(),
                initialState = initialState
            )
        }
    }
}
