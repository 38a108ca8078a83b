/*
 * Drives QR code generation from wallet data. It does one full load when bound, plus one refresh
 * for each Refresh event, and each of these is mapped to a RefreshMode. Each mode restarts the
 * wallet subscription. Each wallet resource then becomes a Loading, LoadError or QrCodeLoaded
 * event, and the QR is generated only once wallet data is present.
 */
package qrcode

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.payments3.RefreshMode
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.ofType
import walletqr.WalletQrSource
import qrcode.state.GenerateQrCodeEvent
import qrcode.state.GenerateQrCodeIntent
import qrcode.state.GenerateQrCodeNavigation
import qrcode.state.GenerateQrCodeState

internal class InitMiddleware(
        private val qrCodeRepository: WalletQrSource,
        private val errorHandler: ErrorHandler
) : LoggingMiddleware<GenerateQrCodeState, GenerateQrCodeEvent, GenerateQrCodeIntent, GenerateQrCodeNavigation>() {

    /**
     * Both stages use switchMap, which drops the previous subscription, so a new refresh or a new
     * wallet resource cancels older in-flight work.
     */
    override fun bind(
            states: Observable<GenerateQrCodeState>,
            actions: Observable<GenerateQrCodeEvent>,
            events: Consumer<GenerateQrCodeIntent>,
            navigationCommands: Consumer<GenerateQrCodeNavigation>
    ) = Observable.merge(
            Observable.just(RefreshMode.FULL),
            actions.ofType<GenerateQrCodeEvent.Refresh>()
                    .map { refreshMode ->
                        toRefreshAction(refreshMode)
                    }
    ).switchMap { mode ->
        qrCodeRepository.observeWallets()
                .map { resource -> mode to resource }
    }.switchMap { (mode, resource) ->
        val error = resource.error
        val wallet = resource.data
        when {
            // Loading is checked first, so a loading resource emits Loading even if it also
            // carries data or an error.
            resource.isLoading -> {
                Observable.just(GenerateQrCodeEvent.Loading(mode))
            }
            error != null -> {
                Observable.just(GenerateQrCodeEvent.LoadError(errorHandler.handle(error)))
            }
            // Generation errors become LoadError, so the stream stays alive for later refreshes.
            wallet != null -> {
                qrCodeRepository.generateQr(wallet)
                        .map<GenerateQrCodeEvent> { qrCode -> GenerateQrCodeEvent.QrCodeLoaded(qrCode) }
                        .onErrorReturn { error -> GenerateQrCodeEvent.LoadError(errorHandler.handle(error)) }
                        .toObservable()
            }
            else -> {
                Observable.empty<GenerateQrCodeEvent>()
            }
        }
    }

    private fun toRefreshAction(refreshMode: GenerateQrCodeEvent.Refresh) = RefreshMode.REFRESH
}
